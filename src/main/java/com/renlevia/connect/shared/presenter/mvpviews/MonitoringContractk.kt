/*
 * Defines two teardown contracts: a plain onDestroyView, and a polling listener whose
 * onDestroyView takes a nullable MonitorServiceType.
 */
package com.renlevia.connect.shared.presenter.mvpviews

import com.renlevia.connect.shared.commons.enums.MonitorServiceType

interface MonitoringContractk {
    interface ServicesUserActionListener {
        fun onDestroyView()
    }

    interface StatusUserActionListener : SXMPollingContract.UserActionsListener {

        fun onDestroyView(monitorServiceType : MonitorServiceType?)
    }
}
