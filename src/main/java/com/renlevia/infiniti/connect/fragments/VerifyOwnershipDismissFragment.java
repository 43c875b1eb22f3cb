/*
 * Shows one page about an ownership verification submission for a single VIN. The page holds the
 * VIN, the date and time, a message that depends on whether a case number exists and whether this
 * is a reminder, and one button. The arguments stored by the newInstance overloads are copied into
 * fields in onCreate and rendered in onCreateView. When showDismiss is set, the button asks for
 * confirmation and then calls DismissListener.dismissPage; otherwise it calls
 * CompleteOwnershipListener.completeProcess, which is also what a create-or-update back press
 * does. The inherited vehicle indicator is rebuilt from getVehiclePosition and
 * getVehicleTotalCount, and its tab taps go to TabListener. The host activity must be an
 * AppActivity, since onCreateView casts it to call disableCancelOption.
 */
package com.renlevia.infiniti.connect.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.activities.AppActivity;
import com.renlevia.infiniti.connect.analytics.AppAnalytics;
import com.renlevia.infiniti.connect.customviews.VehicleIndicator;
import com.renlevia.infiniti.connect.listeners.CreateOrUpdateAlertCallback;
import com.renlevia.infiniti.connect.listeners.DialogActionListener;
import com.renlevia.infiniti.connect.listeners.TabListener;
import com.renlevia.infiniti.connect.util.SxmDialogUtil;

public class VerifyOwnershipDismissFragment extends HomeFragment implements CreateOrUpdateAlertCallback {
    public static final String TAG = "VerifyOwnershipDismissFragment";
    /**
     * Argument keys shared by the newInstance overloads and onCreate.
     */
    private static final String SUBMISSION_DATE = "SUBMISSION_DATE";
    private static final String SUBMISSION_TIME = "SUBMISSION_TIME";
    private static final String SUBMISSION_CASE_NUMBER = "SUBMISSION_CASE_NUMBER";
    private static final String SUBMISSION_DISMISS = "SUBMISSION_DISMISS";
    private static final String SUBMISSION_REMINDER = "SUBMISSION_REMINDER";
    /**
     * The three analytics action names below cover the dismiss button and the two answers in its
     * confirmation dialog.
     */
    private static final String VERIFY_OWNERSHIP_DISMISS_BUTTON = "ConfirmationDismiss";
    private static final String VERIFY_OWNERSHIP_DISMISS_YES = "ConfirmationDismissConfirmYes";
    private static final String VERIFY_OWNERSHIP_DISMISS_NO = "ConfirmationDismissConfirmNo";

    /**
     * This instance's own indicator, assigned when its view is inflated.
     */
    private VehicleIndicator vehicleIndicator;

    /**
     * Each of these three listeners is set only when the host implements its interface, and all
     * are cleared in onDetach.
     */
    private DismissListener dismissListener;
    private CompleteOwnershipListener completeProcessListener;
    private TabListener tabListener;
    private String vin;
    private String date;
    private String time;
    private String caseNumber;

    /**
     * Chosen from the arguments; it fixes which click listener the button gets in onCreateView.
     */
    private boolean showDismiss;
    /**
     * When true, the reminder title is used, date and time are hidden, and a case number yields
     * the reminder message.
     */
    private boolean isReminder;

    /**
     * Tracks the press, then asks for confirmation; only the positive answer dismisses the page,
     * and both answers are tracked.
     */
    private View.OnClickListener dismissClickListener = view -> {
        AppAnalytics.trackAction(VERIFY_OWNERSHIP_DISMISS_BUTTON);
        SxmDialogUtil.showTwoButtonDialog(getActivity(), new DialogActionListener() {
                    @Override
                    public void onPositiveButtonClicked() {
                        AppAnalytics.trackAction(VERIFY_OWNERSHIP_DISMISS_YES);
                        dismissCurrentPage();
                    }

                    @Override
                    public void onNegativeButtonClicked() {
                        AppAnalytics.trackAction(VERIFY_OWNERSHIP_DISMISS_NO);
                    }
                },
                getString(R.string.verify_ownership_confirmation_dismiss_message));
    };
    private View.OnClickListener completeCLickListener = view ->
            finishDismissFragment();

    /**
     * Position and count are stored under keys this class never reads itself. The reminder flag is
     * always false in this overload.
     */
    public static VerifyOwnershipDismissFragment newInstance(
            String vin, String date, String time, String caseNumber, boolean isDismiss,
            int vehiclePosition, int vehicleTotalCount) {
        VerifyOwnershipDismissFragment fragment = new VerifyOwnershipDismissFragment();
        Bundle args = new Bundle();
        args.putString("VIN", vin);
        args.putString(SUBMISSION_DATE, date);
        args.putString(SUBMISSION_TIME, time);
        args.putString(SUBMISSION_CASE_NUMBER, caseNumber);
        args.putBoolean(SUBMISSION_DISMISS, isDismiss);
        args.putInt("arg.vehicle.position", vehiclePosition);
        args.putInt("arg.pages.count", vehicleTotalCount);
        args.putBoolean(SUBMISSION_REMINDER, false);
        fragment.setArguments(args);
        return fragment;
    }

