/*
 * Declares how account details are fetched. The view supplies the account id and its prefix, the
 * listener triggers getAccountInfo, and the result or error returns with a conversation id.
 */
package com.renlevia.connect.shared.presenter.mvpviews.subscription;

import com.renlevia.connect.shared.commons.entities.response.subscriptions.AccountInfoResponse;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.mvpviews.SXMMVPView;

public interface AccountInfoContract {

    interface View extends SXMMVPView {

        void onAccountInfoSuccess(AccountInfoResponse response, String conversationID);

        void onAccountInfoFailure(SXMTelematicsError error, String conversationId);

        String getAccountId();

        String getAccountIdPrefix();
    }

    interface UserActionListener {
        void getAccountInfo();
    }
}
