/*
 * Lets the user create a new speed alert or edit an existing one, choosing the mode by whether the
 * arguments carry a "speed_alert_summary" response. onCreateView sizes the dial and finds the
 * switch, then onViewCreated sets up the toolbar and calls initPresenters, which needs those views
 * and the host callbacks from onAttach. Save builds a request in makeSpeedAlert and sends it to
 * the matching presenter. A success result closes the screen and notifies the host, or is stored
 * when the fragment isn't running and replayed by executePendingOperation. Cancel asks before
 * discarding unsaved changes.
 */
package com.renlevia.infiniti.connect.fragments;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.squareup.otto.Subscribe;
import com.renlevia.connect.shared.commons.entities.request.speedalert.SpeedAlert;
import com.renlevia.connect.shared.commons.entities.request.speedalert.SpeedThreshold;
import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse;
import com.renlevia.connect.shared.commons.entities.response.Schedule;
import com.renlevia.connect.shared.commons.entities.response.speedalert.SpeedAlertResponse;
import com.renlevia.connect.shared.commons.util.DateUtils;
import com.renlevia.connect.shared.commons.util.DistanceUtil;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.SXMTelematicsApplication;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.mvpviews.SpeedAlertsServicesContract;
import com.renlevia.connect.shared.presenter.speedalerts.ActivateSpeedAlertPresenter;
import com.renlevia.connect.shared.presenter.speedalerts.UpdateSpeedAlertPresenter;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.activities.AppActivity;
import com.renlevia.infiniti.connect.analytics.AppAnalytics;
import com.renlevia.infiniti.connect.customviews.SpeedAlertView;
import com.renlevia.infiniti.connect.listeners.CreateOrUpdateAlertCallback;
import com.renlevia.infiniti.connect.listeners.DialogActionListener;
import com.renlevia.infiniti.connect.listeners.RemoteActivityUpdateUICallback;
import com.renlevia.infiniti.connect.listeners.SpeedAlertListChangeListener;
import com.renlevia.infiniti.connect.model.events.LifeCycleEvent;
import com.renlevia.infiniti.connect.util.SxmDialogUtil;
import com.renlevia.infiniti.connect.util.VehicleUtil;

import java.util.ArrayList;
import java.util.List;

