/*
 * Builds and sends a vehicle-ownership document upload, and separately requests an ownership
 * access token, reporting each result to a view held by weak reference. uploadDocument encodes the
 * image into a request and calls the service. onOwnershipSuccess then decides between success and
 * failure from the case number and error code in the response. Every entry point shows the loader,
 * and every callback hides it before notifying the view, but only if the view is still alive.
 */
package com.renlevia.infiniti.connect.presenter;

import android.util.Base64;

import com.renlevia.connect.shared.commons.entities.request.verifyownership.CustomAttributes;
import com.renlevia.connect.shared.commons.entities.request.verifyownership.Customer;
import com.renlevia.connect.shared.commons.entities.request.verifyownership.Vehicle;
import com.renlevia.connect.shared.commons.entities.request.verifyownership.VerifyOwnershipRequest;
import com.renlevia.connect.shared.commons.entities.response.verifyownership.VerifyOwnershipResponse;
import com.renlevia.connect.shared.model.entities.response.AccessToken;
import com.renlevia.connect.shared.model.internal.service.VerifyOwnershipServiceImpl;
import com.renlevia.connect.shared.model.internal.service.VerifyOwnershipTokenServiceImpl;
import com.renlevia.connect.shared.model.service.VerifyOwnershipService;
import com.renlevia.connect.shared.model.service.VerifyOwnershipTokenService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.infiniti.connect.presenter.mvpviews.VerifyOwnershipContract;

import java.lang.ref.WeakReference;

public class VerifyOwnershipPresenter implements VerifyOwnershipContract.OwnershipPresenter,
        VerifyOwnershipService.VerifyOwnershipCallback,
        VerifyOwnershipTokenService.VerifyOwnershipTokenCallback {

    /**
     * Status given to the error the view receives when the response has no case number but carries
     * an error code.
     */
    private static final int STATUS_INVALID_CASE_NUMBER = 202;

    private final VerifyOwnershipService service;
    private final VerifyOwnershipTokenService tokenService;

    private WeakReference<VerifyOwnershipContract.OwnershipView> view;

    public VerifyOwnershipPresenter(VerifyOwnershipContract.OwnershipView view) {
        this.view = new WeakReference<>(view);
        this.service = new VerifyOwnershipServiceImpl();
        this.tokenService = new VerifyOwnershipTokenServiceImpl();
    }

    @Override
    public void uploadDocument(String conversationId, String brandName, String country, String language,
                               byte[] document, String vin, String accessToken, String accountId, boolean intercept,
                               boolean optIn, String user, String docType) {
        VerifyOwnershipContract.OwnershipView view = getContractView();

        if (view != null) {
            view.showLoading(true);
        }

        // NO_WRAP gives the Base64 text as a single line without line breaks.
        String encodedImage = Base64.encodeToString(document, Base64.NO_WRAP);
        // Each "/" becomes "\/", for example "ab/c" becomes "ab\/c".
        encodedImage = encodedImage.replace("/", "\\/");

        Customer customer = new Customer(optIn, user);
        // Every upload uses the fixed file name "verifyOwnershipDoc.jpg", whatever docType is.
        Vehicle vehicle = new Vehicle(vin, docType, "verifyOwnershipDoc.jpg", encodedImage);
        CustomAttributes customAttributes = new CustomAttributes();
        VerifyOwnershipRequest verifyOwnershipRequest = new VerifyOwnershipRequest(customer, vehicle, customAttributes);

        // When intercept is true, brand, country and language are passed to the service as null.
        if (intercept) {
            brandName = null;
            country = null;
            language = null;
        }

        service.sendOwnershipRequest(verifyOwnershipRequest, conversationId, brandName, country, language, accessToken,
                accountId, intercept, this);
    }

    /**
     * Shows the loader, then requests a token; the result arrives in onOwnershipTokenSuccess or
     * onOwnershipTokenFailure.
     */
    @Override
    public void ownershipTokenRequest(String conversationID, String username, String password) {
        VerifyOwnershipContract.OwnershipView view = getContractView();

        if (view != null) {
            view.showLoading(true);
        }

        tokenService.ownershipTokenRequest(conversationID, username, password, this);
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    /**
     * Reports failure only when both conditions hold: the case number is missing (null, empty or
     * the literal text "null") and the error code is non-empty. Example: a case number of "null"
     * with error code "" still counts as success. getErrorDetails() and its error code must be
     * non-null, or this throws.
     */
    @Override
    public void onOwnershipSuccess(VerifyOwnershipResponse verifyOwnershipResponse) {
        VerifyOwnershipContract.OwnershipView view = getContractView();
        if (view != null) {
            view.showLoading(false);

            boolean isValid = true;
            String tmpCaseNumber = verifyOwnershipResponse.getSalesforceCaseNumber();

            if (tmpCaseNumber == null || tmpCaseNumber.isEmpty() || tmpCaseNumber.equals("null")) {
                isValid = false;
            }

            String errorCode = verifyOwnershipResponse.getErrorDetails().getErrorCode();
            boolean isWithErrorCode = false;
            if (!errorCode.isEmpty()) {
                isWithErrorCode = true;
            }

            if (!isValid && isWithErrorCode) {
                view.onDocumentUploadFailure(new SXMTelematicsError(STATUS_INVALID_CASE_NUMBER));
            } else {
                view.onDocumentUploadSuccess(verifyOwnershipResponse);
            }
        }
    }

    @Override
    public void onOwnershipFailure(SXMTelematicsError error) {
        VerifyOwnershipContract.OwnershipView view = getContractView();
        if (view != null) {
            view.showLoading(false);
            view.onDocumentUploadFailure(error);
        }
    }

    /**
     * Returns null once the view has been collected; every callback checks for that.
     */
    private VerifyOwnershipContract.OwnershipView getContractView() {
        return view != null ? view.get() : null;
    }

    /**
     * The token callbacks hide the loader, then pass the token or the error to the view unchanged.
     */
    @Override
    public void onOwnershipTokenSuccess(AccessToken response) {
        VerifyOwnershipContract.OwnershipView view = getContractView();
        if (view != null) {
            view.showLoading(false);
            view.onOwnershipTokenSuccess(response);
        }
    }

    @Override
    public void onOwnershipTokenFailure(SXMTelematicsError error) {
        VerifyOwnershipContract.OwnershipView view = getContractView();
        if (view != null) {
            view.showLoading(false);
            view.onOwnershipTokenFailure(error);
        }
    }
}
