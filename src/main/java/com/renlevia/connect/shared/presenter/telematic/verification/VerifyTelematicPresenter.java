/*
 * Presenter for checking a VIN: verifyVin checks the input and shows loading before handing the
 * VIN to the service, which reports back through the two callback methods on this same object.
 * Both callbacks turn loading off and pass the outcome to the view. The view is held through a
 * WeakReference, so each entry point reads it again and does nothing if it has been collected.
 */
package com.renlevia.connect.shared.presenter.telematic.verification;

import android.text.TextUtils;

import com.renlevia.connect.shared.commons.entities.response.Vehicle;
import com.renlevia.connect.shared.model.internal.service.telematic.verification.VerifyTelematicVerificationServiceImpl;
import com.renlevia.connect.shared.model.service.telematic.verification.VerifyTelematicService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.mvpviews.telematic.verification.VerifyTelematicsContract;

import java.lang.ref.WeakReference;

public class VerifyTelematicPresenter implements VerifyTelematicsContract.UserActionListener,
        VerifyTelematicService.VerifyTelematicServiceCallback {


    private WeakReference<VerifyTelematicsContract.View> wrVerifyTelematicView;
    private final VerifyTelematicService verifyTelematicService;

    public VerifyTelematicPresenter(final VerifyTelematicsContract.View verifyTelematicView) {
        wrVerifyTelematicView = new WeakReference<>(verifyTelematicView);
        // The service gets this presenter as its callback, so its results arrive at
        // onVerifyTelematicsSuccess or onVerifyTelematicsFailure.
        verifyTelematicService = new VerifyTelematicVerificationServiceImpl(this);
    }

    @Override
    public void verifyVin(final String vin) {

        final VerifyTelematicsContract.View verifyTelematicView = getContractView();

        // If the view is gone, no request is sent, so no callback follows.
        if (verifyTelematicView == null) {
            return;
        }
        // TextUtils.isEmpty is true for both null and "", but a whitespace-only VIN passes and is
        // sent to the service.
        if (TextUtils.isEmpty(vin)) {
            verifyTelematicView.showEnterValidVinError();
            return;
        }
        verifyTelematicView.showLoading(true);
        verifyTelematicService.verifyTelematics(vin);

    }

    @Override
    public void onVerifyTelematicsSuccess(final Vehicle vehicle, final String conversationId) {

        final VerifyTelematicsContract.View verifyTelematicView = getContractView();

        // With a null vehicle the view only has its loading state switched off.
        if (verifyTelematicView == null) {
            return;
        }

        verifyTelematicView.showLoading(false);
        if (vehicle == null) {
            return;
        }
        verifyTelematicView.vinPresentOnSxm(vehicle);
        // The vehicle is reported as found first, then its trial eligibility is reported
        // separately.
        boolean isTrialEligible = verifyTrials(vehicle);
        verifyTelematicView.vinEligibleForTrial(vehicle, isTrialEligible);
    }

    /**
     * Eligible when the day count is exactly -1 or positive; for example -1 and 30 give true,
     * while 0 and -5 give false.
     */
    private boolean verifyTrials(Vehicle vehicle) {
        if (vehicle.getFreeProductsEligibleDays() == -1) {
            return true;
        }
        return vehicle.getFreeProductsEligibleDays() > 0;
    }

    @Override
    public void onVerifyTelematicsFailure(final SXMTelematicsError error, final String conversationId) {

        final VerifyTelematicsContract.View verifyTelematicView = getContractView();

        if (verifyTelematicView == null) {
            return;
        }

        verifyTelematicView.showLoading(false);
        // The conversationId from the service is passed through unchanged so the view can show or
        // log it with the error.
        verifyTelematicView.verifyVinFailure(error, conversationId);

    }

    private VerifyTelematicsContract.View getContractView() {
        return wrVerifyTelematicView != null ? wrVerifyTelematicView.get() : null;
    }
}
