/*
 * Screen for choosing the valet alert radius on a seek bar and saving it to preferences. initUI
 * positions the bar and its labels from the stored progress, and initSecondaryToolbar replaces the
 * back arrow with cancel and save actions. onProgressChanged updates the radius text and marks the
 * screen as edited. Save, or Save in the confirmation dialog, goes through enableValeAlert, which
 * outside demo mode stores the progress when online, returns RESULT_OK and closes. Cancel with
 * edits asks for confirmation; cancel without edits simply goes back.
 */
package com.renlevia.infiniti.connect.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.Toolbar;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.renlevia.connect.shared.commons.util.SXMTelematicsApplication;
import com.renlevia.connect.shared.model.util.NetworkUtil;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.analytics.AppAnalytics;
import com.renlevia.infiniti.connect.fragments.SXMDialog;
import com.renlevia.infiniti.connect.listeners.DialogActionListener;
import com.renlevia.infiniti.connect.util.ApplicationUtil;

public class ValetAlertSetupActivity extends AppActivity implements SeekBar.OnSeekBarChangeListener {

    private static final String TAG = ValetAlertSetupActivity.class.getSimpleName();
    private static final String CONFIRM_CANCEL_ALERT_DIALOG = "tag_confirm_cancel_valet_fragment";
    private static final String MONITORING_AND_ALERTS_VALET_ALERT_DIALOG_OK_BUTTON_PRESSED = "monitoringandalertsvaletalertdialogokbuttonpressed";
    private static final String MONITORING_AND_ALERTS_VALET_ALERT_DIALOG_CANCEL_BUTTON_PRESSED = "monitoringandalertsvaletalertdialogcancelbuttonpressed";
    private static final String MONITORING_AND_ALERTS_VALET_ALERT_SAVE_BUTTON_PRESSED = "monitoringandalertsvaletalertsavebuttonpressed";
    private static final String MONITORING_AND_ALERTS_VALET_ALERT_CANCEL_BUTTON_PRESSED = "monitoringandalertsvaletalertcancelbuttonpressed";

