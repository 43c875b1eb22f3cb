/*
 * Receives Firebase push messages and turns them into local notifications and bus events. A
 * message whose SERVICETYPE is LAST_MILE_NAVIGATION and that carries a destination address gets a
 * notification that opens EmptyToMapsActivity. Any other message with a SERVICETYPE is copied into
 * a NotificationData, and its body text is reduced to an error code where it matches a known
 * phrase. getRemoteServiceResponse then converts it into a RemoteServiceStatusResponse for the
 * REST bus, and a notification that opens RemoteActivity is shown. The service also acts as the
 * view of a VehicleInfoPresenter for stolen-vehicle-locator messages, and messages without a
 * SERVICETYPE are ignored.
 */
package com.renlevia.infiniti.connect.service;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.renlevia.connect.shared.commons.entities.events.VehicleListStatusUpdated;
import com.renlevia.connect.shared.commons.entities.response.Vehicle;
import com.renlevia.connect.shared.commons.enums.RemoteServiceStatusType;
import com.renlevia.connect.shared.commons.enums.RemoteServiceType;
import com.renlevia.connect.shared.commons.util.BusProvider;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.Utils;
import com.renlevia.connect.shared.commons.util.VehicleUtils;
import com.renlevia.connect.shared.model.entities.response.RemoteServiceStatusResponse;
import com.renlevia.connect.shared.model.entities.response.notification.preferences.NotificationData;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.mvpviews.subscription.VehicleInfoContract;
import com.renlevia.connect.shared.presenter.subscription.VehicleInfoPresenter;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.activities.EmptyToMapsActivity;
import com.renlevia.infiniti.connect.activities.RemoteActivity;
import com.renlevia.infiniti.connect.util.InfinitiApplication;
import com.renlevia.infiniti.connect.util.Navigator;
import com.renlevia.infiniti.connect.util.NotificationUtils;

