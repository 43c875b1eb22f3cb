/*
 * Sends a request to remove a set of destinations from a folder channel and reports the result to
 * a view. deleteDestinations builds the payload, stores the destination id list under a freshly
 * generated conversation id, and hands the payload to the service with this presenter as the
 * callback. When the service answers, the success or failure callback looks up that conversation
 * id so it can give the view back the same list it asked to delete. The view, the favourite-list
 * flag and the map are set once in the constructor and exposed through the overridden getters.
 */
package com.renlevia.infiniti.connect.presenter.factory.destinations.infiniti;

import android.util.ArrayMap;

import com.renlevia.connect.shared.commons.util.Utils;
import com.renlevia.connect.shared.model.entities.response.EmptyResponse;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.infiniti.connect.model.entities.request.destinations.DeleteDestinationPayload;
import com.renlevia.infiniti.connect.model.internal.service.destinations.DeleteDestinationsServiceImpl;
import com.renlevia.infiniti.connect.model.service.destinations.DeleteDestinationsService;
import com.renlevia.infiniti.connect.presenter.factory.destinations.DeleteDestinationsPresenter;
import com.renlevia.infiniti.connect.presenter.mvpviews.destinations.DeleteDestinationsContract;

import java.util.List;

public class InfinitiDeleteDestinationsPresenter extends DeleteDestinationsPresenter implements DeleteDestinationsService.DeleteDestinationsCallback {

    private final boolean deleteFromFavoriteList;
    private final DeleteDestinationsContract.View deleteDestinationsView;
    private final DeleteDestinationsService deleteDestinationsService;
    /**
     * Keyed by conversation id, with each value holding the destination list of one pending
     * delete, so that requests in flight at the same time stay apart.
     */
    private final ArrayMap<String, List<String>> destinationId;

    public InfinitiDeleteDestinationsPresenter(DeleteDestinationsContract.View deleteDestinationsView,
                                               boolean deleteFromFavoriteList) {

        this.deleteDestinationsView = deleteDestinationsView;
        this.deleteFromFavoriteList = deleteFromFavoriteList;
        deleteDestinationsService = new DeleteDestinationsServiceImpl();
        destinationId = new ArrayMap<>();
    }

    @Override
    public boolean isDeleteFromFavoriteList() {
        return deleteFromFavoriteList;
    }

    @Override
    public DeleteDestinationsContract.View getDeleteDestinationView() {
        return deleteDestinationsView;
    }

    @Override
    public ArrayMap<String, List<String>> getDestinationId() {
        return destinationId;
    }

    @Override
    public void deleteDestinations(String folderId,String folderName,String channelId,String channelName, List<String> deleteDestinations) {
        DeleteDestinationPayload deleteDestinationPayload = new DeleteDestinationPayload();
        try{
            deleteDestinationPayload.setChannelId(channelId);
            deleteDestinationPayload.setFolderId(folderId);
            deleteDestinationPayload.setFolderName(folderName);
            deleteDestinationPayload.setChannelName(channelName);
            deleteDestinationPayload.setDestinations(deleteDestinations);
            String conversationID = Utils.generateConversationId();
            // Stored before the service call so the entry already exists if the callback arrives
            // during that call.
            destinationId.put(conversationID, deleteDestinations);
            deleteDestinationsService.deleteDestinations(deleteDestinationPayload, conversationID, this);

        }catch (Exception e){
            // Any exception while building or sending goes to the view with a null list and an
            // empty conversation id; the error text is the exception message, which may be null.
            deleteDestinationsView.deleteDestinationsFailure(new SXMTelematicsError(e.getMessage()), null, "");
        }


    }

    @Override
    public void onDestinationsDeletedSuccess(EmptyResponse emptyResponse, String conversationID) {
        // An unknown conversation id yields a null list from the map.
        getDeleteDestinationView().deleteDestinationsSuccess(getDestinationId().get(conversationID), conversationID);
    }

    @Override
    public void onDestinationsDeleteFailed(SXMTelematicsError sxmTelematicsError, String conversationID) {
        getDeleteDestinationView().deleteDestinationsFailure(sxmTelematicsError, getDestinationId().get(conversationID),conversationID);
    }
}
