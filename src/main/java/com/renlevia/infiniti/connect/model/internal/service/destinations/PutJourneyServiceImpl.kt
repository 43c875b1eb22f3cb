/*
 * Sends a journey to the account's current vehicle with an HTTP PUT and reports the outcome to a
 * callback the caller supplies. sendPutJourneyService stores the callback and payload, then gives
 * the base class request a fresh conversation id. execute builds the API from the session's token
 * adapter and passes Retrofit the callback it receives. Replies go through handleResponse, which
 * checks the Location header with isChannelIdValid, and errors go through handleError. A second
 * call overwrites both fields.
 */
package com.renlevia.infiniti.connect.model.internal.service.destinations

import com.renlevia.connect.shared.commons.util.SXMAccount
import com.renlevia.connect.shared.commons.util.SXMSessionManager
import com.renlevia.connect.shared.commons.util.Utils
import com.renlevia.connect.shared.model.entities.response.EmptyResponse
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.model.util.SXMTelematicsService
import com.renlevia.infiniti.connect.model.entities.request.destinations.JourneyPayload
import com.renlevia.infiniti.connect.model.internal.rest.destinations.SendJourneyToVehicleAPI
import com.renlevia.infiniti.connect.model.service.destinations.PutJourneyService

import retrofit.Callback
import retrofit.client.Response

/**
 * An implementation for a PUT Journey to Vehicle API.
 * Failures are reported with status code 500.
 */

internal class PutJourneyServiceImpl : SXMTelematicsService<EmptyResponse>(), PutJourneyService {
	private lateinit var putJourneyCallback: PutJourneyService.PutJourneyCallback
	private lateinit var destinationPayload: JourneyPayload

	/**
	 * onSendPutJourneySuccess(responseEntity: EmptyResponse?, conversationId: String)
	 * onSendPutJourneyFailure(sxmTelematicsError: SXMTelematicsError?)
	 * For handle response & error results
	 */
	override fun sendPutJourneyService(destinationPayload: JourneyPayload, putJourneyCallback: PutJourneyService.PutJourneyCallback) {
		// Both fields are set before request because execute reads the payload and every outcome
		// path uses the callback; reading a lateinit field before it is set throws.
		this.putJourneyCallback = putJourneyCallback
		this.destinationPayload = destinationPayload
		request(Utils.generateConversationId())
	}

	override fun handleResponse(responseEntity: EmptyResponse?, retrofitResponse: Response?, conversationId: String?) {
		if(isChannelIdValid(retrofitResponse?.headers)) {
			putJourneyCallback.onSendPutJourneySuccess(responseEntity, conversationId)
		} else {
			// A successful HTTP reply whose Location header lacks a non-empty channelId is still
			// reported as a failure, with code 500.
			putJourneyCallback.onSendPutJourneyFailure(SXMTelematicsError(500))
		}
	}

	override fun handleError(sxmTelematicsError: SXMTelematicsError?, conversationId: String?) {
		putJourneyCallback.onSendPutJourneyFailure(sxmTelematicsError)
	}

	override fun execute(callback: Callback<EmptyResponse>) {
		try {
			val sendJourneyToVehicleAPI = SXMSessionManager.getSessionManager().electricVehicleTokenAdapter.create(SendJourneyToVehicleAPI::class.java)
			sendJourneyToVehicleAPI.sendJourneyToVehiclePut(SXMAccount.getInstance().accountId, SXMAccount.getInstance().currentVehicle.vin, destinationPayload, callback)
		} catch (e: Exception) {
			// An exception while building or calling the API, such as no current vehicle, becomes
			// a 500 failure and never reaches the Retrofit callback.
			putJourneyCallback.onSendPutJourneyFailure(SXMTelematicsError(500))
		}
	}
}
