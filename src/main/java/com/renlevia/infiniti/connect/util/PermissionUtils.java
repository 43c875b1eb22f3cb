/*
 * Wraps the Android runtime-permission flow for activities and fragments. requestPermission either
 * shows RationaleDialog, which explains the permission and asks again when OK is pressed, or asks
 * for the permission straight away. The check helpers read the current grant state or the arrays
 * handed to onRequestPermissionsResult. Both dialog classes keep their settings in fragment
 * arguments. When told to finish, they show a toast and close the host activity as they are
 * dismissed.
 */
package com.renlevia.infiniti.connect.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.renlevia.infiniti.connect.R;

@Deprecated
public class PermissionUtils {

    /**
     * These request codes come back in onRequestPermissionsResult, so the caller can tell which
     * request is being answered.
     */
    public final static int REQUEST_CODE_CAMERA = 1;
    public final static int REQUEST_CODE_GALLERY = 2;
    public final static int REQUEST_CODE_LOCATION = 3;

    public final static String PERMISSION_CAMERA = Manifest.permission.CAMERA;
    /**
     * The gallery flow is gated on the external-storage write permission.
     */
    public final static String PERMISSION_GALLERY = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private final static String KEY_PERMISSION_DIALOG = "permission_dialog";

    /**
     * Uses the fragment's host activity, which must be an AppCompatActivity or the cast fails. The
     * boolean result of the overload is dropped.
     */
    public static void requestPermission(Fragment fragment, int requestCode, String permission, boolean finishActivity, int messageId) {
        requestPermission((AppCompatActivity) fragment.getActivity(), fragment, requestCode, permission, finishActivity, messageId);
    }

