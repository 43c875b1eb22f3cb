/*
 * Looks up address data for a Location through the reverse geocode REST API and delivers the
 * resulting list to a ReverseGeocodeCallback. Either entry point stores its arguments in fields
 * and calls the inherited request. execute builds the call from those fields, and the handlers
 * forward the result or the error to the stored callback with the conversation id.
 */
package com.renlevia.connect.shared.model.internal.service.geofence;

import com.renlevia.connect.shared.commons.util.Print;
import com.renlevia.connect.shared.commons.util.SXMSessionManager;
import com.renlevia.connect.shared.model.entities.requests.poi.Location;
import com.renlevia.connect.shared.model.entities.response.poi.ReverseGeocodeData;
import com.renlevia.connect.shared.model.internal.rest.poi.ReverseGeocodeAPI;
import com.renlevia.connect.shared.model.service.geofence.ReverseGeocodeService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.model.util.SXMTelematicsService;

import java.io.IOException;
import java.util.List;

import retrofit.Callback;
import retrofit.client.Response;

/**
 * Implementor for Get current location detail Service, call the restful client
 * and handle the response .
 *
 */
public class ReverseGeocodeServiceImpl extends
		SXMTelematicsService<List<ReverseGeocodeData>> implements
		ReverseGeocodeService {

	private static final String TAG = ReverseGeocodeServiceImpl.class
			.getSimpleName();

	private ReverseGeocodeCallback reverseGeocodeCallback;

	private String conversationID;

	private Location location;

	private String svcReqId;

	/**
	 * Rest client response handler.
	 */
	@Override
	protected void handleResponse(List<ReverseGeocodeData> responseEntity,
			Response retrofitResponse, String conversationId) {
		reverseGeocodeCallback.onReverseGeocodeSuccess(responseEntity,
				conversationId);
	}

	/**
	 * Rest client error handler.
	 */
	@Override
	protected void handleError(SXMTelematicsError sxmTelematicsError,
			String conversationId) {
		reverseGeocodeCallback.onReverseGeocodeFailure(sxmTelematicsError,
				conversationId);
	}

	/**
	 * Calling vehicle integration rest client.
	 */
	@Override
	protected void execute(Callback<List<ReverseGeocodeData>> callback) {
		try {
			SXMSessionManager
					.getSessionManager()
					.getRestAdapter()
					.create(ReverseGeocodeAPI.class)
					.getAddressByLatLong(conversationID, location, svcReqId,
							callback);
		} catch (IOException e) {
			Print.printStackTrace(e);
			// An IOException raised while building the client is reported as error 500 to the same
			// failure callback.
			handleError(new SXMTelematicsError(500), conversationID);
		}
	}

	/**
	 * This entry point does not assign svcReqId, so execute sends whatever value an earlier
	 * reverseGeocodeAddress call left there, or null if there was none.
	 */
	@Override
	public void reversrGeocodeAddress(String convoID, Location location,
			ReverseGeocodeCallback callback) {
		this.conversationID = convoID;
		this.location = location;
		this.reverseGeocodeCallback = callback;
		request(conversationID);
	}

	/**
	 * Assigns all four fields, including the service request id passed on to getAddressByLatLong,
	 * before starting the request.
	 */
	@Override
	public void reverseGeocodeAddress(String convoID, Location location,
			String svcReqId, ReverseGeocodeCallback callback) {
		this.conversationID = convoID;
		this.location = location;
		this.reverseGeocodeCallback = callback;
		this.svcReqId = svcReqId;
		request(conversationID);
	}

}
