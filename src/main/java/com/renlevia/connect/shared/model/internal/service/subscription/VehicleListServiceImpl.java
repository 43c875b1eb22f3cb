/*
 * Retrieves the VIN list for the session: the response's vehicles are reduced to their UVI values
 * and handed to the callback as a list of strings. getVehicleList stores the callback, arms a
 * single retry and calls the inherited request; execute issues the REST call, and handleError
 * retries once on a timeout fault before reporting failure.
 */
package com.renlevia.connect.shared.model.internal.service.subscription;

import com.renlevia.connect.shared.commons.util.CollectionUtil;
import com.renlevia.connect.shared.commons.util.Print;
import com.renlevia.connect.shared.commons.util.SXMSessionManager;
import com.renlevia.connect.shared.commons.util.Utils;
import com.renlevia.connect.shared.model.entities.response.Vehicle;
import com.renlevia.connect.shared.model.entities.response.VehicleResponse;
import com.renlevia.connect.shared.model.internal.rest.subscription.VehicleListAPI;
import com.renlevia.connect.shared.model.service.subscription.VehicleListService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.model.util.SXMTelematicsService;

import java.io.IOException;
import java.util.ArrayList;

import retrofit.Callback;
import retrofit.client.Response;

/**
 * Service to retrieve the VIN List
 * 
 */
public class VehicleListServiceImpl extends SXMTelematicsService<VehicleResponse> implements VehicleListService {

	private VehicleListCallBack vehicleListCallBack;

	/**
	 * Generated once per instance; execute sends this id, not the one passed to request.
	 */
	private String conversationId = Utils.generateConversationId();
	private boolean retry;

	@Override
	protected void handleResponse(VehicleResponse responseEntity, Response retrofitResponse, String conversationId) {
		ArrayList<String> vinList = new ArrayList<String>();
		// A null vehicle array yields an empty list, so success is reported with no VINs rather
		// than as an error.
		if (responseEntity.getVehicles().getVehicle() != null) {
			for (Vehicle vehicle : responseEntity.getVehicles().getVehicle()) {
				vinList.add(vehicle.getUvi());
			}
		}
		vehicleListCallBack.onVehicleListSuccess(vinList);
	}

	@Override
	protected void handleError(final SXMTelematicsError sxmTelematicsError, String conversationId) {
		if (sxmTelematicsError != null && CollectionUtil.isNotEmpty(sxmTelematicsError.getFaultInfo())) {
			for (final String error : sxmTelematicsError.getFaultInfo()) {
				// Only the first timeout per getVehicleList call is retried; retry is cleared
				// before the new request, so a repeated timeout goes to the failure callback.
				if (retry && error.equalsIgnoreCase("timeout")) {
					retry = false;
					request(Utils.generateConversationId());
					return;
				}
			}
		}
		vehicleListCallBack.onVehicleListFailure(sxmTelematicsError);
	}

	@Override
	protected void execute(Callback<VehicleResponse> callback) {
		try {
			SXMSessionManager.getSessionManager().getVehicleListRestAdapter().create(VehicleListAPI.class)
					.getVehicleList(conversationId, callback);
		} catch (IOException e) {
			Print.printStackTrace(e);
			// Failures building the REST call become a 500 error and go through the same retry
			// check.
			handleError(new SXMTelematicsError(500), conversationId);
		}
	}

	@Override
	public void getVehicleList(VehicleListCallBack callback) {
		this.vehicleListCallBack = callback;
		retry = true;
		request(Utils.generateConversationId());
	}

}
