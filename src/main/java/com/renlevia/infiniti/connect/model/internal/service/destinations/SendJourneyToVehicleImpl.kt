/*
 * Posts a journey to the account's current vehicle and reports the outcome to a callback the
 * caller supplies. sendJourneyToCar stores the callback and payload, then gives the base class
 * request a fresh conversation id. execute builds the API from the session's token adapter and
 * passes Retrofit the callback it receives. handleResponse counts a reply as success only if
 * isChannelIdValid accepts its headers, and handleError forwards errors unchanged. A second call
 * overwrites both stored fields.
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
import com.renlevia.infiniti.connect.model.service.destinations.SendJourneyToVehicleService

import retrofit.Callback
import retrofit.client.Response

/**
 * An implementation for a POST Journey to Vehicle API.
 * Failures are reported with status code 500.
 */

internal class SendJourneyToVehicleImpl : SXMTelematicsService<EmptyResponse>(), SendJourneyToVehicleService {
	private lateinit var journeyCallback: SendJourneyToVehicleService.JourneyCallback
	private lateinit var destinationPayload: JourneyPayload

	/**
	 * onSendJourneyToVehicleSuccess(responseEntity: EmptyResponse?, conversationId: String)
	 * onSendJourneyToVehicleFailure(sxmTelematicsError: SXMTelematicsError?)
	 * For handle response & error results
	 */
	override fun sendJourneyToCar(destinationPayload: JourneyPayload, journeyCallback: SendJourneyToVehicleService.JourneyCallback) {
		// The fields are set before request because execute reads the payload and every outcome
		// path calls the callback; a lateinit field read before assignment throws.
		this.journeyCallback = journeyCallback
		this.destinationPayload = destinationPayload
		request(Utils.generateConversationId())
	}

	override fun handleResponse(responseEntity: EmptyResponse?, retrofitResponse: Response?, conversationId: String?) {
		if(isChannelIdValid(retrofitResponse?.headers)) {
			journeyCallback.onSendJourneyToVehicleSuccess(responseEntity, conversationId)
		} else {
			// An HTTP success whose Location header has no non-empty channelId is turned into a
			// failure with code 500.
			journeyCallback.onSendJourneyToVehicleFailure(SXMTelematicsError(500))
		}
	}

	override fun handleError(sxmTelematicsError: SXMTelematicsError?, conversationId: String?) {
		journeyCallback.onSendJourneyToVehicleFailure(sxmTelematicsError)
	}

	override fun execute(callback: Callback<EmptyResponse>) {
		try {
			val sendJourneyToVehicleAPI = SXMSessionManager.getSessionManager().electricVehicleTokenAdapter.create(SendJourneyToVehicleAPI::class.java)
			sendJourneyToVehicleAPI.sendJourneyToVehicle(SXMAccount.getInstance().accountId, SXMAccount.getInstance().currentVehicle.vin, destinationPayload, callback)
		} catch (e: Exception) {
			// Exceptions here, for example from a missing current vehicle, are reported as a 500
			// failure directly, bypassing the Retrofit callback.
			journeyCallback.onSendJourneyToVehicleFailure(SXMTelematicsError(500))
		}
	}
}
