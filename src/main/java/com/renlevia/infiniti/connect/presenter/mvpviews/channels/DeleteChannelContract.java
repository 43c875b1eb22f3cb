package com.renlevia.infiniti.connect.presenter.mvpviews.channels;

import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.mvpviews.SXMMVPView;
import com.renlevia.infiniti.connect.model.entities.request.destinations.DeleteChannelPayload;

public interface DeleteChannelContract {
    interface UserActionListener {
        void deleteChannel(DeleteChannelPayload deleteChannelPayload);
    }

    interface View extends SXMMVPView {
        /**
         * Both outcomes report the conversationId, so the view knows which request the result
         * applies to.
         */
        void deleteChannelSuccess(String conversationId);

        void deleteChannelFailure(SXMTelematicsError telematicsError, String conversationId);
    }
}
