package com.renlevia.connect.shared.model.service.subscription;

import com.renlevia.connect.shared.commons.entities.response.subscriptions.AccountInfoResponse;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;

public interface AccountInfoService {

    /**
     * Looks up account information for a user with the given access token. What
     * isForceRefreshAccountInfo does is up to the implementation.
     */
    void getAccountInfo(String userId, String accessToken, final String serviceId, AccountInfoCallback
            accountInfoCallback, boolean isForceRefreshAccountInfo);

    interface AccountInfoCallback {
        void onAccountInfoSuccess(AccountInfoResponse accountInfoResponse, String serviceId);

        void onAccountInfoFailure(SXMTelematicsError error, String serviceId);

    }
}
