/*
 * Focus listener for the registration form: on gaining focus it smooth-scrolls the registration
 * container so viewToScrollTo's top sits five pixels below the visible top. When the email field
 * loses focus while valid, it asks the email presenter about that address.
 */
package com.renlevia.infiniti.connect.fragments

import android.view.View
import android.widget.EditText
import com.renlevia.infiniti.connect.R

internal class RegistrationFragmentFocusChangeListener(private val fragment: RegistrationFragment, private val viewToScrollTo: View?) : View.OnFocusChangeListener {

    override fun onFocusChange(view: View, hasFocus: Boolean) {
        val viewId = view.id
        val etPasswordId = fragment.view!!.findViewById<EditText>(R.id.et_password).id
        // Any focus change on the password field, gained or lost, clears policyDismiss.
        if (viewId == etPasswordId) {
            fragment.policyDismiss = false
        }
        if (hasFocus) {
            // A null target gives 0, so the scroll goes to -5.
            val scrollVal = viewToScrollTo?.top ?: 0
            fragment.svRegistrationContainer.post {
                fragment.svRegistrationContainer.smoothScrollTo(
                    0,
                    scrollVal - 5
                )
            }
        } else {
            if (view.id == fragment.etEmailField.id && fragment.emailFieldValid) {
                val userName = fragment.etEmailField.text.toString()
                fragment.emailPresenter.getAccountRelatedEmail(userName)
            }
        }
    }
}