public class CreateUpdateSpeedAlertFragment extends UpdateServicesFragment implements SpeedAlertsServicesContract.ActivateView,
        SpeedAlertsServicesContract.UpdateView, CreateOrUpdateAlertCallback {
    public static final String TAG = CreateUpdateSpeedAlertFragment.class.getSimpleName();
    private static final String CONFIRM_CANCEL_ALERT_DIALOG = "tag_confirm_cancel_speed_alert_fragment";
    /**
     * Static, so it is shared by every instance; onAttach sets it and onDetach clears it.
     */
    private static SpeedAlertListChangeListener speedAlertListChangeListener;

    private SpeedAlertsServicesContract.UpdateSpeedAlertUserActionsListener updatePresenter;
    private SpeedAlertsServicesContract.ActivateSpeedAlertUserActionsListener activatePresenter;

    private RemoteActivityUpdateUICallback remoteActivityCallback;
    private TextView saveButton;
    /**
     * In create mode hasSpeedAlertChanges is only ever set to true, so once the dial leaves its
     * midpoint it stays marked as changed.
     */
    private boolean hasSpeedAlertChanges = false, hasCheckBoxChanges = false;

    private SpeedAlertResponse speedAlertResponse;
    private SpeedAlertView speedAlertView;
    private SwitchCompat swInVehicleWarning;

    private static final String MONITORING_AND_ALERTS_SPEED_ALERT_SAVE_BUTTON_PRESSED = "monitoringandalertsspeedalertssavebuttonpressed";
    private static final String MONITORING_AND_ALERTS_SPEED_ALERT_OK_DIALOG_BUTTON_PRESSED = "monitoringandalertsspeedalertsokdialogbuttonpressed";
    private static final String MONITORING_AND_ALERTS_SPEED_ALERT_CANCEL_DIALOG_BUTTON_PRESSED = "monitoringandalertsspeedalertscanceldialogbuttonpressed";


    private final View.OnClickListener mClickListener = v -> {
        switch (v.getId()) {
            case R.id.tv_toolbar_secondary_cancel:

                onCreateOrUpdateBackPressed();
                break;

            case R.id.tv_toolbar_secondary_save:
                // Demo mode shows an error instead of sending any request.
                if (SXMTelematicsApplication.isApplicationInDemoMode()) {
                    ((AppActivity) getActivity()).showFeatureNotAvailableInDemoError();
                } else {
                    createOrUpdateAlert();
                }
                break;
        }
    };

    public CreateUpdateSpeedAlertFragment() {
        // Required empty public constructor
    }

    @Override
    protected void executePendingOperation() {
        // Replays a success whose result came in while the fragment wasn't running, using the
        // inherited serviceRequestId and requestType fields.
        onSpeedAlertSuccess(serviceRequestId, requestType);
    }

    @Override
    @Subscribe
    public void onLifeCycleEvent(LifeCycleEvent event) {
        // Otto looks for @Subscribe methods on the registered object's own class, so the
        // annotation is declared again here and the work is left to the base handler.
        super.onLifeCycleEvent(event);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = getView().findViewById(com.nissan.infinitiintouchservice.R.id.toolbar_secondary);
        remoteActivityCallback.initializeSecondaryToolbarWithCancel(toolbar, getString(R.string.update_alert));
        remoteActivityCallback.enableSaveOption(getString(R.string.save));
        remoteActivityCallback.enableCancelOption(getString(R.string.label_cancel));
        // Each click listener is set through the AppDynamics instrumentation call rather than
        // directly on the view.
        InstrumentationCallbacks.setOnClickListenerCalled(toolbar.findViewById(R.id.tv_toolbar_secondary_save), mClickListener);
        InstrumentationCallbacks.setOnClickListenerCalled(toolbar.findViewById(R.id.tv_toolbar_secondary_cancel), mClickListener);
        // Must be found before initPresenters, because edit mode calls enableDisableSaveButton
        // straight away.
        saveButton = view.findViewById(R.id.tv_toolbar_secondary_save);
        initPresenters();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_create_update_speed_alert, container, false);
        // Runs before onViewCreated, so speedAlertView and swInVehicleWarning exist by the time
        // initPresenters uses them.
        initUI(view);
        return view;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Detaching and attaching again rebuilds the view, so initUI sizes the dial again from the
        // new screen width.
        getFragmentManager().beginTransaction().detach(this).attach(this).commit();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement both listener interfaces; any other host fails at attach time
        // rather than later.
        if (context instanceof SpeedAlertListChangeListener) {
            speedAlertListChangeListener = (SpeedAlertListChangeListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement " + SpeedAlertListChangeListener.class.getSimpleName());
        }
        try {
            remoteActivityCallback = (RemoteActivityUpdateUICallback) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement " + RemoteActivityUpdateUICallback.class.getSimpleName());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the static field stops it from keeping the activity after this fragment has
        // gone.
        speedAlertListChangeListener = null;
        remoteActivityCallback = null;
    }

    private void initUI(View view) {
        remoteActivityCallback.showFragmentWithoutTabs();
        speedAlertView = view.findViewById(R.id.sav_create_update);
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The dial is square at three quarters of the screen width, so a screen 1080 px wide gives
        // an 810 x 810 dial.
        int height = (int) (metrics.widthPixels * 0.75);
        speedAlertView.getLayoutParams().height = height;
        speedAlertView.getLayoutParams().width = height;
        RelativeLayout rlDisplayAlert = view.findViewById(R.id.rl_display_alert);
        swInVehicleWarning = view.findViewById(R.id.sw_ivw);
        hideViewIfGen1Vehicle(rlDisplayAlert);
    }


    public static CreateUpdateSpeedAlertFragment newInstance(Bundle bundle) {
        CreateUpdateSpeedAlertFragment fragment = new CreateUpdateSpeedAlertFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    private void initPresenters() {
        String vin = SXMAccount.getInstance().getCurrentVehicle().getVin();
        // A saved response in the arguments means edit mode with the update presenter; without
        // one, the activate presenter is used for a new alert.
        if (getArguments() != null && getArguments().get("speed_alert_summary") != null) {
            speedAlertResponse = (SpeedAlertResponse) getArguments().get("speed_alert_summary");
            updatePresenter = new UpdateSpeedAlertPresenter(this, null, vin);
            speedAlertView.setValue(speedAlertResponse.getSpeedThreshold().getValue());
            // Checks for changes only when the finger lifts; returning false lets the dial still
            // handle the touch itself.
            speedAlertView.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    enableDisableSaveButton(isSpeedModified());
                }
                return false;
            });
            // Save stays off in edit mode until something differs from the saved alert.
            enableDisableSaveButton(false);
            // The switch gets its saved value before the change listener below is attached, so
            // this call doesn't mark a change.
            swInVehicleWarning.setChecked(speedAlertResponse.isInVehicleWarning());

        } else {
            activatePresenter = new ActivateSpeedAlertPresenter(this, null, vin);
            remoteActivityCallback.setToolbarTitle(getString(R.string.create_alert));
        }

        swInVehicleWarning.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (speedAlertResponse == null) {
                // In create mode any toggle, even one back to the first state, counts as a change,
                // and the save button state is left as it is.
                hasCheckBoxChanges = true;
            } else {
                hasCheckBoxChanges = speedAlertResponse.isInVehicleWarning() != isChecked;
                enableDisableSaveButton(isSpeedModified());
            }
        });
    }


    private void enableDisableSaveButton(boolean shouldEnable) {
        saveButton.setEnabled(shouldEnable);
        // The text colour follows the enabled state: default colour when enabled, grey when
        // disabled.
        int color = shouldEnable ? R.color.alert_save_button_default_color : R.color.medium_grey;
        saveButton.setTextColor(getResources().getColor(color, null));
    }

    /**
     * Builds the request from the dial value and switch. In update mode it copies the existing
     * first schedule and on-device status, so the response needs at least one schedule. In create
     * mode it makes an enabled schedule from now to DateUtils' end time with on-device status
     * true. The schedule is named after the threshold, so 65 becomes "65".
     */
    private SpeedAlert makeSpeedAlert(boolean shouldUpdate) {
        SpeedAlert speedAlert = new SpeedAlert();
        SpeedThreshold speedThreshold = new SpeedThreshold();
        speedThreshold.setType(DistanceUtil.getAPISpeedUnit());
        speedThreshold.setValue(speedAlertView.getValue());
        List<Schedule> scheduleList = new ArrayList<>();
        Schedule schedule = new Schedule();
        if (shouldUpdate) {
            schedule.setStartDateTime(speedAlertResponse.getSchedules().get(0).getStartDateTime());
            schedule.setEndDateTime(speedAlertResponse.getSchedules().get(0).getEndDateTime());
            schedule.setEnable(speedAlertResponse.getSchedules().get(0).isEnable());
            speedAlert.setOnDeviceStatus(speedAlertResponse.isOnDeviceStatus());
        } else {
            schedule.setStartDateTime(DateUtils.getCurrentDateAndTime());
            schedule.setEndDateTime(DateUtils.getEndDateAndTime());
            schedule.setEnable(true);
            speedAlert.setOnDeviceStatus(true);
        }
        schedule.setPriority(0);
        schedule.setName(String.valueOf(speedAlertView.getValue()));

        speedAlert.setSpeedThreshold(speedThreshold);
        speedAlert.setInVehicleWarning(swInVehicleWarning.isChecked());
        scheduleList.add(schedule);
        speedAlert.setSchedules(scheduleList);
        speedAlert.setIgnitionCycleReport(true);

        return speedAlert;
    }

    @Override
    public void onUpdateSpeedAlertsSuccess(RemoteServiceResponse remoteServiceResponse, String requestName) {
        Log.i(TAG, "onUpdateSpeedAlertsSuccess: " + remoteServiceResponse.getServiceRequestId());
        // The presenter can answer after the fragment has been removed; in that case the result is
        // dropped.
        if (!isAdded()) {
            return;
        }
        // Update results are passed on with type 2 and activation results with type 0. If the
        // fragment isn't running, the result is stored for executePendingOperation.
        if (isRunning) {
            onSpeedAlertSuccess(remoteServiceResponse.getServiceRequestId(), 2);
        } else {
            saveStateVariables(remoteServiceResponse.getServiceRequestId(), 2);
        }
    }

    @Override
    public void onUpdateSpeedAlertsFailure(SXMTelematicsError error, String requestName) {
        Log.i(TAG, "onUpdateSpeedAlertsFailure: ");
        if (!isAdded()) {
            return;
        }
        // A failure hides the loader, shows a toast and pops this screen off the back stack.
        showLoading(false);
        Toast.makeText(getActivity(), getString(R.string.speed_alert_failed_msg), Toast.LENGTH_SHORT).show();
        getFragmentManager().popBackStack();
    }

    @Override
    public void onActivateSpeedAlertSuccess(RemoteServiceResponse remoteServiceResponse, String requestName) {
        Log.i(TAG, "onActivateSpeedAlertSuccess: " + remoteServiceResponse.getServiceRequestId());
        if (!isAdded()) {
            return;
        }
        if (isRunning) {
            onSpeedAlertSuccess(remoteServiceResponse.getServiceRequestId(), 0);
        } else {
            saveStateVariables(remoteServiceResponse.getServiceRequestId(), 0);
        }

    }

    @Override
    public void onActivateSpeedAlertFailure(SXMTelematicsError error, String requestName) {
        Log.i(TAG, "onActivateSpeedAlertFailure: ");
        if (!isAdded()) {
            return;
        }
        showLoading(false);
        Toast.makeText(getActivity(), getString(R.string.speed_alert_failed_msg), Toast.LENGTH_SHORT).show();
        getFragmentManager().popBackStack();

    }

    private void onSpeedAlertSuccess(String serviceRequestId, int requestType) {
        showLoading(false);
        // The listener is copied first because an immediate pop can run onDetach right away, and
        // onDetach nulls the static field.
        SpeedAlertListChangeListener listener = speedAlertListChangeListener;
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStackImmediate();
        }
        // Null if the fragment was already detached before this call.
        if (listener != null) {
            listener.onSpeedAlertListUpdated(serviceRequestId, requestType);
        }
    }

    /**
     * Also updates hasSpeedAlertChanges as it checks. In create mode the dial is compared with the
     * midpoint of its range, so a range of 20 to 100 gives 60. In edit mode it is compared with
     * the saved threshold. The result is true if either the speed or the switch has changed.
     */
    public boolean isSpeedModified() {
        if (speedAlertResponse == null) {
            int value = (speedAlertView.getStartValue() + speedAlertView.getEndValue()) / 2;
            if (value != speedAlertView.getValue()) {
                hasSpeedAlertChanges = true;
            }
        } else {
            hasSpeedAlertChanges = speedAlertResponse.getSpeedThreshold().getValue() != speedAlertView.getValue();
        }
        return hasSpeedAlertChanges || hasCheckBoxChanges;
    }

    @Override
    public long getRequestTimedOut(String requestName) {
        // The same timeout, start delay and polling delay are returned for every request name.
        return VehicleUtil.getMonitoringServicesTimeOut();
    }

    @Override
    public long getStartDelay(String requestName) {
        return 11000L;
    }

    @Override
    public long getPollingDelay(String requestName) {
        return 10000L;
    }

    private void createOrUpdateAlert() {
        // Demo mode skips the network check. When offline, a settings dialog is shown and the
        // screen stays editable.
        if (!SXMTelematicsApplication.isApplicationInDemoMode() && !isNetworkConnected()) {
            SxmDialogUtil.showSettingsDialog(getActivity(), getString(R.string.wifi_data_title), getString(R.string.wifi_data_message));
        } else {
            ((AppActivity) getActivity()).disableSaveClick();
            ((AppActivity) getActivity()).enableCancelOptionClick(false);

            // Locks the dial and switch, and the toolbar save and cancel above, so the values sent
            // can't change while the request runs.
            enableUI(false);

            AppAnalytics.trackAction(MONITORING_AND_ALERTS_SPEED_ALERT_SAVE_BUTTON_PRESSED);

            // Updates only when both the update presenter and the saved response exist; otherwise
            // it activates, which relies on activatePresenter set in create mode.
            if (updatePresenter != null && speedAlertResponse != null) {
                //update
                updatePresenter.updateSpeedAlerts(makeSpeedAlert(true), speedAlertResponse.getServiceRequestId());
            } else {
                activatePresenter.activateSpeedAlert(makeSpeedAlert(false));
            }
        }
    }

    @Override
    public void onCreateOrUpdateBackPressed() {
        // Back with unsaved changes asks first; with none it leaves directly.
        if (isSpeedModified()) {
            showSaveSpeedChangesDialog();
        } else {
            if (remoteActivityCallback != null) {
                remoteActivityCallback.navigateBack();
            }
        }
    }

    private void enableUI(boolean shouldEnable) {
        speedAlertView.setAllowTouch(shouldEnable);
        swInVehicleWarning.setClickable(shouldEnable);
    }

    private void showSaveSpeedChangesDialog() {
        // The positive button saves through the same path as the toolbar, and the negative button
        // discards and navigates back.
        SXMDialog.Builder builder = new SXMDialog.Builder(getString(R.string.speed_alert_dialog_save_msg), true);
        builder.positiveButtonText(getString(R.string.save));
        builder.negativeButtonText(getString(R.string.label_cancel));
        builder.dialogActionListener(new DialogActionListener() {
            @Override
            public void onPositiveButtonClicked() {
                if (SXMTelematicsApplication.isApplicationInDemoMode()) {
                    ((AppActivity) getActivity()).showFeatureNotAvailableInDemoError();

                } else {
                    AppAnalytics.trackAction(MONITORING_AND_ALERTS_SPEED_ALERT_OK_DIALOG_BUTTON_PRESSED);
                    createOrUpdateAlert();
                }
            }

            @Override
            public void onNegativeButtonClicked() {
                AppAnalytics.trackAction(MONITORING_AND_ALERTS_SPEED_ALERT_CANCEL_DIALOG_BUTTON_PRESSED);
                if (remoteActivityCallback != null) {
                    remoteActivityCallback.navigateBack();
                }
            }
        });
        builder.build(getActivity(), CONFIRM_CANCEL_ALERT_DIALOG);
    }

    @Override
    String getAnalyticName() {
        // Returns no name once the fragment is no longer added.
        if (!isAdded()) {
            return null;
        }
        return getClass().getSimpleName();
    }

    @Override
    boolean isDefaultTrackingEnabled() {
        // Tracking is on by default and is turned off only when the arguments set
        // "tracking_enabled" to false.
        return isAdded() && (getArguments() == null || getArguments().getBoolean("tracking_enabled", true));
    }
}
