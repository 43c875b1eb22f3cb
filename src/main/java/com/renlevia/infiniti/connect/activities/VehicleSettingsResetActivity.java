/*
 * Offers one reset control that wipes the current vehicle's data remotely after the user confirms,
 * and reports the result in dialogs. A tap is stopped early in demo mode or when there is no
 * network; otherwise it is tracked and a yes/no confirmation appears. Yes sends the VIN and a new
 * conversation id through RemoteDataWipePresenter, which answers with onRemoteDataWipeSuccess or
 * onRemoteDataWipeFailure. On success, the dialog's OK returns RESULT_OK and closes the screen. On
 * failure, the shared error dialog is shown, or a generic failure dialog if that one does not
 * handle the error.
 */
package com.renlevia.infiniti.connect.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.SXMTelematicsApplication;
import com.renlevia.connect.shared.commons.util.Utils;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.analytics.AppAnalytics;
import com.renlevia.infiniti.connect.fragments.SXMDialog;
import com.renlevia.infiniti.connect.listeners.DialogActionListener;
import com.renlevia.infiniti.connect.presenter.RemoteDataWipePresenter;
import com.renlevia.infiniti.connect.presenter.mvpviews.RemoteDataWipeContract;
import com.renlevia.infiniti.connect.util.SxmDialogUtil;

/**
 * Screen to display a button for resetting data before selling vehicle
 */
public class VehicleSettingsResetActivity extends AppActivity implements RemoteDataWipeContract.remoteDataWipeView {
    /**
     * These action names are passed to AppAnalytics.trackAction for the button tap, the yes and no
     * answers, the success OK and an unhandled failure.
     */
    private static final String RESET_VEHICLE_SETTINGS_SUCCESS = "ResetVehicleSettingsSuccessOk";
    private static final String RESET_VEHICLE_SETTINGS_FAILED = "ResetVehicleSettingsFailedOk";
    private static final String RESET_VEHICLE_SETTINGS_BUTTON = "ResetVehicleSettingsDeleteData";
    private static final String RESET_VEHICLE_SETTINGS_YES = "ResetVehicleSettingsConfirmDeleteYes";
    private static final String RESET_VEHICLE_SETTINGS_NO = "ResetVehicleSettingsConfirmDeleteNo";

    /**
     * Created at the end of onCreate with this activity as its view; the click flow reads it only
     * inside the confirmation callback, so it is set by the time a user can confirm.
     */
    private RemoteDataWipeContract.remoteDataWipePresenter presenter;

    /**
     * ResetDataClickListener to get call when resetDataLabel is clicked
     */
    private View.OnClickListener deleteDataClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // The checks run in order, demo mode then network, and each returns early, so a
            // blocked tap records no analytics and shows no confirmation.
            if (SXMTelematicsApplication.isApplicationInDemoMode()) {
                SxmDialogUtil.showSimpleOkDialog(VehicleSettingsResetActivity.this,
                        "", getString(R.string.not_available_in_demo));
                return;
            }

            if (!isNetworkConnected()) {
                SxmDialogUtil.showSettingsDialog(VehicleSettingsResetActivity.this,
                        getString(R.string.wifi_data_title), getString(R.string.wifi_data_message));
                return;
            }
            // Tracking happens only after both checks pass, so only taps that reach the
            // confirmation dialog are counted.
            AppAnalytics.trackAction(RESET_VEHICLE_SETTINGS_BUTTON);
            SxmDialogUtil.showTwoButtonDialog(VehicleSettingsResetActivity.this, new DialogActionListener() {
                @Override
                public void onPositiveButtonClicked() {
                    AppAnalytics.trackAction(RESET_VEHICLE_SETTINGS_YES);
                    // The VIN is read when Yes is pressed, not when the button was tapped, so it
                    // belongs to whichever vehicle is current at confirmation.
                    String vin = SXMAccount.getInstance().getCurrentVehicle().getVin();
                    String dataWipeParam = "";
                    // Every confirmed request gets a newly generated conversation id.
                    presenter.sendRemoteDataWipeRequest(Utils.generateConversationId(), vin, dataWipeParam);
                }

                @Override
                public void onNegativeButtonClicked() {
                    AppAnalytics.trackAction(RESET_VEHICLE_SETTINGS_NO);
                }
            }, getString(R.string.data_reset_message_confirmation));
        }
    };

    @Override
    String getAnalyticName() {
        return null;
    }

    /**
     * Default tracking is reported as off; this screen records its steps through the explicit
     * trackAction calls.
     */
    @Override
    boolean isDefaultTrackingEnabled() {
        return false;
    }

    @Override
    public boolean canContinueWhileSVLInProgress() {
        return false;
    }

    @Override
    public boolean isLoggedIn() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_settings_reset);
        toolbar = findViewById(com.nissan.infinitiintouchservice.R.id.toolbar_secondary);
        super.initializeSecondaryToolbar(toolbar, getString(R.string.data_reset_vehicle_option));
        TextView resetDataLabel = findViewById(R.id.data_wipe_submit);
        // Attaches deleteDataClickListener to the data_wipe_submit label, so tapping the label
        // starts the checks and confirmation flow.
        InstrumentationCallbacks.setOnClickListenerCalled(resetDataLabel, deleteDataClickListener);

        presenter = new RemoteDataWipePresenter(this);
    }

    @Override
    public void onRemoteDataWipeSuccess() {
        buildSuccessfulResponseDialog();
    }

    /**
     * The success dialog has only an OK button, wired to FinishActivityListener.
     */
    private void buildSuccessfulResponseDialog() {
        SXMDialog.Builder dialogBuilder =
                new SXMDialog.Builder(getString(R.string.data_reset_vehicle_success_title), getString(R
                        .string.data_reset_vehicle_success));
        dialogBuilder.positiveButtonText(getString(R.string.ok));
        dialogBuilder.dialogActionListener(FinishActivityListener);
        dialogBuilder.build(this, "tag_no_network_fragment");
    }

    /**
     * Only the positive button does anything here; the success dialog sets no negative button
     * text, so the empty negative handler has nothing to handle.
     */
    DialogActionListener FinishActivityListener = new DialogActionListener() {
        @Override
        public void onPositiveButtonClicked() {
            AppAnalytics.trackAction(RESET_VEHICLE_SETTINGS_SUCCESS);
            // RESULT_OK with no data tells the caller the wipe succeeded before this screen
            // closes.
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void onNegativeButtonClicked() {

        }
    };

    @Override
    public void onRemoteDataWipeFailure(SXMTelematicsError sxmTelematicsError) {
        // showErrorDialog returns whether it dealt with the error; only when it returns false is
        // the failure action tracked and the generic failure dialog shown.
        if (!SxmDialogUtil.showErrorDialog(sxmTelematicsError, VehicleSettingsResetActivity.this)) {
            AppAnalytics.trackAction(RESET_VEHICLE_SETTINGS_FAILED);
            SxmDialogUtil.showSimpleOkDialog(this, getString(R.string.data_reset_vehicle_failure_title),
                    getString(R.string.data_reset_vehicle_failure));
        }

    }
}
