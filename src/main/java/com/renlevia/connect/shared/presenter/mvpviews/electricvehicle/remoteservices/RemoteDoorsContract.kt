/*
 * Declares the remote doors view, a listener that runs a command with a PIN, and a polling
 * callback. The view extends RemoteServicesContract.View and the listener extends
 * PollingStatusContract, so implementers must also supply those members.
 */
package com.renlevia.connect.shared.presenter.mvpviews.electricvehicle.remoteservices

import com.renlevia.connect.shared.commons.enums.RemoteServiceType
import com.renlevia.connect.shared.model.entities.response.RemoteServiceStatusResponse
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.presenter.mvpviews.PollingStatusContract
import com.renlevia.connect.shared.presenter.mvpviews.RemoteServicesContract

/**
 * [RemoteDoorsContract] is responsible for declaring the contract between the [View]
 * and the [RemoteDoorsListener].
 */
interface RemoteDoorsContract {
    interface View : RemoteServicesContract.View {
        fun onDoorsCommandSuccess(message: String)
        /**
         * Failure carries both a text error and a non-null SXMTelematicsError, while success
         * carries only a message string.
         */
        fun onDoorsCommandFailed(error: String, sxmTelematicsError: SXMTelematicsError)
    }

    interface RemoteDoorsListener : PollingStatusContract {
        /**
         * The PIN is passed as a String, alongside the service type to run.
         */
        fun executeRemoteServiceWithPIN(remoteType: RemoteServiceType, pinValue: String)
    }

    interface PollingCallback {
        /**
         * It has the same signatures as EvRemoteContract.PollingCallback, but Kotlin treats the
         * two as distinct, unrelated types.
         */
        fun onServicePollingSuccess(serviceStatus: RemoteServiceStatusResponse?, conversationId: String?)
        fun onServicePollingFailure(conversationId: String?, error: SXMTelematicsError)
    }
}
