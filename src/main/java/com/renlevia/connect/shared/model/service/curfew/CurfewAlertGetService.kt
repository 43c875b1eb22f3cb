/*
 * Declares fetching curfew alerts using only a callback, which receives either a non-null list of
 * CurfewAlert or an error that may be null.
 */
package com.renlevia.connect.shared.model.service.curfew

import com.renlevia.connect.shared.commons.entities.response.curfew.CurfewAlert
import com.renlevia.connect.shared.model.util.SXMTelematicsError

interface CurfewAlertGetService {

    fun getCurfewAlerts(
        callback: CurfewAlertsCallback
    )

    interface CurfewAlertsCallback {
        fun onCurfewAlertsSuccess(responseEntity: List<CurfewAlert>)

        fun onCurfewAlertsFailure(sxmTelematicsError: SXMTelematicsError?)

    }
}
