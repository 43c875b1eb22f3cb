/*
 * Deletes a folder, identified by id and name, for the current account's vehicle and reports the
 * result to a single callback. deleteFolder stores its arguments and calls request, and execute
 * sends both folderId and folderName to the endpoint. Success is reported from two hooks,
 * handleResponse and handleNullError; each calls onFolderDeletedSuccess and then posts
 * FOLDER_DELETED on the UI bus.
 */
package com.renlevia.infiniti.connect.model.internal.service.folders;

import com.renlevia.connect.shared.commons.util.BusProvider;
import com.renlevia.connect.shared.commons.util.Print;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.SXMSessionManager;
import com.renlevia.connect.shared.model.entities.response.EmptyResponse;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.model.util.SXMTelematicsService;
import com.renlevia.infiniti.connect.model.events.DestinationsUpdatedEvent;
import com.renlevia.infiniti.connect.model.internal.rest.folders.DeleteFolderAPI;
import com.renlevia.infiniti.connect.model.service.folders.DeleteFolderService;
import com.renlevia.infiniti.connect.model.enums.DestinationEventType;

import java.io.IOException;

import retrofit.Callback;
import retrofit.client.Response;

public class DeleteFolderServiceImpl extends SXMTelematicsService<EmptyResponse> implements DeleteFolderService {

	/**
	 * Both the id and the name are forwarded to the endpoint, and neither is checked for null
	 * here.
	 */
	private String folderId;
	private String folderName;
	private DeleteFolderCallback deleteFolderCallback;
	private String conversationId;

	/**
	 * Arguments are kept in fields because execute and the handlers take no request data as
	 * parameters.
	 */
	@Override
	public void deleteFolder(String folderId, String folderName, String conversationId,
			DeleteFolderCallback deleteFolderCallback) {
		this.folderId = folderId;
		this.folderName = folderName;
		this.conversationId = conversationId;
		this.deleteFolderCallback = deleteFolderCallback;
		request(conversationId);

	}

	/**
	 * @see SXMTelematicsService#handleResponse(Object, Response, String)
	 */
	@Override
	protected void handleResponse(EmptyResponse responseEntity, Response retrofitResponse, String conversationId) {
		// Success passes only the conversation id; the empty response entity is not forwarded to
		// the callback.
		deleteFolderCallback.onFolderDeletedSuccess(conversationId);
		BusProvider.getUIBusInstance().post(new DestinationsUpdatedEvent(DestinationEventType.FOLDER_DELETED));
	}

	/**
	 * @see SXMTelematicsService#handleError(SXMTelematicsError, String)
	 */
	@Override
	protected void handleError(SXMTelematicsError sxmTelematicsError, String conversationId) {
		deleteFolderCallback.onFolderDeleteFailed(sxmTelematicsError, conversationId);
	}

	/**
	 * @see SXMTelematicsService#handleNullError(Object, Response, String)
	 */
	@Override
	protected void handleNullError(EmptyResponse responseEntity, Response retrofitResponse, String conversationId) {
		// This hook gets the same arguments as handleResponse and is handled identically, so
		// reaching it still counts as a successful delete and still posts FOLDER_DELETED.
		deleteFolderCallback.onFolderDeletedSuccess(conversationId);
		BusProvider.getUIBusInstance().post(new DestinationsUpdatedEvent(DestinationEventType.FOLDER_DELETED));
	}

	/**
	 * @see SXMTelematicsService#execute(Callback)
	 */
	@Override
	protected void execute(Callback<EmptyResponse> callback) {
		try {
			SXMSessionManager.getSessionManager().getRestAdapter().create(DeleteFolderAPI.class).deleteFolder(
					conversationId, SXMAccount.getInstance().getAccountId(),
					SXMAccount.getInstance().getCurrentVehicle().getVin(), folderId, folderName, callback);
		} catch (IOException e) {
			// An IOException is printed and reported to the callback as error 500.
			Print.printStackTrace(e);
			// The synthesized 500 reaches onFolderDeleteFailed, and no FOLDER_DELETED event is
			// posted.
			handleError(new SXMTelematicsError(500), conversationId);
		}
	}

}
