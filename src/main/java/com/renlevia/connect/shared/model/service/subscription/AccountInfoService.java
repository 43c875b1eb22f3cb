package com.renlevia.connect.shared.model.service.subscription;

import com.renlevia.connect.shared.commons.entities.response.subscriptions.AccountInfoResponse;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;

public interface AccountInfoService {

    /**
     * Looks up account information for the given account id and prefix. What
     * hideAvkEnablesVehicles does is up to the implementation.
     */
    void getAccountInfo(String accountId, String accountIdPrefix, final String conversationId, AccountInfoCallback
            accountInfoCallback, boolean hideAvkEnablesVehicles);

    interface AccountInfoCallback {
        void onAccountInfoSuccess(AccountInfoResponse accountInfoResponse, String conversationId);

        void onAccountInfoFailure(SXMTelematicsError error, String conversationId);

    }
}
