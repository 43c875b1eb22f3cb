/*
 * A settings screen with a switch that turns fingerprint unlock on or off for the account given by
 * Utility.getValidEmail(), stored through SharedPreferenceUtils. The switch starts from the stored
 * flag. Turning it on requires an enrolled fingerprint, a confirmation dialog, and then a PIN
 * request or PIN setup delegated to the host's OnTouchIdFragmentListener. The stored flag becomes
 * true only when onActivityResult sees request 101 with RESULT_OK. When no fingerprint is
 * enrolled, a dialog either opens the system settings (request 0, rechecked on return) or pops the
 * fragment.
 */
package com.renlevia.infiniti.connect.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.SXMTelematicsApplication;
import com.renlevia.connect.shared.presenter.utils.SharedPreferenceUtils;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.analytics.AppAnalytics;
import com.renlevia.infiniti.connect.listeners.DialogActionListener;
import com.renlevia.infiniti.connect.util.Utility;

public class TouchIdFragment extends AppFragment implements CompoundButton.OnCheckedChangeListener {

    private static final String TAG = TouchIdFragment.class.getSimpleName();
    /**
     * Host callback set in onAttach and cleared in onDetach. onCreateView and the confirmation
     * dialog call it without a null check.
     */
    private OnTouchIdFragmentListener mListener;
    private SwitchCompat swEnableTouch;

    private static final String ACCOUNT_SETTINGS_TOUCH_ID_DIALOG_OK_BUTTON_PRESSED = "accountsettingstouchiddialogokbuttonpressed";
    private static final String ACCOUNT_SETTINGS_TOUCH_ID_DIALOG_CANCEL_BUTTON_PRESSED = "accountsettingstouchiddialogcancelbuttonpressed";

    public TouchIdFragment() {
        // Required empty public constructor
    }

    @Override
    boolean isDefaultTrackingEnabled() {
        return true;
    }

    @Override
    String getAnalyticName() {
        return TAG;
    }

    public static TouchIdFragment newInstance() {
        return new TouchIdFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;

        if (!SXMTelematicsApplication.isApplicationInDemoMode()) {
            view = inflater.inflate(R.layout.fragment_touch_id, container, false);
            initUI(view);
        } else {
            view = inflater.inflate(R.layout.tv_not_available, container, false);
        }

        // Runs in both branches, so demo mode also gets the title. mListener is already set
        // because onAttach runs before onCreateView.
        mListener.setTitle(getString(R.string.label_touch_id));
        return view;
    }

    private void initUI(View view) {
        swEnableTouch = view.findViewById(R.id.sw_touchid);
        // The stored state is applied before the listener is attached, so restoring a true value
        // does not open the confirmation dialog.
        swEnableTouch.setChecked(SharedPreferenceUtils.isFingerPrintScannerEnabled(Utility.getValidEmail()));
        swEnableTouch.setOnCheckedChangeListener(this);

        if (!checkFeatureAvailability()) {
            // This runs after the listener is attached. If the switch was on, turning it off fires
            // onCheckedChanged with false, which saves false, so a stored true with no enrolled
            // fingerprint is cleared before the settings dialog opens.
            swEnableTouch.setChecked(false);
            showConfirmationDialogForSettings();
        }
    }

    private boolean checkFeatureAvailability() {
        // Returns false below API 23, when the service is not returned, or when no fingerprint is
        // enrolled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FingerprintManager fingerprintManager = (FingerprintManager) getActivity().getSystemService(Context.FINGERPRINT_SERVICE);
            if (fingerprintManager != null && fingerprintManager.hasEnrolledFingerprints()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnTouchIdFragmentListener) {
            mListener = (OnTouchIdFragmentListener) context;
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

    /**
     * Implemented by the host. Whether requestPin or requestPinConfig is called depends on whether
     * the account already has a PIN; setTitle labels the screen.
     */
    public interface OnTouchIdFragmentListener {
        void requestPin();

        void requestPinConfig();

        void setTitle(String title);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Enabling is refused when the availability check fails. Otherwise it is confirmed, then the
        // PIN is asked (onActivityResult, request 101, stores the flag). Resetting the switch fires
        // this listener again with false, which stores false.
        if (isChecked) {
            if (checkFeatureAvailability()) {
                showConfirmationDialog();
            } else {
                compoundButton.setChecked(false);
            }
        } else {
            SharedPreferenceUtils.saveFingerPrintScanner(false, Utility.getValidEmail());

        }
    }


    private void showConfirmationDialog() {
        SXMDialog.Builder builder = new SXMDialog.Builder(getString(R.string.label_touch_id),
                getString(R.string.touch_id_confirmation), true);
        builder.negativeButtonText(getString(R.string.cancel));
        builder.positiveButtonText(getString(R.string.ok));
        builder.dialogActionListener(new DialogActionListener() {
            @Override
            public void onNegativeButtonClicked() {
                swEnableTouch.setChecked(false);
            }

            @Override
            public void onPositiveButtonClicked() {
                // In either case the switch stays on until onActivityResult decides whether to
                // keep it.
                if (SXMAccount.getInstance().isPinConfigured()) {
                    mListener.requestPin();
                } else {
                    mListener.requestPinConfig();
                }
            }
        });
        builder.build(getActivity(), "tag_show_touch_confirmation");
    }

    private void showConfirmationDialogForSettings() {
        SXMDialog.Builder builder = new SXMDialog.Builder(getString(R.string.label_touch_id),
                getString(R.string.navigate_user_to_settings), true);
        builder.negativeButtonText(getString(R.string.no));
        builder.positiveButtonText(getString(R.string.yes));
        builder.dialogActionListener(new DialogActionListener() {
            @Override
            public void onNegativeButtonClicked() {
                AppAnalytics.trackAction(ACCOUNT_SETTINGS_TOUCH_ID_DIALOG_CANCEL_BUTTON_PRESSED);
                // Declining pops this screen off the back stack immediately, with the switch left
                // off.
                getFragmentManager().popBackStackImmediate();
            }

            @Override
            public void onPositiveButtonClicked() {
                AppAnalytics.trackAction(ACCOUNT_SETTINGS_TOUCH_ID_DIALOG_OK_BUTTON_PRESSED);
                // Request code 0 routes the return from the settings screen to the recheck in
                // onActivityResult.
                startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
            }
        });
        builder.build(getActivity(), "tag_show_touch_confirmation");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 101: {
                if (resultCode == Activity.RESULT_OK) {
                    SharedPreferenceUtils.saveFingerPrintScanner(true, Utility.getValidEmail());
                } else {
                    // Any result other than OK turns the switch back off, which then saves false
                    // through onCheckedChanged.
                    swEnableTouch.setChecked(false);
                }
                break;
            }
            case 0: {
                /* Verify if the device supports the fingerprint enabled*/
                if (!checkFeatureAvailability()) {
                    // While fingerprints are still missing, the dialog returns after every visit
                    // to settings until the user declines. Once a fingerprint is available, the
                    // switch is left off for the user to turn on.
                    showConfirmationDialogForSettings();
                }
                break;
            }
        }
    }
}
