/*
 * Fetches one vehicle's details by VIN for the current account and passes the result or error to
 * the caller's callback. getVehicleInfo stores the VIN, conversation id and callback in fields
 * before calling the inherited request, and execute reads them to issue the REST call, taking the
 * account id from the SXMAccount singleton.
 */
package com.renlevia.connect.shared.model.internal.service.subscription;

import com.renlevia.connect.shared.commons.entities.response.Vehicle;
import com.renlevia.connect.shared.commons.util.Print;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.SXMSessionManager;
import com.renlevia.connect.shared.model.internal.rest.subscription.VehicleInfoAPI;
import com.renlevia.connect.shared.model.service.subscription.VehicleInfoService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.model.util.SXMTelematicsService;

import java.io.IOException;

import retrofit.Callback;
import retrofit.client.Response;

public class VehicleInfoServiceImpl extends SXMTelematicsService<Vehicle> implements VehicleInfoService {

	private String vin;

	private String conversationId;

	private VehicleInfoCallback vehicleInfoCallback;

	public VehicleInfoServiceImpl() {
		super();
	}

	@Override
	public void getVehicleInfo(final String vin, final String conversationId, final VehicleInfoCallback callback) {

		this.vin = vin;
		this.conversationId = conversationId;
		this.vehicleInfoCallback = callback;

		request(conversationId);
	}

	@Override
	protected void handleResponse(final Vehicle responseEntity, final Response retrofitResponse, final String conversationId) {
		// With no callback registered, results and errors are dropped silently.
		if (vehicleInfoCallback == null)
			return;
		this.vehicleInfoCallback.onVehicleInfoSuccess(responseEntity, conversationId);
	}

	@Override
	protected void handleError(final SXMTelematicsError sxmTelematicsError, final String conversationId) {
		if (vehicleInfoCallback == null)
			return;
		this.vehicleInfoCallback.onVehicleInfoFailure(sxmTelematicsError, conversationId);
	}

	@Override
	protected void execute(final Callback<Vehicle> callback) {

		try {
			SXMSessionManager.getSessionManager().getRestAdapter().create(VehicleInfoAPI.class)
					.getVehicleInfo(conversationId, SXMAccount.getInstance().getAccountId(), vin, callback);
		} catch (IOException e) {
			Print.printStackTrace(e);
			// A failure to build the REST call is reported as a 500 error, reaching the callback
			// like any other failure.
			handleError(new SXMTelematicsError(500), conversationId);
		}

	}

}
