package com.renlevia.connect.shared.commons.entities.response.subscriptions;

import java.util.List;

/**
 * Whether the remote PIN is set, and the security questions answered.
 */
public class AuthenticationInfo {
    private boolean pinConfigured;
    private List<SecurityQuestion> securityQuestions;

    public AuthenticationInfo() {
    }

    public boolean isPinConfigured() {
        return pinConfigured;
    }

    public List<SecurityQuestion> getSecurityQuestions() {
        return securityQuestions;
    }
}
