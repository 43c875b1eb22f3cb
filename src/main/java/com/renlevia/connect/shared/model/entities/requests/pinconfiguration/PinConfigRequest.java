/*
 * Carries a new PIN together with two SecurityQuestion lists, the old set and the new set; each is
 * stored by reference through its setter, and an unset list stays null.
 */
package com.renlevia.connect.shared.model.entities.requests.pinconfiguration;

import com.renlevia.connect.shared.commons.entities.response.subscriptions.SecurityQuestion;

import java.util.List;

/**
 * Body of the PIN configuration.
 */
public class PinConfigRequest {
    private String newPin;
    private List<SecurityQuestion> oldSecurityQuestions;
    private List<SecurityQuestion> securityQuestions;

    public PinConfigRequest() {
    }

    public void setNewPin(String newPin) {
        this.newPin = newPin;
    }

    public void setOldSecurityQuestions(List<SecurityQuestion> oldSecurityQuestions) {
        this.oldSecurityQuestions = oldSecurityQuestions;
    }

    public void setSecurityQuestions(List<SecurityQuestion> securityQuestions) {
        this.securityQuestions = securityQuestions;
    }
}
