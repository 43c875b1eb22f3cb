/*
 * Extends the SXMPollingContract view with two callbacks for a curfew alert status check: one
 * receives the resulting CurfewAlert and the other an error, and both arguments are nullable.
 */
package com.renlevia.connect.shared.presenter.mvpviews

import com.renlevia.connect.shared.commons.entities.response.curfew.CurfewAlert
import com.renlevia.connect.shared.model.util.SXMTelematicsError

interface CurfewAlertServiceStatusContract {

    interface View : SXMPollingContract.View {

        fun onCurfewAlertStatusSuccess(responseEntity: CurfewAlert?)

        fun onCurfewAlertStatusFailure(sxmTelematicsError: SXMTelematicsError?)
    }
}
