/*
 * Lists vehicle options in a RecyclerView backed by VehicleInfoListAdapter and acts on the tapped
 * item. The report option either hands an empty list straight to the host (demo mode) or starts
 * GetVHRPresenter. The presenter's answer comes back through getVHRSuccess or getVHRFailure, and a
 * non-empty list is forwarded to the host through onVHRSelected. The data-reset option opens the
 * reset screen, and the delete option asks for confirmation before calling DeleteVehiclePresenter.
 * The host activity must implement OnVehicleInfoFragmentListener, which onAttach enforces by
 * throwing.
 */
package com.renlevia.infiniti.connect.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renlevia.connect.shared.commons.util.CollectionUtil;
import com.renlevia.connect.shared.commons.util.SXMTelematicsApplication;
import com.renlevia.connect.shared.model.entities.response.VHRResponse;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.GetVHRPresenter;
import com.renlevia.connect.shared.presenter.deletvechicle.DeleteVehiclePresenter;
import com.renlevia.connect.shared.presenter.mvpviews.GetVHRContract;
import com.renlevia.connect.shared.presenter.mvpviews.deletevehicle.DeleteVehicleContract;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.adapters.VehicleInfoListAdapter;
import com.renlevia.infiniti.connect.analytics.AppAnalytics;
import com.renlevia.infiniti.connect.listeners.DialogActionListener;
import com.renlevia.infiniti.connect.util.Navigator;
import com.renlevia.infiniti.connect.util.SxmDialogUtil;

import java.util.ArrayList;
import java.util.List;

