/*
 * Lists the current vehicle's curfew alerts and drives an add-alert row, using three presenters
 * (get, cancel and state update) that all report back to this fragment as their view. Creation
 * clears the vehicle's cached curfew alerts and builds the presenters. Building the view starts a
 * fetch, and a successful fetch rebuilds the adapter over the returned list. Select, toggle and
 * delete either open the edit screen or call a presenter, after first calling validateAlertList.
 * Presenter and event-bus callbacks then redraw single rows, found by service request id through
 * VehicleUtils.getIndex, or rebuild the list from the vehicle's curfew list. The fragment hands
 * the adapter the same list object it keeps in curfews, and the host activity must implement
 * RemoteActivityUpdateUICallback.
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
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.squareup.otto.Subscribe;
import com.renlevia.connect.shared.commons.constants.SXMTelematicsConstants;
import com.renlevia.connect.shared.commons.entities.events.NetworkStatusChange;
import com.renlevia.connect.shared.commons.entities.events.NotEnoughSpaceForAlerts;
import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse;
import com.renlevia.connect.shared.commons.entities.response.curfew.CurfewAlert;
import com.renlevia.connect.shared.commons.enums.ParentalItemType;
import com.renlevia.connect.shared.commons.util.CollectionUtil;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.SXMTelematicsApplication;
import com.renlevia.connect.shared.commons.util.VehicleUtils;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.curfew.CurfewAlertCancelPresenter;
import com.renlevia.connect.shared.presenter.curfew.CurfewAlertGetPresenter;
import com.renlevia.connect.shared.presenter.curfew.CurfewAlertStateUpdatePresenter;
import com.renlevia.connect.shared.presenter.mvpviews.CurfewAlertServiceContract;
import com.renlevia.connect.shared.presenter.mvpviews.CurfewAlertServiceStatusContract;
import com.renlevia.connect.shared.presenter.mvpviews.UpdateCurfewStateContract;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.activities.AppActivity;
import com.renlevia.infiniti.connect.adapters.CurfewAlertAdapter;
import com.renlevia.infiniti.connect.analytics.AppAnalytics;
import com.renlevia.infiniti.connect.listeners.CurfewListItemActionListener;
import com.renlevia.infiniti.connect.listeners.RemoteActivityUpdateUICallback;
import com.renlevia.infiniti.connect.util.InfoDialog;
import com.renlevia.infiniti.connect.util.SxmDialogUtil;
import com.renlevia.infiniti.connect.util.Utility;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One fragment implements five view contracts, so callbacks from all three presenters and the list
 * item listener arrive here on the same object and share the curfews list and adapter.
 */
