package com.renlevia.connect.shared.commons.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

import com.renlevia.connect.shared.commons.constants.WearableConstants;
import com.renlevia.connect.shared.commons.entities.response.ServiceStatusResponse;
import com.renlevia.connect.shared.commons.entities.response.Subscription;
import com.renlevia.connect.shared.commons.entities.response.emergency.contact.EmergencyContact;
import com.renlevia.connect.shared.commons.entities.response.geofence.GeoFence;
import com.renlevia.connect.shared.commons.enums.CommandType;
import com.renlevia.connect.shared.commons.enums.RemoteServiceStatusType;
import com.renlevia.connect.shared.commons.enums.RemoteServiceType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * Stateless static helpers; no method here keeps any state between calls.
 */
public class Utils {
    private static final String UNEXPECTED_ERROR = "Unexpected error occurred. Please try again later.";

    /**
     * Converts pixels to dp
     *
     * @param pixels
     * @param context
     * @return
     */
    public static int getDpFromPixels(int pixels, Context context) {
        float scale = context.getResources().getDisplayMetrics().density;

        // The cast truncates toward zero. For example, 5 px at density 1.5 gives 3.33, which
        // becomes 3 dp.
        return (int) (pixels / scale);
    }

    /**
     * Converts dp to pixels
     *
     * @param dp
     * @param context
     * @return
     */
    public static int getPixelFromDP(int dp, Context context) {
        float scale = context.getResources().getDisplayMetrics().density;

        // The cast truncates. For example, 3 dp at density 1.5 gives 4.5, which becomes 4 px.
        return (int) (dp * scale);
    }

    /**
     * Converts sp to pixels. Should use for text size.
     *
     * @param sp
     * @param context
     * @return
     */
    public static int getPixelFromSP(int sp, Context context) {
        // scaledDensity includes the user's font-size setting, which is why text sizes use this
        // instead of density.
        float scale = context.getResources().getDisplayMetrics().scaledDensity;

        return (int) (sp * scale);
    }

    /**
     * Validate email address
     * @param email email address
     * @return true is valid email else false
     */
    public static boolean validateEmailAddress(String email) {
        // A null email throws NullPointerException from matcher().
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }


