/*
 * Shows the current vehicle's speed alerts in a list and lets the user add, edit, toggle and
 * delete them. Presenters built in onCreate fetch, update and cancel alerts and report back
 * through the view-contract callbacks implemented here. Event-bus subscriptions deliver polling
 * results, storage-limit events and network changes. Failure and polling results are matched to a
 * row by service request id in the shared speedAlertResponse list, which the adapter displays, so
 * the list and the adapter must change together. The host activity must implement
 * RemoteActivityUpdateUICallback, which supplies the secondary toolbar and the tabbed layout.
 */
package com.renlevia.infiniti.connect.fragments;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.squareup.otto.Subscribe;
import com.renlevia.connect.shared.commons.constants.SXMTelematicsConstants;
import com.renlevia.connect.shared.commons.entities.events.NetworkStatusChange;
import com.renlevia.connect.shared.commons.entities.events.NotEnoughSpaceForAlerts;
import com.renlevia.connect.shared.commons.entities.request.speedalert.SpeedAlert;
import com.renlevia.connect.shared.commons.entities.request.speedalert.SpeedThreshold;
import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse;
import com.renlevia.connect.shared.commons.entities.response.Schedule;
import com.renlevia.connect.shared.commons.entities.response.speedalert.SpeedAlertResponse;
import com.renlevia.connect.shared.commons.enums.ParentalItemType;
import com.renlevia.connect.shared.commons.util.CollectionUtil;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.SXMTelematicsApplication;
import com.renlevia.connect.shared.commons.util.VehicleUtils;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.mvpviews.SpeedAlertServicesStatusContract;
import com.renlevia.connect.shared.presenter.mvpviews.SpeedAlertsServicesContract;
import com.renlevia.connect.shared.presenter.speedalerts.CancelSpeedAlertPresenter;
import com.renlevia.connect.shared.presenter.speedalerts.GetSpeedAlertsPresenter;
import com.renlevia.connect.shared.presenter.speedalerts.UpdateSpeedAlertPresenter;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.activities.AppActivity;
import com.renlevia.infiniti.connect.adapters.SpeedAlertAdapter;
import com.renlevia.infiniti.connect.analytics.AppAnalytics;
import com.renlevia.infiniti.connect.listeners.RemoteActivityUpdateUICallback;
import com.renlevia.infiniti.connect.listeners.SpeedAlertListItemActionListener;
import com.renlevia.infiniti.connect.util.InfoDialog;
import com.renlevia.infiniti.connect.util.SxmDialogUtil;
import com.renlevia.infiniti.connect.util.Utility;
import com.renlevia.infiniti.connect.util.VehicleUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the view for three presenters plus the status-polling contract, and as the row-action
 * listener for its own adapter.
 */
