/*
 * Declares how a JourneyPayload is sent to the car: sendJourneyToCar reports the outcome through
 * JourneyCallback, with a nullable response and conversation id on success or a nullable error on
 * failure.
 */
package com.renlevia.infiniti.connect.model.service.destinations

import com.renlevia.connect.shared.model.entities.response.EmptyResponse
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.infiniti.connect.model.entities.request.destinations.JourneyPayload

interface SendJourneyToVehicleService {
    fun sendJourneyToCar(destinationPayload: JourneyPayload, journeyCallback: JourneyCallback)

    interface JourneyCallback {
        fun onSendJourneyToVehicleSuccess(response: EmptyResponse?, conversationId: String?)
        fun onSendJourneyToVehicleFailure(error: SXMTelematicsError?)
    }
}