    private AppCompatSeekBar sbValetRadius;
    private TextView tvCurrentRadius;
    private TextView tvHigherRange;
    private TextView tvLowerRange;
    /**
     * Becomes true on any progress change reported after the listener is attached; nothing resets
     * it.
     */
    private boolean isValetEdited;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_valet_alert_setup);

        initUI();
        // The listener is attached only after initUI, so the setProgress call in setUpSeekBar does
        // not mark the screen as edited.
        setListeners();
    }

    private void setListeners() {
        sbValetRadius.setOnSeekBarChangeListener(this);
    }

    private void initUI() {
        Toolbar toolbar = findViewById(com.nissan.infinitiintouchservice.R.id.toolbar_secondary);
        TextView tvSeekBarTitle = findViewById(R.id.tv_seekbar_title);
        tvHigherRange = findViewById(R.id.tv_higher_range);
        tvLowerRange = findViewById(R.id.tv_lower_range);
        tvSeekBarTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        tvCurrentRadius = findViewById(R.id.tv_current_radius);

        sbValetRadius = findViewById(R.id.sb_valet_radius);

        // Looked up here because initializeSecondaryToolbar finds only the save, title and info
        // views, not the cancel view.
        tvCancel = toolbar.findViewById(R.id.tv_toolbar_secondary_cancel);
        tvCancel.setVisibility(View.VISIBLE);

        setUpSeekBar();
        initSecondaryToolbar(toolbar, getString(R.string.label_valet_alerts));
    }

    private void setUpSeekBar(){
        int progress = ApplicationUtil.getValetProgressPrefs();
        String minValue = getString(R.string.valet_min_radius) + " " + ApplicationUtil.getSIUnit();
        String maxValue = getString(R.string.valet_max_radius) + " " + ApplicationUtil.getSIUnit();
        tvLowerRange.setText(minValue);
        tvHigherRange.setText(maxValue);
        sbValetRadius.setMax(19); // 20 steps, from 0 to 19
        // setMax runs first, so setProgress clamps a stored value into 0 to 19.
        sbValetRadius.setProgress(progress);
        // Called directly because the change listener is not attached yet, so the radius text
        // would otherwise stay unset.
        setCurrentRange(progress);
    }

    private void initSecondaryToolbar(Toolbar toolbar, String title) {
        super.initializeSecondaryToolbar(toolbar, title);
        if (getSupportActionBar() != null) {
            // Turns off the back arrow that the base setup enabled, leaving the cancel text as the
            // toolbar's way out.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        enableSaveOption(getString(R.string.save));

        InstrumentationCallbacks.setOnClickListenerCalled(tvSave, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enableValeAlert(MONITORING_AND_ALERTS_VALET_ALERT_SAVE_BUTTON_PRESSED);
                tvSave.setVisibility(View.GONE);
            }
        });

        tvCancel.setVisibility(View.VISIBLE);
        InstrumentationCallbacks.setOnClickListenerCalled(tvCancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppAnalytics.trackAction(MONITORING_AND_ALERTS_VALET_ALERT_CANCEL_BUTTON_PRESSED);

                // Unsaved slider changes trigger a save-or-discard dialog; with no changes, cancel
                // behaves like back.
                if (isValetEdited) {
                    showValetEnableDialog();
                } else {
                    onBackPressed();
                }
            }
        });
    }

    private void showValetEnableDialog() {
        SXMDialog.Builder builder = new SXMDialog.Builder(getString(R.string.save_changes_confirmation_alert), true);
        builder.positiveButtonText(getString(R.string.save));
        builder.negativeButtonText(getString(R.string.label_cancel));

        builder.dialogActionListener(new DialogActionListener() {
            @Override
            public void onPositiveButtonClicked() {
                enableValeAlert(MONITORING_AND_ALERTS_VALET_ALERT_DIALOG_OK_BUTTON_PRESSED);
            }

            @Override
            public void onNegativeButtonClicked() {
                AppAnalytics.trackAction(MONITORING_AND_ALERTS_VALET_ALERT_DIALOG_CANCEL_BUTTON_PRESSED);
                onBackPressed();
            }
        });

        builder.build(this, CONFIRM_CANCEL_ALERT_DIALOG);
    }

    public void enableValeAlert(String action) {

        // In demo mode nothing is tracked or stored and no result is set; an error is shown and
        // the screen stays open.
        if (!SXMTelematicsApplication.isApplicationInDemoMode()) {
            AppAnalytics.trackAction(action);
            // A connectivity status of 0 skips storing, yet RESULT_OK is still set and the screen
            // closes.
            if (NetworkUtil.getConnectivityStatus(this) != 0) {
                ApplicationUtil.storeValetProgressPrefs(sbValetRadius.getProgress());
            }

            setResult(RESULT_OK, new Intent());
            onBackPressed();
        }else {
            showFeatureNotAvailableInDemoError();
        }
    }

    @Override
    String getAnalyticName() {
        return getClass().getSimpleName();
    }

    @Override
    boolean isDefaultTrackingEnabled() {
        return true;
    }

    @Override
    public boolean canContinueWhileSVLInProgress() {
        return false;
    }

    @Override
    public boolean isLoggedIn() {
        return true;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        setCurrentRange(progress);
        // fromUser is ignored, so programmatic changes also count as edits once the listener is
        // attached.
        isValetEdited = true;
    }

    private void setCurrentRange(int progress) {
        Log.i(TAG, "setCurrentRange: progress:" + progress);
        // The radius text is wrapped in parentheses, e.g. "(" + text + ")", before it is shown.
        String radius = "(" + ApplicationUtil.getRadiusTextWithUnit(progress, true) + ")";
        tvCurrentRadius.setText(radius);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
