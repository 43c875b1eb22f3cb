/*
 * Declares two remote vehicle commands, horn with lights and lights only. Each takes a
 * conversation ID and a RemoteCommand and reports through its own callback interface. A success
 * passes a RemoteServiceResponse that may be null, and a failure passes an SXMTelematicsError that
 * may be null. Both pass the conversation ID back.
 */
package com.renlevia.connect.shared.model.service

import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse
import com.renlevia.connect.shared.model.entities.requests.RemoteCommand
import com.renlevia.connect.shared.model.util.SXMTelematicsError

interface RemoteHornLightService {

    // Horn lights
    fun flashHornLights(conversationId: String?, remoteCommand: RemoteCommand, hornAndLightsCallback: HornAndLightsCallback)

    interface HornAndLightsCallback {

        fun onHornLightSuccess(remoteServiceResponse: RemoteServiceResponse?, conversationId: String?)

        fun onHornLightFailure(sxmTelematicsError: SXMTelematicsError?, conversationId: String?)
    }

    // Lights
    fun flashLightsOnly(conversationId: String?, remoteCommand: RemoteCommand, lightsOnlyCallback: LightsOnlyCallback)

    interface LightsOnlyCallback {

        fun onLightsOnlySuccess(remoteServiceResponse: RemoteServiceResponse?, conversationId: String?)

        fun onLightsOnlyFailure(sxmTelematicsError: SXMTelematicsError?, conversationId: String?)
    }
}
