/*
 * Groups the vehicle status contracts: a polling config view that is told when an update starts,
 * ends with a VehicleStatus, or fails; a plain view that gets a single success or failure; and a
 * presenter that starts either a status request or a post request. Every request takes an account
 * id, a vin and a nullable conversationId, and both error callbacks carry a nullable
 * conversationId as well.
 */
package com.renlevia.connect.shared.presenter.mvpviews

import com.renlevia.connect.shared.commons.entities.response.vehiclestatus.VehicleStatus
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.presenter.SXMPresenter

interface VehicleStatusContract : SXMMVPView {
    interface ViewPolling : SXMPollingContract.ConfigView {

        fun showSVError(sxmTelematicsError: SXMTelematicsError, conversationId: String?)

        fun vehicleSVUpdateInitiated(serviceRequestId: String?)

        fun vehicleSVEnd(vehicleStatus: VehicleStatus)

    }


    interface VehicleStatusView : SXMMVPView {

        fun onVehicleStatusSuccess(vehicleStatus: VehicleStatus)

        fun onVehicleStatusFailure(sxmTelematicsError: SXMTelematicsError, conversationId: String?)


    }

    interface VehicleStatusPresenter : SXMPresenter {

        fun startVehicleStatusRequest(accountId: String, conversationId: String?, vin: String)

        fun startVehicleStatusPostRequest(accountId: String, conversationId: String?, vin: String)



    }


}
