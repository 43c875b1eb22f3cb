package com.renlevia.connect.shared.model.internal.service;

import com.renlevia.connect.shared.commons.util.Print;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.SXMSessionManager;
import com.renlevia.connect.shared.model.entities.response.RemoteServiceStatusResponse;
import com.renlevia.connect.shared.model.internal.rest.RemoteHornLightsStatusAPI;
import com.renlevia.connect.shared.model.service.RemoteHornLightsStatusService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.model.util.SXMTelematicsService;

import java.io.IOException;

import retrofit.Callback;
import retrofit.client.Response;

/**
 * @ingroup RemoteHornlightsModel
 * 
 *          <p>
 *          <b>Remote Horn lights status Service</b>
 *          </p>
 */
public class RemoteHornLightsStatusServiceImpl extends
		SXMTelematicsService<RemoteServiceStatusResponse> implements
		RemoteHornLightsStatusService {

	/**
	 * Holds the HornLightsStatusCallback from the latest call. A new query replaces it along with
	 * every other field.
	 */
	private HornLightsStatusCallback hornLightsStatusCallback;
	private String vin;
	private String conversationID;
	private String serviceType;
	private String serviceRequestId;

	/**
	 * This method sends request to get the status of the hornlights.
	 * 
	 * @param vin
	 * @param serviceType
	 * @param serviceRequestId
	 * @param conversationID
	 * @param hornLightsStatusCallback
	 */
	@Override
	public void getRemoteHornLightsStatus(String vin, String serviceType,
			String serviceRequestId, String conversationID,
			HornLightsStatusCallback hornLightsStatusCallback) {
		// execute and getServiceRequestId read these fields, so all of them are set before request
		// is called.
		this.vin = vin;
		this.conversationID = conversationID;
		this.serviceType = serviceType;
		this.serviceRequestId = serviceRequestId;
		this.hornLightsStatusCallback = hornLightsStatusCallback;
		request(this.conversationID);
	}

	/**
	 * Method that handles response from the server
	 * 
	 * @param remoteServiceResponse
	 * @param response
	 */
	@Override
	protected void handleResponse(
			RemoteServiceStatusResponse remoteServiceResponse,
			Response response, String conversationId) {
		// There is no null check, so a null callback passed to getRemoteHornLightsStatus causes a
		// NullPointerException here.
		this.hornLightsStatusCallback.onHornLightsStatusSuccess(
				remoteServiceResponse, conversationId);
	}

	/**
	 * Method that handles error from the server
	 * 
	 * @param sxmTelematicsError
	 */
	@Override
	protected void handleError(SXMTelematicsError sxmTelematicsError,
			String conversationId) {
		this.hornLightsStatusCallback.onHornLightsStatusFailure(sxmTelematicsError,
				conversationId);

	}

	/**
	 * Executes the given Asynchronous Adapter call of horn lights status Rest API with
	 * the callback.
	 * 
	 * @param callback
	 */
	@Override
	protected void execute(Callback<RemoteServiceStatusResponse> callback) {
		try {
			RemoteHornLightsStatusAPI remoteHornLightsStatus = SXMSessionManager
					.getSessionManager().getRestAdapter()
					.create(RemoteHornLightsStatusAPI.class);
			// The VIN is the one the caller passed, not the current vehicle's.
			remoteHornLightsStatus.getRemoteHornLightsStatus(this.conversationID,
					this.serviceType, SXMAccount.getInstance().getAccountId(),
					this.vin, serviceRequestId, callback);
		} catch (IOException e) {
			// On IOException the stack trace is printed and the status callback gets error 500.
			Print.printStackTrace(e);
			handleError(new SXMTelematicsError(500), conversationID);
		}

	}

	/**
	 * Returns the id given to the latest getRemoteHornLightsStatus call.
	 */
	@Override
	protected String getServiceRequestId() {
		return serviceRequestId;
	}

}
