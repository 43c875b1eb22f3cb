/*
 * Two no-argument callbacks: terms and conditions accepted, and register submit clicked.
 */
package com.renlevia.infiniti.connect.listeners;

public interface RegistrationFlowListener {

    void onAcceptTermsAndConditionsClick();
    void onRegisterSubmitClicked();
}
