/*
 * Sends a delete request for a channel and reports the result to a view, keyed by a per-request
 * conversation id. The request is a DeleteChannelPayload whose channel id is the first entry of
 * the given list, while the whole list is still kept in the map under the conversation id. The
 * service calls back through the Nissan delete callback interface, and both callbacks look up the
 * list by that id and pass it to the view. The fields are fixed in the constructor and exposed
 * through the overridden getters.
 */
package com.renlevia.infiniti.connect.presenter.factory.destinations.nissan;

import android.util.ArrayMap;

import com.renlevia.connect.shared.commons.util.Utils;
import com.renlevia.connect.shared.model.entities.response.EmptyResponse;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.infiniti.connect.model.entities.request.destinations.DeleteChannelPayload;
import com.renlevia.infiniti.connect.model.internal.service.destinations.DeleteDestinationsServiceImpl;
import com.renlevia.infiniti.connect.model.service.destinations.DeleteDestinationsService;
import com.renlevia.infiniti.connect.presenter.factory.destinations.DeleteDestinationsPresenter;
import com.renlevia.infiniti.connect.presenter.mvpviews.destinations.DeleteDestinationsContract;

import java.util.List;

public class NissanDeleteDestinationsPresenter extends DeleteDestinationsPresenter implements DeleteDestinationsService.NissanDeleteDestinationsCallback {

    private final boolean deleteFromFavoriteList;
    private final DeleteDestinationsContract.View deleteDestinationsView;
    private final DeleteDestinationsService deleteDestinationsService;
    /**
     * Maps the conversation id to the destination list for each pending delete.
     */
    private final ArrayMap<String, List<String>> destinationId;

    public NissanDeleteDestinationsPresenter(DeleteDestinationsContract.View deleteDestinationsView,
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
    public void deleteDestinations(String folderId, String folderName, String channelId, String channelName, List<String> deleteDestinations) {
        DeleteChannelPayload deleteDestinationPayload = new DeleteChannelPayload();
        try{
            // The channel id comes from element 0 of deleteDestinations, not from the channelId
            // argument; an empty list throws IndexOutOfBoundsException and a null list throws
            // NullPointerException, and the catch below handles both.
            deleteDestinationPayload.setChannelId(deleteDestinations.get(0));
            deleteDestinationPayload.setFolderId(folderId);
            deleteDestinationPayload.setFolderName(folderName);
            deleteDestinationPayload.setChannelName(channelName);
            String conversationID = Utils.generateConversationId();
            destinationId.put(conversationID, deleteDestinations);
            deleteDestinationsService.deleteDestinations(deleteDestinationPayload, conversationID, this);

        }catch (Exception e){
            // Reported with a null list, an empty conversation id and the exception message as the
            // error text.
            deleteDestinationsView.deleteDestinationsFailure(new SXMTelematicsError(e.getMessage()), null, "");
        }
    }

    @Override
    public void onDestinationsDeletedSuccess(EmptyResponse emptyResponse, String conversationID) {
        // Reads the fields directly; the getters return the same objects, so the result matches
        // the getter form.
        deleteDestinationsView.deleteDestinationsSuccess(destinationId.get(conversationID),conversationID);
    }

    @Override
    public void onDestinationsDeleteFailed(SXMTelematicsError sxmTelematicsError, String conversationID) {
        deleteDestinationsView.deleteDestinationsFailure(sxmTelematicsError, destinationId.get(conversationID),conversationID);
    }
}
