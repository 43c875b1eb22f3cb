/*
 * Loads the destination list of one channel for the Nissan app type and caches the result in the
 * Nissan channel response holder. The view is held weakly, so the presenter does not keep it
 * alive, and the inherited getContractView result is null-checked before use.
 * fetchDestinationsForChannel skips the request when channelId is empty; otherwise it shows
 * loading and calls the list service with this presenter as the callback.
 */
package com.renlevia.infiniti.connect.presenter.factory.destinations.nissan;

import android.text.TextUtils;

import com.renlevia.connect.shared.commons.util.Utils;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.infiniti.connect.model.entities.response.destinations.DestinationResponse;
import com.renlevia.infiniti.connect.model.internal.service.destinations.GetDestinationsListServiceImpl;
import com.renlevia.infiniti.connect.model.service.destinations.GetDestinationsListService;
import com.renlevia.infiniti.connect.model.util.ChannelResponseHolderFactory;
import com.renlevia.infiniti.connect.presenter.factory.destinations.GetDestinationListPresenter;
import com.renlevia.infiniti.connect.presenter.mvpviews.destinations.DestinationsListContract;
import com.renlevia.infiniti.connect.commons.enums.AppType;

import java.lang.ref.WeakReference;
import java.util.List;

public class NissanGetDestinationListPresenter extends GetDestinationListPresenter {

    private WeakReference<DestinationsListContract.View> wrDestinationsListView;
    private final GetDestinationsListService getDestinationsListService;

    public NissanGetDestinationListPresenter(DestinationsListContract.View destinationsListView) {
        this.wrDestinationsListView =  new WeakReference<>(destinationsListView);
        getDestinationsListService = new GetDestinationsListServiceImpl();
    }

    @Override
    protected void setDataToHolder(List<DestinationResponse> destinationList) {
        // AppType.NISSAN selects the holder, and the list is cached there each time this hook
        // runs.
        ChannelResponseHolderFactory.buildChannelResponseHolder(AppType.NISSAN).cacheDestinationResponse(destinationList);
    }

    @Override
    protected WeakReference<DestinationsListContract.View> getDestinationView() {
        return wrDestinationsListView;
    }



    @Override
    public void fetchDestinationsForChannel(String folderId, String channelId) {
        String conversationID =  Utils.generateConversationId();
        DestinationsListContract.View destinationListView = getContractView();
        try {
            // A null or empty channelId makes the call a no-op: no loading, no service call and no
            // callback to the view.
            if (!TextUtils.isEmpty(channelId)) {
                if (destinationListView != null) {
                    destinationListView.showLoading(true);
                }
                getDestinationsListService.getDestinationsList(folderId,channelId, conversationID, this);
            }

        }catch (Exception e){
            if (destinationListView!= null) {
                // The error text is empty, and the exception itself is not passed on.
                destinationListView.onGetDestinationsListError(new SXMTelematicsError(""), conversationID);
            }
        }

    }

}
