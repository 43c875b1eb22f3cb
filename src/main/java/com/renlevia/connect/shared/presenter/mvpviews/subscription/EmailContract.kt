/*
 * Pairs a presenter that takes an email address with a view that can show or clear an email error.
 */
package com.renlevia.connect.shared.presenter.mvpviews.subscription

import com.renlevia.connect.shared.presenter.SXMPresenter
import com.renlevia.connect.shared.presenter.mvpviews.SXMMVPView

interface EmailContract {

    interface SearchPresenter : SXMPresenter {
        fun getAccountRelatedEmail(email: String)
    }

    interface EmailView : SXMMVPView {
        fun displayEmailError()
        fun cleanEmailError()
    }
}
