package com.renlevia.connect.shared.model.internal.service;

import com.renlevia.connect.shared.commons.util.Print;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.SXMSessionManager;
import com.renlevia.connect.shared.model.entities.response.RemoteServiceStatusResponse;
import com.renlevia.connect.shared.model.internal.rest.RemoteDoorStatusAPI;
import com.renlevia.connect.shared.model.service.RemoteDoorStatusService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.model.util.SXMTelematicsService;

import java.io.IOException;

import retrofit.Callback;
import retrofit.client.Response;

/**
 * @ingroup RemoteDoorModel
 * 
 *          <p>
 *          <b>Remote door status Service</b>
 *          </p>
 */
public class RemoteDoorStatusServiceImpl extends
		SXMTelematicsService<RemoteServiceStatusResponse> implements
		RemoteDoorStatusService {

	/**
	 * Holds the state of the latest status query. A new call replaces every field, including the
	 * callback.
	 */
	private DoorStatusCallback doorStatusCallback;
	private String vin;
	private String conversationID;
	private String serviceType;
	private String serviceRequestId;

	/**
	 * This method sends request to get the status of the door.
	 * 
	 * @param vin
	 * @param serviceType
	 * @param serviceRequestId
	 * @param conversationID
	 * @param doorStatusCallback
	 */
	@Override
	public void getRemoteDoorStatus(String vin, String serviceType,
			String serviceRequestId, String conversationID,
			DoorStatusCallback doorStatusCallback) {
		// execute and getServiceRequestId read these fields, so all of them are set before request
		// is called.
		this.vin = vin;
		this.conversationID = conversationID;
		this.serviceType = serviceType;
		this.serviceRequestId = serviceRequestId;
		this.doorStatusCallback = doorStatusCallback;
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
		// There is no null check, so a null callback passed to getRemoteDoorStatus causes a
		// NullPointerException here.
		this.doorStatusCallback.onDoorStatusSuccess(remoteServiceResponse,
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
		this.doorStatusCallback.onDoorStatusFailure(sxmTelematicsError,
				conversationId);
	}

	/**
	 * Executes the given Asynchronous Adapter call of door status Rest API with
	 * the callback.
	 * 
	 * @param callback
	 */
	@Override
	protected void execute(Callback<RemoteServiceStatusResponse> callback) {
		try {
			RemoteDoorStatusAPI remoteDoorStatus = SXMSessionManager
					.getSessionManager().getRestAdapter()
					.create(RemoteDoorStatusAPI.class);
			// The VIN is the one the caller passed, not the current vehicle's.
			remoteDoorStatus.getRemoteDoorStatus(this.conversationID,
					this.serviceType, SXMAccount.getInstance().getAccountId(),
					this.vin, serviceRequestId, callback);
		} catch (IOException e) {
			// On IOException the stack trace is printed and the status callback gets error 500.
			Print.printStackTrace(e);
			handleError(new SXMTelematicsError(500), conversationID);
		}
	}

	/**
	 * Returns the id given to the latest getRemoteDoorStatus call.
	 */
	@Override
	protected String getServiceRequestId() {
		return serviceRequestId;
	}

}
