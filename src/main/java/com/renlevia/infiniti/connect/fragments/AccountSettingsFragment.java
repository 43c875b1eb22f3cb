/*
 * Shows the account settings menu as a RecyclerView list and routes taps to other screens. Rows
 * come from a string array resource, plus a touch-ID row when fingerprint hardware exists and an
 * emergency-contacts row last. A tap is matched by its label, logged with AppAnalytics, then
 * handled in one of three places: here, by the host through OnAccountSettingFragmentListener, or
 * by Navigator. The host must be an AppActivity that implements the listener.
 */
package com.renlevia.infiniti.connect.fragments;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.activities.AppActivity;
import com.renlevia.infiniti.connect.adapters.AccountSettingsAdapter;
import com.renlevia.infiniti.connect.analytics.AppAnalytics;
import com.renlevia.infiniti.connect.util.Navigator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AccountSettingsFragment extends AppFragment {
    public static final String TAG = AccountSettingsFragment.class.getName();
    private static final String ACCOUNT_SETTINGS_TOUCH_ID_VEHICLE_BUTTON_PRESSED =
            "accountsettingstouchidbuttonpressed";
    private static final String ACCOUNT_SETTINGS_ADD_VEHICLE_BUTTON_PRESSED =
            "accountsettingsaddvehiclebuttonpressed";
    private static final String ACCOUNT_SETTINGS_CHANGE_RESET_PIN_BUTTON_PRESSED =
            "accountsettingschangeresetpinbuttonpressed";
    private static final String REMOTE_SCREEN_EMERGENCY_CONTACTS_MENU_PRESSED =
            "remotescreenemergencycontactsmenupressed";
    /**
     * Set in onAttach and null after onDetach, so the click handler relies on the fragment being
     * attached when a row is tapped.
     */
    private AccountSettingsFragment.OnAccountSettingFragmentListener mListener;

    /**
     * The framework recreates fragments through a public no-argument constructor; newInstance sets
     * no arguments Bundle.
     */
    public AccountSettingsFragment() {
    }

    public static AccountSettingsFragment newInstance() {
        return new AccountSettingsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_account_settings, container, false);
        initUI(rootView);
        return rootView;
    }

    private void initUI(View rootView) {
        RecyclerView recyclerView = rootView.findViewById(R.id.rv_account_settings_menu);
        // Rows are ordered as the array items, then touch ID if available, then emergency
        // contacts. For example, a three-item array on a device with fingerprint hardware gives
        // five rows.
        List<String> menuList = new ArrayList<>();
        menuList.addAll(Arrays.asList(getResources().getStringArray(R.array.account_settings_array)));
        if (isFingerPrintfeatureAvailable()) {
            menuList.add(getString(R.string.label_touch_id));
        }
        menuList.add(getString(R.string.label_emergency_contacts));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Taps are matched on label text, ignoring case, rather than on position. An array item
        // equal to none of the four labels does nothing.
        recyclerView.setAdapter(new AccountSettingsAdapter(menuList, (position, item) -> {
            if (item.equalsIgnoreCase(getString(R.string.add_vehicle))) {
                AppAnalytics.trackAction(ACCOUNT_SETTINGS_ADD_VEHICLE_BUTTON_PRESSED);
                loadAddVinFragment();
            } else if (item.equalsIgnoreCase(getString(R.string.label_touch_id))) {
                AppAnalytics.trackAction(ACCOUNT_SETTINGS_TOUCH_ID_VEHICLE_BUTTON_PRESSED);
                mListener.loadTouchIdFragment();
            } else if (item.equalsIgnoreCase(getString(R.string.label_change_reset_pin))) {
                AppAnalytics.trackAction(ACCOUNT_SETTINGS_CHANGE_RESET_PIN_BUTTON_PRESSED);
                mListener.loadResetPinFragment();
            } else if (item.equalsIgnoreCase(getString(R.string.label_emergency_contacts))) {
                AppAnalytics.trackAction(REMOTE_SCREEN_EMERGENCY_CONTACTS_MENU_PRESSED);
                Navigator.launchEmergencyContactsScreen(getActivity());
            }
        }));
        // Any host that is not an AppActivity fails this cast with ClassCastException.
        AppActivity activity = (AppActivity) getActivity();
        // The secondary toolbar is in the activity layout, so it is looked up on the activity
        // rather than in rootView.
        Toolbar toolbar =
                activity.findViewById(com.nissan.infinitiintouchservice.R.id.toolbar_secondary);
        activity.initializeSecondaryToolbar(toolbar, getString(R.string.label_account_settings));
    }

    /**
     * Returns true only on API 23 or later when the fingerprint service exists and reports
     * hardware. Enrolled fingerprints are not checked, so the row can appear with none set up.
     */
    private boolean isFingerPrintfeatureAvailable() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FingerprintManager fingerprintManager =
                    (FingerprintManager) getActivity().getSystemService(Context.FINGERPRINT_SERVICE);
            if (fingerprintManager != null && fingerprintManager.isHardwareDetected()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((AppActivity) requireActivity()).disableCancelOption();
    }

    @Override
    boolean isDefaultTrackingEnabled() {
        return false;
    }

    @Override
    String getAnalyticName() {
        return null;
    }

    /**
     * Replaces the settings container with AddVinFragment and records the transaction on the back
     * stack, so Back returns to this menu. Calling addToBackStack before replace is fine because
     * the transaction applies its steps only at commit.
     */
    private void loadAddVinFragment() {
        requireActivity().getSupportFragmentManager().beginTransaction()
                .addToBackStack(AddVinFragment.TAG).replace(R.id.account_settings_container,
                AddVinFragment.newInstance(1),
                "add_vin_fragment").commit();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws at once if the host lacks the listener, so mListener is non-null while the
        // fragment is attached.
        if (context instanceof AccountSettingsFragment.OnAccountSettingFragmentListener) {
            mListener = (AccountSettingsFragment.OnAccountSettingFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnAccountSettingFragmentListener {
        void loadTouchIdFragment();

        void loadResetPinFragment();
    }

}
