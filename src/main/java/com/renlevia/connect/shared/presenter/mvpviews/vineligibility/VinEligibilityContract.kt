/*
 * Pairs a presenter that starts an eligibility check from a VIN string with a view offering
 * success, failure and generic-error outcomes, where failure carries a boolean flag.
 */
package com.renlevia.connect.shared.presenter.mvpviews.vineligibility

import com.renlevia.connect.shared.presenter.SXMPresenter
import com.renlevia.connect.shared.presenter.mvpviews.SXMMVPView

interface VinEligibilityContract {
    interface VinEligibilityPresenter : SXMPresenter {
        fun startVinEligibilityProcess(vin:String)
    }

    interface VinEligibilityView : SXMMVPView {
        fun onVinEligibilitySuccess()
        fun onVinEligibilityFailure(error2G3G: Boolean)
        fun onVinEligibilityGenericError()
    }
}