    /**
     * Returns false only below API 23, where permissions are granted at install time and nothing
     * is asked. Otherwise it returns true, whether the rationale dialog or the system prompt was
     * shown. Both paths ask through the activity, so the answer arrives in the activity's
     * onRequestPermissionsResult.
     */
    public static boolean requestPermission(AppCompatActivity activity, Fragment fragment, int requestCode, String permission, boolean finishActivity, int messageId) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }

        // The fragment's own manager is used when a fragment is given, otherwise the activity's
        // support manager.
        final FragmentManager fm = fragment != null ? fragment.getFragmentManager() : activity.getSupportFragmentManager();

        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            // Provide an additional rationale to the user if the permission was not granted
            // and the user would benefit from additional context for the use of the permission.
            final RationaleDialog rationaleDialog = RationaleDialog.newInstance(permission, requestCode, finishActivity, messageId);
            if (fragment != null) {
                rationaleDialog.setTargetFragment(fragment, 0);
            }
            rationaleDialog.show(fm, KEY_PERMISSION_DIALOG);
            return true;
        }

        activity.requestPermissions(new String[]{permission}, requestCode);
        return true;
    }

    public static boolean checkPermission(Context context, String permission) {
        // True only when the permission is already granted. Any other state, including never
        // having been asked, gives false.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * grantPermissions and grantResults are parallel arrays, as delivered to
     * onRequestPermissionsResult, and the first entry equal to permission decides. For example,
     * [CAMERA, STORAGE] with [GRANTED, DENIED] gives true for CAMERA and false for STORAGE. A
     * permission missing from the array gives false.
     */
    public static boolean isPermissionGranted(String[] grantPermissions, int[] grantResults, String permission) {
        for (int i = 0; i < grantPermissions.length; i++) {
            if (permission.equals(grantPermissions[i])) {
                return grantResults[i] == PackageManager.PERMISSION_GRANTED;
            }
        }
        return false;
    }

    public static boolean verifyPermissionGranted(Fragment fragment,
                                                  int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        return verifyPermissionGranted(fragment.getActivity(),
                requestCode, permissions, grantResults);
    }

    public static boolean verifyPermissionGranted(Activity activity,
                                                  int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (permissions.length <= 0 || grantResults.length <= 0) {
            // Empty permissions, which means the request was interrupted.
            return false;
        }

        boolean granted = true;
        // Only the grant results are inspected, and every one must be granted. For results
        // [GRANTED, DENIED], the second entry clears granted and the method returns false.
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                granted = false; // even a single permission failed to verify, return failed
            }
        }

        return granted;
    }

    /**
     * Explains why a permission is needed and, when OK is pressed, asks for it through the host
     * activity. The finish flag is read from the arguments when the dialog is built and cleared on
     * OK, so only a dismissal by any other route ends the activity.
     */
    public static class RationaleDialog extends DialogFragment {

        private static final String ARGUMENT_PERMISSION_REQUEST_CODE = "requestCode";
        private static final String ARGUMENT_FINISH_ACTIVITY = "finish";
        private static final String KEY_MESSAGE_ID = "message_id";
        private static final String KEY_PERMISSION = "permission";

        private boolean finishActivity = false;

        public static RationaleDialog newInstance(String permission, int requestCode, boolean finishActivity,
                                                  int messageId) {
            // Values go into the arguments Bundle rather than fields, so they are still there if
            // the framework recreates the fragment.
            Bundle arguments = new Bundle();
            arguments.putString(KEY_PERMISSION, permission);
            arguments.putInt(KEY_MESSAGE_ID, messageId);
            arguments.putInt(ARGUMENT_PERMISSION_REQUEST_CODE, requestCode);
            arguments.putBoolean(ARGUMENT_FINISH_ACTIVITY, finishActivity);
            RationaleDialog dialog = new RationaleDialog();
            dialog.setArguments(arguments);
            return dialog;
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Bundle arguments = getArguments();
            final String permission = arguments.getString(KEY_PERMISSION);
            final int requestCode = arguments.getInt(ARGUMENT_PERMISSION_REQUEST_CODE);
            finishActivity = arguments.getBoolean(ARGUMENT_FINISH_ACTIVITY);
            return new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Light_Dialog_Alert)
                    .setMessage(arguments.getInt(KEY_MESSAGE_ID))
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getActivity().requestPermissions(new String[]{permission}, requestCode);
                            // Clearing the flag here stops onDismiss, which runs once the button
                            // closes the dialog, from finishing the activity while the system
                            // prompt is showing.
                            finishActivity = false;
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .create();
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
            if (finishActivity) {
                Toast.makeText(getActivity(), R.string.permission_denied_msg, Toast.LENGTH_SHORT).show();
                getActivity().finish();
            }
        }

    }

    /**
     * Dialog telling the user that a permission was denied.
     */
    public static class PermissionDeniedDialog extends DialogFragment {

        private static final String ARGUMENT_FINISH_ACTIVITY = "finish";

        /**
         * Filled from the arguments in onCreateDialog. When it is true, dismissing the dialog in
         * any way, including OK, shows a toast and finishes the host activity.
         */
        private boolean mFinishActivity = false;

        /**
         * Creates a new instance of this dialog and optionally finishes the calling Activity
         * when the dialog is dismissed.
         */
        public static PermissionDeniedDialog newInstance(boolean finish) {
            Bundle arguments = new Bundle();
            arguments.putBoolean(ARGUMENT_FINISH_ACTIVITY, finish);
            PermissionDeniedDialog dialog = new PermissionDeniedDialog();
            dialog.setArguments(arguments);
            return dialog;
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            mFinishActivity = getArguments().getBoolean(ARGUMENT_FINISH_ACTIVITY);
            // OK has no listener, so it only dismisses the dialog, which leads to onDismiss.
            return new AlertDialog.Builder(getActivity())
                    .setMessage(R.string.permission_denied_msg)
                    .setPositiveButton(android.R.string.ok, null)
                    .create();
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
            if (mFinishActivity) {
                Toast.makeText(getActivity(), R.string.permission_denied_msg, Toast.LENGTH_SHORT)
                        .show();
                getActivity().finish();
            }
        }

    }
}
