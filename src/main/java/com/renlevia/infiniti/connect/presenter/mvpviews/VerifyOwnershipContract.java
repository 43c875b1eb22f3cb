/*
 * Declares a two-step ownership exchange. A presenter requests an ownership token from a
 * conversation id, username and password, and uploads one document for a vin. The view has a
 * success and a failure callback for each of those two requests. The token arrives as an
 * AccessToken object, while uploadDocument takes its access token as a plain string.
 */
package com.renlevia.infiniti.connect.presenter.mvpviews;

import com.renlevia.connect.shared.commons.entities.response.verifyownership.VerifyOwnershipResponse;
import com.renlevia.connect.shared.model.entities.response.AccessToken;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.SXMPresenter;
import com.renlevia.connect.shared.presenter.mvpviews.SXMMVPView;

/**
 * Besides holding the presenter and view interfaces, the outer contract itself also extends
 * SXMMVPView.
 */
public interface VerifyOwnershipContract extends SXMMVPView {

    interface OwnershipPresenter extends SXMPresenter {
        void ownershipTokenRequest(String conversationID, String username, String password);

        /**
         * Sends one document as raw bytes with its document type; intercept and optIn are
         * separate flags, so callers set each one explicitly.
         */
        void uploadDocument(String conversationId, String brandName, String country, String language,
                            byte[] document, String vin, String accessToken, String accountId,
                            boolean intercept, boolean optIn, String user, String docType);
    }

    interface OwnershipView extends SXMMVPView {
        void onOwnershipTokenSuccess(AccessToken accessToken);

        void onOwnershipTokenFailure(SXMTelematicsError telematicsError);

        void onDocumentUploadSuccess(VerifyOwnershipResponse verifyOwnershipResponse);

        void onDocumentUploadFailure(SXMTelematicsError telematicsError);
    }
}
