/*
 * Collects enrollment details from the view into a request, submits it to the enrollment service,
 * and relays the outcome back to the view. The view is held through a weak reference and looked up
 * again in each callback, so a result that arrives after the view is gone is dropped. If the view
 * is already gone when enrollAccount runs, the service is still called, with an empty request and
 * empty strings for the header values.
 */
package com.renlevia.connect.shared.presenter;

import com.renlevia.connect.shared.commons.util.Utils;
import com.renlevia.connect.shared.model.EnrollmentService;
import com.renlevia.connect.shared.model.entities.requests.NNAEnrollmentRequest;
import com.renlevia.connect.shared.model.entities.response.NNAEnrollmentResponse;
import com.renlevia.connect.shared.model.internal.service.EnrollmentServiceImpl;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.mvpviews.NNAEnrollmentContract;

import java.lang.ref.WeakReference;

public class EnrollAccountPresenter implements SXMPresenter, NNAEnrollmentContract.EnrollmentUserActionListener, EnrollmentService.EnrollmentCallback {

    /**
     * Weak so the presenter does not keep the view alive while a request is pending.
     */
    private WeakReference<NNAEnrollmentContract.EnrollmentView> wrEnrollmentView;
    private final EnrollmentService enrollmentServiceImpl;

    public EnrollAccountPresenter(NNAEnrollmentContract.EnrollmentView enrollmentView) {
        wrEnrollmentView = new WeakReference<>(enrollmentView);
        enrollmentServiceImpl = new EnrollmentServiceImpl();
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void enrollAccount(boolean forRegistration) {
        NNAEnrollmentRequest nnaEnrollmentRequest = new NNAEnrollmentRequest();
        // These stay empty strings when the view has been collected, and are still passed to the
        // service.
        String appId = "";
        String tspId = "";
        String country = "";
        String brand = "";
        String language = "";
        // A fresh id for each call; the service hands it back in whichever callback it invokes.
        String conversationId = Utils.generateConversationId();
        NNAEnrollmentContract.EnrollmentView enrollmentViewImpl = getContractView();

        if (enrollmentViewImpl != null) {
            nnaEnrollmentRequest.setTitle(enrollmentViewImpl.getTitle());
            nnaEnrollmentRequest.setFirstName(enrollmentViewImpl.getFirstName());
            nnaEnrollmentRequest.setMiddleName(enrollmentViewImpl.getMiddleName());
            nnaEnrollmentRequest.setLastName(enrollmentViewImpl.getLastName());
            nnaEnrollmentRequest.setSecondLastName(enrollmentViewImpl.getSecondLastName());
            nnaEnrollmentRequest.setMobileNumber(enrollmentViewImpl.getMobileNumber());
            nnaEnrollmentRequest.setAddress(enrollmentViewImpl.getAddress());
            nnaEnrollmentRequest.setMobileNetworkOperator(enrollmentViewImpl.getMobileNetworkOperator());
            nnaEnrollmentRequest.setEmail(enrollmentViewImpl.getEmail());
            nnaEnrollmentRequest.setPassword(enrollmentViewImpl.getPassword());
            nnaEnrollmentRequest.setCustomAttributes(enrollmentViewImpl.getCustomAttributes());
            nnaEnrollmentRequest.setEmail(enrollmentViewImpl.getEmail());
            nnaEnrollmentRequest.setVehicle(enrollmentViewImpl.getVehicle());

            nnaEnrollmentRequest.setCustomerEnrollment(enrollmentViewImpl.isCustomerEnrollment());
            nnaEnrollmentRequest.setVehicleEnrollment(enrollmentViewImpl.isVehicleEnrollment());
            nnaEnrollmentRequest.setTermsAndConditions(enrollmentViewImpl.isTermsAndConditions());

            // These values go to the service as separate arguments, not as part of the request
            // body.
            appId = enrollmentViewImpl.getAppId();
            tspId = enrollmentViewImpl.getTspId();
            country = enrollmentViewImpl.getCountryCode();
            brand = enrollmentViewImpl.getBrand();
            language = enrollmentViewImpl.getLanguage();
        }

        // The argument order is tspId, appId, brand, country, language, which differs from the
        // order they are read above; keep it when editing.
        enrollmentServiceImpl.enrollAccount(nnaEnrollmentRequest, tspId, appId, brand, country, language, conversationId, this);

    }

    @Override
    public void onEnrollmentSuccess(NNAEnrollmentResponse nnaEnrollmentResponse, String converdationId) {
        // Fetched again at callback time, because the view may have been collected while the
        // request was pending.
        NNAEnrollmentContract.EnrollmentView enrollmentViewImpl = getContractView();
        if (enrollmentViewImpl != null) {
            enrollmentViewImpl.onEnrollmentSuccess(nnaEnrollmentResponse,converdationId);
        }
    }

    @Override
    public void onEnrollmentFailure(SXMTelematicsError sxmTelematicsError, String converdationId) {
        NNAEnrollmentContract.EnrollmentView enrollmentViewImpl = getContractView();
        if (enrollmentViewImpl != null) {
            enrollmentViewImpl.onEnrollmentFailure(sxmTelematicsError,converdationId);
        }
    }

    /**
     * Returns null when the reference is missing or cleared; every caller checks for null before
     * using the result.
     */
    private NNAEnrollmentContract.EnrollmentView getContractView() {
        return wrEnrollmentView != null ? wrEnrollmentView.get() : null;
    }
}
