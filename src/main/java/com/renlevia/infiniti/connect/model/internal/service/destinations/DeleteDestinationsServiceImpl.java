/*
 * Removes saved destinations for the current account's vehicle through one of two REST calls and
 * reports the outcome to a caller-supplied callback. Each deleteDestinations overload stores its
 * payload, conversation id and callback in instance fields, clears the other overload's payload
 * and callback, and then calls request. This lets execute, handleResponse and handleError all pick
 * the same branch by testing whether deleteDestinationsCallback is non-null. Because the fields
 * hold only the latest call's values, a second call on the same instance replaces what the first
 * stored.
 */
package com.renlevia.infiniti.connect.model.internal.service.destinations;

import com.renlevia.connect.shared.commons.util.BusProvider;
import com.renlevia.connect.shared.commons.util.Print;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.SXMSessionManager;
import com.renlevia.connect.shared.model.entities.response.EmptyResponse;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.model.util.SXMTelematicsService;
import com.renlevia.infiniti.connect.model.entities.request.destinations.DeleteChannelPayload;
import com.renlevia.infiniti.connect.model.entities.request.destinations.DeleteDestinationPayload;
import com.renlevia.infiniti.connect.model.events.DestinationsUpdatedEvent;
import com.renlevia.infiniti.connect.model.internal.rest.destinations.DeleteDestinationsAPI;
import com.renlevia.infiniti.connect.model.service.destinations.DeleteDestinationsService;
import com.renlevia.infiniti.connect.model.enums.DestinationEventType;

import java.io.IOException;

import retrofit.Callback;
import retrofit.client.Response;

public class DeleteDestinationsServiceImpl extends SXMTelematicsService<EmptyResponse>
		implements DeleteDestinationsService {

	/**
	 * Each overload fills one payload/callback pair and clears the other, so a callback kept from
	 * an earlier call on this instance is not picked up by mistake.
	 */
	private DeleteDestinationPayload deleteDestinationPayload;
	private DeleteChannelPayload deleteChannelPayload;
	private DeleteDestinationsCallback deleteDestinationsCallback;
	private NissanDeleteDestinationsCallback nissanDeleteDestinationsCallback;
	String conversationId;

	@Override
	public void deleteDestinations(DeleteDestinationPayload deleteDestinationPayload, String conversationId,
			DeleteDestinationsCallback deleteDestinationsCallback) {

		// The values are stored in fields before request is called because execute and the
		// handlers read them rather than taking them as parameters.
		this.deleteDestinationPayload = deleteDestinationPayload;
		this.conversationId = conversationId;
		this.deleteDestinationsCallback = deleteDestinationsCallback;
		this.nissanDeleteDestinationsCallback = null;
		this.deleteChannelPayload = null;
		request(conversationId);

	}

	@Override
	public void deleteDestinations(DeleteChannelPayload payload, String conversationId,
			NissanDeleteDestinationsCallback deleteDestinationsCallback) {
		this.deleteChannelPayload = payload;
		this.conversationId = conversationId;
		this.nissanDeleteDestinationsCallback = deleteDestinationsCallback;
		this.deleteDestinationsCallback = null;
		this.deleteDestinationPayload = null;
		request(conversationId);

	}

	/**
	 * @see SXMTelematicsService#handleResponse(Object, Response, String)
	 */
	@Override
	protected void handleResponse(EmptyResponse responseEntity, Response retrofitResponse, String conversationId) {
		// POI_DELETED goes to the UI bus before either callback runs, so bus subscribers are
		// notified even if the callback throws.
		BusProvider.getUIBusInstance().post(new DestinationsUpdatedEvent(DestinationEventType.POI_DELETED));

		// The branch choice mirrors execute: if the first overload set deleteDestinationsCallback,
		// it gets the result; otherwise the Nissan callback does.
		if (deleteDestinationsCallback != null) {
			deleteDestinationsCallback.onDestinationsDeletedSuccess(responseEntity, conversationId);
		} else {
			nissanDeleteDestinationsCallback.onDestinationsDeletedSuccess(responseEntity, conversationId);
		}

	}

	/**
	 * @see SXMTelematicsService#handleError(SXMTelematicsError, String)
	 */
	@Override
	protected void handleError(SXMTelematicsError sxmTelematicsError, String conversationId) {
		if (deleteDestinationsCallback != null) {
			deleteDestinationsCallback.onDestinationsDeleteFailed(sxmTelematicsError, conversationId);
		} else {
			nissanDeleteDestinationsCallback.onDestinationsDeleteFailed(sxmTelematicsError, conversationId);
		}

	}

	/**
	 * @see SXMTelematicsService#execute(Callback)
	 */
	@Override
	protected void execute(Callback<EmptyResponse> callback) {
		try {
			if (deleteDestinationsCallback != null) {

				// Account id and VIN are read from SXMAccount when execute runs, not when
				// deleteDestinations was called, so they reflect the vehicle that is current at
				// that moment.
				SXMSessionManager.getSessionManager().getRestAdapter().create(DeleteDestinationsAPI.class)
						.deleteDestinations(conversationId, "DELETE",
								SXMAccount.getInstance().getAccountId(),
								SXMAccount.getInstance().getCurrentVehicle().getVin(), deleteDestinationPayload,
								callback);
			} else {

				// The channel overload calls a separate endpoint method with the same conversation
				// id, fixed "DELETE" argument, account id and VIN; only the payload type differs.
				SXMSessionManager.getSessionManager().getRestAdapter().create(DeleteDestinationsAPI.class)
						.deleteNissanChannel(conversationId, "DELETE",
								SXMAccount.getInstance().getAccountId(),
								SXMAccount.getInstance().getCurrentVehicle().getVin(), deleteChannelPayload, callback);
			}
		} catch (IOException e) {
			// An IOException is printed and reported to the callback as error 500.
			Print.printStackTrace(e);
			// handleError is called directly here, so the failure reaches the same callback branch
			// as any other error, and no POI_DELETED event is posted.
			handleError(new SXMTelematicsError(500), conversationId);
		}
	}

}
