package com.renlevia.connect.shared.commons.entities.response.subscriptions;

import com.renlevia.connect.shared.commons.entities.response.AuthenticationBoolInfo;

import java.util.List;

/**
 * Whether the remote PIN is set (kept by AuthenticationBoolInfo), and the security questions answered.
 */
public class AuthenticationInfo extends AuthenticationBoolInfo {
    private List<SecurityQuestion> securityQuestions;

    public List<SecurityQuestion> getSecurityQuestions() {
        return securityQuestions;
    }
}