    /**
     * Get status bar height
     *
     * @param aContext application context
     * @return status bar height
     */
    public static int getStatusBarHeight(Context aContext) {
        int result = 0;
        if (null == aContext) {
            return result;
        }
        // Looks up the platform dimension by name. It returns 0 when the resource does not exist,
        // and then the height stays 0.
        int resourceId = aContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = aContext.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Check if view is visible and contains touch event coordinates
     *
     * @param aView touched view
     * @param aEvent touch event
     * @return true if view is visible and contains touch event coordinates
     */
    public static boolean isVisibleAndContainsCoordinate(View aView, MotionEvent aEvent) {
        // The drawing rect is in the view's own coordinates and is offset by its scroll position,
        // so the event coordinates must be relative to this same view. aEvent must be non-null.
        if (null != aView && aView.getVisibility() == View.VISIBLE) {
            final int touchY = (int) aEvent.getY();
            final int touchX = (int) aEvent.getX();
            final Rect rect = new Rect();
            aView.getDrawingRect(rect);
            // Rect.contains excludes the right and bottom edges.
            return rect.contains(touchX, touchY);
        }
        return false;
    }

    /**
     * Check if network available on device
     *
     * @param aContext context
     * @return true if network available on device otherwise false
     */
    public static boolean isNetworkAvailable(Context aContext) {
        if (aContext == null) {
            return false;
        }

        ConnectivityManager cm = (ConnectivityManager) aContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        // getActiveNetworkInfo returns null when there is no default network, which counts as
        // unavailable.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Get width of devices screen
     *
     * @param context for checking devices screen size.
     * @return int value of screen width
     */
    public static int getDeviceScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Get height of devices screen.
     *
     * @param context for checking devices screen size.
     * @return int value of screen height
     */
    public static int getDeviceScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Method for getting drawable resources in backward compatible way
     *
     * @param context
     * @return Drawable
     */
    public static Drawable getDrawable(Context context, int resID) {
        // Below API 22, ContextCompat resolves the drawable; from API 22 on, the framework call is
        // used directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            return ContextCompat.getDrawable(context, resID);
        }
        return context.getDrawable(resID);
    }

    /**
     * Method for getting string resources from the application instance
     *
     * @param resID
     * @return String
     */
    @Deprecated
    public static String getString(int resID) {
        // Depends on the application instance already existing; resources are resolved with the
        // application context, not an activity's.
        return SXMTelematicsApplication.getInstance().getString(resID);
    }

    /**
     * Method for getting the current version name from android manifest
     *
     * @param activity
     * @return String with build version
     */
    public static String getVersionName(Activity activity) {
        String versionName = "";
        try {
            // The "Build Version : " prefix is added only on success; a missing package leaves the
            // empty string.
            versionName = "Build Version : " + activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ex) {
            Print.printStackTrace(ex);
        }
        return versionName;
    }

    /**
     * Method to create conversation id unique for every request(per type)
     *
     * @return conversation ID
     */
    public static String generateConversationId() {
        // A random UUID string, 36 characters long, so it is new on every call.
        return UUID.randomUUID().toString();
    }

    /**
     * Check if its a Lock service
     *
     * @param message source of truth
     * @return true if lock service
     */
    public static boolean isDoorLockService(String message){
        // message must be non-null; matching is exact apart from letter case.
        return (message.equalsIgnoreCase(RemoteServiceType.LOCK.getValue())
                || message.equalsIgnoreCase(RemoteServiceType.REMOTE_DOOR_LOCK.getValue())
        );
    }

    /**
     * Check if its a Unlock service
     *
     * @param message source of truth
     * @return true if its an unlock service
     */
    public static boolean isDoorUnlockService(String message){
        return (message.equalsIgnoreCase(RemoteServiceType.UNLOCK.getValue())
                || message.equalsIgnoreCase(RemoteServiceType.REMOTE_DOOR_UNLOCK.getValue())
        );
    }

    /**
     * Check if its a Horn Lights service
     *
     * @param message source of truth
     * @return true if its a horn lights service
     */
    public static boolean isHornLightsService(String message){
        // Any one of the three horn-and-light type values counts.
        return (message.equalsIgnoreCase(RemoteServiceType.HORN_LIGHT.getValue())
                ||message.equalsIgnoreCase(RemoteServiceType.REMOTE_HORN_LIGHTFLASH.getValue())
                || message.equalsIgnoreCase(RemoteServiceType.REMOTE_HORNBLOW_LIGHTFLASH.getValue())
        );
    }

    /**
     * Check if its a Lights Only service
     *
     * @param message source of truth
     * @return true if its an lights only service
     */
    public static boolean isLightsOnlyService(String message){
        return (message.equalsIgnoreCase(RemoteServiceType.LIGHT_ONLY.getValue())
        );
    }

    /**
     * Check if its a Engine Start service
     *
     * @param message source of truth
     * @return true if its an Engine start service
     */
    public static boolean isEngineStartService(String message){
        return (message.equalsIgnoreCase(RemoteServiceType.START.getValue())
                || message.equalsIgnoreCase(RemoteServiceType.REMOTE_START.getValue())
        );
    }

    /**
     * Check if its a Engine Stop service
     *
     * @param message source of truth
     * @return true if its an Engine stop service
     */
    public static boolean isEngineStopService(String message){
        return (message.equalsIgnoreCase(RemoteServiceType.STOP.getValue())
                || message.equalsIgnoreCase(RemoteServiceType.REMOTE_STOP.getValue())
        );
    }


    /**
     * Check if its a HVAC Off service
     *
     * @param message source of truth
     * @return true if its an HVAC off service
     */
    public static boolean isHvacOffService(String message){
        return (message.equalsIgnoreCase(RemoteServiceType.STOP_EV_SERVICE.getValue())
        );
    }

    /**
     * Check if its a HVAC On service
     *
     * @param message source of truth
     * @return true if its an HVAC on service
     */
    public static boolean isHvacOnService(String message){
        return (message.equalsIgnoreCase(RemoteServiceType.START_EV_SERVICE.getValue())
        );
    }

    /**
     * hideKeyboard
     *
     * @param view View
     */
    public static void hideKeyboard(View view) {
        if (view != null) {
            // The keyboard is hidden for the window that view is attached to; a null view does
            // nothing.
            InputMethodManager inputManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager != null) {
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }


    /**
     * Check if its a Success request
     *
     * @param statusResponse
     * @param <StatusResponse>
     * @return true incase of success request
     */
    public static <StatusResponse extends ServiceStatusResponse> boolean isSuccess(StatusResponse statusResponse) {

        // Matches the SUCCESS value as a substring, ignoring case, so any status text containing
        // it counts as success.
        return statusResponse != null
                && statusResponse.getStatus() != null
                && statusResponse.getStatus().toLowerCase().contains(RemoteServiceStatusType.SUCCESS.getValue().toLowerCase());
    }

    /**
     * Check if its a failure request
     *
     * @param statusResponse
     * @param <StatusResponse>
     * @return true incase of failure request
     */
    public static <StatusResponse extends ServiceStatusResponse> boolean isFailed(StatusResponse statusResponse) {

        boolean isFailedResponse = false;

        if (null != statusResponse
                && statusResponse.getStatus() != null) {
            // A status that contains either value, ignoring case, anywhere in the text counts as a
            // failure.
            if (statusResponse.getStatus().toLowerCase().contains(RemoteServiceStatusType.FAIL.getValue().toLowerCase())
                    || statusResponse.getStatus().toLowerCase().contains(RemoteServiceStatusType.FAILED.getValue().toLowerCase())) {
                isFailedResponse = true;
            }
        }
        return isFailedResponse;
    }

    /**
     * Check if the request is neither a success nor a failure
     *
     * @param statusResponse
     * @param <StatusResponse>
     * @return true if the request is neither success nor failure
     */
    public static <StatusResponse extends ServiceStatusResponse> boolean isNoInSuccessOrFailureDuringNoNetwork(StatusResponse statusResponse) {

        // Also true for a null response or a null status, because both checks return false in
        // those cases.
        return !isSuccess(statusResponse) && !isFailed(statusResponse);
    }

    /**
     * Check if its a cancel request
     *
     * @param statusResponse
     * @param <StatusResponse>
     * @return true incase of cancel request
     */
    public static <StatusResponse extends ServiceStatusResponse> boolean isCancelRequest(StatusResponse statusResponse) {

        return statusResponse != null
                && statusResponse.getStatus() != null
                && statusResponse.getStatus().toLowerCase().contains(RemoteServiceStatusType.CANCEL.getValue().toLowerCase());
    }

    /**
     * Check if its a Update request
     *
     * @param statusResponse
     * @param <StatusResponse>
     * @return true incase of Update request
     */
    public static <StatusResponse extends ServiceStatusResponse> boolean isUpdateRequest(StatusResponse statusResponse) {

        return statusResponse != null
                && statusResponse.getStatus() != null
                && statusResponse.getStatus().toLowerCase().contains( RemoteServiceStatusType.UPDATE.getValue().toLowerCase() );
    }


    /**
     * get command from service type
     * @param remoteServiceType
     * @param commandType
     * @return
     */
    public static String getWearCommandFromServiceType(RemoteServiceType remoteServiceType, int commandType) {
        String command =null;
        // A null remoteServiceType throws NullPointerException on the switch. Any type not listed
        // here returns null.
        switch (remoteServiceType){
            case START:
            case REMOTE_START: {
                // Only 0 means START for a start-type service; every other value yields "STOP".
                if(commandType == CommandType.EXECUTE)
                    command=  "START";
                else command=  "STOP";
                break;
            }
            case LIGHT_ONLY:{
                command=  "LIGHTS";
                break;
            }
            case HORN_LIGHT :{
                command=  "HORN_AND_LIGHTS";
                break;
            }
            case UNLOCK:{
                command=  "UNLOCK";
                break;
            }
            case LOCK:{
                command=  "LOCK";
                break;
            }
            case STOP_EV_SERVICE:{
                command=  "HVAC_OFF";
                break;
            }
            case START_EV_SERVICE:{
                command=  "HVAC_ON";
                break;
            }
        }
        return command;
    }

    /**
     * get valid nissan packages
     * @param vehicle
     * @return subscription list
     */
    public static List<Subscription> getValidNissanPackageList(SXMConnectedVehicle vehicle) {
        List<Subscription> validPackageList = new ArrayList<>();
        List<Subscription> premPlusPackageList = new ArrayList<>();
        List<Subscription> premPackageList = new ArrayList<>();
        List<Subscription> selectPackageList = new ArrayList<>();
        List<Subscription> basePackageList = new ArrayList<>();
        // An empty subscription list is returned as that same list object, not as the new
        // validPackageList.
        List<Subscription> packageList = vehicle.getSubscriptionList();
        if(CollectionUtil.isEmpty(packageList))
            return packageList;

        for(Subscription subscription  : packageList) {

            // An SVL package is put in the PREM+ list and ends the scan
            if(subscription.getProduct().getProductLine().contains("SVL")) {
                premPlusPackageList.add(subscription);
                break;
            }

            switch (subscription.getProduct().getProductLine()) {
                //PREM+ >> Highest Priority, then PREM, Select and Base
                case "INFPLUS":
                case "NSNPREMPLUS":
                    premPlusPackageList.add(subscription);
                    break;
                case "INFIPREM" :
                case "NSNPREM":
                case "INFTPREM":
                    premPackageList.add(subscription);
                    break;
                case "INFCONN":
                case "INFISELECT":
                case "INFTOUCH":
                case "NSNSELECT":
                    selectPackageList.add(subscription);
                    break;
                case "INFIBASE":
                    basePackageList.add(subscription);
                    break;
                default:
                    //Anything else is ignored
            }
        }

        //Sort on package expiration date.
        sortSubscriptionsOnExpirationDate(premPlusPackageList);
        sortSubscriptionsOnExpirationDate(premPackageList);
        sortSubscriptionsOnExpirationDate(selectPackageList);
        sortSubscriptionsOnExpirationDate(basePackageList);

        // base needs no initial value because it is assigned only inside its own branch and read
        // nowhere else.
        Subscription premPlus=null, prem = null, select = null, base;

        // Each tier contributes at most its first entry after sorting, so the result holds at most
        // four subscriptions, highest tier first. A lower tier's pick is added only when its end
        // date differs from every higher-tier pick.
        if(CollectionUtil.isNotEmpty(premPlusPackageList)) {
            premPlus = premPlusPackageList.get(0);
            if(premPlus!=null)
                validPackageList.add(premPlus);
        }

        if(CollectionUtil.isNotEmpty(premPackageList)) {
            prem = premPackageList.get(0);
            if(shouldAddPrem(premPlus, prem))
                validPackageList.add(prem);
        }

        if(CollectionUtil.isNotEmpty(selectPackageList)) {
            select = selectPackageList.get(0);
            if(shouldAddSelect(premPlus, prem, select))
                validPackageList.add(select);
        }

        if(CollectionUtil.isNotEmpty(basePackageList)) {
            base = basePackageList.get(0);
            if(shouldAddBase( premPlus, prem, select, base))
                validPackageList.add(base);
        }

        return validPackageList;
    }

    private static void sortSubscriptionsOnExpirationDate( List<Subscription> subscriptionList) {
        Collections.sort(subscriptionList, new SubscriptionDateComparator());
    }


    /**
     * Should add Prem or not.
     * @param premPlus
     * @param prem
     * @return
     */
    private static boolean shouldAddPrem(Subscription premPlus, Subscription prem) {

        if(prem == null)
            return false;
        if(premPlus == null)
            return true;
        // End dates are compared as strings, ignoring case, not parsed as dates. Every
        // subscription compared here must have a non-null end date.
        return !premPlus.getSubscriptionEndDate().equalsIgnoreCase(prem.getSubscriptionEndDate());
    }


    /**
     * Should add Select or not.
     * @param premPlus
     * @param prem
     * @param select
     * @return
     */
    private static boolean shouldAddSelect(Subscription premPlus, Subscription prem, Subscription select) {

        if(select == null)
            return false;

        if(premPlus == null && prem == null)
            return true;

        // The prem check and the premPlus check are independent. For example, when premPlus and
        // select share an end date, select is dropped even if prem's end date differs.
        if(prem != null && prem.getSubscriptionEndDate().equalsIgnoreCase(select.getSubscriptionEndDate()))
            return false;

        return !(premPlus != null && premPlus.getSubscriptionEndDate().equalsIgnoreCase(select.getSubscriptionEndDate()));
    }

    /**
     * Should add Base or not.
     * @param premPlus
     * @param prem
     * @param select
     * @param base
     * @return
     */
    private static boolean shouldAddBase(Subscription premPlus, Subscription prem, Subscription select, Subscription base) {

        if(base == null)
            return false;

        if(premPlus == null && prem == null && select == null)
            return true;

        // Base is dropped when its end date matches the pick of any higher tier, whether or not
        // the other tiers are present.
        if(select != null && select.getSubscriptionEndDate().equalsIgnoreCase(base.getSubscriptionEndDate()))
            return false;

        if(prem != null && prem.getSubscriptionEndDate().equalsIgnoreCase(base.getSubscriptionEndDate()))
            return false;

        return !(premPlus != null && premPlus.getSubscriptionEndDate().equalsIgnoreCase(base.getSubscriptionEndDate()));
    }

    /**
     * Removes every contact whose role is not EMERGENCY_CONTACT from the given list
     *
     * @param responseEntity
     * @return the same list with only emergency contacts
     */
    public static List<EmergencyContact> getOnlyEmergencyContatcs(List<EmergencyContact> responseEntity) {
        // Removes entries from the caller's list itself, so the list must support Iterator.remove.
        // A contact with a null role throws here.
        Iterator iterator = responseEntity.iterator();
        while(iterator.hasNext()) {
            EmergencyContact contact = (EmergencyContact) iterator.next();
            if(!(contact.getRole().equalsIgnoreCase("EMERGENCY_CONTACT"))){
                iterator.remove();
            }
        }
        return responseEntity;
    }

    /**
     * The checks run in order and the first match wins. A null or empty serviceType, or one that
     * matches no check, returns null.
     */
    public static String getPathByServiceType(String serviceType) {
        String serviceStatusName = null;
        if (!TextUtils.isEmpty(serviceType)) {
            if (isDoorLockService(serviceType)) {
                serviceStatusName = "/lock_wearable";
            } else if (isDoorUnlockService(serviceType)) {
                serviceStatusName = "/unlock_wearable";
            } else if (isHornLightsService(serviceType)) {
                serviceStatusName = "/horn_lights_wearable";
            } else if (isLightsOnlyService(serviceType)) {
                serviceStatusName = "/lights_wearable";
            } else if (isEngineStartService(serviceType)) {
                serviceStatusName = "/start_wearable";
            } else if (isEngineStopService(serviceType)) {
                serviceStatusName = "/stop_wearable";
            } else if (isHvacOffService(serviceType)) {
                serviceStatusName = "/hvac_off";
            } else if (isHvacOnService(serviceType)) {
                serviceStatusName = "/hvac_on";
            }
        }
        return serviceStatusName;
    }

    /**
     * isDefaultTimedOut
     *
     * @param timeInMilli
     * @return
     */
    public static boolean isDefaultTimedOut(long timeInMilli) {
        long currentTimeMilli = System.currentTimeMillis();
        // Both values are epoch milliseconds. The result is true once at least 121000 ms (2 min 1
        // s) have passed since timeInMilli. A time in the future gives a negative difference and
        // so false.
        return currentTimeMilli - timeInMilli >= WearableConstants.TIMEOUT_INTERVAL_DEFAULT;
    }

    /**
     * isVersionNotSupported
     *
     * @param appVersion app version
     * @param serverVersion server version
     *
     * @return isVersionNotSupported
     */
    public static boolean isVersionNotSupported(String appVersion, String serverVersion) {
        String appDigitsTemp = appVersion.replace(".","").trim();
        String serverDigitsTemp = serverVersion.replace(".","").trim();

        // Pads the dotless digits on the right with zeros to at least five characters, so versions
        // of different lengths compare as numbers. For example, "1.2.3" becomes "123" and then
        // "12300", and "1.10" becomes "110" and then "11000". Digits past the fifth are kept, so a
        // six-digit version is compared against five-digit ones unpadded. Any non-digit character,
        // or more than ten digits, makes parseInt throw NumberFormatException.
        String intServer = String.format("%-5s", serverDigitsTemp).replace(' ', '0');
        String intApp = String.format("%-5s", appDigitsTemp).replace(' ', '0');

        int appServerInt = Integer.parseInt(intServer);
        int appInt = Integer.parseInt(intApp);

        return appServerInt > appInt;

    }

    /**
     * Check if its a Valet request
     *
     * @param statusResponse
     * @param <StatusResponse>
     * @return true incase of cancelled or initiated request
     */
    public static <StatusResponse extends ServiceStatusResponse> boolean isValetUpdatelRequest(StatusResponse statusResponse) {

        boolean isValetchangedResponse = false;

        if (null != statusResponse
                && statusResponse.getStatus() != null) {
            // Cancelled and initiated statuses both count as a valet change, matched by substring
            // and ignoring case.
            if (statusResponse.getStatus().toLowerCase().contains(RemoteServiceStatusType.CANCEL.getValue().toLowerCase())
                    || statusResponse.getStatus().toLowerCase().contains(RemoteServiceStatusType.INITIATED.getValue().toLowerCase())) {
                isValetchangedResponse = true;
            }
        }
        return isValetchangedResponse;
    }

    /**
     * valet alert present or NOT in the list
     *
     * @param geoFences
     */
    public static GeoFence valetAlertPresent(List<GeoFence> geoFences){
        for(GeoFence geoFence : geoFences){
            // Only the first schedule of each geofence is examined, so every geofence must have at
            // least one schedule. The name must match exactly, including case.
            if(geoFence.getSchedules().get(0).getName() != null &&
                    (geoFence.getSchedules().get(0).getName().equals("Valet Alert")
                            || geoFence.getSchedules().get(0).getName().equals("Alerte de voiturier")
                            || geoFence.getSchedules().get(0).getName().equals("Valet Alert"))){
                // The matched geofence in the caller's list is modified in place before it is
                // returned; only the first match is returned.
                geoFence.setMessage("VA");
                return geoFence;
            }
        }
        return null;
    }

}
