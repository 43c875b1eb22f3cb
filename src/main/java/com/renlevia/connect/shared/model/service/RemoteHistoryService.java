package com.renlevia.connect.shared.model.service;

import com.renlevia.connect.shared.model.entities.response.RemoteHistory;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;

import java.util.List;

public interface RemoteHistoryService {

    /**
     * Filter values are strings. Success delivers a list of RemoteHistory entries along with the
     * conversation id.
     */
    void getRemoteHistoryData(String conversationId, String status, String serviceType, String startDate, String endDate, RemoteHistoryServiceCallback callback);

    /**
     * the interface for the callback
     */
    interface RemoteHistoryServiceCallback {
        void onGetRemoteHistorySuccess(List<RemoteHistory> historyResponses, String conversationId);

        void onGetRemoteHistoryFailure(SXMTelematicsError sxmTelematicsError, String conversationId);
    }
}
