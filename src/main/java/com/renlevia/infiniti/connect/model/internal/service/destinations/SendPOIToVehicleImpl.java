/*
 * Sends a point of interest to the current account's vehicle and reports success or failure
 * through one of two callback styles. Each sendPOIToVehicle overload stores the payload, the
 * conversation id and its own callback, clears the other callback, and calls request. execute then
 * issues the same REST call for both overloads. On success a POI_ADDED event is posted to the UI
 * bus, and the Nissan-style callback also receives a folder id and channel id parsed from the
 * response's Location header.
 */
package com.renlevia.infiniti.connect.model.internal.service.destinations;

import com.renlevia.connect.shared.commons.util.BusProvider;
import com.renlevia.connect.shared.commons.util.Print;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.SXMSessionManager;
import com.renlevia.connect.shared.model.entities.response.EmptyResponse;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.model.util.SXMTelematicsService;
import com.renlevia.infiniti.connect.model.entities.request.destinations.DestinationPayload;
import com.renlevia.infiniti.connect.model.events.DestinationsUpdatedEvent;
import com.renlevia.infiniti.connect.model.internal.rest.destinations.SendPOIToVehicleAPI;
import com.renlevia.infiniti.connect.model.service.destinations.SendPOIToVehicleService;
import com.renlevia.infiniti.connect.model.enums.DestinationEventType;

import java.io.IOException;

import retrofit.Callback;
import retrofit.client.Response;

public class SendPOIToVehicleImpl extends SXMTelematicsService<EmptyResponse> implements SendPOIToVehicleService {

	private static final String TAG = SendPOIToVehicleImpl.class.getSimpleName();
	private static final String LOCATION_KEY = "Location";
	/**
	 * Both markers are used as split patterns, and neither contains a regular-expression
	 * metacharacter, so each matches literally.
	 */
	private static final String FOLDER_STRING = "folderId=";
	private static final String CHANNEL_STRING = "&channelId=";
	private DestinationPayload destinationPayload;
	/**
	 * Each overload sets one of these callbacks and clears the other; the handlers test
	 * poiCallback first and otherwise use nissanPOICallback.
	 */
	private POICallback poiCallback;
	private NissanPOICallback nissanPOICallback;
	private String conversationId;

	/**
	 * @see SXMTelematicsService#handleResponse(Object, Response, String)
	 */
	@Override
	protected void handleResponse(EmptyResponse responseEntity, Response retrofitResponse, String conversationId) {
		// The event is posted before the callback runs, and it is posted for both callback styles.
		BusProvider.getUIBusInstance().post(new DestinationsUpdatedEvent(DestinationEventType.POI_ADDED));

		if (poiCallback != null) {
			poiCallback.onSendPOIToVehicleSuccess(responseEntity, conversationId);
		} else {
			// The Location value names the folder after "folderId=" and the channel after a later
			// "&channelId=". For example, "...?folderId=F1&channelId=C2" yields folderId "F1" and
			// channelId "C2". Any text after the channel value stays part of channelId. Without the
			// header or either marker, success is still reported, with null folderId and channelId.
			String headerValue =getHeaderValue(retrofitResponse, LOCATION_KEY);
			// Splitting with limit -1 keeps trailing empty pieces; all text before the first
			// "folderId=" becomes piece zero and is dropped.
			String[] seperateString = headerValue == null ? new String[0] : headerValue.split(FOLDER_STRING, -1);
			// Keeping empty pieces matters at the end of the value: "folderId=F1&channelId="
			// splits into "F1" and "", giving channelId "" rather than null. With the default
			// limit the empty tail would be dropped and both ids would be null.
			seperateString = seperateString.length < 2 ? new String[0] : seperateString[1].split(CHANNEL_STRING, -1);
			String folderId = seperateString.length < 2 ? null : seperateString[0];
			String channelId = seperateString.length < 2 ? null : seperateString[1];
			nissanPOICallback.onSendPOIToVehicleSuccess(responseEntity,folderId, channelId, conversationId);
		}
	}

	/**
	 * @see SXMTelematicsService#handleError(SXMTelematicsError, String)
	 */
	@Override
	protected void handleError(SXMTelematicsError sxmTelematicsError, String conversationId) {
		if (poiCallback != null) {
			poiCallback.onSendPOIToVehicleFailure(sxmTelematicsError, conversationId);
		} else {
			nissanPOICallback.onSendPOIToVehicleFailure(sxmTelematicsError, conversationId);
		}
	}

	/**
	 * 
	 * @see SXMTelematicsService#execute(Callback)
	 */
	@Override
	protected void execute(Callback<EmptyResponse> callback) {
		try {
			// Both overloads share this one call; the callback style changes only how results are
			// reported, not what is sent.
			SXMSessionManager.getSessionManager().getRestAdapter().create(SendPOIToVehicleAPI.class)
					.sendPOIToVehicle(conversationId, SXMAccount.getInstance().getAccountId(),
							SXMAccount.getInstance().getCurrentVehicle().getVin(), destinationPayload, callback);
		} catch (IOException e) {
			// An IOException is printed and reported to the callback as error 500.
			Print.printStackTrace(e);
			// The 500 error goes to whichever callback the latest overload set, and no POI_ADDED
			// event is posted.
			handleError(new SXMTelematicsError(500), conversationId);
		}
	}

	/**
	 * @see SendPOIToVehicleService#sendPOIToVehicle(DestinationPayload, String,
	 *      POICallback)
	 */
	@Override
	public void sendPOIToVehicle(DestinationPayload destinationPayload, String conversationId,
			POICallback poiCallback) {
		// Fields are stored before request because execute and the handlers read them rather than
		// taking parameters.
		this.destinationPayload = destinationPayload;
		this.conversationId = conversationId;
		this.poiCallback = poiCallback;
		this.nissanPOICallback = null;
		request(conversationId);
	}

	/**
	 * @see SendPOIToVehicleService#sendPOIToVehicle(DestinationPayload, String,
	 *      NissanPOICallback)
	 */
	@Override
	public void sendPOIToVehicle(DestinationPayload destinationPayload, String conversationId,
			NissanPOICallback poiCallback) {
		// Clearing poiCallback is what routes results to the Nissan callback, because the handlers
		// check poiCallback first.
		this.destinationPayload = destinationPayload;
		this.conversationId = conversationId;
		this.nissanPOICallback = poiCallback;
		this.poiCallback = null;
		request(conversationId);
	}

}
