package com.renlevia.infiniti.connect.presenter.mvpviews;

import com.renlevia.connect.shared.commons.entities.response.verifyownership.VerifyOwnershipResponse;
import com.renlevia.connect.shared.model.entities.response.AccessToken;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.SXMPresenter;
import com.renlevia.connect.shared.presenter.mvpviews.SXMMVPView;

public interface VerifyOwnershipContract extends SXMMVPView {

    interface OwnershipPresenter extends SXMPresenter {
        /**
         * The result arrives on OwnershipView as onOwnershipTokenSuccess or
         * onOwnershipTokenFailure.
         */
        void ownershipTokenRequest(String accessToken, String vin, String ucp);

        /**
         * Sends one document as raw bytes with its file name and content type; frontSide and
         * backSide are separate flags, so callers set each one explicitly.
         */
        void uploadDocument(String licState, String licType, String licNum, String licExp,
                            byte[] fileObject, String fileName, String contentType, String vin,
                            boolean frontSide, boolean backSide, String accessToken, String ucp);
    }

    interface OwnershipView extends SXMMVPView {
        void onOwnershipTokenSuccess(AccessToken accessToken);

        void onOwnershipTokenFailure(SXMTelematicsError telematicsError);

        void onDocumentUploadSuccess(VerifyOwnershipResponse verifyOwnershipResponse);

        void onDocumentUploadFailure(SXMTelematicsError telematicsError);
    }
}