    public static VerifyOwnershipDismissFragment newInstance(
            String vin, String date, String time, String caseNumber, boolean isDismiss) {
        // Delegates with isReminder false. Neither this overload nor the one it calls stores the
        // position or count keys.
        return newInstance(vin, date, time, caseNumber, isDismiss, false);
    }

    public static VerifyOwnershipDismissFragment newInstance(
            String vin, String date, String time, String caseNumber, boolean isDismiss, boolean isReminder) {
        VerifyOwnershipDismissFragment fragment = new VerifyOwnershipDismissFragment();
        Bundle args = new Bundle();
        args.putString("VIN", vin);
        args.putString(SUBMISSION_DATE, date);
        args.putString(SUBMISSION_TIME, time);
        args.putString(SUBMISSION_CASE_NUMBER, caseNumber);
        args.putBoolean(SUBMISSION_DISMISS, isDismiss);
        args.putBoolean(SUBMISSION_REMINDER, isReminder);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Missing keys default to empty strings and false. Without any arguments, the strings stay
        // null and the flags stay false.
        if (args != null) {
            vin = args.getString("VIN", "");
            date = args.getString(SUBMISSION_DATE, "");
            time = args.getString(SUBMISSION_TIME, "");
            caseNumber = args.getString(SUBMISSION_CASE_NUMBER, "");
            showDismiss = args.getBoolean(SUBMISSION_DISMISS, false);
            isReminder = args.getBoolean(SUBMISSION_REMINDER, false);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The three listener checks are independent, so a host can implement any subset of them.
        if (context instanceof DismissListener) {
            dismissListener = (DismissListener) context;
        }

        if (context instanceof CompleteOwnershipListener) {
            completeProcessListener = (CompleteOwnershipListener) context;
        }

        if (context instanceof TabListener) {
            tabListener = (TabListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        dismissListener = null;
        completeProcessListener = null;
        tabListener = null;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_verify_ownership_dismis, container, false);
        TextView title = mainView.findViewById(R.id.ownership_title);
        TextView vinNumber = mainView.findViewById(R.id.ownership_vin);
        TextView dateTime = mainView.findViewById(R.id.ownership_date_time);
        TextView content = mainView.findViewById(R.id.ownership_confirmation_message);
        TextView buttonDismiss = mainView.findViewById(R.id.ownership_dismiss);

        // Must be assigned before setupVehicleIndicator, which dereferences it.
        vehicleIndicator = mainView.findViewById(R.id.vehicle_indicator);
        setupVehicleIndicator();

        // The listener is chosen once per view creation, from the showDismiss argument.
        InstrumentationCallbacks.setOnClickListenerCalled(
                buttonDismiss, showDismiss ? dismissClickListener : completeCLickListener);
        vinNumber.setText(vin);

        if (isReminder) {
            title.setText(getString(R.string.verify_ownership_reminder_title));
            dateTime.setVisibility(View.GONE);
        } else {
            // The date and time fill the two placeholders of the confirmation string, in that
            // order.
            dateTime.setText(String.format(getString(R.string.verify_ownership_confirmation_date_time), date, time));
        }

        // A case number counts as absent when it is null, empty, or the literal text null. The
        // no-number message is then shown even for reminders.
        if (caseNumber == null || caseNumber.isEmpty() || caseNumber.equals("null")) {
            content.setText(String.format(getString(R.string.verify_ownership_confirmation_content_no_number),
                    "Infiniti Owner"));
        } else {
            if (isReminder) {
                content.setText(String.format(getString(R.string.verify_ownership_reminder_message), caseNumber));
            } else {
                content.setText(String.format(getString(R.string.verify_ownership_confirmation_content),
                        "Infiniti Owner", caseNumber));
            }
        }

        ((AppActivity) getActivity()).disableCancelOption();
        return mainView;
    }

    private void setupVehicleIndicator() {
        // Called on first view creation and again from refreshVehicleIndicator, so the indicator
        // always mirrors the current position and count.
        vehicleIndicator.setupIndicator(getVehiclePosition(), getVehicleTotalCount());
        vehicleIndicator.setTabClickListener(position -> {
            // Tab taps are ignored when the host does not implement TabListener.
            if (tabListener != null) {
                tabListener.onTabItemClicked(position);
            }
        });
    }

    @Override
    public String getAnalyticName() {
        // Returns no analytics name, and default tracking is switched off below.
        return null;
    }

    @Override
    public boolean isDefaultTrackingEnabled() {
        return false;
    }

    /**
     * A back press completes the process, just like the button in its non-dismiss mode.
     */
    @Override
    public void onCreateOrUpdateBackPressed() {
        finishDismissFragment();
    }

    @Override
    public void refreshVehicleIndicator(int position, int tabCount) {
        // The superclass is updated first, so setupVehicleIndicator then reads the new position
        // and count.
        super.refreshVehicleIndicator(position, tabCount);
        setupVehicleIndicator();
    }

    private void finishDismissFragment() {
        completeProcessListener.completeProcess();
    }

    private void dismissCurrentPage() {
        // Passes this fragment and its VIN, so the host knows which page and vehicle to drop.
        dismissListener.dismissPage(this, vin);
    }

    public interface DismissListener {
        void dismissPage(Fragment fragment, String vin);
    }

    public interface CompleteOwnershipListener {
        void completeProcess();
    }
}