public class CurfewAlertListFragment extends MonitorServicesFragment
        implements CurfewAlertServiceContract.AlertsView, CurfewAlertServiceContract.View, CurfewListItemActionListener,
        CurfewAlertServiceStatusContract.View, UpdateCurfewStateContract.View {

    public static final String TAG = CurfewAlertListFragment.class.getSimpleName();
    private CurfewAlertAdapter adapter;
    /**
     * Stays null until initUI or a fetch result sets it, and initCurfewList replaces it wholesale
     * rather than editing it.
     */
    private List<CurfewAlert> curfews;
    private CurfewAlertServiceContract.CancelCurfewUserActionListener cancelCurfewUserActionListener;
    private CurfewAlertServiceContract.GetCurfewUserActionListener getCurfewUserActionListener;
    private UpdateCurfewStateContract.UserActionListener updateCurfewAlertUserActionListener;
    /**
     * Set in onAttach and cleared in onDetach, so showFragmentWithTabs and toolbar setup must only
     * run while the fragment is attached.
     */
    private RemoteActivityUpdateUICallback remoteActivityCallback;
    /**
     * Action names passed to AppAnalytics.trackAction; changing a string changes the action name
     * that gets recorded.
     */
    private static final String MONITORING_ALERTS_CURFEW_ALERTS_ADD_CURFEW_ALERT_BUTTON_PRESSED = "monitoringandalertscurfewalertsaddcurfewalertbuttonpressed";
    private static final String MONITORING_ALERTS_CURFEW_ALERTS_SELECTED_BUTTON_PRESSED = "monitoringalertscurfewalertselectedbuttonpressed";
    private static final String MONITORING_ALERTS_CURFEW_ALERTS_ENABLE_CURFEW_BUTTON_TOGGLED = "monitoringalertscurfewalertsenablecurfewbuttontoggled";
    private static final String MONITORING_ALERTS_CURFEW_ALERTS_DISABLE_CURFEW_BUTTON_TOGGLED = "monitoringalertscurfewalertsdisablecurfewbuttontoggled";
    private static final String MONITORING_ALERTS_CURFEW_ALERT_DELETE_BUTTON_PRESSED = "monitoringalertscurefewalertscurfewalertdeletebuttonpressed";
    private static final String MONITORING_ALERTS_CURFEW_ALERTS_INFO_BUTTON_PRESSED = "montoringalertscurfewalertsinfobuttonpressed";

    /**
     * An empty Bundle is attached so getArguments returns a non-null value for this fragment.
     */
    public static CurfewAlertListFragment newInstance() {
        CurfewAlertListFragment fragment = new CurfewAlertListFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the callback interface fails here at attach time, with a
        // message that names the interface, rather than failing later on first use.
        try {
            remoteActivityCallback = (RemoteActivityUpdateUICallback) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement " +
                    RemoteActivityUpdateUICallback.class.getSimpleName());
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
        // Presenters must exist before onCreateView, because it starts the fetch through
        // getCurfewUserActionListener.
        initPresenters();
        // Clearing the vehicle's cached curfew alerts means the list shown comes from the fetch
        // started in onCreateView.
        SXMAccount.getInstance().getCurrentVehicle().clearCurfewAlerts();
    }

    private void initPresenters() {
        // The VIN is read once here and passed to the cancel and update presenters, which keep it
        // for their requests.
        String vin = SXMAccount.getInstance().getCurrentVehicle().getVin();
        cancelCurfewUserActionListener = new CurfewAlertCancelPresenter(this, this, vin);
        getCurfewUserActionListener = new CurfewAlertGetPresenter(this);
        updateCurfewAlertUserActionListener = new CurfewAlertStateUpdatePresenter(this, this, this, vin);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_alert_list, container, false);
        initUI(view);
        setListeners();
        // initUI and setListeners run first, so the adapter, the list and the add-row listener
        // exist before the fetch is started.
        getCurfewUserActionListener.executeCurfewAlertGetService();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = getView().findViewById(com.nissan.infinitiintouchservice.R.id.toolbar_secondary);
        initToolbarWithMenu(toolbar, getResources().getString(R.string.label_curfew_alert));
        ImageView infoImage = toolbar.findViewById(R.id.iv_info);
        // The info icon's click listener is registered through InstrumentationCallbacks, which
        // calls the listener in the same way as a plain setOnClickListener call.
        InstrumentationCallbacks.setOnClickListenerCalled(infoImage, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppAnalytics.trackAction(MONITORING_ALERTS_CURFEW_ALERTS_INFO_BUTTON_PRESSED);
                InfoDialog.newInstance(2).show(getFragmentManager(), "INFO_DIALOG");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        showFragmentWithTabs();
        // Revalidation only runs once curfews exists, for example when the user comes back from
        // the edit screen through the back stack.
        if (null != getCurfewUserActionListener && null != curfews) {
            getCurfewUserActionListener.validateAlertList(3);
        }
        if (null != adapter && null != curfews && !curfews.isEmpty()) {
            adapter.notifyDataSetChanged();
        }
    }

    public void initUI(View view) {
        showFragmentWithTabs();
        initActiveServicesComponents(view, getResources().getString(R.string.add_curfew_alert));
        // The add row starts hidden and disabled, and a fetch result enables it again, for example
        // when that result is empty.
        isAlertsWithinLimit(false);
        // Keeping an existing list means a recreated view, such as after the detach and attach in
        // onConfigurationChanged, shows the previous rows at once.
        if (null == curfews) {
            curfews = new ArrayList<>();
        }
        adapter = new CurfewAlertAdapter(getContext(), curfews, this);
        rvActiveServices.setAdapter(adapter);
    }

    /**
     * Swaps in a new list and a new adapter instead of notifying the old adapter, then lets the
     * parent fragment refresh its own views through setActiveServiceData.
     */
    private void initCurfewList(final List<CurfewAlert> curfewList) {
        this.curfews = curfewList;
        adapter = new CurfewAlertAdapter(getContext(), curfewList, this);
        rvActiveServices.setAdapter(adapter);
        setActiveServiceData();
    }

    private void showFragmentWithTabs() {
        remoteActivityCallback.showFragmentWithTabs();
    }

    private void initToolbarWithMenu(final Toolbar toolbar, final String title) {
        remoteActivityCallback.initializeSecondaryToolbar(toolbar, title);
        remoteActivityCallback.enableInfoOption();
    }

    @Override
    public void onDestroy() {
        // Only the cancel and update presenters are released here, before super.onDestroy.
        cancelCurfewUserActionListener.onDestroyView();
        updateCurfewAlertUserActionListener.onDestroyView();
        super.onDestroy();
    }

    public void setListeners() {
        InstrumentationCallbacks.setOnClickListenerCalled(llItemLayout,new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In demo mode the add row shows the activity's not-available error and never
                // opens the create screen.
                if (SXMTelematicsApplication.isApplicationInDemoMode()) {
                    ((AppActivity) getActivity()).showFeatureNotAvailableInDemoError();
                } else {
                    AppAnalytics.trackAction(MONITORING_ALERTS_CURFEW_ALERTS_ADD_CURFEW_ALERT_BUTTON_PRESSED);
                    // Null arguments open the create screen with no existing alert, while
                    // onCurfewItemSelect passes the alert under the "curfew_alert_data" key.
                    startCreateCurfewAlertFragment(null);
                }
            }
        });
    }

    private void startCreateCurfewAlertFragment(Bundle data) {
        // Replace plus addToBackStack lets Back return to this list, where onResume then
        // revalidates and refreshes the rows.
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.activity_remote_fragment_container, CreateCurfewAlertFragment.newInstance(data), CreateCurfewAlertFragment.TAG)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e(TAG, "onStart: ");
    }

    /**
     * Public entry point for callers outside this class: it forwards optionValue to
     * validateAlertList, then rebuilds the rows from the vehicle's curfew list, and does nothing
     * when the fragment is detached or there is no current vehicle.
     */
    public void onCurfewListUpdated(final String serviceRequestId, final int optionValue) {
        if (isAdded() && SXMAccount.getInstance().getCurrentVehicle() != null) {
            getCurfewUserActionListener.validateAlertList(optionValue);
            initCurfewList(SXMAccount.getInstance().getCurrentVehicle().getCurfewList());
        }
    }

    @Override
    public void onCurfewAlertCreateSuccess(RemoteServiceResponse response) {
        Log.e(TAG, "onCurfewAlertCreateSuccess: ");
    }

    @Override
    public void onCurfewAlertCreateFailure(SXMTelematicsError error) {
        Log.e(TAG, "onCurfewAlertCreateFailure: ");
    }


    @Override
    public void onCurfewAlertUpdateSuccess(RemoteServiceResponse response) {
        Log.e(TAG, "onCurfewAlertUpdateSuccess: ");
        getCurfewUserActionListener.validateAlertList(2);
    }

    @Override
    public void onCurfewAlertUpdateFailure(SXMTelematicsError error) {
        if (!isAdded()) return;
        Log.e(TAG, "onCurfewAlertUpdateFailure: ");
        // The row is found by service request id, and -1 means the alert is not in curfews.
        int index = VehicleUtils.getIndex(error.getServiceRequestId(), curfews);
        if (index == -1) {
            adapter.updateDataSet();
        } else {
            CurfewAlert curfewAlert = curfews.get(index);
            // Only an empty or missing status becomes "failed", so a status already set is kept;
            // for example, status "" at index 2 becomes "failed" and only row 2 is redrawn.
            if (curfewAlert.getStatus() == null || curfewAlert.getStatus().isEmpty()) {
                curfewAlert.setStatus("failed");
            }
            adapter.notifyItemChanged(index);
        }
        getCurfewUserActionListener.validateAlertList(3);
    }


    @Override
    public void onCurfewAlertsGetSuccess(List<? extends CurfewAlert> curfewAlertList) {
        Log.e(TAG, "onCurfewAlertGetSuccess: ");
        // The log line runs before the attachment check, so it appears even when the result is
        // dropped.
        if (!isAdded()) return;
        // A null or empty result enables the add row, because no alerts exist yet.
        if (curfewAlertList == null || curfewAlertList.size() == 0) {
            isAlertsWithinLimit(true);
        }
        // The raw List cast lets the wildcard-typed result become the List<CurfewAlert> that
        // curfews and the adapter take.
        initCurfewList((List) curfewAlertList);
        getCurfewUserActionListener.validateAlertList(3);
        getCurfewUserActionListener.updateCreateButtonText();
    }

    @Override
    public void onCurfewAlertGetFailure(SXMTelematicsError error) {
        Log.e(TAG, "onCurfewAlertGetFailure: ");
        if (!isAdded()) return;
        // The empty state is set before the error kind is checked, so every failure on an attached
        // fragment leaves the fetch-failed message in place.
        setEmptyState(getString(R.string.error_fetch_failed));
        final String errorCode = error.getCode();
        // TextUtils.isEmpty also covers a null code, so the later equalsIgnoreCase call never runs
        // on null; with no code, the settings dialog shows only outside demo mode and only while
        // offline.
        if (TextUtils.isEmpty(errorCode)) {
            if (!SXMTelematicsApplication.isApplicationInDemoMode() && !isNetworkConnected()) {
                SxmDialogUtil.showSettingsDialog(
                        getActivity(), getString(R.string.wifi_data_title), getString(R.string.wifi_data_message));
            }
        } else if (SXMTelematicsConstants.HTTP_STATUS_5XX.contains(error.getStatus())) {
            SxmDialogUtil.showSimpleOkDialog(getActivity(),
                    getString(R.string.label_no_connectivity),
                    getString(R.string.no_connectivity_message));
        } else if (errorCode.equalsIgnoreCase("CV40101")) {
            ((AppActivity) getActivity()).logout("AUTHENTICATION_ERROR");
        }
    }

    @Override
    public void onCurfewAlertCancelSuccess(RemoteServiceResponse response) {
        Log.i(TAG, "Curfew cancel server request success - " + response.getServiceRequestId());
        getCurfewUserActionListener.validateAlertList(1);
    }

    @Override
    public void onCurfewAlertCancelFailure(SXMTelematicsError error) {
        if (!isAdded()) return;
        // Revalidation runs before the row lookup, and an unknown id (-1) makes the adapter redo
        // its whole data set instead of reporting an insert at one position.
        getCurfewUserActionListener.validateAlertList(1);
        int index = VehicleUtils.getIndex(error.getServiceRequestId(), curfews);
        if (index == -1) {
            adapter.updateDataSet();
        } else {
            adapter.notifyItemInserted(index);
        }
    }

    @Override
    public void showNoAlertsFoundError() {
        if (isAdded() && SXMAccount.getInstance().getCurrentVehicle() != null) {
            // The rows are rebuilt from the vehicle's cached list before the no-alerts message is
            // set as the empty state.
            initCurfewList(SXMAccount.getInstance().getCurrentVehicle().getCurfewList());
            setEmptyState(getResources().getString(R.string.no_curfew_alert_found_msg));
        }
    }

    @Override
    public void updateCreateButtonText(String alertName, int count) {
        if (isAdded()) {
            tvActiveServicesAdd.setText(alertName);
            // The limit passed to the format string is fixed at 2, so a count of 1 formats the
            // message with 1 and 2.
            tvCountAndLimit.setText(getString(R.string.msg_of_count_and_limit, count, 2));
        }
    }


    @Override
    public String getAlertName() {
        return null;
    }

    @Override
    public String getStartDateTime() {
        return null;
    }

    @Override
    public String getEndDateTime() {
        return null;
    }

    @Override
    public String getDuration() {
        return null;
    }

    @Override
    public String getFrequency() {
        return null;
    }

    @Override
    public String[] getByDay() {
        return new String[0];
    }

    @Override
    public boolean getInVehicleWarning() {
        return false;
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public boolean isAlertEnable() {
        return false;
    }

    @Override
    public void setAlertNameEmptyError() {

    }

    @Override
    public void showNotUniqueNameError() {
        Toast.makeText(getContext(), getString(R.string.error_curfew_name_not_unique), Toast.LENGTH_SHORT).show();
    }

    @Override
    public String getCreateButtonText(boolean isWithinLimit, int state) {
        // Returns "" when the fragment is detached, and the within-limit case returns the add
        // label without changing the row's colour or visibility.
        if (getActivity() != null && isAdded()) {
            if (isWithinLimit)
                return getString(R.string.add_curfew_alert);

            // States 0, 1 and 2 mean an alert request is still being processed
            if (0 == state || 1 == state || 2 == state) {
                tvActiveServicesAdd.setVisibility(View.VISIBLE);
                tvActiveServicesAdd.setTextColor(ContextCompat.getColor(getActivity(), R.color.disabled_grey));
                return getString(R.string.updating_alert);
            }

            // Any other state means the limit is reached, so the label stays visible but greyed
            // out.
            tvActiveServicesAdd.setVisibility(View.VISIBLE);
            tvActiveServicesAdd.setTextColor(ContextCompat.getColor(getActivity(), R.color.disabled_grey));
            return getString(R.string.max_alerts_reached);
        }
        return "";
    }

    @Override
    public void isAlertsWithinLimit(boolean isRemoteServiceAdditionAllowed) {
        if (!isAdded()) return;
        // Allowed shows the plus icon and label in the normal colour and enables the row; not
        // allowed hides both and disables the row instead of greying them.
        if (isRemoteServiceAdditionAllowed) {
            ivPlus.setVisibility(View.VISIBLE);
            tvActiveServicesAdd.setVisibility(View.VISIBLE);
            tvActiveServicesAdd.setTextColor(ContextCompat.getColor(getContext(), R.color.alerts_text_color));
            llItemLayout.setEnabled(true);
        } else {
            ivPlus.setVisibility(View.GONE);
            tvActiveServicesAdd.setVisibility(View.GONE);
            llItemLayout.setEnabled(false);
        }
    }

    @Override
    public void onCurfewItemSelect(CurfewAlert curfewAlert) {
        AppAnalytics.trackAction(MONITORING_ALERTS_CURFEW_ALERTS_SELECTED_BUTTON_PRESSED);
        Log.e(TAG, "onCurfewItemSelect: ");
        final Bundle arguments = new Bundle();
        arguments.putParcelable("curfew_alert_data", curfewAlert);
        startCreateCurfewAlertFragment(arguments);
    }

    @Override
    public void onCurfewItemToggle(CurfewAlert curfewAlert) {
        // Chooses the enable or disable action from the first schedule's flag as it stands when
        // the callback fires, so the alert needs at least one schedule or get(0) throws.
        if (curfewAlert.getSchedules().get(0).isEnable()) {
            AppAnalytics.trackAction(MONITORING_ALERTS_CURFEW_ALERTS_ENABLE_CURFEW_BUTTON_TOGGLED);
        } else {
            AppAnalytics.trackAction(MONITORING_ALERTS_CURFEW_ALERTS_DISABLE_CURFEW_BUTTON_TOGGLED);
        }

        // The list is revalidated before the toggle request is sent to the update presenter.
        getCurfewUserActionListener.validateAlertList(2);
        updateCurfewAlertUserActionListener.toggleCurfewStatus(curfewAlert);
    }

    @Override
    public void onCurfewItemDeleted(CurfewAlert curfewAlert, int index) {
        if (SXMTelematicsApplication.isApplicationInDemoMode()) {
            ((AppActivity) getActivity()).showFeatureNotAvailableInDemoError();
        } else {
            AppAnalytics.trackAction(MONITORING_ALERTS_CURFEW_ALERT_DELETE_BUTTON_PRESSED);
            // The list is revalidated before the cancel request for this alert's service request
            // id is sent, and in demo mode neither happens.
            getCurfewUserActionListener.validateAlertList(1);
            cancelCurfewUserActionListener.executeCurfewAlertCancelService(curfewAlert.getServiceRequestId());
        }
    }

    @Override
    public void onStatusTimeoutError(SXMTelematicsError error, String errorMessage) {
        if (!isAdded()) return;
        // A status timeout is handled the same way as a status failure.
        onPollingError(error);
    }

    @Override
    @Subscribe
    public void onCurfewAlertStatusSuccess(CurfewAlert curfewAlert) {
        if (!isAdded()) return;
        onPollingSuccess(curfewAlert);
    }

    @Override
    @Subscribe
    public void onCurfewAlertStatusFailure(SXMTelematicsError error) {
        if (!isAdded()) return;
        onPollingError(error);
    }

    /**
     * Synchronized on the fragment, so two polling results cannot edit the adapter at once;
     * request type 0 or 2 redraws the row with the new alert, 1 removes it (index 4 leads to
     * removeItem(4)), and other types change no row.
     */
    private synchronized void onPollingSuccess(CurfewAlert curfewAlert) {
        final int parentalRequestType = curfewAlert.getParentalRequestType();
        getCurfewUserActionListener.validateAlertList(3);
        // -1 means the alert is not in the current list, so the adapter redoes its whole data set
        // instead of changing one row.
        final int index = VehicleUtils.getIndex(curfewAlert.getServiceRequestId(), curfews);
        if (index == -1) {
            adapter.updateDataSet();
        } else if (parentalRequestType == 0 || parentalRequestType == 2) {
            adapter.notifyDataSetChanged(index, curfewAlert);
        } else if (parentalRequestType == 1) {
            adapter.removeItem(index);
        }

    }

    private void onPollingError(SXMTelematicsError error) {
        // Has no attachment check of its own, because both callers return early when the fragment
        // is detached; it rebuilds the rows from the vehicle's cached curfew list.
        getCurfewUserActionListener.validateAlertList(3);
        initCurfewList(SXMAccount.getInstance().getCurrentVehicle().getCurfewList());

    }

    @Override
    public void onCurfewAlertUpdateStatusFailure(SXMTelematicsError error) {
        if (!isAdded()) return;
        // Nothing is reverted without an error id and a non-empty list.
        if (error != null && error.getServiceRequestId() != null && CollectionUtil.isNotEmpty(curfews)) {
            Iterator<CurfewAlert> iterator = curfews.iterator();
            while (iterator.hasNext()) {
                CurfewAlert curfew = iterator.next();
                // Ids are compared case-insensitively, each alert in curfews needs a non-null id
                // for this call, and only the first match is reverted before returning.
                if (curfew.getServiceRequestId().equalsIgnoreCase(error.getServiceRequestId())) {
                    // Revert the toggle that failed on the server
                    curfew.getSchedules().get(0).setEnable(!curfew.getSchedules().get(0).isEnable());
                    // The on-device flag is flipped together with the schedule flag, so both go
                    // back to their values from before the toggle.
                    curfew.setOnDeviceStatus(!curfew.isOnDeviceStatus());
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    @Subscribe
    public void onNotEnoughSpaceForAlertEvent(final NotEnoughSpaceForAlerts events) {
        if (!isAdded()) return;
        // Events for other parental item types are ignored; for curfew alerts the cache is cleared
        // and a full refetch starts, as in onCreate.
        if (events.getParentalItemType() == ParentalItemType.CURFEW_ALERT) {
            SXMAccount.getInstance().getCurrentVehicle().clearCurfewAlerts();
            getCurfewUserActionListener.executeCurfewAlertGetService();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Detach then attach rebuilds the view for the new configuration, running onCreateView
        // again, so initUI reuses curfews and a new fetch starts.
        getFragmentManager().beginTransaction().detach(this).attach(this).commit();
    }

    @Subscribe
    public void onNetworkStatusChange(NetworkStatusChange networkStatusChange) {
        if (!isAdded()) return;
        // The popup shows only when the device is offline, an adapter exists, and the adapter
        // reports an alert still processing.
        if (!Utility.isNetworkConnected() && adapter != null && adapter.isAnyAlertProcessingWhenNetworkWentOff()) {
            Utility.isNoInternetPopupErrorShowed(getActivity());
        }
    }
}
