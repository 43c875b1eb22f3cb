/*
 * Static launch helpers for the app's screens and a few system screens. Each one builds an Intent,
 * attaches data as extras under string keys that the target screens must read with the same
 * spelling, and starts it from the caller. Some also finish the calling Activity, and some use
 * startActivityForResult with a fixed or caller-given request code that the caller's
 * onActivityResult must match. The class holds no state, so the methods can be called in any
 * order. Several names are overloaded with different parameter lists, and each overload puts
 * different extras on the Intent.
 */
package com.renlevia.infiniti.connect.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.renlevia.connect.shared.commons.constants.SXMConstants;
import com.renlevia.connect.shared.commons.enums.RemoteServiceType;
import com.renlevia.connect.shared.model.entities.response.VHRResponse;
import com.renlevia.connect.shared.model.entities.response.chargevehicle.EvObject;
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.ScheduleDetailItem;
import com.renlevia.infiniti.connect.activities.AccountSettingsActivity;
import com.renlevia.infiniti.connect.activities.ActivityHistory;
import com.renlevia.infiniti.connect.activities.ActivityHistoryDetail;
import com.renlevia.infiniti.connect.activities.AddVinActivity;
import com.renlevia.infiniti.connect.activities.CommonWebViewActivity;
import com.renlevia.infiniti.connect.activities.CreateNewFolderActivity;
import com.renlevia.infiniti.connect.activities.EmergencyContactsActivity;
import com.renlevia.infiniti.connect.activities.EvChargeActivity;
import com.renlevia.infiniti.connect.activities.EvChargeHistoryActivity;
import com.renlevia.infiniti.connect.activities.EvChargeScheduleActivity;
import com.renlevia.infiniti.connect.activities.EvHvacActivity;
import com.renlevia.infiniti.connect.activities.EvHvacScheduleActivity;
import com.renlevia.infiniti.connect.activities.EvVehicleStatusActivity;
import com.renlevia.infiniti.connect.activities.FAQDetailActivity;
import com.renlevia.infiniti.connect.activities.ForgotPasswordActivity;
import com.renlevia.infiniti.connect.activities.LoginActivity;
import com.renlevia.infiniti.connect.activities.MyEv;
import com.renlevia.infiniti.connect.activities.PackageInfoActivity;
import com.renlevia.infiniti.connect.activities.PinActivity;
import com.renlevia.infiniti.connect.activities.PinConfigActivity;
import com.renlevia.infiniti.connect.activities.PrivacyPolicyActivity;
import com.renlevia.infiniti.connect.activities.RegisterActivity;
import com.renlevia.infiniti.connect.activities.RemoteActivity;
import com.renlevia.infiniti.connect.activities.TermsAndConditionsActivity;
import com.renlevia.infiniti.connect.activities.TermsOfUseActivity;
import com.renlevia.infiniti.connect.activities.VHRActivity;
import com.renlevia.infiniti.connect.activities.VHRListActivity;
import com.renlevia.infiniti.connect.activities.ValetAlertSetupActivity;
import com.renlevia.infiniti.connect.activities.VehicleInfoActivity;
import com.renlevia.infiniti.connect.activities.VehicleSettingsResetActivity;
import com.renlevia.infiniti.connect.constants.NavigationConstants;
import com.renlevia.infiniti.connect.entities.faqs.Question;
import com.renlevia.infiniti.connect.entity.EnrollmentResponseMessage;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class Navigator {

    public static void launchLoginScreen(Activity activity) {
        // Defaults the "UPDATE_REQUIRED" extra to false.
        launchLoginScreen(activity, false);
    }

    public static void launchLoginScreen(Activity activity, boolean updateRequired) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("UPDATE_REQUIRED", updateRequired);
        // NEW_TASK together with CLEAR_TASK discards the whole existing task, so the login screen
        // becomes the only Activity and Back cannot return to screens shown before logout.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    public static void launchLoginScreenWithMessage(Activity activity, EnrollmentResponseMessage enrollmentResponseMessage) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("enrollment_message", enrollmentResponseMessage);
        activity.startActivity(intent);

    }

    /**
     * Overload resolution follows the static type at compile time: a caller holding an Activity
     * gets this overload, which sends "user_password", while one holding a plain Context gets the
     * next one, which sends "SVL_STATUS". To reach the Context version from an Activity, the
     * argument must be cast to Context.
     */
    public static void launchRemoteScreen(Activity activity, String password) {
        Intent intent = new Intent(activity, RemoteActivity.class);
        intent.putExtra("user_password", password);
        activity.startActivity(intent);
        activity.finish();
    }

    public static void launchRemoteScreen(Context context, String SVLStatus) {
        Intent intent = new Intent(context, RemoteActivity.class);
        intent.putExtra("SVL_STATUS", SVLStatus);

        // An Activity starts the screen in its own task and then finishes itself, so it is not
        // left under the remote screen. Any other Context, such as a service or the application,
        // has no task of its own.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.startActivity(intent);
            activity.finish();
        } else {
            // Android refuses to start an Activity from a non-Activity Context unless
            // FLAG_ACTIVITY_NEW_TASK is set.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Follows the same Activity-or-other-Context branching as the overload above, but sends the
     * "VIN" extra.
     */
    public static void launchRemoteScreenNotification(Context context, String vin) {
        Intent intent = new Intent(context, RemoteActivity.class);
        intent.putExtra("VIN", vin);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.startActivity(intent);
            activity.finish();
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * The PIN screen's result comes back under NavigationConstants.CODE_PIN_REQUEST, the same
     * request code used by both launchPinConfigScreen overloads and by the other launchPinScreen.
     * A caller that opens more than one of these must tell the results apart some other way.
     */
    public static void launchPinScreen(Activity activity, RemoteServiceType serviceType, int requestedFor) {
        Intent intent = new Intent(activity, PinActivity.class);
        intent.putExtra("remote.service.type", serviceType);
        intent.putExtra("arg.pin.requested.for", requestedFor);
        activity.startActivityForResult(intent, NavigationConstants.CODE_PIN_REQUEST);
    }

    public static void launchPinConfigScreen(Activity activity, RemoteServiceType serviceType, int requestedFor,
                                             boolean requestResetPin) {
        Intent intent = new Intent(activity, PinConfigActivity.class);
        intent.putExtra("remote.service.type", serviceType);
        intent.putExtra("arg.pin.requested.for", requestedFor);
        intent.putExtra("request.reset.pin", requestResetPin);
        activity.startActivityForResult(intent, NavigationConstants.CODE_PIN_REQUEST);
    }

    public static void launchValetAlertSetupScreen(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, ValetAlertSetupActivity.class);
        // Returns under SXMConstants.VALET_SETUP_REQUEST_CODE.
        activity.startActivityForResult(intent, SXMConstants.VALET_SETUP_REQUEST_CODE);
    }

    public static void launchVehicleSettingsResetScreen(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, VehicleSettingsResetActivity.class);
        // Request code 998 is a literal here, so the caller's onActivityResult must test for the
        // same number.
        activity.startActivityForResult(intent, 998);
    }

    /**
     * Finishes the caller after handing over the credentials, so Back from the terms screen does
     * not return here.
     */
    public static void launchTermsOfUseScreen(Activity activity, String userName, String password) {
        Intent intent = new Intent();
        intent.setClass(activity, TermsOfUseActivity.class);
        intent.putExtra("user_name", userName);
        intent.putExtra("user_password", password);
        activity.startActivity(intent);
        activity.finish();
    }

    public static void launchTermsOfUseScreenForRegistration(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, TermsOfUseActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Sets "no_buttons" to true. The registration variant above sends no extras at all.
     */
    public static void launchTermsOfUseScreenForView(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, TermsOfUseActivity.class);
        intent.putExtra("no_buttons", true);
        activity.startActivity(intent);
    }

    public static void launchRegisterScreen(Activity activity) {
        Intent intent = new Intent(activity, RegisterActivity.class);
        activity.startActivity(intent);
    }

    public static void launchVehicleInfo(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, VehicleInfoActivity.class);
        // Literal request code 996.
        activity.startActivityForResult(intent, 996);
    }

    public static void launchPackageInfo(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, PackageInfoActivity.class);
        activity.startActivity(intent);
    }

    public static void launchAccountSettingsScreen(Activity activity, String password) {
        Intent intent = new Intent();
        intent.setClass(activity, AccountSettingsActivity.class);
        intent.putExtra("user_password", password);
        // Literal request code 999. The password is passed on as the "user_password" extra.
        activity.startActivityForResult(intent, 999);
    }

    public static void launchTermsAndConditionScreen(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, TermsAndConditionsActivity.class);
        activity.startActivity(intent);
    }

    public static void launchAddVinScreen(Activity activity, String password) {
        Intent intent = new Intent();
        intent.setClass(activity, AddVinActivity.class);
        intent.putExtra("user_password", password);
        activity.startActivity(intent);
    }

    public static void launchVHRScreen(Activity activity, List<VHRResponse> responses) {
        Intent intent = new Intent();
        intent.setClass(activity, VHRActivity.class);
        // The raw cast requires the caller's list to be an ArrayList, otherwise it throws
        // ClassCastException. The elements must be Parcelable to travel in the Intent.
        intent.putParcelableArrayListExtra("arg_vhr_list", (ArrayList) responses);
        activity.startActivity(intent);
    }

    public static void launchVHRListScreenActivity(Activity activity, List<VHRResponse> responses) {
        Intent intent = new Intent();
        intent.setClass(activity, VHRListActivity.class);
        intent.putParcelableArrayListExtra("arg_vhr_list", (ArrayList) responses);
        activity.startActivity(intent);
    }

    public static void launchEmergencyContactsScreen(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, EmergencyContactsActivity.class);
        activity.startActivity(intent);
    }

    public static void launchCommonWebActivity(Activity activity, Uri uri, String title) {
        Intent intent = new Intent(activity, CommonWebViewActivity.class);
        intent.setData(uri);
        // The extra key is spelled "screenTile", and the web screen must read that exact key.
        intent.putExtra("screenTile", title);
        activity.startActivity(intent);
    }

    public static void launchPinScreen(Activity activity) {
        Intent intent = new Intent(activity, PinActivity.class);
        intent.putExtra("request_from_finger_settings", true);
        // This overload marks the request with "request_from_finger_settings" and sends no service
        // type.
        activity.startActivityForResult(intent, NavigationConstants.CODE_PIN_REQUEST);
    }

    public static void launchPrivacyPolicyActivity(Activity activity) {
        Intent intent = new Intent(activity, PrivacyPolicyActivity.class);
        activity.startActivity(intent);
    }

    public static void launchForgotPasswordActivity(Activity activity) {
        Intent intent = new Intent(activity, ForgotPasswordActivity.class);
        activity.startActivity(intent);
    }

    public static void launchPinConfigScreen(Activity activity) {
        Intent intent = new Intent(activity, PinConfigActivity.class);
        activity.startActivityForResult(intent, NavigationConstants.CODE_PIN_REQUEST);
    }

    public static void launchBrowserWithUrl(Activity activity, String url){
        // Sent as an implicit ACTION_VIEW with no chooser. If no installed app handles the URI,
        // startActivity throws ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void launchPinConfigScreen(Activity activity, boolean requestResetPin) {
        Intent intent = new Intent(activity, PinConfigActivity.class);
        intent.putExtra("request.reset.pin", requestResetPin);
        activity.startActivityForResult(intent, NavigationConstants.CODE_PIN_REQUEST);
    }

    public static void launchFAQDetailScreen(Activity activity, String title, ArrayList<Question> questions) {
        Intent intent = new Intent(activity, FAQDetailActivity.class);
        intent.putParcelableArrayListExtra("faq_detail_object",questions);
        intent.putExtra("faq_detail_title",title);
        activity.startActivity(intent);
    }

    public static void launchCreateNewFolderScreen(Activity activity) {
        activity.startActivity(new Intent(activity, CreateNewFolderActivity.class));
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and does not place the call, so no
     * call permission is needed.
     */
    public static void initiateCall(Activity activity, String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // Accepts both forms, so "tel:555" and "555" produce the same URI.
        if (number.startsWith("tel:")) {
            intent.setData(Uri.parse(number));
        } else {
            intent.setData(Uri.parse("tel:" + number));
        }
        activity.startActivity(intent);
    }

    public static void initiateCallForResult(Activity activity, String number, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // Unlike initiateCall, this always adds "tel:", so callers must pass the bare number.
        intent.setData(Uri.parse("tel:" + number));
        activity.startActivityForResult(intent, requestCode);
    }

    public static void sendMailInitiate(Activity activity, String mailUrl) {
        // ACTION_SENDTO is meant for a mailto: URI, so mailUrl should already carry that scheme.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(mailUrl));
        activity.startActivity(intent);
    }

    public static void launchSettingsIntent(Activity activity) {
        // Opens the system wireless settings screen.
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        activity.startActivity(intent);
    }

    public static void launchLocationSettingsIntent(Activity activity, String packageName) {
        // Opens the system app-details page for the given package, where the user can change that
        // app's permissions.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("package:" + packageName));
        activity.startActivity(intent);
    }

    public static void launchEvScreen(Activity activity, EvObject object, int requestCode) {
        Intent intent = new Intent();
        // The object's feature type picks both the target screen and the Bundle key: BATTERY goes
        // to EvChargeActivity under "StateOfChargeItem", HVAC goes to EvHvacActivity under
        // "HvacItem". Either way the Bundle itself goes in the "Bundle" extra.
        if (object != null) {
            Bundle arg = new Bundle();
            switch (object.getFeatureClientType()) {
                case BATTERY:
                    arg.putParcelable("StateOfChargeItem", object);
                    intent.putExtra("Bundle", arg);
                    intent.setClass(activity, EvChargeActivity.class);
                    break;
                case HVAC:
                    arg.putParcelable("HvacItem", object);
                    intent.putExtra("Bundle", arg);
                    intent.setClass(activity, EvHvacActivity.class);
                    break;
                default:
                    break;
            }
        }
        // A component is set only for BATTERY or HVAC. A null object or any other type leaves the
        // Intent without a target, and nothing is launched.
        if (intent.getComponent() != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public static void launchEvChargeScheduleScreen(Activity activity, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, EvChargeScheduleActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void launchEvChargeHistoryScreen(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, EvChargeHistoryActivity.class);
        activity.startActivity(intent);
    }

    public static void launchEvChargeAddScreen(Activity activity, Class className, ScheduleDetailItem detailItem, int requestCode) {
        Intent intent = new Intent();
        // With a null detailItem, no "Bundle" extra is added and the target screen receives no
        // schedule item.
        if (detailItem != null) {
            Bundle args = new Bundle();
            args.putParcelable("ScheduleDetailItem", detailItem);
            intent.putExtra("Bundle", args);
        }
        // The caller supplies the destination class, so the same launch works for any Activity
        // that reads "ScheduleDetailItem" from the "Bundle" extra.
        intent.setClass(activity, className);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Does the same as launchEvChargeAddScreen: the caller's class is started with the same extras
     * and request code.
     */
    public static void launchEvClimateAddScreen(Activity activity, Class className, ScheduleDetailItem detailItem, int requestCode) {
        Intent intent = new Intent();
        if (detailItem != null) {
            Bundle args = new Bundle();
            args.putParcelable("ScheduleDetailItem", detailItem);
            intent.putExtra("Bundle", args);
        }
        intent.setClass(activity, className);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void launchEvHvacScheduleScreen(Activity activity, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, EvHvacScheduleActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void launchMyEvAv(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, MyEv.class);
        activity.startActivity(intent);
    }

    public static void launchActivityHistoryScreen(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, ActivityHistory.class);
        activity.startActivity(intent);
    }

    /**
     * The history type travels under the key "breach.history.type".
     */
    public static void launchHistoryDetailScreen(Activity activity, String historyType) {
        Intent intent = new Intent(activity, ActivityHistoryDetail.class);
        intent.putExtra("breach.history.type", historyType);
        activity.startActivity(intent);
    }

    public static void launchEvVehicleStatusScreen(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, EvVehicleStatusActivity.class);
        activity.startActivity(intent);
    }

}
