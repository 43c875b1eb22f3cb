/*
 * The listener checks alerts against a limit for a given parentalRequestType. The view reports
 * that result, builds and sets the create button text, or shows a no-alerts error.
 */
package com.renlevia.connect.shared.presenter.mvpviews

interface ValidateAlert {


    interface View : SXMMVPView {

        fun getCreateButtonText(isMaxLimitReached: Boolean, parentalRequestType : Int) : String?

        fun updateCreateButtonText(displayText : String?, count: Int)

        fun isAlertsWithinLimit(isWithinLimit : Boolean)

        fun showNoAlertsFoundError();

    }

    interface UserActionsListener {

        fun validateAlertList(parentalRequestType : Int)

        fun updateCreateButtonText();

    }

}
