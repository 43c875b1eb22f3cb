/*
 * Pairs a polling view that receives a nullable error when an update fails with a listener that
 * toggles the state of a nullable CurfewAlert.
 */
package com.renlevia.connect.shared.presenter.mvpviews

import com.renlevia.connect.shared.commons.entities.response.curfew.CurfewAlert
import com.renlevia.connect.shared.model.util.SXMTelematicsError

interface UpdateCurfewStateContract {

    interface View : SXMPollingContract.View {

        fun onCurfewAlertUpdateStatusFailure(sxmTelematicsError: SXMTelematicsError?)

    }

    interface UserActionListener : MonitoringContract.ServicesUserActionListener {

        fun toggleCurfewStatus(curfewAlert: CurfewAlert?)

    }
}
