/*
 * Checks a VIN entered by the user through a VIN verification service and tells the view whether
 * the vehicle was found and whether it is eligible for a trial. verifyVin rejects empty input
 * locally; otherwise it shows the loader and starts verification. The service reports back to this
 * presenter through the callback given to its constructor.
 */
package com.renlevia.infiniti.connect.presenter;

import android.text.TextUtils;

import com.renlevia.connect.shared.commons.entities.response.Vehicle;
import com.renlevia.connect.shared.model.service.telematic.verification.VerifyTelematicService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.mvpviews.telematic.verification.VerifyTelematicsContract;
import com.renlevia.infiniti.connect.model.internal.service.login.VerifyVINServiceImpl;

public class VerifyVINPresenter implements VerifyTelematicsContract.UserActionListener,
        VerifyTelematicService.VerifyTelematicServiceCallback {

    private final VerifyTelematicsContract.View verifyTelematicView;
    private final VerifyTelematicService verifyTelematicService;

    public VerifyVINPresenter(VerifyTelematicsContract.View verifyTelematicView) {
        this.verifyTelematicView = verifyTelematicView;
        // The service gets this presenter as its callback when it is created, so verifyTelematics
        // takes only the VIN.
        this.verifyTelematicService = new VerifyVINServiceImpl(this);
    }

    @Override
    public void verifyVin(String vin) {
        // A null or empty VIN shows an error and sends no request.
        if (TextUtils.isEmpty(vin)) {
            verifyTelematicView.showEnterValidVinError();
        } else {
            verifyTelematicView.showLoading(true);
            verifyTelematicService.verifyTelematics(vin);
        }
    }

    @Override
    public void onVerifyTelematicsSuccess(Vehicle vehicle, String conversationId) {
        verifyTelematicView.showLoading(false);
        // A missing vehicle or an empty VIN in the response is reported as a failure with a null
        // error.
        if (vehicle == null || TextUtils.isEmpty(vehicle.getVin())) {
            verifyTelematicView.verifyVinFailure(null, conversationId);
        } else {
            // On success, the view receives the vehicle and then the trial eligibility, in that
            // order.
            verifyTelematicView.vinPresentOnSxm(vehicle);
            verifyTelematicView.vinEligibleForTrial(vehicle, verifyTrials(vehicle));
        }
    }

    /**
     * Eligible when the eligible-days value is -1 or positive; for example 30 gives true, -1 gives
     * true and 0 gives false.
     */
    private boolean verifyTrials(Vehicle vehicle) {
        return (vehicle.getFreeProductsEligibleDays() == -1 || vehicle.getFreeProductsEligibleDays() > 0);
    }

    @Override
    public void onVerifyTelematicsFailure(SXMTelematicsError error, String conversationId) {
        // Hides the loader and passes the error and conversation id on to the view.
        if (verifyTelematicView != null) {
            verifyTelematicView.showLoading(false);
            verifyTelematicView.verifyVinFailure(error, conversationId);
        }
    }
}
