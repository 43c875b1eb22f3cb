/*
 * Shows the current vehicle's boundary (geo-fence) alerts in a list and lets the user add, open,
 * enable or disable, and delete them. onCreate builds three presenters tied to the current
 * vehicle's VIN and posts a fetch of the active fences. The fetch result arrives in
 * onGetGeoFenceSuccess, which stores the list and builds a new adapter. Later request outcomes
 * arrive either as presenter callbacks or as Otto @Subscribe events. Most of them find the
 * affected row by service request id through VehicleUtils.getIndex and refresh just that row,
 * falling back to a full dataset refresh when no row matches. The hosting activity must implement
 * both GeoFenceListEventListener and RemoteActivityUpdateUICallback, which onAttach enforces.
 */
package com.renlevia.infiniti.connect.fragments;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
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
import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse;
import com.renlevia.connect.shared.commons.entities.response.geofence.GeoFence;
import com.renlevia.connect.shared.commons.enums.ParentalItemType;
import com.renlevia.connect.shared.commons.enums.Subset;
import com.renlevia.connect.shared.commons.util.Print;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.SXMSessionManager;
import com.renlevia.connect.shared.commons.util.SXMTelematicsApplication;
import com.renlevia.connect.shared.commons.util.VehicleUtils;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.geofence.DeleteSpecificGeoFencePresenter;
import com.renlevia.connect.shared.presenter.geofence.FetchActiveGeoFencePresenter;
import com.renlevia.connect.shared.presenter.geofence.UpdateGeoFencePresenter;
import com.renlevia.connect.shared.presenter.mvpviews.GeoFenceServiceStatusContract;
import com.renlevia.connect.shared.presenter.mvpviews.GeoFenceServicesContract;
import com.renlevia.connect.shared.presenter.mvpviews.UpdateGeoFenceServiceContract;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.activities.AppActivity;
import com.renlevia.infiniti.connect.adapters.GeoFenceListAdapter;
import com.renlevia.infiniti.connect.analytics.AppAnalytics;
import com.renlevia.infiniti.connect.listeners.GeoFenceClickListener;
import com.renlevia.infiniti.connect.listeners.RemoteActivityUpdateUICallback;
import com.renlevia.infiniti.connect.util.InfoDialog;
import com.renlevia.infiniti.connect.util.SxmDialogUtil;
import com.renlevia.infiniti.connect.util.Utility;
import com.renlevia.infiniti.connect.util.VehicleUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GeoFenceListFragment extends MonitorServicesFragment implements View.OnClickListener, GeoFenceServicesContract.FetchView, GeoFenceServicesContract.DeleteGeoFenceView, GeoFenceServicesContract.View, UpdateGeoFenceServiceContract.View, GeoFenceServiceStatusContract.View,
        GeoFenceClickListener {

    public static final String TAG = GeoFenceListFragment.class.getSimpleName();
    /**
     * Action names passed to AppAnalytics.trackAction by the click handlers below.
     * onGeoFenceEnabled picks the enabled or disabled one from the toggle's new state.
     */
    public static final String MONITORING_AND_ALERTS_BOUNDARY_ALERTS_ENABLE_BUTTON_PRESSED_ENABLED = "monitoringandalertsboundaryalertsenabledbuttonpressedenabled";
    public static final String MONITORING_AND_ALERTS_BOUNDARY_ALERTS_ENABLE_BUTTON_PRESSED_DISABLED = "monitoringandalertsboundaryalertsenabledbuttonpresseddisabled";
    public static final String MONITORING_AND_ALERTS_BOUNDARY_ALERTS_DELETE_BUTTON_PRESSED = "monitoringandalertsboundaryalertsdeletebuttonpressed";
    public static final String MONITORING_AND_ALERTS_BOUNDARY_ALERTS_BOUNDARY_ALERT_PRESSED = "monitoringandalertsboundaryalertsboundaryalertpressed";

    /**
     * Data shown by the adapter. It stays null until initUI or the first fetch sets it, and each
     * successful fetch replaces it. onPollingSuccess removes entries from it in place.
     */
    private List<GeoFence> geoFences;
    private GeoFenceServicesContract.FetchActiveGeoFenceUserActionsListener fetchActiveGeoFenceUserActionsListener;
    private GeoFenceServicesContract.DeleteGeoFenceByIdUserActionListener deleteGeoFencePresenter;
    private UpdateGeoFenceServiceContract.UserActionListener updateGeoFenceUserAction;
    private GeoFenceListAdapter adapter;
    /**
     * Both host callbacks are non-null only between onAttach and onDetach.
     */
    private GeoFenceListEventListener geoFenceListEventListener;
    /**
     * Tag under which the delete-failure dialog is shown.
     */
    private static final String GEO_FENCE_DELETE_FAILED_DIALOG = "tag_geo_fence_delete_failed_fragment";
    private RemoteActivityUpdateUICallback remoteActivityCallback;

    /**
     * Implemented by the host activity, which handles navigation to the create screen or to an
     * opened fence.
     */
    public interface GeoFenceListEventListener {
        void onAddGeoFenceButtonClicked();

        void onGeoFenceClicked(GeoFence geoFence);
    }

    public static GeoFenceListFragment newInstance() {
        return new GeoFenceListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The VIN is read before super.onCreate, so the delete and update presenters are bound to
        // the vehicle that is selected when the fragment is created.
        String vin = SXMAccount.getInstance().getCurrentVehicle().getVin();
        fetchActiveGeoFenceUserActionsListener = new FetchActiveGeoFencePresenter(this);
        deleteGeoFencePresenter = new DeleteSpecificGeoFencePresenter(this, this, vin);
        updateGeoFenceUserAction = new UpdateGeoFencePresenter(this, this, vin);

        super.onCreate(savedInstanceState);

        // The first fetch is posted 10 ms later on the current thread's looper instead of running
        // inline, so it starts after onCreate has returned.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getActiveGeoFences();
            }
        }, 10);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_alert_list, container, false);
        initUI(view);
        // When the view is recreated, for example by the detach and attach in
        // onConfigurationChanged, the existing adapter is reattached so the list shows again
        // without a refetch.
        if (adapter != null) {
            rvActiveServices.setAdapter(adapter);
        }
        setListeners();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getView() is usable here because onCreateView has already returned the inflated view.
        Toolbar mToolbar = getView().findViewById(com.nissan.infinitiintouchservice.R.id.toolbar_secondary);
        initAlertListToolbar(mToolbar, getString(R.string.geofence));


        ImageView ivInfo = mToolbar.findViewById(R.id.iv_info);
        InstrumentationCallbacks.setOnClickListenerCalled(ivInfo, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InfoDialog.newInstance(1).show(
                        getFragmentManager(), "INFO_DIALOG");
            }
        });
        // Starts with the add row hidden and disabled. Only isAlertsWithinLimit(true) from the
        // presenter shows it again.
        isAlertsWithinLimit(false);
    }

    /**
     * Toolbar setup is delegated to the host, so this needs onAttach to have set
     * remoteActivityCallback.
     */
    private void initAlertListToolbar(Toolbar mToolbar, String title) {
        remoteActivityCallback.initializeSecondaryToolbar(mToolbar, title);
        remoteActivityCallback.enableInfoOption();
    }

    private void initAlertListUi() {
        remoteActivityCallback.showFragmentWithTabs();
    }

    @Override
    public void onDestroy() {
        deleteGeoFencePresenter.onDestroyView();
        updateGeoFenceUserAction.onDestroyView();
        super.onDestroy();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Revalidates with code 3 on resume, but only once geoFences has been set by initUI or a
        // fetch.
        if (fetchActiveGeoFenceUserActionsListener != null && geoFences != null) {
            fetchActiveGeoFenceUserActionsListener.validateAlertList(3);
        }
    }

    private void setListeners() {
        // Only the add row is wired to this fragment's onClick. Row taps and toggles come from the
        // adapter through GeoFenceClickListener.
        InstrumentationCallbacks.setOnClickListenerCalled(llItemLayout, this);
    }

    private void initUI(View view) {
        initAlertListUi();
        initActiveServicesComponents(view, getResources().getString(R.string.add_geofence_alert));
        isAlertsWithinLimit(false);
        // Keeps an already fetched list when the view is rebuilt. Otherwise it starts from an
        // empty list so later size checks and index lookups have a list to work on.
        if (geoFences == null) {
            geoFences = new ArrayList<>();
        }
    }

    /**
     * Validates with code 1 before sending the delete request. The result comes back through
     * onDeleteGeoFenceByIdFailure or the status callbacks, where a parentalRequestType of 1
     * removes the row.
     */
    private void deleteGeoFenceAlert(GeoFence geoFence) {
        fetchActiveGeoFenceUserActionsListener.validateAlertList(1);
        deleteGeoFencePresenter.deleteGeoFenceByIdService(geoFence);
    }

    private void getActiveGeoFences() {
        // Clears the vehicle's cached fence alerts before requesting the ACTIVE subset. The result
        // comes back in onGetGeoFenceSuccess or onGetGeoFenceFailure.
        SXMAccount.getInstance().getCurrentVehicle().clearGeoFenceAlerts();
        fetchActiveGeoFenceUserActionsListener.executeFetchActiveGeoFenceService(Subset.ACTIVE.getValue());
    }

    @Override
    public void showLoading(boolean active) {
        // Presenter callbacks can arrive after the fragment is removed, so loading UI is only
        // touched while it is added.
        if (!isAdded()) return;
        super.showLoading(active);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Only the add row's id is handled. In demo mode the host shows a feature-unavailable
        // error and creation is not started.
        if (i == R.id.ll_new_item_layout) {
            if (SXMTelematicsApplication.isApplicationInDemoMode()) {
                ((AppActivity)getActivity()).showFeatureNotAvailableInDemoError();
                return;
            }
            geoFenceListEventListener.onAddGeoFenceButtonClicked();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host type is checked at attach time, so a wrong host fails at once instead of at the
        // first click.
        if (context instanceof GeoFenceListEventListener) {
            geoFenceListEventListener = (GeoFenceListEventListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
        try {
            // A host that does not implement the callback makes the cast throw ClassCastException.
            // It is rethrown with a message naming the required interface.
            remoteActivityCallback = (RemoteActivityUpdateUICallback) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(
                    context.toString() + " must implement " + RemoteActivityUpdateUICallback.class.getSimpleName());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        geoFenceListEventListener = null;
        remoteActivityCallback = null;
    }

    @Override
    public void onGetGeoFenceSuccess(List<GeoFence> geoFenceList, String code) {
        // A result that arrives after the fragment is detached is dropped, and the current list
        // and adapter are left unchanged.
        if (!isAdded()) return;
        this.geoFences = geoFenceList;
        setAdapter();
    }

    private void setAdapter() {
        try {
            // On AVK vehicles, a fence whose first schedule is named "Valet Alert" or "Alerte de
            // voiturier" gets the message "VA". Every fence must have at least one schedule,
            // because get(0) is read without a check. An IOException from the session lookup is
            // only logged, and the adapter is still built.
            if (SXMSessionManager.getSessionManager().getSxmAccount().getCurrentVehicle().isAVKVehicle()) {
                for (GeoFence fence : geoFences) {
                    if (fence.getSchedules().get(0).getName() != null && (fence.getSchedules().get(0).getName().equals("Valet Alert") || fence.getSchedules().get(0).getName().equals("Alerte de voiturier") || fence.getSchedules().get(0).getName().equals("Valet Alert"))) {
                        fence.setMessage("VA");
                    }
                }
            }
        } catch (IOException e) {
            Print.printStackTrace(e);
        }
        // Builds a new adapter over the current list and refreshes the shared base-class data. It
        // then validates with code 3 and asks the presenter to recompute the create button, which
        // answers through updateCreateButtonText.
        adapter = new GeoFenceListAdapter(getContext(), geoFences, this);
        rvActiveServices.setAdapter(adapter);
        setActiveServiceData();
        fetchActiveGeoFenceUserActionsListener.validateAlertList(3);
        fetchActiveGeoFenceUserActionsListener.updateCreateButtonText();
    }

    /**
     * Syncs the list after a request with the given service request id. If the local list is
     * empty, it is reloaded from the vehicle's cached list; when no adapter exists yet, setAdapter
     * builds one and the method returns early. Otherwise the row is looked up: if it is not found,
     * the whole adapter is notified; type 0 notifies an insert and type 2 a change. Any other type
     * notifies nothing but still scrolls. Example: type 0 with the row at index 4 gives
     * notifyItemInserted(4), then scrollToPosition(4).
     */
    public void updateGeoFenceEntry(String serviceRequestId, int parentalRequestType) {
        if (!isAdded() || SXMAccount.getInstance().getCurrentVehicle() == null)
            return;
        if (geoFences.size() == 0) {
            geoFences = SXMAccount.getInstance().getCurrentVehicle().getGeoFenceList();
            if (adapter == null) {
                setAdapter();
                return;
            }
           adapter.updateDataSet();
        }
        fetchActiveGeoFenceUserActionsListener.validateAlertList(parentalRequestType);
        int index = VehicleUtils.getIndex(serviceRequestId, geoFences);
        if (index == -1) {
            if(adapter != null)adapter.notifyDataSetChanged();
            return;
        }
        switch (parentalRequestType) {
            case 0:
                if(adapter != null) adapter.notifyItemInserted(index);
                break;

            case 2:
                if(adapter != null) adapter.notifyItemChanged(index);
                break;
        }

        scrollToPosition(index);
    }

    /**
     * Handles a finished request. Types 0 and 2 redraw the row. Type 1 removes the entry from
     * geoFences before notifyItemRemoved, so the list size and the adapter agree. An unknown id
     * triggers updateDataSet. Callers check isAdded before calling this.
     */
    private void onPollingSuccess(GeoFence geoFence) {
        fetchActiveGeoFenceUserActionsListener.validateAlertList(3);
        int index = VehicleUtils.getIndex(geoFence.getServiceRequestId(), geoFences);
        if (index == -1) {
            if(adapter != null) adapter.updateDataSet();
            return;
        }
        switch (geoFence.getParentalRequestType()) {
            case 0:
            case 2:
                if(adapter != null) adapter.notifyItemChanged(index);
                break;
            case 1:
                geoFences.remove(index);
                if(adapter != null) adapter.notifyItemRemoved(index);
                break;
        }
    }

    /**
     * Shared by polling, delete and timeout failures. The matching row is redrawn but never
     * removed, and an unknown id refreshes the whole dataset.
     */
    private void onPollingError(SXMTelematicsError error) {
        if (!isAdded()) return;
        fetchActiveGeoFenceUserActionsListener.validateAlertList(3);
        int index = VehicleUtils.getIndex(error.getServiceRequestId(), geoFences);
        if (index == -1) {
            if(adapter != null) adapter.updateDataSet();
        } else {
            if(adapter != null) adapter.notifyItemChanged(index);
        }
    }

    @Subscribe
    public void onGeoFenceStatusSuccess(GeoFence response) {
        if (!isAdded()) return;
        onPollingSuccess(response);
        Log.e(TAG, "Received success from polling - " + response.getServiceRequestId());
    }

    @Subscribe
    public void onGeoFenceStatusFailure(SXMTelematicsError telematicsError) {
        Log.e(TAG, "Received fail from polling - " + telematicsError.getMessage());
        onPollingError(telematicsError);
    }

    @Override
    public void showNoAlertsFoundError() {
        if (!isAdded()) return;
        setEmptyState(getResources().getString(R.string.no_curfew_alert_found_msg));
    }

    @Override
    public void updateCreateButtonText(String createButtonText, int totalAlertCount) {
        if (isAdded()) {
            tvActiveServicesAdd.setText(createButtonText);
            tvCountAndLimit.setText(getString(R.string.msg_of_count_and_limit, totalAlertCount, SXMAccount.getInstance().getCurrentVehicle().getMaxGeoFenceAlerts()));
        }
    }

    @Override
    public String getCreateButtonText(boolean isNewServiceAllowed, int statusCode) {
        if (isNewServiceAllowed) {
            return getString(R.string.add_geofence_alert);
        }
        switch (statusCode) {
            case 0:
            case 1:
            case 2:
                tvActiveServicesAdd.setVisibility(View.VISIBLE);
                tvActiveServicesAdd.setTextColor(ContextCompat.getColor(getActivity(), R.color.disabled_grey));
                return getString(R.string.updating_alert);
            default:
                tvActiveServicesAdd.setVisibility(View.VISIBLE);
                tvActiveServicesAdd.setTextColor(ContextCompat.getColor(getActivity(), R.color.disabled_grey));
                return getString(R.string.max_alerts_reached);
        }
    }

    @Override
    public void onGetGeoFenceFailure(SXMTelematicsError sxmTelematicsError, String automationId) {
        if (!isAdded()) return;
        setEmptyState(getString(R.string.error_fetch_failed));
        String errorCode = sxmTelematicsError.getCode();
        if (TextUtils.isEmpty(errorCode)) {
            if (!SXMTelematicsApplication.isApplicationInDemoMode() && !isNetworkConnected()) {
                SxmDialogUtil.showSettingsDialog(getActivity(), getString(R.string.wifi_data_title),
                        getString(R.string.wifi_data_message));
            }
            return;
        }

        if (SXMTelematicsConstants.HTTP_STATUS_5XX.contains(sxmTelematicsError.getStatus())) {
            SxmDialogUtil.showSimpleOkDialog(getActivity(), getString(R.string.label_no_connectivity),
                    getString(R.string.no_connectivity_message));
            return;
        }

        if (errorCode.equalsIgnoreCase("CV40101")) {
            ((AppActivity)getActivity()).logout("AUTHENTICATION_ERROR");
        }
    }

    @Override
    public void setEmptyState() {
        if (!isAdded()) return;
        super.setEmptyState(getResources().getString(R.string.no_curfew_alert_found_msg));

    }

    @Override
    public void onActivateGeoFencePrefFailure(SXMTelematicsError error, String geoFenceId) {
        Log.i(TAG, "onActivateGeoFencePrefFailure: ");
    }

    @Override
    public void onActivateGeoFencePrefSuccess(RemoteServiceResponse geoFenceResponse, String geoFenceId) {
        Log.i(TAG, "onActivateGeoFencePrefSuccess: ");
    }

    @Override
    public void onGetGeoFenceByIdFailure(SXMTelematicsError sxmTelematicsError, String geoFenceId) {
        Log.i(TAG, "onGetGeoFenceByIdFailure: ");
    }

    @Override
    public void onGetGeoFenceByIdSuccess(GeoFence geoFenceById, String geoFenceId) {
        Log.i(TAG, "onGetGeoFenceByIdSuccess: ");
    }


    @Override
    public void onDeleteGeoFenceByIdFailure(SXMTelematicsError errorCode, String geoFenceId) {
        if (!isAdded()) return;
        showErrorPopup();
        onPollingError(errorCode);
    }

    private void showErrorPopup() {
        // Builds an OK-only dialog and shows it under GEO_FENCE_DELETE_FAILED_DIALOG.
        SXMDialog.Builder builder = new SXMDialog.Builder(getString(R.string.unknown_error_msg));
        builder.positiveButtonText(getString(R.string.ok));
        builder.build(getActivity(), GEO_FENCE_DELETE_FAILED_DIALOG);
    }

    @Override
    public void onDeleteGeoFenceByIdSuccess(RemoteServiceResponse remoteServiceResponse, String geoFenceId) {
        Log.i(TAG, "onDeleteGeoFenceByIdSuccess: ");
    }

    @Override
    public void onDeleteGeoFencePrefFailure(SXMTelematicsError error, String geoFenceId) {
        Log.i(TAG, "onDeleteGeoFencePrefFailure: ");
    }

    @Override
    public void onDeleteGeoFencePrefSuccess(RemoteServiceResponse deleteGeoFenceResponse, String geoFenceId) {
        Log.i(TAG, "onDeleteGeoFencePrefSuccess: ");
    }

    @Override
    public void isAlertsWithinLimit(boolean alertsWithinLimit) {
        if (!isAdded()) return;
        setActiveServiceData();

        if (alertsWithinLimit) {
            ivPlus.setVisibility(View.VISIBLE);
            llItemLayout.setEnabled(true);
            tvActiveServicesAdd.setVisibility(View.VISIBLE);
            tvActiveServicesAdd.setTextColor(ContextCompat.getColor(getContext(), R.color.alerts_text_color));

        } else {
            ivPlus.setVisibility(View.GONE);
            llItemLayout.setEnabled(false);
            tvActiveServicesAdd.setVisibility(View.GONE);
        }
    }


    @Override
    public void geoFenceUpdateStatus(boolean enabled, SXMTelematicsError telematicsError) {
        if (!isAdded()) return;
        if (telematicsError != null && telematicsError.getServiceRequestId() != null) {
            int index = VehicleUtils.getIndex(telematicsError.getServiceRequestId(), geoFences);
            if(adapter!= null){
                if (index == -1)
                    adapter.updateDataSet();
                else {
                    GeoFence geoFence = geoFences.get(index);
                    if (geoFence.getStatus() == null || geoFence.getStatus().isEmpty())
                        geoFence.setStatus("failed");

                    adapter.notifyItemChanged(index);
                }
            }
        }
        fetchActiveGeoFenceUserActionsListener.validateAlertList(3);
    }

    @Override
    public void onStatusTimeoutError(SXMTelematicsError status, String automationId) {
        if (!isAdded()) return;
        onPollingError(status);
    }

    @Override
    public long getRequestTimedOut(String automationId) {
        return VehicleUtil.getMonitoringServicesTimeOut();
    }

    @Override
    public void onGeoFenceStatusSuccess(GeoFence geoFence, String automationId) {
        if (!isAdded()) return;
        onPollingSuccess(geoFence);
    }

    @Override
    public void onGeoFenceStatusFailure(SXMTelematicsError sxmTelematicsError, String geoFenceId) {
        if (!isAdded()) return;
        onPollingError(sxmTelematicsError);
    }

    @Override
    public void onGeoFenceClicked(GeoFence geoFence) {
        AppAnalytics.trackAction(MONITORING_AND_ALERTS_BOUNDARY_ALERTS_BOUNDARY_ALERT_PRESSED);
        Log.e(TAG, "Selected geo fence SRID : " + geoFence.getServiceRequestId());
        geoFenceListEventListener.onGeoFenceClicked(geoFence);
    }

    @Override
    public void onGeoFenceDeleted(GeoFence geoFence) {
        // Demo mode blocks deletion with the same error as the add row. Otherwise the action is
        // tracked and the delete starts.
        if (!isAdded()) return;
        if (SXMTelematicsApplication.isApplicationInDemoMode()) {
            ((AppActivity)getActivity()).showFeatureNotAvailableInDemoError();
            return;
        }
        AppAnalytics.trackAction(MONITORING_AND_ALERTS_BOUNDARY_ALERTS_DELETE_BUTTON_PRESSED);
        deleteGeoFenceAlert(geoFence);
    }

    @Override
    public void onGeoFenceEnabled(GeoFence geoFence, boolean isEnabled) {
        if (isEnabled) {
            AppAnalytics.trackAction(MONITORING_AND_ALERTS_BOUNDARY_ALERTS_ENABLE_BUTTON_PRESSED_ENABLED);
        } else {
            AppAnalytics.trackAction(MONITORING_AND_ALERTS_BOUNDARY_ALERTS_ENABLE_BUTTON_PRESSED_DISABLED);
        }

        if (geoFence != null) {
            updateGeoFenceUserAction.toggleGeoFenceStatus(geoFence);
        }
        fetchActiveGeoFenceUserActionsListener.validateAlertList(2);

    }


    @Subscribe
    public void onNotEnoughSpaceForAlertEvent(NotEnoughSpaceForAlerts notEnoughSpaceForAlerts) {
        if (!isAdded()) return;
        if (notEnoughSpaceForAlerts.getParentalItemType() == ParentalItemType.GEO_FENCE_ALERT) {
            getActiveGeoFences();
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Detaching and reattaching the fragment rebuilds its view through onCreateView for the
        // new configuration. The adapter held in the field is reused.
        getFragmentManager().beginTransaction().detach(this).attach(this).commit();
    }

    /**
     * Subscriber method to listen {@link NetworkStatusChange}
     *
     * @param networkStatusChange holds the network status change.
     */
    @Subscribe
    public void onNetworkStatusChange(NetworkStatusChange networkStatusChange) {
        // Returns while detached or still online. After the network drops, the popup is shown only
        // when the adapter reports an alert still being processed.
        if (!isAdded() || Utility.isNetworkConnected()) return;
        if (adapter != null && adapter.isAnyAlertProcessingWhenNetworkWentOff()) {
            Utility.showNoInternetPopup(getActivity());
        }
    }

    @Override
    public long getPollingDelay(String requestId) {
        return 10000L;
    }

    @Override
    public long getStartDelay(String requestId) {
        // The start delay is 11000 ms, one second longer than the 10000 ms polling delay above.
        return 11000L;
    }

}
