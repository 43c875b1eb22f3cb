/*
 * Fetches the destinations of one channel and passes the outcome to a weakly held view.
 * fetchDestinationsForChannel shows a loading state and starts the request with this presenter as
 * the callback. The success and failure callbacks clear the loading state and then report the
 * list, an empty-list error, or the service error.
 */
package com.renlevia.infiniti.connect.presenter.factory.destinations;

import android.text.TextUtils;

import com.renlevia.connect.shared.commons.util.CollectionUtil;
import com.renlevia.connect.shared.commons.util.Utils;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.SXMPresenter;
import com.renlevia.infiniti.connect.model.entities.response.destinations.DestinationResponse;
import com.renlevia.infiniti.connect.model.internal.service.destinations.GetDestinationsListServiceImpl;
import com.renlevia.infiniti.connect.model.service.destinations.GetDestinationsListService;
import com.renlevia.infiniti.connect.presenter.mvpviews.destinations.DestinationsListContract;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * A presenter class for Destination List
 */
public class DestinationListPresenter implements SXMPresenter, DestinationsListContract.UserActionListener,
        GetDestinationsListService.DestinationsListCallback {
    private final GetDestinationsListService getDestinationsListService;
    private final WeakReference<DestinationsListContract.View> wrDestinationList;


    public DestinationListPresenter(DestinationsListContract.View destinationsListView) {
        getDestinationsListService = new GetDestinationsListServiceImpl();
        wrDestinationList = new WeakReference<>(destinationsListView);
    }

    @Override
    public void fetchDestinationsForChannel(String folderId, String channelId) {
        // A new conversation id is made for each call and is passed both to the service and to the
        // error path.
        String conversationId = Utils.generateConversationId();
        DestinationsListContract.View destinationsListView = getContractView();

        try {
            // An empty channel id makes the call a no-op: no loading state, no request and no
            // callback.
            if (!TextUtils.isEmpty(channelId)) {
                if (destinationsListView != null) {
                    destinationsListView.showLoading(true);
                }
                getDestinationsListService.getDestinationsList(folderId, channelId, conversationId, this);
            }

        } catch (Exception ex) {
            // Only an exception thrown while starting the request lands here; it is reported as a
            // generic SXMTelematicsError under this call's conversation id.
            if (destinationsListView != null) {
                destinationsListView.onGetDestinationsListError(new SXMTelematicsError(""), conversationId);
            }
        }
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void onGetDestinationsListSuccess(List<DestinationResponse> destinationResponseList, String conversationId) {
        setDataToHolder(destinationResponseList);
        DestinationsListContract.View destinationsListView = getContractView();
        if (destinationsListView != null) {
            destinationsListView.showLoading(false);
            // An empty list shows the empty-list error instead of a success.
            if (CollectionUtil.isNotEmpty(destinationResponseList)) {
                destinationsListView.onGetDestinationListSuccess(destinationResponseList, conversationId);
            } else {
                destinationsListView.showEmptyListError();
            }
        }
    }


    private void setDataToHolder(List<DestinationResponse> parseDestinationsList) {
    }

    @Override
    public void onGetDestinationsListFailure(SXMTelematicsError error, String conversationId) {
        DestinationsListContract.View destinationsListView = getContractView();
        if (destinationsListView != null) {
            destinationsListView.showLoading(false);
            destinationsListView.onGetDestinationsListError(error, conversationId);
        }
    }


    /**
     * Returns null once the view has been collected, so every caller checks before use.
     */
    protected DestinationsListContract.View getContractView() {
        return wrDestinationList.get();
    }

}
