/*
 * Builds a full-screen information dialog whose title, message and image are chosen by an integer
 * service type stored in the fragment arguments. newInstance is the entry point that stores that
 * type; onCreate applies the dialog style; onCreateView inflates the layout and fills it by type;
 * onStart stretches the window. Types 7 to 9 show a processing message instead of the info text,
 * hide the close button and start a three-second timer that dismisses the dialog. The timer's
 * Handler and Runnable are kept in fields so onDestroyView can cancel a pending close.
 */
package com.renlevia.infiniti.connect.util;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.SXMConnectedVehicle;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.customviews.TextViewWithImages;

public class InfoDialog extends DialogFragment {

    /**
     * Only delayCloseView sets these two fields, so they stay null for every type except 7, 8 and
     * 9, and onDestroyView checks for that.
     */
    private Handler closeHandler;
    private Runnable closeRunnable;

    /**
     * Create instances through this factory. onCreateView reads "SERVICE_TYPE" from getArguments()
     * without a null check, so a dialog built with the bare constructor has no arguments bundle
     * and fails when its view is created.
     */
    public static InfoDialog newInstance(int serviceType) {

        Bundle bundle = new Bundle();
        bundle.putInt("SERVICE_TYPE", serviceType);
        InfoDialog infoDialog = new InfoDialog();
        infoDialog.setArguments(bundle);
        return infoDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect if it is called before the dialog is built, which is why it
        // runs in onCreate rather than in onCreateView.
        setStyle(STYLE_NORMAL, R.style.InfoDialogStyle);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // This runs in onStart, after the dialog's window exists. MATCH_PARENT on both
                // axes plus a transparent window background lets the inflated layout cover the
                // whole screen and draw its own backdrop in place of the default dialog frame.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View infoView = inflater.inflate(R.layout.layout_info_dialog, container, false);

        RelativeLayout relativeLayout = infoView.findViewById(R.id.relative_info_dialog);

        TextView closeInfoDiaglog = infoView.findViewById(R.id.tv_close);

        TextViewWithImages infoMessage = infoView.findViewById(R.id.tv_info_message);
        TextView infoTitle = infoView.findViewById(R.id.tv_title);
        TextView progressMessage = infoView.findViewById(R.id.tv_processing_message);
        ImageView infoImage = infoView.findViewById(R.id.iv_info_image);
        // The current vehicle is fetched for every type, but only type 6 reads it.
        SXMConnectedVehicle connectedVehicle = SXMAccount.getInstance().getCurrentVehicle();

        // Types 0 to 11 are handled; any other value matches no case and leaves the layout's
        // default title, message and image as inflated.
        switch (getArguments().getInt("SERVICE_TYPE")) {
            case 0:
                infoTitle.setText(getString(R.string.speed_alert_title));
                infoMessage.setText(getString(R.string.speed_alert_info));
                infoImage.setImageResource(R.drawable.ic_info_dialog_alerts);
                break;

            case 1:
                infoTitle.setText(getString(R.string.label_geofence_alerts));
                infoMessage.setText(getString(R.string.geofence_info));
                infoImage.setImageResource(R.drawable.ic_info_dialog_alerts);
                break;

            case 2:
                infoTitle.setText(getString(R.string.label_curfew_alert));
                infoMessage.setText(getString(R.string.curfew_alert_info));
                infoImage.setImageResource(R.drawable.ic_info_dialog_alerts);
                break;

            case 3:
                infoTitle.setText(getString(R.string.label_destinations));
                infoMessage.setText(getString(R.string.destinations_info_msg));
                infoImage.setImageResource(R.drawable.ic_info_dialog_destinations);
                break;

            case 4:
                infoTitle.setText(getString(R.string.parked_car_finder_info_label));
                infoMessage.setText(getString(R.string.parked_car_finder_info_message));
                infoImage.setImageResource(R.drawable.ic_info_dialog_destinations);
                break;

            case 5:
                infoTitle.setText(getString(R.string.label_favourites));
                infoMessage.setText(getString(R.string.favorites_info));
                infoImage.setImageResource(R.drawable.ic_info_dialog_destinations);
                break;

            case 6:
                // Type 6 words its title and message by whether the vehicle reports navigation:
                // "sent to car" text when hasNavi() is true, "sent to maps" text otherwise.
                infoTitle.setText(connectedVehicle.hasNavi() ? getString(R.string.sent_to_car) : getString(R.string.label_sent_to_maps));
                infoMessage.setText(connectedVehicle.hasNavi() ? getString(R.string.sent_to_car_info) : getString(R.string.sent_to_maps_info));
                infoImage.setImageResource(R.drawable.ic_info_dialog_destinations);
                break;

            // Request-in-progress variants: show a processing message and close automatically
            case 7:
                relativeLayout.setGravity(Gravity.CENTER_VERTICAL);
                infoTitle.setText(getString(R.string.speed_alert_title));
                // INVISIBLE, not GONE, keeps the message's space in the layout, so the processing
                // text takes its place without shifting the other views.
                infoMessage.setVisibility(View.INVISIBLE);
                progressMessage.setVisibility(View.VISIBLE);
                progressMessage.setText(getString(R.string.processing_request));
                // With the close button GONE, the timer started by delayCloseView is the only
                // dismissal this code provides for types 7 to 9.
                closeInfoDiaglog.setVisibility(View.GONE);
                infoImage.setImageResource(R.drawable.ic_info_dialog_alerts);
                infoImage.setForegroundGravity(Gravity.CENTER);
                delayCloseView();
                break;

            case 8:
                relativeLayout.setGravity(Gravity.CENTER_VERTICAL);
                infoTitle.setText(getString(R.string.label_geofence_alerts));
                infoMessage.setVisibility(View.INVISIBLE);
                progressMessage.setVisibility(View.VISIBLE);
                progressMessage.setText(getString(R.string.processing_request));
                closeInfoDiaglog.setVisibility(View.GONE);
                infoImage.setImageResource(R.drawable.ic_info_dialog_alerts);
                infoImage.setForegroundGravity(Gravity.CENTER);
                delayCloseView();
                break;

            case 9:
                relativeLayout.setGravity(Gravity.CENTER_VERTICAL);
                infoTitle.setText(getString(R.string.label_curfew_alert));
                infoMessage.setVisibility(View.INVISIBLE);
                progressMessage.setVisibility(View.VISIBLE);
                progressMessage.setText(getString(R.string.processing_request));
                closeInfoDiaglog.setVisibility(View.GONE);
                infoImage.setImageResource(R.drawable.ic_info_dialog_alerts);
                infoImage.setForegroundGravity(Gravity.CENTER);
                delayCloseView();
                break;

            case 10:
                infoTitle.setText(getString(R.string.battery_level_title));
                infoMessage.setText(getString(R.string.battery_level_info));
                infoImage.setImageResource(R.drawable.ic_battery_info);
                break;

            case 11:
                infoTitle.setText(getString(R.string.ev_notifications_irp));
                infoMessage.setText(getString(R.string.irp_info_message));
                infoImage.setImageResource(R.drawable.ic_irp_info);
                break;
        }

        // Shared by every type. For types 7 to 9 the button is hidden, so this listener is never
        // reached there.
        InstrumentationCallbacks.setOnClickListenerCalled(closeInfoDiaglog, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InfoDialog.this.dismiss();
            }
        });

        return infoView;
    }

    private void delayCloseView() {
        // Delay in milliseconds: the processing variants stay on screen for 3000 ms, that is three
        // seconds.
        int SPLASH_TIME_OUT = 3000;
        // new Handler() binds to the looper of the calling thread. onCreateView runs on the main
        // thread, so the runnable also runs there.
        closeHandler = new Handler();
        closeRunnable = new Runnable() {
            @Override
            public void run() {
                // The timer can fire after the host has saved its state, for example once the app
                // is in the background. A plain dismiss() would throw IllegalStateException in
                // that case, while dismissAllowingStateLoss() still closes the dialog.
                InfoDialog.this.dismissAllowingStateLoss();
            }
        };
        closeHandler.postDelayed(closeRunnable, SPLASH_TIME_OUT);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes a close that has not fired yet, so the runnable does not act on a fragment whose
        // view is gone. The null check covers types that never started a timer.
        if (closeHandler != null) {
            closeHandler.removeCallbacks(closeRunnable);
        }
    }
}
