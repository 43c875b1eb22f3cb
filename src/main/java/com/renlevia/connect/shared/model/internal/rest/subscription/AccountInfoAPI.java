/*
 * Declares a Retrofit endpoint that fetches subscription details for an account.
 */
package com.renlevia.connect.shared.model.internal.rest.subscription;

import com.renlevia.connect.shared.commons.entities.response.subscriptions.AccountInfoResponse;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Path;

/**
* This interface abstract account info apis.
 *
 */

public interface AccountInfoAPI {

    /**
     * Only accountId shapes the URL; the parsed AccountInfoResponse is handed to the callback.
     */
    @GET("/subscription/accounts/{accountId}")
    void getAccountInfo(@Header("CV-ConversationId") String conversationId, @Path("accountId") String accountId,
                        Callback<AccountInfoResponse> accountInfoResponseCallback);
}
