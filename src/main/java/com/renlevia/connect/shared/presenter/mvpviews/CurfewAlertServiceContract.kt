/*
 * Declares the view and listener interfaces for listing, creating, updating and cancelling curfew
 * alerts. AlertsView receives the fetched list or a nullable error, and also inherits the
 * alert-limit callbacks from ValidateAlert.View. View exposes the alert's form values as
 * properties and receives one success and one failure callback for each operation. The create,
 * update and cancel listeners share onDestroyView from MonitoringContractk, while the get listener
 * inherits list validation from ValidateAlert instead.
 */
package com.renlevia.connect.shared.presenter.mvpviews

import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse
import com.renlevia.connect.shared.commons.entities.response.curfew.CurfewAlert
import com.renlevia.connect.shared.model.util.SXMTelematicsError

interface CurfewAlertServiceContract {

    interface AlertsView : SXMMVPView, ValidateAlert.View {

        fun onCurfewAlertsGetSuccess(curfewResponse: List<CurfewAlert>)

        fun onCurfewAlertGetFailure(sxmTelematicsError: SXMTelematicsError?)
    }

    interface View : SXMMVPView {

        val alertName : String?

        val isAlertEnable : Boolean

        val startDateTime : String?

        val endDateTime : String?

        val duration : String?

        val byDay : Array<String>?

        val inVehicleWarning : Boolean

        val frequency : String?

        val priority : Int

        fun onCurfewAlertCreateSuccess(responseEntity: RemoteServiceResponse?)

        fun onCurfewAlertCreateFailure(sxmTelematicsError: SXMTelematicsError?)

        fun onCurfewAlertUpdateSuccess(responseEntity: RemoteServiceResponse?)

        fun onCurfewAlertUpdateFailure(sxmTelematicsError: SXMTelematicsError?)

        fun onCurfewAlertCancelSuccess(responseEntity: RemoteServiceResponse?)

        fun onCurfewAlertCancelFailure(sxmTelematicsError: SXMTelematicsError?)

        fun setAlertNameEmptyError()

        fun showNotUniqueNameError()
    }

    interface CreateCurfewUserActionListener : MonitoringContractk.ServicesUserActionListener {

        fun executeCurfewAlertCreateService()
    }

    interface UpdateCurfewUserActionListener : MonitoringContractk.ServicesUserActionListener {

        /**
         * Update and cancel both name an existing alert by its serviceRequestId, whereas create
         * takes no argument.
         */
        fun executeCurfewAlertUpdateService(serviceRequestId: String)
    }

    interface CancelCurfewUserActionListener : MonitoringContractk.ServicesUserActionListener {

        fun executeCurfewAlertCancelService(serviceRequestId: String)
    }

    interface GetCurfewUserActionListener : ValidateAlert.UserActionsListener {

        fun executeCurfewAlertGetService()
    }
}
