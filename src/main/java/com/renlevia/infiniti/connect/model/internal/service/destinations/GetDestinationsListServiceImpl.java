/*
 * Fetches the destinations stored under a given folder and channel for the current account's
 * vehicle and returns them to one callback. getDestinationsList saves its arguments in fields and
 * calls request. execute builds the REST call from those fields, and handleResponse or handleError
 * passes the outcome to the saved callback. Unlike the delete and send destination services, a
 * successful fetch posts no bus event.
 */
package com.renlevia.infiniti.connect.model.internal.service.destinations;

import com.renlevia.connect.shared.commons.util.Print;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.SXMSessionManager;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.model.util.SXMTelematicsService;
import com.renlevia.infiniti.connect.model.entities.response.destinations.DestinationResponse;
import com.renlevia.infiniti.connect.model.internal.rest.destinations.GetDestinationsListAPI;
import com.renlevia.infiniti.connect.model.service.destinations.GetDestinationsListService;
import com.renlevia.infiniti.connect.model.enums.RequestStatus;

import java.io.IOException;
import java.util.List;

import retrofit.Callback;
import retrofit.client.Response;

public class GetDestinationsListServiceImpl extends SXMTelematicsService<List<DestinationResponse>>
		implements GetDestinationsListService {

	/**
	 * Overwritten by each getDestinationsList call, together with the three ids below.
	 */
	private DestinationsListCallback destinationsListCallback;
	private String folderId;
	private String channelId;
	private String conversationId;

	/**
	 * @see SXMTelematicsService#handleResponse(Object, Response, String)
	 */
	@Override
	protected void handleResponse(List<DestinationResponse> responseEntity, Response retrofitResponse,
			String conversationId) {
		// Each returned entry is marked SUCCESS in place before the callback sees the list; an
		// empty list reaches the callback unchanged.
		for (DestinationResponse destination : responseEntity) {
			destination.setRequestStatus(RequestStatus.SUCCESS);
		}
		destinationsListCallback.onGetDestinationsListSuccess(responseEntity, conversationId);
	}

	/**
	 * @see SXMTelematicsService#handleError(SXMTelematicsError, String)
	 */
	@Override
	protected void handleError(SXMTelematicsError sxmTelematicsError, String conversationId) {
		destinationsListCallback.onGetDestinationsListFailure(sxmTelematicsError, conversationId);

	}

	/**
	 * @see SXMTelematicsService#execute(Callback)
	 */
	@Override
	protected void execute(Callback<List<DestinationResponse>> callback) {
		try {
			// folderId and channelId are passed through exactly as stored, while account id and
			// VIN come from SXMAccount at the moment execute runs.
			SXMSessionManager.getSessionManager().getRestAdapter().create(GetDestinationsListAPI.class)
					.getDestinationsForChannel(conversationId, SXMAccount.getInstance().getAccountId(),
							SXMAccount.getInstance().getCurrentVehicle().getVin(), folderId, channelId, callback);

		} catch (IOException e) {
			// An IOException is printed and reported to the callback as error 500.
			Print.printStackTrace(e);
			// The synthesized 500 reaches onGetDestinationsListFailure with the stored
			// conversation id.
			handleError(new SXMTelematicsError(500), conversationId);
		}
	}

	/**
	 * @see GetDestinationsListService#getDestinationsList(String, String,
	 *      String, DestinationsListCallback)
	 */
	@Override
	public void getDestinationsList(String folderId, String channelId, String conversationId,
			DestinationsListCallback destinationsListCallback) {
		// Fields are assigned before request because execute and the handlers read them instead of
		// receiving arguments.
		this.folderId = folderId;
		this.channelId = channelId;
		this.conversationId = conversationId;
		this.destinationsListCallback = destinationsListCallback;
		request(conversationId);

	}

}
