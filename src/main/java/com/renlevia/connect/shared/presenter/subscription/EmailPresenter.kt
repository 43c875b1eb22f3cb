/*
 * Checks an email against the account service and tells the view whether to show or clear an
 * error. getAccountRelatedEmail tags each request with a freshly generated conversation ID and
 * passes this presenter as the callback. The outcome arrives through onEmailInfoSuccess or
 * onEmailInfoFailure. A non-empty response shows the error, and any failure clears it. start and
 * stop do nothing.
 */
package com.renlevia.connect.shared.presenter.subscription

import com.renlevia.connect.shared.commons.entities.response.subscriptions.EmailValidResponse
import com.renlevia.connect.shared.commons.util.Utils
import com.renlevia.connect.shared.model.internal.service.subscription.AccountEmailServiceImpl
import com.renlevia.connect.shared.model.service.subscription.AccountEmailService
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.presenter.mvpviews.subscription.EmailContract

class EmailPresenter(val view: EmailContract.EmailView) : EmailContract.SearchPresenter, AccountEmailService.EmailInfoCallback {

    /**
     * Each presenter instance builds and owns its own service.
     */
    private val emailService: AccountEmailService = AccountEmailServiceImpl()

    // An empty response means the email is not yet tied to an account.
    override fun onEmailInfoSuccess(emailInfoResponse: EmailValidResponse, conversationId: String?) {
        val isEmpty = emailInfoResponse.isEmpty()
        if (isEmpty) view.cleanEmailError()
        else view.displayEmailError()
    }

    override fun onEmailInfoFailure(sxmTelematicsError: SXMTelematicsError?, conversationId: String?) {
        // A failed lookup is handled like an unused email, so the error is cleared rather than
        // shown.
        view.cleanEmailError()
    }

    override fun start() {

    }

    override fun stop() {

    }

    override fun getAccountRelatedEmail(email: String) {
        val conversationID = Utils.generateConversationId()
        emailService.getEmailInfo(email, conversationID, this)
    }

}