public class SpeedAlertFragment extends MonitorServicesFragment implements SpeedAlertsServicesContract.FetchListView,
        SpeedAlertsServicesContract.UpdateView, SpeedAlertsServicesContract.CancelView,
        SpeedAlertServicesStatusContract.View, SpeedAlertListItemActionListener {
    private static final String ADD_NOT_ALLOWED_DIALOG = "tag_add_speed_alert_error_fragment";
    public static final String TAG = SpeedAlertFragment.class.getSimpleName();
    /**
     * Backing list shared with the adapter and searched by service request id; it may be replaced
     * wholesale after a fetch, so methods read the field each time instead of caching it.
     */
    private List<SpeedAlertResponse> speedAlertResponse;
    private SpeedAlertAdapter adapter;
    /**
     * Host activity cast in onAttach and cleared in onDetach; the toolbar and tab helpers
     * dereference it, so they must only run while the fragment is attached.
     */
    private RemoteActivityUpdateUICallback remoteActivityCallback;
    private SpeedAlertsServicesContract.CancelSpeedAlertUserActionsListener cancelSpeedAlertUserActionsListener;
    private SpeedAlertsServicesContract.GetSpeedAlertsUserActionsListener getSpeedAlertsUserActionsListener;
    private SpeedAlertsServicesContract.UpdateSpeedAlertUserActionsListener updateSpeedAlertUserActionsListener;
    private static final String MONITORING_AND_ALERTS_ADD_NEW_SPEED_ALERT_BUTTON_PRESSED = "monitoringandalertsspeedalertsaddnewspeedalertbuttonpressed";
    private static final String MONITORING_AND_ALERTS_SPEED_ALERTS_TOGGLE_BUTTON_PRESSED_ON = "monitoringandalertsspeedalertstogglebuttonpressedon";
    private static final String MONITORING_AND_ALERTS_SPEED_ALERTS_TOGGLE_BUTTON_PRESSED_OFF = "monitoringandalertsspeedalertstogglebuttonpressedoff";
    private static final String MONITORING_AND_ALERTS_MANAGE_SPEED_ALERT_INFO_DIALOG_BUTTON_PRESSED = "monitoringandalertsspeedalertsmanagespeedalertinfodialogbuttonpressed";

    /**
     * An empty arguments bundle is always attached, so getArguments never returns null for this
     * fragment.
     */
    public static SpeedAlertFragment newInstance() {
        SpeedAlertFragment fragment = new SpeedAlertFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast fails fast if the host does not implement the callback, and the rethrown
        // exception names the missing interface.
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
        remoteActivityCallback = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Presenters live for the fragment's whole lifetime; a detach/attach cycle recreates the
        // view but does not run onCreate again, so they are reused.
        initPresenters();
    }

    private void initPresenters() {
        // Requires a selected current vehicle; a null vehicle makes getVin throw.
        String vin = SXMAccount.getInstance().getCurrentVehicle().getVin();
        // The cancel and update presenters each receive this fragment twice, once for each view
        // role they report to, plus the VIN they act on.
        cancelSpeedAlertUserActionsListener = new CancelSpeedAlertPresenter(this, this,
                vin);
        getSpeedAlertsUserActionsListener = new GetSpeedAlertsPresenter(this);
        updateSpeedAlertUserActionsListener =
                new UpdateSpeedAlertPresenter(this, this, vin);
        // Clears the vehicle's cached speed alerts so the list is built from a fresh fetch and not
        // from stale cached data.
        SXMAccount.getInstance().getCurrentVehicle().clearSpeedAlerts();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_alert_list, container, false);
        // Called before the shared list components are set up, so the host shows its tabbed layout
        // first.
        initAlertListUi();
        initActiveServicesComponents(view, getString(R.string.add_speed_alert));
        // Keeps any list retained across a view recreation, for example after
        // onConfigurationChanged, and otherwise starts empty so the adapter never receives null.
        if (speedAlertResponse == null) {
            speedAlertResponse = new ArrayList<>();
        }
        adapter = new SpeedAlertAdapter(getContext(), speedAlertResponse, this);
        rvActiveServices.setAdapter(adapter);
        setListeners();
        setEmptyState(getResources().getString(R.string.no_speed_alert_found_msg));
        // A fetch is started every time the view is created; its result arrives in
        // onGetSpeedAlertsSuccess or onGetSpeedAlertsFailure.
        getSpeedAlertsUserActionsListener.getSpeedAlerts();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Uses getView because onCreateView has already returned the inflated layout by this
        // point.
        Toolbar toolbar = getView().findViewById(com.nissan.infinitiintouchservice.R.id.toolbar_secondary);
        initAlertListToolbar(toolbar, getString(R.string.speed_alert_title));
        ImageView ivInfo = toolbar.findViewById(R.id.iv_info);
        InstrumentationCallbacks.setOnClickListenerCalled(ivInfo, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppAnalytics.trackAction(MONITORING_AND_ALERTS_MANAGE_SPEED_ALERT_INFO_DIALOG_BUTTON_PRESSED);
                InfoDialog.newInstance(0).show(getFragmentManager(), "INFO_DIALOG");
            }
        });
        // The add controls start hidden and disabled; they only reappear through
        // isAlertsWithinLimit(true), for example when a fetch returns no alerts.
        isAlertsWithinLimit(false);
    }

    private void initAlertListToolbar(Toolbar toolbar, String title) {
        remoteActivityCallback.initializeSecondaryToolbar(toolbar, title);
        remoteActivityCallback.enableInfoOption();
    }

    private void initAlertListUi() {
        remoteActivityCallback.showFragmentWithTabs();
    }

    @Override
    public void onResume() {
        super.onResume();
        initAlertListUi();
        // Revalidates with request type 3 only when the presenters exist and a list has been set
        // up, so a resume before onCreateView does nothing.
        if (getSpeedAlertsUserActionsListener != null && speedAlertResponse != null) {
            getSpeedAlertsUserActionsListener.validateAlertList(3);
        }
    }

    @Override
    public void onDestroy() {
        // Only the cancel and update presenters are torn down here, before super.onDestroy.
        cancelSpeedAlertUserActionsListener.onDestroyView();
        updateSpeedAlertUserActionsListener.onDestroyView();
        super.onDestroy();
    }

    private void setListeners() {
        InstrumentationCallbacks.setOnClickListenerCalled(llItemLayout, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In demo mode the add action is blocked outright. Otherwise the create screen
                // opens only while the label reads the add text, so a label of "updating" or "max
                // reached" makes the tap a no-op.
                if (SXMTelematicsApplication.isApplicationInDemoMode()) {
                    ((AppActivity) getActivity()).showFeatureNotAvailableInDemoError();
                } else if (tvActiveServicesAdd.getText().toString().equalsIgnoreCase(getString(R.string.add_speed_alert))) {
                    AppAnalytics.trackAction(MONITORING_AND_ALERTS_ADD_NEW_SPEED_ALERT_BUTTON_PRESSED);
                    addCreateSpeedAlertFragment(null);
                }
            }
        });
    }

    private boolean isDemoSpeedAlertAdded() {
        if (SXMTelematicsApplication.isApplicationInDemoMode() && CollectionUtil.isNotEmpty(speedAlertResponse)) {
            for (SpeedAlertResponse item : speedAlertResponse) {
                if (item.getServiceRequestId().equalsIgnoreCase(
                        "new-speed-alert-1")) // implies demo is on followed by create/update speed alert
                {
                    return true;
                }
            }
        }
        return false;
    }

    private void showError(String errorMessage) {
        final SXMDialog.Builder errorDialogBuilder =
                new SXMDialog.Builder(errorMessage);
        errorDialogBuilder.positiveButtonText(getString(R.string.ok));
        errorDialogBuilder.build(getActivity(), ADD_NOT_ALLOWED_DIALOG);
    }

    private void addCreateSpeedAlertFragment(SpeedAlertResponse speedAlertResponse) {
        // A null alert opens the form empty, which is create mode. A non-null alert is passed
        // under "speed_alert_summary" so the form can edit it.
        Bundle args = null;
        if (speedAlertResponse != null) {
            args = new Bundle();
            args.putParcelable("speed_alert_summary", speedAlertResponse);
        }
        // Replaces this fragment and adds it to the back stack, so Back returns to the list.
        // commitAllowingStateLoss avoids an exception when the activity state has already been
        // saved.
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.activity_remote_fragment_container,
                        CreateUpdateSpeedAlertFragment.newInstance(args),
                        CreateUpdateSpeedAlertFragment.TAG).addToBackStack(CreateUpdateSpeedAlertFragment.TAG)
                .commitAllowingStateLoss();
    }

    @Override
    public void showLoading(boolean isLoading) {
        // The isAdded guard used throughout skips view work when the fragment is detached, because
        // getString, getContext and getResources would throw there.
        if (!isAdded()) {
            return;
        }
        super.showLoading(isLoading);
    }

    @Override
    public void onGetSpeedAlertsSuccess(List<SpeedAlertResponse> speedAlertResponse, String vin) {
        if (!isAdded()) {
            return;
        }
        // Revalidates first, then swaps in the new list and a new adapter, because the incoming
        // list replaces the field instead of being copied into the old one.
        getSpeedAlertsUserActionsListener.validateAlertList(3);
        this.speedAlertResponse = speedAlertResponse;
        adapter = new SpeedAlertAdapter(getContext(), this.speedAlertResponse, this);
        rvActiveServices.setAdapter(adapter);
        getSpeedAlertsUserActionsListener.updateCreateButtonText();
        // A null or empty result shows the enabled add button and the empty-state message; a
        // non-empty result leaves button state to the presenter's updateCreateButtonText call.
        if (speedAlertResponse == null || speedAlertResponse.size() == 0) {
            isAlertsWithinLimit(true);
            setEmptyState(getResources().getString(R.string.no_speed_alert_found_msg));
        }
    }

    @Override
    public void onGetSpeedAlertsFailure(SXMTelematicsError sxmTelematicsError, String vin) {
        if (!isAdded()) {
            return;
        }
        Log.e(TAG, "sxmTelematicsError : " + sxmTelematicsError);
        getSpeedAlertsUserActionsListener.validateAlertList(3);
        // The empty-state text becomes the fetch-failed message before the error type is examined.
        setEmptyState(getString(R.string.error_fetch_failed));
        String code = sxmTelematicsError.getCode();
        // Order matters. A blank or null code is handled first, and it only prompts for network
        // settings outside demo mode when offline. The 5xx status check runs next, so a 5xx
        // response shows the connectivity dialog even if it carries the logout code. Only then
        // does a case-insensitive match on the code trigger logout.
        if (TextUtils.isEmpty(code)) {
            if (!SXMTelematicsApplication.isApplicationInDemoMode() && !isNetworkConnected()) {
                SxmDialogUtil.showSettingsDialog(getActivity(), getString(R.string.wifi_data_title), getString(R.string.wifi_data_message));
            }
        } else if (SXMTelematicsConstants.HTTP_STATUS_5XX.contains(sxmTelematicsError.getStatus())) {
            SxmDialogUtil.showSimpleOkDialog(getActivity(), getString(R.string.label_no_connectivity),
                    getString(R.string.no_connectivity_message));
        } else if (code.equalsIgnoreCase("CV40101")) {
            ((AppActivity) getActivity()).logout("AUTHENTICATION_ERROR");
        }
    }

    @Override
    public void showNoAlertsFoundError() {
        if (!isAdded()) {
            return;
        }
        setEmptyState(getResources().getString(R.string.no_speed_alert_found_msg));
    }

    @Override
    public void updateCreateButtonText(String createText, int alertSize) {
        // The count text formats the current alert size with the fixed value 3 as its second
        // argument.
        if (isAdded()) {
            tvActiveServicesAdd.setText(createText);
            tvCountAndLimit.setText(getString(R.string.msg_of_count_and_limit, alertSize, 3));
        }
    }

    @Override
    public String getCreateButtonText(boolean isMoreAllowed, int alertsCount) {
        // Returns an empty string when detached. When more alerts are allowed it returns the add
        // text and leaves the button's color and visibility unchanged.
        String buttonText = "";
        if (!isAdded()) {
            return buttonText;
        }
        if (isMoreAllowed) {
            return getString(R.string.add_speed_alert);
        }
        // When adding is not allowed, counts 0 to 2 give the "updating" label, for example
        // alertsCount 2, and any count of 3 or more gives "max reached". Both cases also make the
        // button visible and grey it out.
        switch (alertsCount) {
            case 0:
            case 1:
            case 2:
                tvActiveServicesAdd.setVisibility(View.VISIBLE);
                tvActiveServicesAdd.setTextColor(ContextCompat.getColor(getActivity(),
                        R.color.disabled_grey));
                buttonText = getString(R.string.updating_alert);
                break;
            default:
                tvActiveServicesAdd.setVisibility(View.VISIBLE);
                tvActiveServicesAdd.setTextColor(ContextCompat.getColor(getActivity(), R.color.disabled_grey));
                buttonText = getString(R.string.max_alerts_reached);
        }
        return buttonText;
    }

    @Override
    public void onUpdateSpeedAlertsSuccess(RemoteServiceResponse remoteServiceResponse, String vin) {
        if (!isAdded()) {
            return;
        }
        // A successful update only revalidates with request type 2 and logs the request id; the
        // row itself is refreshed later by polling results.
        getSpeedAlertsUserActionsListener.validateAlertList(2);
        Log.i(TAG, "onUpdateSpeedAlertsSuccess: " + remoteServiceResponse.getServiceRequestId());
    }

    @Override
    public void onUpdateSpeedAlertsFailure(SXMTelematicsError sxmTelematicsError, String vin) {
        if (!isAdded()) {
            return;
        }
        Log.i(TAG, "onUpdateSpeedAlertsFailure: ");
        // Looks up the failed row by service request id. If no row matches, the whole adapter is
        // refreshed instead of one item.
        int index = VehicleUtils.getIndex(sxmTelematicsError.getServiceRequestId(), speedAlertResponse);
        if (index == -1) {
            adapter.updateDataSet();
        } else {
            SpeedAlertResponse response = speedAlertResponse.get(index);
            // Marks the row "failed" only when it has no status yet, so an existing status is
            // kept. Only that row is then redrawn.
            if (response.getStatus() == null || response.getStatus().isEmpty()) {
                response.setStatus("failed");
            }
            adapter.notifyItemChanged(index);
        }
        getSpeedAlertsUserActionsListener.validateAlertList(3);
    }

    @Override
    public void onSpeedAlertStatusSuccess(SpeedAlertResponse speedAlertResponse, String vin) {
        if (!isAdded()) {
            return;
        }
        onPollingSuccess(speedAlertResponse);
    }

    @Override
    public void onSpeedAlertStatusFailure(SXMTelematicsError sxmTelematicsError, String vin) {
        // Has no isAdded guard of its own; onPollingError performs that check.
        Log.e(TAG, "onSpeedAlertStatusFailure... Polling Failure....");
        onPollingError(sxmTelematicsError);
    }

    @Override
    public void onCancelSpeedAlertSuccess(RemoteServiceResponse remoteServiceResponse, String vin) {
        if (!isAdded()) {
            return;
        }
        // Cancel success only revalidates with request type 1; removing the row happens in
        // onPollingSuccess.
        getSpeedAlertsUserActionsListener.validateAlertList(1);
    }

    @Override
    public void onCancelSpeedAlertFailure(SXMTelematicsError sxmTelematicsError, String vin, String message) {
        if (!isAdded()) {
            return;
        }
        getSpeedAlertsUserActionsListener.validateAlertList(1);
        // On failure the row is located by request id; a miss refreshes the whole list, and a hit
        // notifies that single position.
        int index = VehicleUtils.getIndex(sxmTelematicsError.getServiceRequestId(), speedAlertResponse);
        if (index == -1) {
            adapter.updateDataSet();
        } else {
            adapter.notifyItemInserted(index);
        }
    }

    @Override
    public void isAlertsWithinLimit(boolean isWithLimit) {
        if (!isAdded()) {
            return;
        }
        // Refreshes the shared header data first, then shows or hides the plus icon and the add
        // label together, with matching color and enabled state.
        setActiveServiceData();
        if (isWithLimit) {
            ivPlus.setVisibility(View.VISIBLE);
            tvActiveServicesAdd.setVisibility(View.VISIBLE);
            tvActiveServicesAdd.setTextColor(ContextCompat.getColor(getContext(), R.color.alerts_text_color));
            tvActiveServicesAdd.setTextColor(ContextCompat.getColor(getContext(), R.color.alerts_text_color));
            tvActiveServicesAdd.setEnabled(true);
        } else {
            ivPlus.setVisibility(View.GONE);
            tvActiveServicesAdd.setVisibility(View.GONE);
            tvActiveServicesAdd.setTextColor(ContextCompat.getColor(getContext(), R.color.alert_limit_color));
            tvActiveServicesAdd.setEnabled(false);
        }
    }

    @Override
    public void onSpeedItemSelect(SpeedAlertResponse speedAlertResponse) {
        // Opens the same create/update screen as the add button, but pre-filled with this alert.
        addCreateSpeedAlertFragment(speedAlertResponse);
    }

    @Override
    public void onSpeedItemToggle(SpeedAlertResponse speedAlertResponse, boolean enable) {
        // Sends a rebuilt alert carrying the new enable state, keyed by the alert's service
        // request id, and then revalidates with request type 2.
        updateSpeedAlertUserActionsListener.updateSpeedAlerts(makeSpeedAlert(speedAlertResponse, enable),
                speedAlertResponse.getServiceRequestId());
        getSpeedAlertsUserActionsListener.validateAlertList(2);
    }

    @Override
    public void onSpeedItemDelete(SpeedAlertResponse speedAlertResponse) {
        if (!isAdded()) {
            return;
        }
        // Deletion is blocked in demo mode, the same way as adding.
        if (SXMTelematicsApplication.isApplicationInDemoMode()) {
            ((AppActivity) getActivity()).showFeatureNotAvailableInDemoError();
        } else {
            deleteSpeedAlert(speedAlertResponse);
        }
    }

    private void deleteSpeedAlert(final SpeedAlertResponse speedAlertResponse) {
        // Starts the cancel request and then revalidates with request type 1; the row stays until
        // polling reports the result.
        cancelSpeedAlertUserActionsListener.cancelSpeedAlert(speedAlertResponse);
        getSpeedAlertsUserActionsListener.validateAlertList(1);
    }

    @Override
    public void onStatusTimeoutError(SXMTelematicsError sxmTelematicsError, String vin) {
        Log.i(TAG, "onStatusTimeoutError");
        if (!isAdded()) {
            return;
        }
        onPollingError(sxmTelematicsError);
    }

    @Override
    public long getRequestTimedOut(String vin) {
        // Uses one shared monitoring-services timeout for every vehicle and ignores the vin.
        return VehicleUtil.getMonitoringServicesTimeOut();
    }

    /**
     * Public entry point for list changes. If the local list is empty it adopts the vehicle's
     * cached list and refreshes everything. Otherwise it revalidates with requestType and notifies
     * the matching row: type 0 as an insertion, type 2 as a change, and any other type without a
     * notification. It then scrolls to that index.
     */
    public void onSpeedAlertListUpdated(String serviceId, int requestType) {
        if (isAdded() && SXMAccount.getInstance().getCurrentVehicle() != null) {
            if (CollectionUtil.isEmpty(speedAlertResponse)) {
                speedAlertResponse = SXMAccount.getInstance().getCurrentVehicle().getSpeedAlertList();
                adapter.updateDataSet();
            } else {
                getSpeedAlertsUserActionsListener.validateAlertList(requestType);
                int index = VehicleUtils.getIndex(serviceId, speedAlertResponse);
                switch (requestType) {
                    case 0:
                        adapter.notifyItemInserted(index);
                        break;
                    case 2:
                        adapter.notifyItemChanged(index);
                        break;
                }
                scrollToPosition(index);
            }
        }
    }

    private void onPollingSuccess(SpeedAlertResponse speedAlertResponse) {
        Log.e(TAG, "onSpeedAlertStatusSuccess...Polling Success....");
        getSpeedAlertsUserActionsListener.validateAlertList(3);
        // The index is looked up before the adapter null check. A missing adapter means no view
        // exists yet, so the result is dropped.
        int index = VehicleUtils.getIndex(speedAlertResponse.getServiceRequestId(), this.speedAlertResponse);
        if (adapter == null) {
            return;
        }
        if (index == -1) {
            adapter.updateDataSet();
        } else {
            // The parental request type of the polled alert decides the row update. Types 0 and 2
            // redraw the row. Type 1 removes it; for example, type 1 at index 2 deletes list item
            // 2 and then notifies removal at 2. The list must shrink before the notify so the
            // adapter count matches. Other values change nothing.
            switch (speedAlertResponse.getParentalRequestType()) {
                case 0:
                case 2:
                    adapter.notifyItemChanged(index);
                    break;
                case 1:
                    this.speedAlertResponse.remove(index);
                    adapter.notifyItemRemoved(index);
                    break;
            }
        }
    }

    private void onPollingError(SXMTelematicsError sxmTelematicsError) {
        if (!isAdded()) {
            return;
        }
        getSpeedAlertsUserActionsListener.validateAlertList(3);
        // Mirrors onPollingSuccess: it redraws the matching row, or the whole list when no row
        // matches, and guards each branch against a null adapter.
        int index = VehicleUtils.getIndex(sxmTelematicsError.getServiceRequestId(), speedAlertResponse);
        if (index == -1) {
            if (adapter != null) {
                adapter.updateDataSet();
            }
        } else {
            if (adapter != null) {
                adapter.notifyItemChanged(index);
            }
        }
    }

    /**
     * Polling results delivered by the event bus go through the same handler as presenter status
     * callbacks, so both paths update rows in the same way.
     */
    @Subscribe
    public void onSpeedAlertPollingSuccess(SpeedAlertResponse speedAlertResponse) {
        if (!isAdded()) {
            return;
        }
        onPollingSuccess(speedAlertResponse);
    }

    @Subscribe
    public void onSpeedAlertPollingFailed(SXMTelematicsError sxmTelematicsError) {
        if (!isAdded()) {
            return;
        }
        onPollingError(sxmTelematicsError);
    }

    @Override
    public long getPollingDelay(String vin) {
        // Fixed at 10000 for every vehicle; getStartDelay below returns a slightly larger 11000.
        return 10000L;
    }

    @Override
    public long getStartDelay(String vin) {
        return 11000L;
    }

    /**
     * Builds an update request from a fetched alert. The threshold type and value are copied, but
     * only the first schedule's start, end and name are kept, so the alert must have at least one
     * schedule or get(0) throws. Priority is always 0, ignition-cycle reporting is always on, and
     * both the schedule's enable flag and the on-device status follow the toggle.
     */
    private SpeedAlert makeSpeedAlert(SpeedAlertResponse speedAlertResponse, boolean toggleState) {
        SpeedThreshold threshold = new SpeedThreshold();
        threshold.setType(speedAlertResponse.getSpeedThreshold().getType());
        threshold.setValue(speedAlertResponse.getSpeedThreshold().getValue());
        Schedule schedule = new Schedule();
        schedule.setStartDateTime(speedAlertResponse.getSchedules().get(0).getStartDateTime());
        schedule.setEndDateTime(speedAlertResponse.getSchedules().get(0).getEndDateTime());
        schedule.setPriority(0);
        schedule.setEnable(toggleState);
        schedule.setName(speedAlertResponse.getSchedules().get(0).getName());
        SpeedAlert speedAlert = new SpeedAlert();
        speedAlert.setSpeedThreshold(threshold);
        speedAlert.setInVehicleWarning(speedAlertResponse.isInVehicleWarning());
        List<Schedule> schedules = new ArrayList<>();
        schedules.add(schedule);
        speedAlert.setSchedules(schedules);
        speedAlert.setIgnitionCycleReport(true);
        speedAlert.setOnDeviceStatus(toggleState);
        return speedAlert;
    }

    @Subscribe
    public void onNotEnoughSpaceForAlertEvent(
            NotEnoughSpaceForAlerts eventObject) {
        if (!isAdded()) {
            return;
        }
        // Only speed-alert events trigger a reload. The cached alerts are cleared before
        // refetching so the list reflects the server's current set.
        if (eventObject.getParentalItemType() == ParentalItemType.SPEED_ALERT) {
            SXMAccount.getInstance().getCurrentVehicle().clearSpeedAlerts();
            getSpeedAlertsUserActionsListener.getSpeedAlerts();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Detaching and reattaching rebuilds the view, which reruns onCreateView with the retained
        // list and starts a new fetch. onCreate is not rerun, so the presenters are kept.
        getFragmentManager()
                .beginTransaction()
                .detach(this)
                .attach(this)
                .commit();
    }

    @Subscribe
    public void onNetworkStatusChange(NetworkStatusChange networkStatusChange) {
        if (!isAdded()) {
            return;
        }
        // Reconnection events are ignored. On disconnection, a popup appears only if the adapter
        // reports that some alert is still being processed.
        if (!Utility.isNetworkConnected()) {
            if (adapter != null && adapter.isAnyAlertProcessingWhenNetworkWentOff()) {
                Utility.showNoInternetPopup(getActivity());
            }
        }
    }
}
