/*
 * Creates a custom folder for the current account's vehicle and passes the server's
 * CreateCustomFolderResponse to a single callback. createCustomFolder stores its payload, callback
 * and conversation id, then calls request. execute builds the REST call from those fields, and
 * handleResponse or handleError forwards the result. A successful creation also posts FOLDER_ADDED
 * on the UI bus.
 */
package com.renlevia.infiniti.connect.model.internal.service.folders;

import com.renlevia.connect.shared.commons.util.BusProvider;
import com.renlevia.connect.shared.commons.util.Print;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.SXMSessionManager;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.model.util.SXMTelematicsService;
import com.renlevia.infiniti.connect.model.entities.request.folder.CustomFolderPayload;
import com.renlevia.infiniti.connect.model.entities.response.folder.CreateCustomFolderResponse;
import com.renlevia.infiniti.connect.model.events.DestinationsUpdatedEvent;
import com.renlevia.infiniti.connect.model.internal.rest.folders.CreateCustomFolderAPI;
import com.renlevia.infiniti.connect.model.service.folders.CreateCustomFolderService;
import com.renlevia.infiniti.connect.model.enums.DestinationEventType;

import java.io.IOException;

import retrofit.Callback;
import retrofit.client.Response;

public class CreateCustomFolderServiceImpl extends SXMTelematicsService<CreateCustomFolderResponse>
		implements CreateCustomFolderService {

	/**
	 * Overwritten by each createCustomFolder call; execute and the handlers use the values from
	 * the latest call.
	 */
	private CustomFolderPayload customFolderPayload;
	private CreateCustomFolderCallback createCustomFolderCallback;
	private String conversationId;

	/**
	 * @see CreateCustomFolderService#createCustomFolder(CustomFolderPayload,
	 *      CreateCustomFolderCallback, String)
	 */
	@Override
	public void createCustomFolder(CustomFolderPayload customFolderPayload,
			CreateCustomFolderCallback createFolderCallback, String conversationId) {
		// In this signature the callback comes before the conversation id, unlike the destination
		// services; the fields are set before request because execute reads them.
		this.customFolderPayload = customFolderPayload;
		this.createCustomFolderCallback = createFolderCallback;
		this.conversationId = conversationId;
		request(conversationId);
	}

	/**
	 * @see SXMTelematicsService#handleResponse(Object, Response, String)
	 */
	@Override
	protected void handleResponse(CreateCustomFolderResponse responseEntity, Response retrofitResponse,
			String conversationId) {
		// Here the callback runs before the FOLDER_ADDED event is posted, the reverse of the
		// destination services; if the callback throws, the event is not posted.
		createCustomFolderCallback.onCreateCustomFolderSuccess(responseEntity, conversationId);
		BusProvider.getUIBusInstance().post(new DestinationsUpdatedEvent(DestinationEventType.FOLDER_ADDED));
	}

	/**
	 * @see SXMTelematicsService#handleError(SXMTelematicsError, String)
	 */
	@Override
	protected void handleError(SXMTelematicsError sxmTelematicsError, String conversationId) {
		createCustomFolderCallback.onCreateCustomFolderFailure(sxmTelematicsError, conversationId);
	}

	/**
	 * 
	 * @see SXMTelematicsService#execute(Callback)
	 */
	@Override
	protected void execute(Callback<CreateCustomFolderResponse> callback) {
		try {
			// The argument order differs from the other endpoints: the payload comes second, ahead
			// of account id and VIN, both of which are read from SXMAccount when execute runs.
			SXMSessionManager.getSessionManager().getRestAdapter().create(CreateCustomFolderAPI.class)
					.createCustomFolder(conversationId, customFolderPayload,
							SXMAccount.getInstance().getAccountId(),
							SXMAccount.getInstance().getCurrentVehicle().getVin(), callback);
		} catch (IOException e) {
			// An IOException is printed and reported to the callback as error 500.
			Print.printStackTrace(e);
			// The synthesized error reaches onCreateCustomFolderFailure, and no FOLDER_ADDED event
			// is posted.
			handleError(new SXMTelematicsError(500), conversationId);
		}
	}

}