public class VehicleInfoFragment extends AppFragment
        implements VehicleInfoListAdapter.OnVehicleInfoItemClick, GetVHRContract.View, DeleteVehicleContract.DeleteVehicleView {

    /**
     * The three analytics action names below cover the report button and the OK and cancel buttons
     * of the report error dialog.
     */
    private static final String VEHICLE_INFORMATION_HEATH_REPORT_BUTTON_PRESSED = "vehicleinformationvehiclehealthreportbuttonpressed";
    private static final String VEHICLE_INFORMATION_HEATH_REPORT_ERROR_DIALOG_OK_BUTTON_PRESSED = "vehicleinformationvehiclehealthreporterrordialogokbuttonpressed";
    private static final String VEHICLE_INFORMATION_HEATH_REPORT_ERROR_DIALOG_CANCEL_BUTTON_PRESSED = "vehicleinformationvehiclehealthreporterrordialogcancelbuttonpressed";
    private static final String DATA_RESET_OPTION = "PersonalDataReset";
    private OnVehicleInfoFragmentListener mListener;
    private VehicleInfoListAdapter vehicleInfoListAdapter;
    private DeleteVehiclePresenter deleteVehiclePresenter;

    public VehicleInfoFragment() {
        // Required empty public constructor
    }

    public static VehicleInfoFragment newInstance() {
        return new VehicleInfoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View mainView = inflater.inflate(R.layout.fragment_vehicle_info, container, false);

        initUi(mainView);

        // Created only after the view exists; it is used when the user confirms deletion in
        // showDeleteMessage.
        deleteVehiclePresenter = new DeleteVehiclePresenter(this);
        return mainView;
    }

    private void initUi(View mainView) {
        RecyclerView rvInfoList = mainView.findViewById(R.id.rv_vehicle_info);
        rvInfoList.setLayoutManager(new LinearLayoutManager(getContext()));

        vehicleInfoListAdapter = new VehicleInfoListAdapter(getContext());

        // Taps on adapter rows come back into onVehicleInfoClick with the row's text.
        vehicleInfoListAdapter.setOnVehicleInfoItemClick(this);
        rvInfoList.setAdapter(vehicleInfoListAdapter);
    }

    @Override
    public void onVehicleInfoClick(String item, int position) {
        // An empty item is ignored and is not tracked.
        if (TextUtils.isEmpty(item)) {
            return;
        }

        // Remains the tracked action for the delete option and for any item that matches none of
        // the branches.
        String action = "optionSelected";
        // Items are matched against localized resource strings, ignoring case, so the adapter's
        // labels must come from the same resources.
        if (item.equalsIgnoreCase(getString(R.string.vhr))) {
            action = VEHICLE_INFORMATION_HEATH_REPORT_BUTTON_PRESSED;
            if (SXMTelematicsApplication.isApplicationInDemoMode()) {
                // In demo mode an empty list is passed; VHRFragment's demo path reads its report
                // from assets and does not use the list.
                mListener.onVHRSelected(new ArrayList<>());
            } else {
                loadVHRData();
            }
        } else if (item.equalsIgnoreCase(getString(R.string.data_reset_option))) {
            action = DATA_RESET_OPTION;
            Navigator.launchVehicleSettingsResetScreen(getActivity());
        } else if (item.equalsIgnoreCase(getString(R.string.label_delete_vin))) {
            showDeleteMessage();
        }

        // Analytics tracking is skipped entirely in demo mode.
        if (!SXMTelematicsApplication.isApplicationInDemoMode()) AppAnalytics.trackAction(action);
    }

    @Override
    String getAnalyticName() {
        return TAG;
    }

    /**
     * Public and argument-free, unlike the private showError(String) below; it shows a plain OK
     * dialog carrying the delete failure text.
     */
    public void showError() {
        SxmDialogUtil.showSimpleOkDialog(getActivity(), "", getString(R.string.delete_request_failed));
    }

    public void showDeleteMessage() {
        // Only the positive button starts the deletion; the negative button does nothing.
        SxmDialogUtil.showTwoButtonDialog(getActivity(), new DialogActionListener() {
            @Override
            public void onPositiveButtonClicked() {
                deleteVehiclePresenter.deleteVehicle();
            }

            @Override
            public void onNegativeButtonClicked() {
            }
        }, getString(R.string.label_delete_vin),
                getString(R.string.on_delete_message),
                getString(R.string.delete_btn_label),
                getString(R.string.cancel).toUpperCase());
    }

    public void refreshVehicles() {
        // refreshVehicles and logout both just forward to the host through mListener.
        mListener.refreshGarage();
    }


    public void logout() {
        mListener.logoutNoVehicles();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnVehicleInfoFragmentListener) {
            mListener = (OnVehicleInfoFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    boolean isDefaultTrackingEnabled() {
        return true;
    }

    private void loadVHRData() {
        // A new presenter is created on each request. The adapter shows its progress indicator
        // until one of the two callbacks below hides it.
        GetVHRPresenter getVHRPresenter = new GetVHRPresenter(this);
        getVHRPresenter.getVHR();
        vehicleInfoListAdapter.showProgress();
    }

    @Override
    public void getVHRSuccess(String vin, ArrayList<VHRResponse> list) {
        // The presenter can answer after the fragment has been detached; the result is dropped
        // then.
        if (!isAdded())
            return;

        // The result is acted on only while the fragment is visible.
        if (isVisible()) {
            vehicleInfoListAdapter.hideProgress();
            // An empty or missing list shows the no-report dialog instead of opening the report
            // screen.
            if (CollectionUtil.isNotEmpty(list)) {
                mListener.onVHRSelected(list);
            } else {
                showLoading(false);
                showError(getString(R.string.no_report_available));
            }
        }
    }

    @Override
    public void getVHRFailure(String vin, SXMTelematicsError error) {
        if (!isAdded())
            return;

        vehicleInfoListAdapter.hideProgress();
        // When showErrorDialog returns false, a generic unavailable message is shown instead.
        if (!SxmDialogUtil.showErrorDialog(error, getActivity())) {
            showError(getString(R.string.vhr_unavailable));
        }
    }

    private void showError(String message) {
        // Builds a message-only dialog with a close button. Its OK and cancel presses are tracked
        // under the constants above, and it uses the tag vhr_fragment_error.
        SXMDialog.Builder builder = new SXMDialog.Builder(message);
        builder.positiveButtonText(getString(R.string.label_close));
        builder.dialogActionListener(new DialogActionListener() {
            @Override
            public void onPositiveButtonClicked() {
                AppAnalytics.trackAction(VEHICLE_INFORMATION_HEATH_REPORT_ERROR_DIALOG_OK_BUTTON_PRESSED);
            }

            @Override
            public void onNegativeButtonClicked() {
                AppAnalytics.trackAction(VEHICLE_INFORMATION_HEATH_REPORT_ERROR_DIALOG_CANCEL_BUTTON_PRESSED);
            }
        });
        builder.build(getActivity(), "vhr_fragment_error");
    }

    public interface OnVehicleInfoFragmentListener {
        void logoutNoVehicles();

        void refreshGarage();

        void onVHRSelected(List<VHRResponse> list);
    }
}
