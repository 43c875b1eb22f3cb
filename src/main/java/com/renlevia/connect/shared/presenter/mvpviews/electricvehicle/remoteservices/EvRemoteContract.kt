/*
 * Declares a presenter for remote commands keyed by RemoteServiceType, a view for ICE command
 * results, and a polling callback. The presenter and view extend the shared
 * EvRemoteServicesContract types, while PollingCallback stands alone.
 */
package com.renlevia.connect.shared.presenter.mvpviews.electricvehicle.remoteservices

import com.renlevia.connect.shared.commons.enums.RemoteServiceType
import com.renlevia.connect.shared.model.entities.response.RemoteServiceStatusResponse
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.presenter.mvpviews.electricvehicle.EvRemoteServicesContract
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.RemoteButtonItem

interface EvRemoteContract {

    interface EvRemotePresenter : EvRemoteServicesContract.Presenter {
        /**
         * The cancel, run and door commands each take the service type as an argument, unlike the
         * EvDoorsContract presenter, whose executeRemoteService takes none.
         */
        fun executeCancelRemoteService(remoteType: RemoteServiceType)
        fun executeRemoteService(remoteType: RemoteServiceType)
        fun executeDoorRemoteService(remoteType: RemoteServiceType)
        fun setRemoteServiceType(remoteType: RemoteServiceType)
        fun updateRemoteItem(newItem: RemoteButtonItem)
    }

    interface IceRemoteView : EvRemoteServicesContract.EvRemoteServicesView {
        fun launchIceCommand(cmdType: RemoteServiceType?, message: Int)
        fun refreshIceStatus(remoteItem: RemoteButtonItem)
    }

    interface PollingCallback {
        /**
         * On success, the status and the conversation id may both be null. On failure, only the id
         * may be null and an error is always given. This has the same signatures as
         * RemoteDoorsContract.PollingCallback but is a separate type, so an object implementing
         * one cannot be passed where the other is expected.
         */
        fun onServicePollingSuccess(serviceStatus: RemoteServiceStatusResponse?, conversationId: String?)
        fun onServicePollingFailure(conversationId: String?, error: SXMTelematicsError)
    }
}
