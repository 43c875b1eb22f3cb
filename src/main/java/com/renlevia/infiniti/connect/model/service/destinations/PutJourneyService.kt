/*
 * Declares a callback-based put-journey request: sendPutJourneyService takes a JourneyPayload and
 * reports the outcome to PutJourneyCallback, with a nullable response and conversation id on
 * success or a nullable error on failure.
 */
package com.renlevia.infiniti.connect.model.service.destinations

import com.renlevia.connect.shared.model.entities.response.EmptyResponse
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.infiniti.connect.model.entities.request.destinations.JourneyPayload

interface PutJourneyService {
    fun sendPutJourneyService(destinationPayload: JourneyPayload, journeyCallback: PutJourneyCallback)
    interface PutJourneyCallback {
        fun onSendPutJourneySuccess(response: EmptyResponse?, conversationId: String?)
        fun onSendPutJourneyFailure(error: SXMTelematicsError?)
    }
}
