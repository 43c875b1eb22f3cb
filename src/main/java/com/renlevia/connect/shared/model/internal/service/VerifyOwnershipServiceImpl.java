/*
 * Uploads an ownership-verification request with brand, country, language, access token and
 * account id, and reports the result to a listener. sendOwnershipRequest copies every argument
 * except the conversation id into fields, then calls the inherited request. execute reads those
 * fields, builds the API from the ownership adapter chosen by shouldIntercept, and passes the
 * Retrofit callback along. Success and failure go to the listener without the conversation id.
 */
package com.renlevia.connect.shared.model.internal.service;

import com.renlevia.connect.shared.commons.entities.request.verifyownership.VerifyOwnershipRequest;
import com.renlevia.connect.shared.commons.entities.response.verifyownership.VerifyOwnershipResponse;
import com.renlevia.connect.shared.commons.util.Print;
import com.renlevia.connect.shared.commons.util.SXMSessionManager;
import com.renlevia.connect.shared.model.internal.rest.VerifyOwnershipApi;
import com.renlevia.connect.shared.model.service.VerifyOwnershipService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.model.util.SXMTelematicsService;

import retrofit.Callback;
import retrofit.client.Response;

public class VerifyOwnershipServiceImpl extends SXMTelematicsService<VerifyOwnershipResponse> implements
        VerifyOwnershipService {

    // Hold reference to the listener
    private VerifyOwnershipCallback verifyOwnershipCallback;
    /**
     * These fields carry values from sendOwnershipRequest to execute, which receives only the
     * Retrofit callback; each call replaces all of them.
     */
    private VerifyOwnershipRequest request;
    private String brandName;
    private String country;
    private String language;
    private String accountId;
    private String accessToken;
    /**
     * Passed to getOwnershipAdapter to choose which adapter builds the API.
     */
    private boolean shouldIntercept;

    /* (non-Javadoc)
     * @see com.renlevia.connect.shared.model.service.VerifyOwnershipService#sendOwnershipRequest(com.renlevia.connect.shared.commons.entities.request.verifyownership.VerifyOwnershipRequest, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, boolean, com.renlevia.connect.shared.model.service.VerifyOwnershipService.VerifyOwnershipCallback)
     */
    @Override
    public void sendOwnershipRequest(VerifyOwnershipRequest request, String conversationId,
            String brandName, String country, String language,
            String accessToken, String accountId, boolean shouldIntercept, VerifyOwnershipCallback verifyOwnershipCallback) {

        this.verifyOwnershipCallback = verifyOwnershipCallback;
        this.request = request;
        this.brandName = brandName;
        this.country = country;
        this.language = language;
        this.accessToken = accessToken;
        this.accountId = accountId;
        this.shouldIntercept = shouldIntercept;
        // All fields are set before this call, so execute sees this call's values.
        request(conversationId);
    }

    /* (non-Javadoc)
     * @see com.renlevia.connect.shared.model.util.SXMTelematicsService#handleResponse(java.lang.Object, retrofit.client.Response, java.lang.String)
     */
    @Override
    protected void handleResponse(VerifyOwnershipResponse responseEntity,
            Response retrofitResponse, String conversationId) {
        // Only the body reaches the listener; the Retrofit Response and conversation id are not
        // forwarded.
        verifyOwnershipCallback.onOwnershipSuccess(responseEntity);

    }

    /* (non-Javadoc)
     * @see com.renlevia.connect.shared.model.util.SXMTelematicsService#handleError(com.renlevia.connect.shared.model.util.SXMTelematicsError, java.lang.String)
     */
    @Override
    protected void handleError(SXMTelematicsError sxmTelematicsError, String conversationId) {
        // The conversation id is not forwarded, so the null passed from execute's catch never
        // reaches the listener.
        verifyOwnershipCallback.onOwnershipFailure(sxmTelematicsError);

    }

    /* (non-Javadoc)
     * @see com.renlevia.connect.shared.model.util.SXMTelematicsService#execute(retrofit.Callback)
     */
    @Override
    protected void execute(Callback<VerifyOwnershipResponse> callback) {

        // This catches any Exception, not only IOException. A failure while building the API or
        // sending is printed and reported to the callback as error 500.
        try {
            // create the request
            VerifyOwnershipApi ownershipApi = SXMSessionManager
                    .getSessionManager()
                    .getOwnershipAdapter(shouldIntercept)
                    .create(VerifyOwnershipApi.class);

            // The five strings are positional and share one type, so their order must match
            // uploadDocument's parameters; swapping two still compiles but sends wrong values.
            ownershipApi.uploadDocument(brandName, country, language,
                    accessToken, accountId, request, callback);

        } catch (Exception e) {
            Print.printStackTrace(e);
            // A null conversation id is passed because this class keeps none in a field.
            handleError(new SXMTelematicsError(500), null);
        }
    }

}