public class InfFirebaseMessagingService extends FirebaseMessagingService implements
        VehicleInfoContract.View {

    /**
     * Data-map key whose value becomes the notification text when the message has no notification
     * part.
     */
    private static final String KEY_BODY = "body";
    private static final String KEY_GOOGLE_BODY = "gcm.notification.body";
    public static final String KEY_GOOGLE_SENT_TIME = "google.sent_time";
    /**
     * Data-map key holding the destination, passed as the "message" extra to the maps screen.
     */
    private static final String FINAL_DESTINATION_ADDRESS = "finalDestinationAddress";
    private static final String TAG = "Notification data";
    public static final String LAST_MILE_NAVIGATION = "LAST_MILE_NAVIGATION";

    /**
     * Keys of the data map that are copied into NotificationData; a missing key yields null for
     * that field.
     */
    private static final String KEY_URL = "URL";
    private static final String KEY_STATUSCHANGE_DATETIME = "STATUSCHANGE_DATETIME";
    private static final String KEY_STATUS = "STATUS";
    private static final String KEY_CATEGORY = "CATEGORY";
    private static final String KEY_SRID = "SRID";
    private static final String KEY_SERVICE_TYPE = "SERVICETYPE";
    private static final String KEY_VIN = "VIN";
    /**
     * Compared case-insensitively with the response status when deciding whether an engine-start
     * response is treated as a stop.
     */
    private static final String FAIL = "FAIL";
    public static final String REMOTE_STOP_REQUEST = "remote stop request";
    /**
     * Phrases searched case-sensitively in the message of engine-start responses, because that
     * branch does not lowercase the message.
     */
    private static final String TURNED_OFF_EN = "has been turned off";
    private static final String TURNED_OFF_FR = "a été coupé";
    private static final String ENGINE_FR = "moteur";
    private static final String ENGINE_EN = "engine";
    /**
     * Service type, compared ignoring case, for which vehicle info is fetched when the VIN belongs
     * to the account.
     */
    private static final String SVL = "STOLEN_VEHICLE_LOCATOR";
    public static final String BROADCAST_ACTION = "com.action.notification_broadcast";

    /**
     * Lowercased once at class load so they can be matched against lowercased message text; the
     * SUCCESS phrases are checked for successful horn/light responses and the FAILED phrases for
     * failed ones.
     */
    private static final String LIGHT_ONLY_SUCCESS_EN = "The Flash Lights activated".toLowerCase();
    private static final String LIGHT_ONLY_SUCCESS_FR = "Les Lumières flash de votre".toLowerCase();
    private static final String LIGHT_ONLY_SUCCESS_ES = "El comando de luces destelladas se activó para tu".toLowerCase();
    private static final String LIGHT_ONLY_FAILED_EN = "The Flash Lights Failed to activate".toLowerCase();
    private static final String LIGHT_ONLY_FAILED_FR = "Les Lumières flash de votre".toLowerCase();
    private static final String LIGHT_ONLY_FAILED_ES = "No se activó el comando de luces destelladas de tu".toLowerCase();

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        NotificationData notificationData = new NotificationData();


        if (remoteMessage != null) {
            // The address branch needs the address key and SERVICETYPE exactly equal to
            // LAST_MILE_NAVIGATION; any other message that has a SERVICETYPE falls through to the
            // status branch.
            if (remoteMessage.getData().get(FINAL_DESTINATION_ADDRESS) != null
                    && remoteMessage.getData().get(KEY_SERVICE_TYPE) != null
                    && remoteMessage.getData().get(KEY_SERVICE_TYPE).equals(LAST_MILE_NAVIGATION)) {

                // Data-only messages have no notification part, so the notification text may be
                // null here.
                String message = remoteMessage.getNotification() != null ? remoteMessage.getNotification().getBody() : null;
                String payload = remoteMessage.getData().get(FINAL_DESTINATION_ADDRESS);


                createAddressNotification(message, payload);

            } else if (remoteMessage.getData().get(KEY_SERVICE_TYPE) != null) {
                notificationData.setServiceType(remoteMessage.getData().get(KEY_SERVICE_TYPE));
                requestVehicleInfo(notificationData);

                notificationData.setCategory(remoteMessage.getData().get(KEY_CATEGORY));
                notificationData.setServiceType(remoteMessage.getData().get(KEY_SERVICE_TYPE));
                notificationData.setSrid(remoteMessage.getData().get(KEY_SRID));
                notificationData.setStatus(remoteMessage.getData().get(KEY_STATUS));
                // The raw status is stored both as status and as status string; only the response
                // built later normalizes it.
                notificationData.setStatusString(remoteMessage.getData().get(KEY_STATUS));
                String dateTime = remoteMessage.getData().get(KEY_STATUSCHANGE_DATETIME);
                // Removes every dot from the timestamp, so "1589.123" becomes "1589123".
                if (null != dateTime && dateTime.contains(".")) {
                    dateTime = dateTime.replace(".", "");
                }
                notificationData.setStatusChangeDateTime(dateTime);
                notificationData.setUrl(remoteMessage.getData().get(KEY_URL));
                notificationData.setVin(remoteMessage.getData().get(KEY_VIN));

                //fetch vehicle info when the notified VIN is in the user's vehicle list.
                requestVehicleInfo(notificationData);

                //map known engine error messages to their status codes.
                String message = remoteMessage.getNotification() != null ? remoteMessage.getNotification().getBody() : null;

                // Stored before the phrase mapping below so that getRemoteServiceResponse sees the
                // mapped code whenever a phrase matches.
                notificationData.setMessage(message);

                // Phrases come from the current locale's string resources and are tried in this
                // order, and the first match wins. For example, a body containing the
                // network-problem phrase becomes "NETWORK_PROBLEM", and a body matching none of
                // them stays as received.
                if (!TextUtils.isEmpty(notificationData.getMessage())) {
                    if (notificationData.getMessage().contains(getString(R.string.engine_start_notification_substring))) {
                        notificationData.setMessage("MAXIMUM_START_REQUESTS_EXCEEDED");
                    } else if (notificationData.getMessage().contains(getString(R.string.engine_network_problem_substring))) {
                        notificationData.setMessage("NETWORK_PROBLEM");
                    } else if (notificationData.getMessage().contains(getString(R.string.engine_internal_vehicle_problem_substring))) {
                        notificationData.setMessage("INTERNAL_VEHICLE_PROBLEM");
                    } else if (notificationData.getMessage().contains(getString(R.string.engine_conditions_not_met_substring))) {
                        notificationData.setMessage("CONDITIONS_NOT_MET");
                    }
                }

                //build the response from the notification and post it on the REST bus
                RemoteServiceStatusResponse response = getRemoteServiceResponse(notificationData);
                // getRemoteServiceResponse returns null when status or VIN is missing; nothing is
                // posted then, but the notification below is still shown.
                if (response != null) {
                    BusProvider.getRestBusInstance().post(response);
                }

                // The displayed text is the original notification body, not the mapped code.
                // Otherwise the data "body" value is used, and a data-only message with an empty
                // map shows nothing.
                if (remoteMessage.getNotification() != null && remoteMessage.getNotification().getBody() != null) {
                    Log.e(TAG, "Notification: Body - " + remoteMessage.getNotification().getBody());
                    String notificationBody = remoteMessage.getNotification().getBody();
                    createNotification(this, notificationBody);
                } else if (remoteMessage.getData().size() > 0) {
                    Log.e(TAG, "Data: Body - " + remoteMessage.getData().get(KEY_BODY));
                    String notificationBody = remoteMessage.getData().get(KEY_BODY);
                    createNotification(this, notificationBody);
                }
            }
        } else {
            Log.e(TAG, "remote message is null ");
        }
    }

    private void createAddressNotification(String message, String payload) {
        handleAddressDataMessage(message, payload);
    }

    /**
     * Delegates to handleDataMessage, which builds its intent from the application context.
     */
    private void createNotification(Context context, String message) {
        handleDataMessage(message);
    }

    /**
     * Fetches only when an account exists with a non-empty VIN list, the service type equals the
     * SVL value ignoring case, and the VIN is in the list. A new presenter is created per call
     * with this service as its view.
     */
    private void requestVehicleInfo(NotificationData data) {
        if (SXMAccount.getInstance() != null && SXMAccount.getInstance().getVinList() != null
                && !SXMAccount.getInstance().getVinList().isEmpty() && data != null) {

            if (data.getServiceType() != null) {
                String serviceType = data.getServiceType();
                String vin = data.getVin();

                if (serviceType.equalsIgnoreCase(SVL) && VehicleUtils.isVinPresentInList(vin)) {
                    (new VehicleInfoPresenter(this)).fetchVehicleInfo(vin);
                }
            }
        }
    }

    //Shows a notification that opens the maps screen with the destination address.
    private void handleAddressDataMessage(String message, String payload) {
        // Failures while building the notification are logged and swallowed, so they never
        // propagate out of onMessageReceived.
        try {
            Intent resultIntent = new Intent(getApplicationContext(), EmptyToMapsActivity.class);
            resultIntent.putExtra("message", payload);
            // The title is empty and the timestamp is the current time in milliseconds, not the
            // message's sent time.
            showNotificationMessage(getApplicationContext(), "", message, String.valueOf(System.currentTimeMillis()), resultIntent);
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }

    private void handleDataMessage(String message) {
        try {
            // Same flow as the address case, but the target is RemoteActivity and the extra
            // carries the notification text.
            Intent resultIntent = new Intent(getApplicationContext(), RemoteActivity.class);
            resultIntent.putExtra("message", message);
            showNotificationMessage(getApplicationContext(), "", message, String.valueOf(System.currentTimeMillis()), resultIntent);

        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }


    private void showNotificationMessage(Context context, String title, String message, String timeStamp, Intent intent) {

        NotificationUtils notificationUtils = new NotificationUtils(context);

        // NEW_TASK is needed to start an activity from a non-activity context, and CLEAR_TASK
        // clears that task's existing activities when the notification is opened.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        notificationUtils.showNotificationMessage(title, message, timeStamp, intent);
    }

    /**
     * Posts VehicleListStatusUpdated on the UI bus when the current activity allows work to
     * continue during SVL or when the app is in the background. Otherwise the app is in the
     * foreground on a screen that cannot continue, and the remote screen is launched for the
     * service type.
     */
    @Override
    public void onCurrentVehicleSVLProgress(String vin, String serviceTypeName) {
        InfinitiApplication application = (InfinitiApplication) getApplication();
        //the current activity can keep running while SVL is in progress
        if (application.getCurrentActivity() != null && application.getCurrentActivity().canContinueWhileSVLInProgress()) {

            VehicleListStatusUpdated vehicleListStatusUpdated = new VehicleListStatusUpdated(vin);
            BusProvider.getUIBusInstance().post(vehicleListStatusUpdated);
        } else if (NotificationUtils.isAppIsInBackground(getApplicationContext())){
            //app is in background
            VehicleListStatusUpdated vehicleListStatusUpdated = new VehicleListStatusUpdated(vin);
            BusProvider.getUIBusInstance().post(vehicleListStatusUpdated);
        } else {
            //app is in foreground
            Navigator.launchRemoteScreen(this, serviceTypeName);
        }
    }

    /**
     * The loading and result callbacks are left empty; this service reacts only to SVL progress.
     */
    @Override
    public void showLoading(boolean isLoading) {
    }

    @Override
    public void showLoading(boolean isLoading, String vin) {
    }

    @Override
    public void onVehicleInfoSuccess(Vehicle vehicleVO, String lastActivityName) {
    }

    @Override
    public void onVehicleInfoFailure(SXMTelematicsError sxmTelematicsError, String lastActivityName) {
    }

    /**
     * Gives the presenter this service as its context.
     */
    @Override
    public Context getViewContext() {
        return this;
    }

    /**
     * Returns null unless status and VIN are present. Engine-start responses get a STOP type or a
     * START command, and horn/light responses get a LIGHT_ONLY or HORN_LIGHT command; other
     * service types keep the values as sent, with no command set.
     */
    public RemoteServiceStatusResponse getRemoteServiceResponse(final NotificationData notificationData) {

        if (null != notificationData && null != notificationData.getStatus() && null != notificationData.getVin()) {
            RemoteServiceStatusResponse response = new RemoteServiceStatusResponse();
            response.setServiceRequestId(notificationData.getSrid());
            String serviceString = notificationData.getServiceType();
            response.setServiceType(serviceString);
            response.setVin(notificationData.getVin());
            String message = notificationData.getMessage();
            response.setStatus(notificationData.getStatus());
            response.setMessage(message);
            // Null text is replaced by an empty string only for the phrase checks below; the
            // response keeps the null message.
            if (message == null) {
                message = "";
            }

            // Only the exact strings "SUCCESS" and "FAIL" are replaced by the lowercased enum
            // values; any other status, such as "FAILED", stays as received.
            switch (notificationData.getStatus()) {
                case "SUCCESS":
                    response.setStatus(RemoteServiceStatusType.SUCCESS.getValue().toLowerCase());
                    break;
                case "FAIL":
                    response.setStatus(RemoteServiceStatusType.FAIL.getValue().toLowerCase());
                default:
                    break;
            }

            response.setStatusChangeDateTime(notificationData.getStatusChangeDateTime());

            // For engine-start services the type becomes STOP when the text says the engine was
            // turned off (English or French wording plus an engine word), mentions a stop request
            // or the status is FAIL (in any case). Otherwise the type stays as sent and the command
            // is set to START.
            if (Utils.isEngineStartService(serviceString)) {
                // The message may already be a mapped code such as "NETWORK_PROBLEM", which
                // contains none of these phrases. For example, "Your engine has been turned off"
                // contains both "has been turned off" and "engine", so the type becomes STOP.
                if ((message.contains(TURNED_OFF_EN) || message.contains(TURNED_OFF_FR))
                        && (message.contains(ENGINE_EN) || message.contains(ENGINE_FR))) {
                    response.setServiceType(RemoteServiceType.STOP.getValue());
                } else if (message.contains(REMOTE_STOP_REQUEST) || response.getStatus().equalsIgnoreCase(FAIL)) {
                    response.setServiceType(RemoteServiceType.STOP.getValue());
                } else {
                    // Only this branch sets a command; the STOP branches change the service type
                    // and leave the command unset.
                    response.setCommand(RemoteServiceType.START.getValue());
                }

            } else if (serviceString.equalsIgnoreCase(RemoteServiceType.REMOTE_HORNBLOW_LIGHTFLASH.getValue())
                    && response.getStatus().equalsIgnoreCase(RemoteServiceStatusType.SUCCESS.toString())) {
                // The message is lowercased so that the match ignores case. For example, "The
                // Flash Lights activated on your vehicle" contains "the flash lights activated",
                // so the command is LIGHT_ONLY, while any other success text gives HORN_LIGHT.
                if (message.toLowerCase().contains(LIGHT_ONLY_SUCCESS_EN)
                        || message.toLowerCase().contains(LIGHT_ONLY_SUCCESS_FR)
                        || message.toLowerCase().contains(LIGHT_ONLY_SUCCESS_ES)) {
                    response.setCommand(RemoteServiceType.LIGHT_ONLY.getValue());
                }  else {
                    response.setCommand(RemoteServiceType.HORN_LIGHT.getValue());
                }
            }  else if (serviceString.equalsIgnoreCase(RemoteServiceType.REMOTE_HORNBLOW_LIGHTFLASH.getValue())
                    && (response.getStatus().equalsIgnoreCase(RemoteServiceStatusType.FAIL.toString())
                    || response.getStatus().equalsIgnoreCase(RemoteServiceStatusType.FAILED.toString()))) {
                if (message.toLowerCase().contains(LIGHT_ONLY_FAILED_EN)
                        || message.toLowerCase().contains(LIGHT_ONLY_FAILED_FR)
                        || message.toLowerCase().contains(LIGHT_ONLY_FAILED_ES)) {
                    response.setCommand(RemoteServiceType.LIGHT_ONLY.getValue());
                }  else {
                    response.setCommand(RemoteServiceType.HORN_LIGHT.getValue());
                }
            }
            return response;
        }
        return null;
    }

}
