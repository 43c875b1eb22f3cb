/*
 * Sends a wake-up call for one VIN under the current account and reports the untyped response or
 * an error to a listener. sendWakeUpCall stores the conversation id, VIN and listener before
 * calling the inherited request. execute reads them and takes the account id from the SXMAccount
 * singleton at send time.
 */
package com.renlevia.connect.shared.model.internal.service;

import com.renlevia.connect.shared.commons.util.Print;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.SXMSessionManager;
import com.renlevia.connect.shared.model.entities.response.EmptyResponse;
import com.renlevia.connect.shared.model.internal.rest.WakeUpCallApi;
import com.renlevia.connect.shared.model.service.WakeUpCallService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.model.util.SXMTelematicsService;

import java.io.IOException;

import retrofit.Callback;
import retrofit.client.Response;

/**
 * The response type is Object, so the listener receives whatever the converter produces, with no
 * typed fields.
 */
public class WakeUpCallServiceImpl extends SXMTelematicsService<Object> implements WakeUpCallService {

	private String conversationId;
	private WakeUpCallback wakeUpCallback;
	private String vin;
	/**
	 * @see com.renlevia.connect.shared.model.service.WakeUpCallService#sendWakeUpCall(java.lang.String,
	 *      java.lang.String, com.renlevia.connect.shared.model.service.WakeUpCallService.WakeUpCallback)
	 */
	@Override
	public void sendWakeUpCall(String conversationId,String vin, WakeUpCallback wakeUpCallback) {
		
		this.conversationId = conversationId;
		this.vin = vin;
		this.wakeUpCallback = wakeUpCallback;

		// The fields must be set first, since execute reads the conversation id and VIN from them.
		request(conversationId);
	}

	/* (non-Javadoc)
	 * @see com.renlevia.connect.shared.model.util.SXMTelematicsService#handleResponse(java.lang.Object, retrofit.client.Response, java.lang.String)
	 */
	@Override
	protected void handleResponse(Object wakeUpCallResponse,Response retrofitResponse,
			String conversationId) {
		// The Retrofit Response and conversation id are not passed to the listener.
		wakeUpCallback.onWakeUpCallSuccess(wakeUpCallResponse);
	}

	/* (non-Javadoc)
	 * @see com.renlevia.connect.shared.model.util.SXMTelematicsService#handleError(com.renlevia.connect.shared.model.util.SXMTelematicsError, java.lang.String)
	 */
	@Override
	protected void handleError(SXMTelematicsError sxmTelematicsError,String conversationId) {
		wakeUpCallback.onWakeUpCallFailure(sxmTelematicsError);
	}


	/* (non-Javadoc)
	 * @see com.renlevia.connect.shared.model.util.SXMTelematicsService#execute(retrofit.Callback)
	 */
	@Override
	protected void execute(Callback<Object> callback) {

		try {
			WakeUpCallApi wakeUpService = SXMSessionManager.getSessionManager()
					.getRestAdapter().create(WakeUpCallApi.class);
			// The account id is read now, not when sendWakeUpCall ran; the body is always a new
			// EmptyResponse.
			wakeUpService.wakeUpCall(conversationId, vin,SXMAccount
					.getInstance().getAccountId(), new EmptyResponse(), callback);
		} catch (IOException e) {
			// If building the adapter fails, the call is not sent; the exception is printed and
			// reported to the callback as error 500.
			Print.printStackTrace(e);
			handleError(new SXMTelematicsError(500), conversationId);
		}

	}

}
