/*
 * Shows the app's modal dialogs through SXMDialog.Builder, each method setting title, message,
 * button labels and an optional DialogActionListener before building the dialog under a fragment
 * tag. Every method casts the given Context to FragmentActivity, so callers must pass one.
 * showErrorDialog maps an SXMTelematicsError status to a fixed message and reports whether a
 * dialog was shown; classifyError puts a status-set check in front of it. Only the settings dialog
 * checks its tag first, so it appears at most once at a time.
 */
package com.renlevia.infiniti.connect.util;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.renlevia.connect.shared.commons.constants.SXMTelematicsConstants;
import com.renlevia.connect.shared.commons.util.Utils;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.fragments.SXMDialog;
import com.renlevia.infiniti.connect.listeners.DialogActionListener;

public class SxmDialogUtil {
    /**
     * Synchronized on the class so that two concurrent calls cannot both pass the tag check and
     * open two copies.
     */
    public static synchronized void showSettingsDialog(final Context context,
                                                       final String title,
                                                       final String message) {
        FragmentActivity activity = (FragmentActivity) context;
        // Any fragment already showing under this tag blocks the dialog, including one opened by
        // the simple OK dialogs, which share the same tag.
        if (activity.getSupportFragmentManager()
                .findFragmentByTag("tag_no_network_fragment") != null) {
            return;
        }
        final DialogActionListener dialogActionListener = new DialogActionListener() {
            @Override
            public void onPositiveButtonClicked() {
                Navigator.launchSettingsIntent(activity);
            }

            @Override
            public void onNegativeButtonClicked() {
            }
        };
        // The negative button carries the OK label and does nothing, while the positive button
        // opens the system settings.
        SXMDialog.Builder dialogBuilder = new SXMDialog.Builder(title, message, true);
        dialogBuilder.negativeButtonText(Utils.getString(R.string.ok));
        dialogBuilder.positiveButtonText(Utils.getString(R.string.open_settings_label)).dialogActionListener(dialogActionListener);
        dialogBuilder.build((FragmentActivity) context, "tag_no_network_fragment");
    }


    /**
     * No listener is set, so tapping OK only closes the dialog.
     */
    public static void showSimpleOkDialog(Context context, String title,String message) {
        SXMDialog.Builder sxmDialogbuilder = new SXMDialog.Builder( title,message);
        sxmDialogbuilder.positiveButtonText(Utils.getString(R.string.ok));
        sxmDialogbuilder.build((FragmentActivity) context, "tag_no_network_fragment");
    }

    public static void showSimpleOkDialogAndFinish(Context context, String title, String message, DialogActionListener dialogActionListener) {
        SXMDialog.Builder sxmDialogbuilder = new SXMDialog.Builder( title,message);
        sxmDialogbuilder.positiveButtonText(context.getString(R.string.ok));
        sxmDialogbuilder.dialogActionListener(dialogActionListener);
        sxmDialogbuilder.build((FragmentActivity) context, "tag_no_network_fragment");
    }

    public static void showTwoButtonDialog(Context context, DialogActionListener dialogActionListener,
                                           String message) {
        // Uses the localized yes and no labels and no title.
        showTwoButtonDialog(context, dialogActionListener, message,
                Utils.getString(R.string.yes),
                Utils.getString(R.string.no));

    }

    public static void showTwoButtonDialog(Context context, DialogActionListener dialogActionListener,
                                           String message, String positiveButtonText, String negativeButtonText) {
        SXMDialog.Builder sxmDialogbuilder = new SXMDialog.Builder(message, true);
        sxmDialogbuilder.positiveButtonText(positiveButtonText);
        sxmDialogbuilder.negativeButtonText(negativeButtonText);
        sxmDialogbuilder.dialogActionListener(dialogActionListener);
        sxmDialogbuilder.build((FragmentActivity) context, "two_buttons_dialog");
    }

    public static void showTwoButtonDialog(Context context, DialogActionListener dialogActionListener,
                                           String title, String message, String positiveButtonText, String negativeButtonText) {
        SXMDialog.Builder sxmDialogBuilder = new SXMDialog.Builder(title, message, true);
        sxmDialogBuilder.positiveButtonText(positiveButtonText);
        sxmDialogBuilder.negativeButtonText(negativeButtonText);
        sxmDialogBuilder.dialogActionListener(dialogActionListener);
        sxmDialogBuilder.build((FragmentActivity) context, "two_buttons_dialog");
    }

    /**
     * Returns true only when a dialog was shown. A null error or a status outside the listed cases
     * returns false with nothing shown, so the caller must handle it itself. Status 0 opens the
     * settings dialog, for example, while 503 shows the no-connectivity message.
     */
    public static boolean showErrorDialog(SXMTelematicsError error, Context context) {
        if(error != null) {
            switch (error.getStatus()) {
                case 0:
                    showSettingsDialog(context, Utils.getString(R.string.wifi_data_title),
                            Utils.getString(R.string.wifi_data_message));
                    break;
                case 4000:
                    showSimpleOkDialog(context, "", Utils.getString(R.string.engine_conditions_not_met));
                    break;
                case 3000:
                    showSimpleOkDialog(context, "", Utils.getString(R.string.engine_internal_vehicle_problem));
                    break;
                case 2000:
                    showSimpleOkDialog(context, "", Utils.getString(R.string.engine_network_problem));
                    break;
                case 1000:
                    showSimpleOkDialog(context, "", Utils.getString(R.string.error_maximum_remote_start_engine_request_exceeds));
                    break;
                case 500:
                case 501:
                case 502:
                case 503:
                case 504:
                    showSimpleOkDialog(context, Utils.getString(R.string.label_no_connectivity),Utils.getString(R.string.no_connectivity_message));
                    break;
                default:
                    return false;
            }
            return true;
        }
        return false;
    }

    public static boolean classifyError(SXMTelematicsError error, Context context) {
        // error must be non-null here, since its status is read before any check. A status in the
        // set still needs a matching case in showErrorDialog to show a dialog; otherwise this
        // returns false.
        if (SXMTelematicsConstants.HTTP_STATUS_5XX.contains(error.getStatus())) {
            return showErrorDialog(error, context);
        }
        return false;
    }
}
