package com.renlevia.connect.shared.model.internal.service;

import com.renlevia.connect.shared.commons.util.Print;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.SXMSessionManager;
import com.renlevia.connect.shared.model.entities.response.RemoteServiceStatusResponse;
import com.renlevia.connect.shared.model.internal.rest.RemoteEngineStatusAPI;
import com.renlevia.connect.shared.model.service.RemoteEngineStatusService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.model.util.SXMTelematicsService;

import java.io.IOException;

import retrofit.Callback;
import retrofit.client.Response;

/**
 * @ingroup RemoteEngineModel
 * 
 *          <p>
 *          <b>Remote Engine status Service</b>
 *          </p>
 */
public class RemoteEngineStatusServiceImpl extends
		SXMTelematicsService<RemoteServiceStatusResponse> implements
		RemoteEngineStatusService {

	/**
	 * Holds the state of the latest engine status query. A new call replaces every field,
	 * including the callback.
	 */
	private EngineStatusCallback engineStatusCallback;
	private String vin;
	private String conversationID;
	private String serviceType;
	private String serviceRequestId;

	/**
	 * This method sends request to get the status of the engine.
	 * 
	 * @param vin
	 * @param serviceType
	 * @param serviceRequestId
	 * @param conversationID
	 * @param engineStatusCallback
	 */
	@Override
	public void getRemoteEngineStatus(String vin, String serviceType,
			String serviceRequestId, String conversationID,
			EngineStatusCallback engineStatusCallback) {
		// execute and getServiceRequestId read these fields, so all of them are set before request
		// is called.
		this.vin = vin;
		this.conversationID = conversationID;
		this.serviceType = serviceType;
		this.serviceRequestId = serviceRequestId;
		this.engineStatusCallback = engineStatusCallback;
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
		// There is no null check, so the callback given to getRemoteEngineStatus must be non-null,
		// or a NullPointerException follows.
		this.engineStatusCallback.onEngineStatusSuccess(remoteServiceResponse,
				conversationId);
	}

	/**
	 * Method that handles error from the server
	 * 
	 * @param sxmTelematicsError
	 */
	@Override
	protected void handleError(SXMTelematicsError sxmTelematicsError,
			String conversationId) {
		this.engineStatusCallback.onEngineStatusFailure(sxmTelematicsError,
				conversationId);

	}

	/**
	 * Executes the given Asynchronous Adapter call of engine status Rest API with
	 * the callback.
	 * 
	 * @param callback
	 */
	@Override
	protected void execute(Callback<RemoteServiceStatusResponse> callback) {
		try {
			RemoteEngineStatusAPI remoteEngineStatus = SXMSessionManager
					.getSessionManager().getRestAdapter()
					.create(RemoteEngineStatusAPI.class);
			// The VIN comes from the caller, not from the current vehicle.
			remoteEngineStatus.getRemoteEngineStatus(this.conversationID,
					this.serviceType, SXMAccount.getInstance().getAccountId(),
					this.vin, serviceRequestId, callback);
		} catch (IOException e) {
			// On IOException the stack trace is printed and the status callback gets error 500.
			Print.printStackTrace(e);
			handleError(new SXMTelematicsError(500), conversationID);
		}

	}

	/**
	 * Returns the id given to the latest getRemoteEngineStatus call.
	 */
	@Override
	protected String getServiceRequestId() {
		return serviceRequestId;
	}

}
