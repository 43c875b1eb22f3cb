/*
 * Loads the destination list of one channel for the Infiniti app type and caches the result in the
 * Infiniti channel response holder. The view is held through a weak reference, so the presenter
 * does not keep it alive, and the inherited getContractView result is null-checked before each
 * use. fetchDestinationsForChannel turns on loading, then calls the list service with this
 * presenter as the callback. setDataToHolder and getDestinationView override hooks of the parent
 * class.
 */
package com.renlevia.infiniti.connect.presenter.factory.destinations.infiniti;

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

public class InfinitiGetDestinationListPresenter extends GetDestinationListPresenter {

    private WeakReference<DestinationsListContract.View> wrDestinationsListView;
    private final GetDestinationsListService getDestinationsListService;

    public InfinitiGetDestinationListPresenter(DestinationsListContract.View destinationsListView) {
        this.wrDestinationsListView =  new WeakReference<>(destinationsListView);
        getDestinationsListService = new GetDestinationsListServiceImpl();
    }

    @Override
    protected void setDataToHolder(List<DestinationResponse> destinationList) {
        // buildChannelResponseHolder is called with AppType.INFINITI on every cache, so the list
        // lands in the Infiniti holder.
        ChannelResponseHolderFactory.buildChannelResponseHolder(AppType.INFINITI).cacheDestinationResponse(destinationList);
    }

    @Override
    protected WeakReference<DestinationsListContract.View> getDestinationView() {
        return wrDestinationsListView;
    }



    @Override
    public void fetchDestinationsForChannel(String folderId,String channelId) {
        // Generated before the try so the error path can report the same id the service would have
        // received.
        String conversationID =  Utils.generateConversationId();
        DestinationsListContract.View destinationListView = getContractView();
        try {
            if ( destinationListView!= null) {
                destinationListView.showLoading(true);
            }
            getDestinationsListService.getDestinationsList(folderId,channelId, conversationID, this);

        }catch (Exception exception){
            if (destinationListView!= null) {
                // The error carries an empty message, not the exception's text.
                destinationListView.onGetDestinationsListError(new SXMTelematicsError(""), conversationID);
            }
        }

    }
}
