/*
 * Holds one connected vehicle's identity, service capability flags, EV and status fields, cached
 * parental alerts, valet state and emergency contacts, and lets the object travel between Android
 * components as a Parcel or to a wearable as a DataMap. getSxmConnectedVehicle builds an instance
 * from a Vehicle response: it copies the names, derives boolean capability flags from the
 * active-service strings, and derives telematics program flags from the program string. Each alert
 * kind is kept twice. A client list is edited at once by handleParentalEntry, and a server copy is
 * brought up to date by handleServerCopyOnParentalEntry after a confirmed request and used by
 * revertParentalEntry to undo a failed one. writeToParcel and the Parcel constructor must keep the
 * same field order, and any field outside that sequence returns to its initial value after a round
 * trip.
 */
package com.renlevia.connect.shared.commons.util;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.wearable.DataMap;
import com.renlevia.connect.shared.commons.entities.request.chargevehicle.Charge;
import com.renlevia.connect.shared.commons.entities.request.speedalert.SpeedThreshold;
import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse;
import com.renlevia.connect.shared.commons.entities.response.Subscription;
import com.renlevia.connect.shared.commons.entities.response.Vehicle;
import com.renlevia.connect.shared.commons.entities.response.curfew.CurfewAlert;
import com.renlevia.connect.shared.commons.entities.response.emergency.contact.EmergencyContact;
import com.renlevia.connect.shared.commons.entities.response.geofence.GeoFence;
import com.renlevia.connect.shared.commons.entities.response.hvacvehicle.Hvac;
import com.renlevia.connect.shared.commons.entities.response.irp.FavoritePoi;
import com.renlevia.connect.shared.commons.entities.response.speedalert.SpeedAlertResponse;
import com.renlevia.connect.shared.commons.entities.response.valet.ReadValetResponse;
import com.renlevia.connect.shared.commons.entities.response.vehiclestatus.VehicleStatus;
import com.renlevia.connect.shared.commons.enums.ParentalItemType;
import com.renlevia.connect.shared.commons.enums.ParentalRequestType;
import com.renlevia.connect.shared.commons.enums.RemoteServiceType;
import com.renlevia.connect.shared.commons.enums.VehicleLocationState;
import com.renlevia.connect.shared.commons.enums.VehicleType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 *  as parcelable helps us easily transfer the instance members of the
 *  object between various classes and packages. This is really useful
 *  when passing data between classes and packages. The object can be
 *  intent or bundled into extras and passed between various components.
 *</p>
 *  USAGE -
 *  1. To send data - pass the object to putExtra::parcelableObject() provided by bundle.
 *  2. To get data - cast the parcelablObject to desired class and implement the getters.
 */

public class SXMConnectedVehicle implements Parcelable {
    //fields
    public static final int MAX_CURFEW_ALERTS_LIMIT = 2;
    /**
     * Cap for the speed alert client list. setSpeedAlerts keeps only the first three,
     * activateSpeedAlert passes the cap to VehicleUtils.activateAlert, and revertDeletedSpeedAlert
     * will not reinsert once the list already holds three.
     */
    public static final int MAX_SPEED_ALERT_LIMIT = 3;
    /**
     * Cap for emergency contacts. setEmergencyContacts keeps the first four entries, and
     * revertDeletedEmergencyContact does nothing when four are already present.
     */
    public static final int MAX_EMERGENCY_CONTACTS = 4;
    /**
     * Unlike the static caps, the geofence cap belongs to the instance and can be changed through
     * setMaxGeoFenceAlerts. Every use reads it through getMaxGeoFenceAlerts, so a change applies
     * to the next setGeoFences, activation or revert, while lists already stored are not trimmed
     * again.
     */
    private int MaxGeoFenceAlerts=11;
    //Variables for Vehicle status
    private String vin;
    private String modelName;
    private String modelYear;
    private String makeName;
    private String exteriorColor;
    private String nickName;
    /**
     * Each alert kind has a client list, edited before the server confirms, and a ServerCopy list
     * of separate copies holding the last confirmed state. The revert methods rebuild client
     * entries from the ServerCopy by matching serviceRequestId.
     */
    private List<SpeedAlertResponse> speedAlerts;
    private List<SpeedAlertResponse> speedAlertsServerCopy;
    private List<GeoFence> geoFences;
    private List<GeoFence> geoFencesServerCopy;
    private List<CurfewAlert> curfewAlerts;
    private List<CurfewAlert> curfewAlertsServerCopy;
    /**
     * Valet is a single object rather than a list. setValetAlert stores independent copies in both
     * fields, so edits to valetAlert leave valetAlertServerCopy unchanged.
     */
    private ReadValetResponse valetAlert;
    private ReadValetResponse valetAlertServerCopy;
    /**
     * statusViewVehicle and vehicleImage are set by callers and are not written to the Parcel, so
     * a recreated instance has them null.
     */
    private VehicleStatus statusViewVehicle;
    private String vehicleImage;
    private List<Subscription> subscriptionList;
    /**
     * Emergency contacts follow the same client and server-copy pairing as the alerts, but they
     * are matched by contact id through VehicleUtils.getECIndex.
     */
    private List<EmergencyContact> emergencyContacts;
    private List<EmergencyContact> emergencyContactsServerCopy;
    private String telematicsProgram;
    private static List<AssistNumbers> currentAssistNumbersList;
    /**
     * Starts as UNKNOWN. A Parcel round trip keeps null as null by writing -1.
     */
    private VehicleLocationState vehicleLocationState = VehicleLocationState.UNKNOWN;
    /**
     * Loading flags for valet requests. revertValetAlertEntry resets isValetLoading to false, and
     * neither flag travels in the Parcel.
     */
    private boolean isValetLoading=false;
    private boolean isValetAVKLoading=false;
    private boolean isStatusViewExpanded=false;
    /**
     * The EV fields are plain holders filled by callers, and none of them is written to the
     * Parcel.
     */
    private String evBatteryRange=null;
    private String evBatteryTotalCapacity;
    private String evRemainingMileage=null;
    /**
     * A boxed Double starting at 0.0, so a fresh instance reports zero rather than null.
     */
    private Double energyBudgetInkWh=0.0;
    private String evBatteryConsumptionCurve=null;
    private String evTemperature=null;
    private String evHvacCurrentSetting=null;
    private String evHvacState=null;
    private List<Charge> chargeScheduleList=null;
    private List<Hvac> hvacScheduleList=null;
    private List<String> journeysChannelsList=null;
    private List<FavoritePoi> favoriteCoordinateList=null;
    /**
     * Both demo-mode permissions start as true and stay true until a caller sets them. They are
     * not parceled, so a recreated instance starts at true again.
     */
    private boolean isDemoModeHvacAllowed=true;
    private boolean isDemoModeChargeChangeAllowed=true;
    private String cvSessionId;

    public boolean isDemoModeHvacAllowed() {
        return isDemoModeHvacAllowed;
    }

    public void setDemoModeHvacAllowed(boolean demoModeHvacAllowed) {
        isDemoModeHvacAllowed = demoModeHvacAllowed;
    }

    public boolean isDemoModeChargeChangeAllowed() {
        return isDemoModeChargeChangeAllowed;
    }

    public void setDemoModeChargeChangeAllowed(boolean demoModeChargeChangeAllowed) {
        isDemoModeChargeChangeAllowed = demoModeChargeChangeAllowed;
    }

    /**
     * Log tag for the logging calls below. initVehicleWithData logs with the same literal.
     */
    private static final String TAG = "SXMConnectedVehicle";
    private String status;
    /**
     * Capability flags default to false and are only switched on by the configure methods during
     * initVehicleWithData. writeToParcel sends each one as a single byte, 1 for true.
     */
    private boolean doorLockActive;
    private boolean doorUnlockActive;
    private boolean remoteStartActive;
    private boolean remoteStopActive;
    private boolean flashLightsHornActive;
    private boolean lightsOnlyActive;

    private boolean curfewAlertsActive;
    private boolean valetAlertsActive;
    private boolean speedAlertsActive;
    private boolean geoFenceAlertsActive;
    private boolean isVehicleLocatorActive;
    private boolean stolenVehicleLocatorActive;
    private boolean alarmsActive;
    private boolean inVehicleMessaging;
    private boolean vehicleDiagnostic;
    private boolean hasNavi;
    /**
     * Set from the VEHICLE_DIAGNOSTIC service value in configureVHRServices, whereas
     * vehicleDiagnostic is switched on for every vehicle.
     */
    private boolean isVHRActive;
    /**
     * getVehicleType compares the upper-cased, trimmed model name against these arrays by exact
     * equality. Entries must therefore stay upper case, and they may contain spaces, as "ROGUE
     * SPORT" and "TITAN XD" do.
     */
    private static final String[] MODELS_SUV = { "ROGUE", "ROGUE SPORT", "PATHFINDER", "MURANO", "ARMADA", "QX50","QX60", "QX80", "QX30", "JX", "QX56", "KICKS", "QX55", "ARIYA" };
    private static final String[] MODELS_SEDAN = { "ALTIMA", "MAXIMA", "Q50", "SENTRA", "Q70" ,"LEAF"};
    private static final String[] MODELS_COUPE = { "Q60" };
    private static final String[] MODELS_COUPE_Z = { "400Z"};
    private static final String[] MODELS_TRUCK = { "TITAN", "TITAN XD", "FRONTIER"};

    /**
     * Raw active-service strings from the Vehicle response. The capability flags are derived from
     * them once, and the list is parceled with writeStringList.
     */
    private List<String> activeServices;

    private String countryOfRegistration;

    /**
     * isGen1Vehicle is set only by setVehicleProgram, and only when the program string is
     * non-empty. It is parceled, unlike isAVKVehicle.
     */
    private boolean isGen1Vehicle;

    /**
     * Derived from status in setStatus, and it can also be set directly. It is parceled as a byte
     * after the location state.
     */
    private boolean isSVLInProgress;

    /**
     * Computed once by setIsPZ1A at the end of initVehicleWithData. It is not parceled, so it
     * reads false on a recreated instance.
     */
    private boolean isPZ1AVehicle;

    public boolean isPZ1A() {
        return isPZ1AVehicle;
    }

    /**
     * True only when the session reports an electric vehicle and the lower-cased model name
     * contains "ariya". modelName must be non-null here, which initVehicleWithData ensures by
     * substituting an empty string. A later change to the model name or to the session flag does
     * not recompute the result.
     */
    public void setIsPZ1A() {
        this.isPZ1AVehicle = SXMSessionManager.isElectricVehicleFlag() && this.modelName.toLowerCase().contains("ariya");
    }

    /**
     * Private, so the subscription list is set only from the Vehicle response or the Parcel.
     * putToDataMap reports an empty list as an expired subscription.
     */
    private void setSubscriptionList(List<Subscription> subscriptionList) {
        this.subscriptionList = subscriptionList;
    }

    /**
     * Sets the active service for the vehicles
     * @param activeServices
     */
    private void setActiveServices(List<String> activeServices) {
        // Stores the list reference only. configureActiveServices calls this first and then
        // derives the flags from the same list.
        this.activeServices = activeServices;
    }


    /**
     * Returns the stored reference, not a copy.
     */
    public List<Subscription> getSubscriptionList() {
        return this.subscriptionList;
    }
    /**
     * Set only by setVehicleProgram and read by setVehicleHasNavigation, so the program must be
     * applied before the navigation check. It is not parceled.
     */
    private boolean isAVKVehicle;

    public boolean isGen1Vehicle() {
        return this.isGen1Vehicle;
    }

    public boolean isAVKVehicle() {
        return this.isAVKVehicle;
    }




    /**
     * Leaves every flag false, the lists null and vehicleLocationState UNKNOWN.
     * getSxmConnectedVehicle starts from this state before filling the fields.
     */
    public SXMConnectedVehicle(){}

    /**
     * Reads fields in exactly the order writeToParcel writes them: sixteen flag bytes, eight
     * strings, the alert and subscription lists, both valet objects, both contact lists, the
     * country, the location state, the SVL flag, the active services, then the Gen1 and VHR flags.
     * Adding or moving a field on one side without the other shifts every later read.
     */
    protected SXMConnectedVehicle(Parcel in) {
        this.doorLockActive = in.readByte() != 0;
        this.doorUnlockActive = in.readByte() != 0;
        this.remoteStartActive = in.readByte() != 0;
        this.remoteStopActive = in.readByte() != 0;
        this.flashLightsHornActive = in.readByte() != 0;
        this.lightsOnlyActive = in.readByte() != 0;

        this.curfewAlertsActive = in.readByte() != 0;
        this.valetAlertsActive = in.readByte() != 0;
        this.speedAlertsActive = in.readByte() != 0;
        this.geoFenceAlertsActive = in.readByte() != 0;
        this.isVehicleLocatorActive = in.readByte() != 0;
        this.stolenVehicleLocatorActive = in.readByte() != 0;
        this.alarmsActive = in.readByte() != 0;
        this.inVehicleMessaging = in.readByte() != 0;
        this.vehicleDiagnostic = in.readByte() != 0;
        this.hasNavi = in.readByte() != 0;
        this.nickName = in.readString();
        this.vin = in.readString();
        this.status = in.readString();
        this.makeName = in.readString();
        this.modelName = in.readString();
        this.exteriorColor = in.readString();
        this.cvSessionId = in.readString();
        this.modelYear = in.readString();
        // createTypedArrayList rebuilds each list as a new ArrayList through the element CREATOR,
        // and a null list written by writeTypedList comes back as null.
        this.speedAlerts = in.createTypedArrayList(SpeedAlertResponse.CREATOR);
        this.speedAlertsServerCopy = in.createTypedArrayList(SpeedAlertResponse.CREATOR);
        this.geoFences = in.createTypedArrayList(GeoFence.CREATOR);
        this.geoFencesServerCopy = in.createTypedArrayList(GeoFence.CREATOR);
        this.curfewAlerts = in.createTypedArrayList(CurfewAlert.CREATOR);
        this.curfewAlertsServerCopy = in.createTypedArrayList(CurfewAlert.CREATOR);
        this.subscriptionList =  in.createTypedArrayList(Subscription.CREATOR);
        // Uses ReadValetResponse's class loader to find its CREATOR. A null valet object written
        // by writeParcelable comes back as null.
        this.valetAlert = in.readParcelable(ReadValetResponse.class.getClassLoader());
        this.valetAlertServerCopy = in.readParcelable(ReadValetResponse.class.getClassLoader());
        this.emergencyContacts = in.createTypedArrayList(EmergencyContact.CREATOR);
        this.emergencyContactsServerCopy = in.createTypedArrayList(EmergencyContact.CREATOR);
        this.countryOfRegistration = in.readString();
        int tmpVehicleLocationState = in.readInt();
        // -1 stands for null. Any other value is the enum ordinal written by writeToParcel, so the
        // enum's constant order must be the same for writer and reader.
        this.vehicleLocationState = tmpVehicleLocationState == -1 ? null : VehicleLocationState.values()[tmpVehicleLocationState];
        this.isSVLInProgress = in.readByte() != 0;
        this.activeServices = in.createStringArrayList();
        this.isGen1Vehicle = in.readByte() != 0;
        this.isVHRActive = in.readByte() != 0;
    }

    /**
     * Required by Parcelable. Android calls createFromParcel to rebuild an instance and newArray
     * to create typed arrays.
     */
    public static final Creator<SXMConnectedVehicle> CREATOR = new Creator<SXMConnectedVehicle>() {
        @Override
        public SXMConnectedVehicle createFromParcel(Parcel in) {
            return new SXMConnectedVehicle(in);
        }

        @Override
        public SXMConnectedVehicle[] newArray(int size) {
            return new SXMConnectedVehicle[size];
        }
    };

    /**
     * vehicleImage is not parceled.
     */
    public void setVehicleImage(String vehicleImage) {
        this.vehicleImage = vehicleImage;
    }

    public String getVehicleImage() {
        return vehicleImage;
    }

    public VehicleStatus getStatusViewVehicle() {
        return statusViewVehicle;
    }

    public void setStatusViewVehicle(VehicleStatus statusViewVehicle) {
        this.statusViewVehicle = statusViewVehicle;
    }

    /**
     * UI expansion state kept on the vehicle object. It is not parceled.
     */
    public boolean isStatusViewExpanded() {
        return isStatusViewExpanded;
    }

    public void setStatusViewExpanded(boolean statusViewExpanded) {
        isStatusViewExpanded = statusViewExpanded;
    }

    /**
     * Always returns a new instance. When vehicle is null, initVehicleWithData only logs, so the
     * result has empty identity and all flags false.
     */
    public static SXMConnectedVehicle getSxmConnectedVehicle(Vehicle vehicle, String cvSessionId) {
        SXMConnectedVehicle sxmConnectedVehicle = new SXMConnectedVehicle();
        sxmConnectedVehicle.initVehicleWithData(vehicle, cvSessionId);
        return sxmConnectedVehicle;
    }

    /**
     * Order matters here. setVehicleProgram must run before setVehicleHasNavigation, because the
     * latter reads isAVKVehicle. setIsPZ1A runs last because it needs modelName. The response must
     * carry a non-null status and a non-null active-service list, since setStatus and the
     * configure methods call methods on them.
     */
    private void initVehicleWithData(Vehicle vehicle, String cvSessionId) {
        if (vehicle == null) {
            Log.e("SXMConnectedVehicle", "SXMConnectedVehicle cannot be initialized as vehicle was null");
            return;
        }

        setVin(vehicle.getVin());
        // Null names become "" so that the later string calls on modelName in setIsPZ1A and
        // getVehicleType never meet null.
        setModelName(vehicle.getModelName() == null ? "" : vehicle.getModelName());
        setModelYear(vehicle.getModelYear() == null ? "" : vehicle.getModelYear());
        setMakeName(vehicle.getMakeName() == null ? "" : vehicle.getMakeName());
        setNickName(vehicle.getNickName() != null ? vehicle.getNickName() : "");
        setCvSessionId(cvSessionId);
        // setStatus already derives isSVLInProgress, and the SVL flag is set again from the same
        // status at the end of this method.
        setStatus(vehicle.getStatus());
        setExteriorColor(vehicle.getExteriorColor());
        configureActiveServices(vehicle.getActiveServices());
        setCountryOfRegistration(vehicle.getCountryOfRegistration());
        this.setSubscriptionList(vehicle.getSubscriptions());
        this.setVehicleProgram(vehicle.getTelematicsProgram());
        // Non-AVK vehicles always report navigation. AVK vehicles report it only when a service
        // capability names the journey planner.
        this.hasNavi = setVehicleHasNavigation(vehicle);
        this.setSVLInProgress(vehicle.getStatus().equalsIgnoreCase("SVL_IN_PROGRESS"));
        this.setIsPZ1A();
    }

    /**
     * Despite its name, it sets nothing and returns the result for the caller to assign. Example:
     * an AVK vehicle with caps ["Remote Start", "Journey Planner Plus"] returns true, because the
     * lower-cased second entry contains "journey planner". The same list on a non-AVK vehicle
     * returns true without any scan. AVK vehicles need a non-null caps list.
     */
    private boolean setVehicleHasNavigation(Vehicle vehicle) {
        // Only AVK vehicles are checked for a journey planner capability
        if(!isAVKVehicle)
            return true;
        boolean isNavigation = false;
        List<String> ServiceCaps = vehicle.getServiceCaps();
        for (String serviceCap : ServiceCaps)
            if (serviceCap.toLowerCase().contains("journey planner")) {
                isNavigation = true;
                break;
            }
        return isNavigation;
    }


    /**
     * Each configure step only sets flags to true, never to false, so a service absent from the
     * list leaves its flag as it was. Service strings are matched exactly against
     * RemoteServiceType values with List.contains.
     */
    private void configureActiveServices (List<String> activeServices) {
        setActiveServices(activeServices);
        configureDoorServices(activeServices);
        configureEngineServices(activeServices);
        configureFlashHornLightsServices (activeServices);
        configureCurfewAlertServices (activeServices);
        configureGeofenceServices (activeServices);
        configureSpeedAlertServices (activeServices);
        configureValetAlertServices (activeServices);
        configureVehicleLocatorServices(activeServices);
        configureStolenVehicleLocatorServices(activeServices);
        configureAlarmNotificationServices(activeServices);
        configureInVehicleMessagingServices(activeServices);
        configureVehicleDiagnosticServices(activeServices);
        configureVHRServices(activeServices);

    }

    /**
     * Turns vehicle diagnostics on for every vehicle, whatever the list holds.
     */
    private void configureVehicleDiagnosticServices(List<String> activeServices) {
        setVehicleDiagnosticActive(true);
    }

    /**
     * setInVEhicleMessagingActive writes the inVehicleMessaging field.
     */
    private void configureInVehicleMessagingServices(List<String> activeServices) {
        if (activeServices.contains(RemoteServiceType.IN_VEHICLE_MESSAGING.getValue())) {
            setInVEhicleMessagingActive(true);
        }
    }

    private void configureAlarmNotificationServices(List<String> activeServices) {
        if (activeServices.contains(RemoteServiceType.ALARM_NOTIFICATION.getValue())) {
            setAlarmsActive(true);
        }
    }

    private void configureStolenVehicleLocatorServices(List<String> activeServices) {
        if (activeServices.contains(RemoteServiceType.STOLEN_VEHICLE_LOCATOR.getValue())) {
            setStolenVehicleLocatorActive(true);
        }
    }

    private void configureVehicleLocatorServices(List<String> activeServices) {
        if (activeServices.contains(RemoteServiceType.VEHICLE_LOCATOR.getValue())) {
            setVehicleLocatorActive(true);
        }
    }

    /**
     * The VHR flag is keyed on the VEHICLE_DIAGNOSTIC service value.
     */
    private void configureVHRServices(List<String> activeServices) {
        if (activeServices.contains(RemoteServiceType.VEHICLE_DIAGNOSTIC.getValue())) {
            setVHRActive(true);
        }
    }

    /**
     * Lock and unlock are checked independently, so a vehicle may allow one without the other.
     */
    private void configureDoorServices(List<String> activeServices){
        if(activeServices.contains(RemoteServiceType.REMOTE_DOOR_LOCK.getValue())){
            setDoorLockActive(true);
        }
        if(activeServices.contains(RemoteServiceType.REMOTE_DOOR_UNLOCK.getValue())){
            setDoorUnlockActive(true);
        }
    }

    private void configureEngineServices(List<String> activeServices){
        if(activeServices.contains(RemoteServiceType.REMOTE_START.getValue())){
            setRemoteStartActive(true);
        }
        if(activeServices.contains(RemoteServiceType.REMOTE_STOP.getValue())){
            setRemoteStopActive(true);
        }
    }

    /**
     * Horn-with-lights and lights-only are separate services with separate flags.
     */
    private void configureFlashHornLightsServices(List<String> activeServices){
        if(activeServices.contains(RemoteServiceType.REMOTE_HORNBLOW_LIGHTFLASH.getValue())){
            setFlashLightsHornActive(true);
        }
        if(activeServices.contains(RemoteServiceType.LIGHT_ONLY.getValue())){
            setLightsOnlyActive(true);
        }
    }

    private void configureCurfewAlertServices(List<String> activeServices){
        if(activeServices.contains(RemoteServiceType.CURFEW_ALERT.getValue())){
            setCurfewAlertsActive(true);
        }
    }

    /**
     * A GEOFENCE service turns on both geofence and valet alerts. valetAlertsActive is therefore
     * true when either GEOFENCE or VALET_ALERT is listed.
     */
    private void configureGeofenceServices(List<String> activeServices){
        if(activeServices.contains(RemoteServiceType.GEOFENCE.getValue())){
            setGeoFenceAlertsActive(true);
            setValetAlertsActive(true);

        }
    }

    private void configureSpeedAlertServices(List<String> activeServices){
        if(activeServices.contains(RemoteServiceType.SPEED_ALERT.getValue())){
            setSpeedAlertsActive(true);
        }
    }

    private void configureValetAlertServices(List<String> activeServices){
        if(activeServices.contains(RemoteServiceType.VALET_ALERT.getValue())){
            setValetAlertsActive(true);
        }
    }

    public boolean isSVLInProgress() {
        return isSVLInProgress;
    }

    /**
     * Can be set directly, but setStatus overwrites it whenever the status is set.
     */
    public void setSVLInProgress(boolean SVLInProgress) {
        isSVLInProgress = SVLInProgress;
    }

    public String getCountryOfRegistration() {
        return countryOfRegistration;
    }

    public void setCountryOfRegistration(String countryOfRegistration) {
        this.countryOfRegistration = countryOfRegistration;
    }

    public String getModelYear() {
        return modelYear;
    }

    public void setModelYear(String modelYear) {
        this.modelYear = modelYear;
    }

    /**
     * Stored by setVehicleProgram and not parceled.
     */
    public String getTelematicsProgram() {
        return telematicsProgram;
    }

    public void setTelematicsProgram(String telematicsProgram) {
        this.telematicsProgram = telematicsProgram;
    }

    public boolean isDoorLockActive() {
        return doorLockActive;
    }

    public void setDoorLockActive(boolean doorLockActive) {
        this.doorLockActive = doorLockActive;
    }

    public boolean isDoorUnlockActive() {
        return doorUnlockActive;
    }

    public void setDoorUnlockActive(boolean doorUnlockActive) {
        this.doorUnlockActive = doorUnlockActive;
    }

    public boolean isRemoteStartActive() {
        return remoteStartActive;
    }

    public void setRemoteStartActive(boolean remoteStartActive) {
        this.remoteStartActive = remoteStartActive;
    }

    public boolean isRemoteStopActive() {
        return remoteStopActive;
    }

    public void setRemoteStopActive(boolean remoteStopActive) {
        this.remoteStopActive = remoteStopActive;
    }

    public boolean isFlashLightsHornActive() {
        return flashLightsHornActive;
    }

    public void setFlashLightsHornActive(boolean flashLightsHornActive) {
        this.flashLightsHornActive = flashLightsHornActive;
    }

    public boolean isLightsOnlyActive() {
        return lightsOnlyActive;
    }

    public void setLightsOnlyActive(boolean lightsOnlyActive) {
        this.lightsOnlyActive = lightsOnlyActive;
    }

    public boolean isCurfewAlertsActive() {
        return curfewAlertsActive;
    }

    public void setCurfewAlertsActive(boolean curfewAlertsActive) {
        this.curfewAlertsActive = curfewAlertsActive;
    }

    public boolean isValetAlertsActive() {
        return valetAlertsActive;
    }

    public void setValetAlertsActive(boolean valetAlertsActive) {
        this.valetAlertsActive = valetAlertsActive;
    }

    public boolean isSpeedAlertsActive() {
        return speedAlertsActive;
    }

    public void setSpeedAlertsActive(boolean speedAlertsActive) {
        this.speedAlertsActive = speedAlertsActive;
    }

    public boolean isGeoFenceAlertsActive() {
        return geoFenceAlertsActive;
    }

    public void setGeoFenceAlertsActive(boolean geoFenceAlertsActive) {
        this.geoFenceAlertsActive = geoFenceAlertsActive;
    }

    /**
     * The flag setters are public, so callers can change capabilities after initialization. The
     * configure methods only set flags during startup.
     */
    public void setVehicleLocatorActive(boolean vehicleLocatorActive) { isVehicleLocatorActive = vehicleLocatorActive; }

    public boolean isVehicleLocatorActive() {
        return isVehicleLocatorActive;
    }

    public void setVHRActive(boolean vhrActive) { isVHRActive = vhrActive; }

    public boolean isVHRActive() {
        return isVHRActive;
    }

    public void setStolenVehicleLocatorActive (boolean stolenVehicleAlertActive) { stolenVehicleLocatorActive = stolenVehicleAlertActive; }

    public boolean isStolenVehicleLocatorActive() {
        return this.stolenVehicleLocatorActive;
    }

    public void setAlarmsActive(boolean alarmsActive) {
        this.alarmsActive = alarmsActive;
    }

    public boolean isAlarmsActive() {
        return this.alarmsActive;
    }

    /**
     * Writes the inVehicleMessaging field, which is read back through isInVehicleMessagingActive.
     */
    public void setInVEhicleMessagingActive(boolean inVehicleMessagingActive) {
        this.inVehicleMessaging = inVehicleMessagingActive;
    }

    public boolean isInVehicleMessagingActive() {
        return this.inVehicleMessaging;
    }

    public void setVehicleDiagnosticActive(boolean vehicleDiagnosticActive) {
        this.vehicleDiagnostic = vehicleDiagnosticActive;
    }

    public boolean isVehicleDiagnosticActive() {
        return this.vehicleDiagnostic;
    }

    /**
     * putToDataMap prefers the nickname over the model name when the nickname is non-empty.
     */
    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getStatus() {
        return status;
    }

    /**
     * The comparison ignores case, so "svl_in_progress" also counts. status must be non-null, or
     * equalsIgnoreCase throws a NullPointerException.
     */
    public void setStatus(String status) {
        this.status = status;
        this.setSVLInProgress(this.status.equalsIgnoreCase("SVL_IN_PROGRESS"));
    }

    public String getMakeName() {
        return makeName;
    }

    public void setMakeName(String makeName) {
        this.makeName = makeName;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getExteriorColor() {
        return exteriorColor;
    }

    public void setExteriorColor(String exteriorColor) {
        this.exteriorColor = exteriorColor;
    }

    public String getCvSessionId() {
        return cvSessionId;
    }

    public void setCvSessionId(String cvSessionId) {
        this.cvSessionId = cvSessionId;
    }

    /************************************** SpeedAlert and GeoFence methods *********************************/

    public List<SpeedAlertResponse> getSpeedAlertList() {
        // Returns the live client list, so a caller's changes edit the cached alerts directly.
        return speedAlerts;
    }


    /**
     * A null argument leaves the existing lists unchanged. A list longer than three is cut to its
     * first three with subList, which stores a view backed by the caller's list rather than a
     * copy.
     */
    public void setSpeedAlerts(List<SpeedAlertResponse> speedAlerts) {
        if (speedAlerts == null)
            return;
        this.speedAlerts = speedAlerts.size() > MAX_SPEED_ALERT_LIMIT ? speedAlerts.subList(0, MAX_SPEED_ALERT_LIMIT) : speedAlerts;
        speedAlertsServerCopy = new ArrayList<>();
        // Each alert is converted in place to the current display unit before the server copy is
        // made, so both lists hold the same converted values. Example: if DistanceUtil.getDistance
        // returns 64.37, the threshold becomes 64, its type becomes the current speed unit, and
        // the first schedule's name becomes "64". Every alert needs a threshold and at least one
        // schedule.
        for (SpeedAlertResponse speedAlertResponse : this.speedAlerts) {

            SpeedThreshold st = speedAlertResponse.getSpeedThreshold();

            st.setValue((int) Math.round(DistanceUtil.getDistance(st.getValue(), st.getType())));

            st.setType(DistanceUtil.getSpeedUnit());

            speedAlertResponse.getSchedules().get(0).setName(String.valueOf(st.getValue()));

            speedAlertsServerCopy.add(SpeedAlertResponse.copy(speedAlertResponse));
        }
        Log.i(TAG, "setSpeedAlerts: ");
    }


    /**
     * Returns the live server copy list.
     */
    public List<GeoFence> getGeoFencesListServerCopy() {
        return geoFencesServerCopy;
    }

    public List<GeoFence> getGeoFenceList() {
        return geoFences;
    }

    /**
     * Null leaves both lists unchanged. With the default cap of 11, a list of 13 keeps its first
     * 11 as a subList view of the caller's list, and the server copy gets a separate copy of each
     * kept fence.
     */
    public void setGeoFences(List<GeoFence> geoFences) {
        if (geoFences == null)
            return;
        this.geoFences = geoFences;
        if (this.geoFences.size() > getMaxGeoFenceAlerts())
            this.geoFences = this.geoFences.subList(0, getMaxGeoFenceAlerts());
        geoFencesServerCopy = new ArrayList<>();
        for (GeoFence geoFence : this.geoFences)
            geoFencesServerCopy.add(GeoFence.copy(geoFence));
    }
    /************************************** End of SpeedAlert and GeoFence methods *********************************/

    /************************************** CurfewAlert methods *********************************/
    public List<CurfewAlert> getCurfewList() {
        return curfewAlerts;
    }

    /**
     * Copies the entries into a new ArrayList first, so the caller's list is never shared or
     * changed. With the cap of 2, three alerts keep the first two, and each kept alert is then
     * copied into a new server copy.
     */
    public void setCurfewAlerts(List<CurfewAlert> curfewAlerts) {
        if (curfewAlerts == null)
            return;

        this.curfewAlerts = new ArrayList<>();
        this.curfewAlerts.addAll(curfewAlerts);

        if (curfewAlerts.size() > MAX_CURFEW_ALERTS_LIMIT) {
            this.curfewAlerts = this.curfewAlerts.subList(0, MAX_CURFEW_ALERTS_LIMIT);
        }
        curfewAlertsServerCopy = new ArrayList<>();
        for (CurfewAlert curfewAlert : this.curfewAlerts) {

            curfewAlertsServerCopy.add(CurfewAlert.copy(curfewAlert));
        }

    }

    /************************************** End of CurfewAlert methods *********************************/

    /************************************** Vehicle Valet ********************************************/

    public ReadValetResponse getValetAlert() {
        // Logs the current value on every read.
        Log.d(TAG, "getValetAlert: "+valetAlert);
        return valetAlert;
    }

    public ReadValetResponse getValetAlertServerCopy() {
        Log.d(TAG, "getValetAlertServerCopy: "+valetAlertServerCopy);
        return valetAlertServerCopy;
    }

    /**
     * Each field gets its own copy of the response. Later edits to valetAlert, such as
     * activateValetAlert, therefore leave the server copy alone until the commit step.
     */
    public void setValetAlert (ReadValetResponse valetResponse) {
        Log.d(TAG, "setValetAlert: ");
        this.valetAlert =  ReadValetResponse.copy(valetResponse);
        this.valetAlertServerCopy = ReadValetResponse.copy(valetResponse);
    }

    /**
     * revertValetAlertEntry resets this flag to false when a request fails.
     */
    public boolean isValetLoading() {
        return isValetLoading;
    }

    public void setValetLoading(boolean valetLoading) {
        isValetLoading = valetLoading;
    }

    /************************************** End of Vehicle Valet ********************************************/

    /************************************** Shared Methods ********************************/

    private <ListItem extends RemoteServiceResponse> int getIndex (String serviceRequestId, List<ListItem> serverListCopy) {
        if (CollectionUtil.isNotEmpty(serverListCopy) && !TextUtils.isEmpty(serviceRequestId)) {
            for (int i = 0, size = serverListCopy.size(); i < size; ++i)
                if (serviceRequestId.equalsIgnoreCase(serverListCopy.get(i).getServiceRequestId()))
                    return i;
        }
        return -1;
    }

    /************************************** End of Shared Methods ********************************/


    /************************************ Speed Alert ********************************/
    public SpeedAlertResponse getSpeedAlert(String serviceRequestId) {
        // Returns null for an empty list or an empty id. A NullPointerException during the scan,
        // such as one from a null entry, is printed and the method returns null.
        if (CollectionUtil.isEmpty(speedAlerts) || TextUtils.isEmpty(serviceRequestId))
            return null;
        try {
            for (SpeedAlertResponse speedAlertResponse : speedAlerts)
                if (serviceRequestId.equalsIgnoreCase(speedAlertResponse.getServiceRequestId()))
                    return speedAlertResponse;
        } catch(NullPointerException ex){
            ex.printStackTrace();
        }
        return null;
    }

    public SpeedAlertResponse getSpeedAlertServerCopy(String serviceRequestId) {
        // Here the entry's id is the receiver, so a null serviceRequestId matches nothing and the
        // method returns null.
        if (CollectionUtil.isNotEmpty(speedAlertsServerCopy))
            for (SpeedAlertResponse speedAlertResponse : speedAlertsServerCopy)
                if (speedAlertResponse.getServiceRequestId().equalsIgnoreCase(serviceRequestId))
                    return speedAlertResponse;
        return null;
    }


    /**
     * Returns the live server copy list.
     */
    public List<SpeedAlertResponse> getSpeedAlertsServerCopy() {
        return speedAlertsServerCopy;
    }

    private void activateSpeedAlert(SpeedAlertResponse speedAlert) {
        // Both the alert and the list must be non-null. Otherwise only an error is logged and the
        // list stays as it was.
        if (speedAlert != null && speedAlerts != null) {
            VehicleUtils.<SpeedAlertResponse>activateAlert(speedAlerts, speedAlert, MAX_SPEED_ALERT_LIMIT);
        } else {
            Log.e(TAG, "method (activateSpeedAlert) - speed alert/speed alert list is null");
        }
    }

    private void updateSpeedAlert (SpeedAlertResponse speedAlert) {
        // Passes straight to VehicleUtils.updateAlert on the client list.
        VehicleUtils.<SpeedAlertResponse>updateAlert(speedAlerts, speedAlert);
    }

    // Request types: 0 = add, 1 = delete, 2 = update
    private synchronized void handleSpeedAlertEntry (SpeedAlertResponse speedAlertResponse, int parentalRequestType) {
        // Edits are ignored until setSpeedAlerts has stored a list. CANCEL takes the same update
        // path as UPDATE, so the cancelled alert is not deleted from the client list here. On
        // confirmation, deleteSpeedAlertFromServerCopy hands both lists to the delete helper.
        if (speedAlerts == null)
            return;
        switch (parentalRequestType) {
            case ParentalRequestType.CREATE:
                activateSpeedAlert(speedAlertResponse);
                break;
            case ParentalRequestType.UPDATE:
                updateSpeedAlert (speedAlertResponse);
                break;
            case ParentalRequestType.CANCEL:
                updateSpeedAlert(speedAlertResponse);
                break;
        }
    }
    /************************************ End of Speed Alert ********************************/

    /************************************ GeoFence Alert ********************************/
    public GeoFence getGeoFenceAlert(String serviceRequestId) {
        // Needs a non-empty list and a non-empty id, and matches ignoring case with the entry's id
        // as the receiver.
        if (!CollectionUtil.isEmpty(geoFences) && !TextUtils.isEmpty(serviceRequestId))
            for (GeoFence geoFence : geoFences)
                if (geoFence.getServiceRequestId().equalsIgnoreCase(serviceRequestId))
                    return geoFence;
        return null;
    }

    public GeoFence getGeoFenceAlertServerCopy(String serviceRequestId) {
        // Looks up the confirmed geofence by request id, and returns null for an empty server copy
        // or no match.
        if (CollectionUtil.isNotEmpty(geoFencesServerCopy))
            for (GeoFence geoFence : geoFencesServerCopy)
                if (geoFence.getServiceRequestId().equalsIgnoreCase(serviceRequestId))
                    return geoFence;
        return null;
    }

    private void activateGeoFenceAlert(GeoFence geoFenceAlert) {
        // No null check here, because handleGeoFenceAlertEntry already returns when geoFences is
        // null. The cap is read from getMaxGeoFenceAlerts at call time.
        VehicleUtils.<GeoFence>activateAlert(geoFences, geoFenceAlert, getMaxGeoFenceAlerts());
    }

    private void updateGeoFenceAlert (GeoFence geoFenceAlert) {
        VehicleUtils.<GeoFence>updateAlert(geoFences, geoFenceAlert);
    }

    private synchronized void handleGeoFenceAlertEntry (GeoFence geoFence, int parentalRequestType) {
        // Same dispatch as for speed alerts: CREATE activates, while UPDATE and CANCEL both take
        // the update path. Nothing happens before setGeoFences has stored a list.
        if (geoFences == null)
            return;
        switch (parentalRequestType) {
            case ParentalRequestType.CREATE:
                activateGeoFenceAlert(geoFence);
                break;
            case ParentalRequestType.UPDATE:
                updateGeoFenceAlert (geoFence);
                break;
            case ParentalRequestType.CANCEL:
                updateGeoFenceAlert(geoFence);
                break;
        }
    }
    /************************************ End of GeoFence Alert ********************************/

    /************************************ Curfew Alert ********************************/
    public CurfewAlert getCurfewAlert (String serviceRequestId) {
        // No id check. A null id matches nothing, because equalsIgnoreCase(null) is false.
        if (!CollectionUtil.isEmpty(curfewAlerts))
            for (CurfewAlert curfewAlert : curfewAlerts)
                if (curfewAlert.getServiceRequestId().equalsIgnoreCase(serviceRequestId))
                    return curfewAlert;
        return null;
    }

    public CurfewAlert getCurfewAlertServerCopy(String serviceRequestId) {
        if (CollectionUtil.isNotEmpty(curfewAlertsServerCopy))
            for (CurfewAlert curfewAlert : curfewAlertsServerCopy)
                if (curfewAlert.getServiceRequestId().equalsIgnoreCase(serviceRequestId))
                    return curfewAlert;
        return null;
    }

    private void activateCurfewAlert (CurfewAlert curfewAlert) {
        // Activation is capped at MAX_CURFEW_ALERTS_LIMIT, which is two.
        VehicleUtils.<CurfewAlert>activateAlert(curfewAlerts, curfewAlert, MAX_CURFEW_ALERTS_LIMIT);
    }

    private void updateCurfewAlert (CurfewAlert curfewAlert) {
        VehicleUtils.<CurfewAlert>updateAlert(curfewAlerts, curfewAlert);
    }

    private synchronized void handleCurfewAlertEntry (CurfewAlert curfewAlert, int parentalRequestType) {
        // Same dispatch as the other alert kinds, ignored while curfewAlerts is null.
        if (curfewAlerts == null)
            return;
        switch (parentalRequestType) {
            case ParentalRequestType.CREATE:
                activateCurfewAlert(curfewAlert);
                break;
            case ParentalRequestType.UPDATE:
                updateCurfewAlert (curfewAlert);
                break;
            case ParentalRequestType.CANCEL:
                updateCurfewAlert(curfewAlert);
                break;
        }
    }
    /************************************ End of Curfew Alert ********************************/

    // Item types: 0 = speed alert, 1 = curfew alert, 2 = geofence alert, 3 = valet alert
    public synchronized <ParentalItem extends RemoteServiceResponse> void handleParentalEntry (ParentalItem parentalItem, int parentalItemType, int parentalRequestType) {
        // Casts the item according to parentalItemType, so an item whose class does not match
        // throws ClassCastException, and an unknown type is ignored. This is the optimistic first
        // step. Follow it with handleServerCopyOnParentalEntry when the server confirms, or with
        // revertParentalEntry when the request fails. All of these are synchronized on this
        // instance.
        switch (parentalItemType) {
            case ParentalItemType.SPEED_ALERT:
                handleSpeedAlertEntry ((SpeedAlertResponse) parentalItem, parentalRequestType);
                break;
            case ParentalItemType.CURFEW_ALERT:
                handleCurfewAlertEntry ((CurfewAlert) parentalItem, parentalRequestType);
                break;
            case ParentalItemType.GEO_FENCE_ALERT:
                handleGeoFenceAlertEntry((GeoFence)parentalItem, parentalRequestType);
                break;
            case ParentalItemType.VALET_ALERT:
                handleValetAlertEntry((ReadValetResponse)parentalItem, parentalRequestType);
        }
    }

    /************************************ VALET Alert ********************************/


    private void handleValetAlertEntry(ReadValetResponse valetResponse, int parentalRequestType) {
        // Acts only when a valet object already exists, and an UPDATE is ignored. CREATE stores a
        // copy of the response, while CANCEL stores the passed object itself.
        Log.d(TAG, "handleValetAlertEntry: type:"+parentalRequestType+" response:"+valetResponse);
        if (valetAlert == null)
            return;
        switch (parentalRequestType) {
            case ParentalRequestType.CREATE:
                activateValetAlert(valetResponse);
                break;
            case ParentalRequestType.CANCEL:
                deleteValetAlert(valetResponse);
                break;
        }
    }

    private synchronized void handleServerCopyOnValetAlertEntry(String serviceReqId, int parentalRequestType) {
        // The request id is logged but does not select the object. CREATE snapshots whatever
        // valetAlert holds now, and CANCEL clears the server copy.
        Log.d(TAG, "handleServerCopyOnValetAlertEntry: type:"+parentalRequestType+" serviceRequestId:"+serviceReqId);
        switch (parentalRequestType) {
            case ParentalRequestType.CREATE:
                addValetAlertServerCopy (serviceReqId);
                break;
            case ParentalRequestType.CANCEL:
                deleteValetAlertServerCopy (serviceReqId);
                break;
        }
    }

    private synchronized void revertValetAlertEntry (String serviceReqId, int parentalRequestType) {
        // The loading flag is cleared first, whatever the request type. A failed CREATE drops
        // valetAlert entirely, and a failed CANCEL restores a copy of the last confirmed object.
        this.isValetLoading = false;
        Log.d(TAG, "revertValetAlertEntry: type:"+parentalRequestType+" serviceRequestId:"+serviceReqId);

        switch (parentalRequestType) {
            case ParentalRequestType.CREATE:
                revertActivatedValetAlert (serviceReqId);
                break;
            case ParentalRequestType.CANCEL:
                revertDeletedValetAlert (serviceReqId);
                break;
        }
    }

    private void activateValetAlert(ReadValetResponse valetResponse) {
        Log.d(TAG, "activateValetAlert: " + valetResponse);
        this.valetAlert =  ReadValetResponse.copy(valetResponse);
    }

    private void addValetAlertServerCopy (String serviceRequestId) {
        Log.d(TAG, "addValetAlertServerCopy: " + serviceRequestId);
        // A copy of the current client object becomes the confirmed state.
        this.valetAlertServerCopy = ReadValetResponse.copy(valetAlert);
    }

    private void deleteValetAlert(ReadValetResponse valetResponse) {
        Log.d(TAG, "deleteValetAlert: " + valetResponse);
        this.valetAlert = valetResponse;
    }

    private void deleteValetAlertServerCopy(String serviceRequestId) {
        Log.d(TAG, "deleteValetAlertServerCopy: " + serviceRequestId);
        // After a confirmed cancel, no confirmed valet object remains, so a later revert of a
        // cancel has nothing to restore from.
        this.valetAlertServerCopy = null;
    }

    private void revertActivatedValetAlert (String serviceRequestId) {
        Log.d(TAG, "revertActivatedValetAlert: " + serviceRequestId);

        // With valetAlert null, handleValetAlertEntry ignores further requests until setValetAlert
        // stores an object again.
        this.valetAlert = null;
    }

    private void revertDeletedValetAlert (String serviceRequestId) {
        Log.d(TAG, "revertDeletedValetAlert: " + serviceRequestId);
        // Restores a separate copy, so later client edits do not reach the server copy.
        this.valetAlert = ReadValetResponse.copy(valetAlertServerCopy);
    }
    /************************************ End Of VALET Alert ********************************/


    /************************************ Reverting Speed Alert ********************************/
    private void revertActivatedSpeedAlert (String serviceRequestId) {
        // Hands the client list and id to VehicleUtils.revertActivatedAlert.
        VehicleUtils.<SpeedAlertResponse>revertActivatedAlert (speedAlerts, serviceRequestId);
    }

    private void revertUpdatedSpeedAlert (String serviceRequestId) {
        // Restores the confirmed version of an updated alert. Nothing happens if either list is
        // empty or the server copy lacks the id. Otherwise a fresh copy replaces the client entry
        // in place, or is appended if the client list no longer has it. Example: server [A, B] and
        // client [A, B*], where B* is the edited B; reverting B puts a copy of B back at index 1.
        if (CollectionUtil.isEmpty(speedAlertsServerCopy) || CollectionUtil.isEmpty(speedAlerts))
            return;
        int serverCopyIndex = getIndex (serviceRequestId, speedAlertsServerCopy);
        if (serverCopyIndex < 0)
            return;
        int clientCopyIndex = getIndex (serviceRequestId, speedAlerts);
        if (clientCopyIndex < 0)
            speedAlerts.add(SpeedAlertResponse.copy(speedAlertsServerCopy.get(serverCopyIndex)));
        else
            speedAlerts.set (clientCopyIndex, SpeedAlertResponse.copy(speedAlertsServerCopy.get(serverCopyIndex)));
    }

    private void revertDeletedSpeedAlert (String serviceRequestId) {
        // Puts a deleted alert back at its server position when room remains. Example: server [A,
        // B] and client [B]; reverting A finds index 0 < 1, so A is inserted at 0, giving [A, B].
        // With client [A], reverting B finds index 1 >= 1, so B is appended. An empty client list
        // returns early, and a list already holding three is left alone.
        if (CollectionUtil.isEmpty(speedAlertsServerCopy) || CollectionUtil.isEmpty(speedAlerts))
            return;
        if (speedAlerts.size() >= MAX_SPEED_ALERT_LIMIT)
            return;
        int serverCopyIndex = getIndex (serviceRequestId, speedAlertsServerCopy);
        if (serverCopyIndex < 0)
            return;
        if (serverCopyIndex >= speedAlerts.size())
            speedAlerts.add(SpeedAlertResponse.copy(speedAlertsServerCopy.get(serverCopyIndex)));
        else
            speedAlerts.add(serverCopyIndex, SpeedAlertResponse.copy(speedAlertsServerCopy.get(serverCopyIndex)));
    }

    private synchronized void revertSpeedAlertEntry (String serviceRequestId, int parentalRequestType) {
        // Each request type has its own undo. CREATE goes to VehicleUtils.revertActivatedAlert,
        // UPDATE restores the confirmed copy, and CANCEL reinserts it.
        switch (parentalRequestType) {
            case ParentalRequestType.CREATE:
                revertActivatedSpeedAlert(serviceRequestId);
                break;
            case ParentalRequestType.UPDATE:
                revertUpdatedSpeedAlert(serviceRequestId);
                break;
            case ParentalRequestType.CANCEL:
                revertDeletedSpeedAlert(serviceRequestId);
                break;
        }
    }
    /************************************ End of Reverting Speed Alert ********************************/

    /************************************ Reverting GeoFence Alert ********************************/
    private void revertActivatedGeoFenceAlert(String serviceRequestId) {
        // Hands the geofence client list and id to VehicleUtils.revertActivatedAlert.
        VehicleUtils.<GeoFence>revertActivatedAlert(geoFences, serviceRequestId);
    }

    private void revertUpdatedGeoFenceAlert (String serviceRequestId) {
        // Same restore as for speed alerts. The server copy is found by request id, then it
        // replaces the client entry in place or is appended when the client entry is gone.
        if (CollectionUtil.isEmpty(geoFences) || CollectionUtil.isEmpty(geoFencesServerCopy))
            return;
        int serverCopyIndex = getIndex (serviceRequestId, geoFencesServerCopy);
        if (serverCopyIndex < 0)
            return;
        int clientCopyIndex = getIndex (serviceRequestId, geoFences);
        if (clientCopyIndex < 0)
            geoFences.add(GeoFence.copy(geoFencesServerCopy.get(serverCopyIndex)));
        else
            geoFences.set (clientCopyIndex, GeoFence.copy(geoFencesServerCopy.get(serverCopyIndex)));
    }


    private void revertDeletedGeoFenceAlert (String serviceRequestId) {
        // Same reinsertion as for speed alerts, but the room check uses getMaxGeoFenceAlerts. An
        // empty client list returns early.
        if (CollectionUtil.isEmpty(geoFences) || CollectionUtil.isEmpty(geoFencesServerCopy))
            return;
        if (geoFences.size() >= getMaxGeoFenceAlerts())
            return;
        int serverCopyIndex = getIndex (serviceRequestId, geoFencesServerCopy);
        if (serverCopyIndex < 0)
            return;
        if (serverCopyIndex >= geoFences.size())
            geoFences.add(GeoFence.copy(geoFencesServerCopy.get(serverCopyIndex)));
        else
            geoFences.add(serverCopyIndex, GeoFence.copy(geoFencesServerCopy.get(serverCopyIndex)));
    }

    private synchronized void revertGeoFenceAlertEntry (String serviceRequestId, int parentalRequestType) {
        // Dispatches a failed geofence request to its undo by request type.
        switch (parentalRequestType) {
            case ParentalRequestType.CREATE:
                revertActivatedGeoFenceAlert(serviceRequestId);
                break;
            case ParentalRequestType.UPDATE:
                revertUpdatedGeoFenceAlert(serviceRequestId);
                break;
            case ParentalRequestType.CANCEL:
                revertDeletedGeoFenceAlert(serviceRequestId);
                break;
        }
    }


    /************************************ End of Reverting GeoFence Alert ********************************/

    /************************************ Reverting Curfew Alert ********************************/
    private void revertActivatedCurfewAlert(String serviceRequestId) {
        // Hands the curfew client list and id to VehicleUtils.revertActivatedAlert.
        VehicleUtils.<CurfewAlert>revertActivatedAlert(curfewAlerts, serviceRequestId);
    }

    private void revertUpdatedCurfewAlert (String serviceRequestId) {
        // Restores the confirmed curfew alert in place, or appends it when the client list no
        // longer holds the id.
        if (CollectionUtil.isEmpty(curfewAlerts) || CollectionUtil.isEmpty(curfewAlertsServerCopy))
            return;
        int serverCopyIndex = getIndex (serviceRequestId, curfewAlertsServerCopy);
        if (serverCopyIndex < 0)
            return;
        int clientCopyIndex = getIndex (serviceRequestId, curfewAlerts);
        if (clientCopyIndex < 0)
            curfewAlerts.add(CurfewAlert.copy(curfewAlertsServerCopy.get(serverCopyIndex)));
        else
            curfewAlerts.set (clientCopyIndex, CurfewAlert.copy(curfewAlertsServerCopy.get(serverCopyIndex)));
    }


    private void revertDeletedCurfewAlert (String serviceRequestId) {
        // Reinserts a deleted curfew alert at its server position only while fewer than two
        // remain. An empty client list returns early.
        if (CollectionUtil.isEmpty(curfewAlerts) || CollectionUtil.isEmpty(curfewAlertsServerCopy))
            return;
        if (curfewAlerts.size() >= MAX_CURFEW_ALERTS_LIMIT)
            return;
        int serverCopyIndex = getIndex (serviceRequestId, curfewAlertsServerCopy);
        if (serverCopyIndex < 0)
            return;
        if (serverCopyIndex >= curfewAlerts.size())
            curfewAlerts.add(CurfewAlert.copy(curfewAlertsServerCopy.get(serverCopyIndex)));
        else
            curfewAlerts.add(serverCopyIndex, CurfewAlert.copy(curfewAlertsServerCopy.get(serverCopyIndex)));
    }


    private synchronized void revertCurfewAlertEntry (String serviceRequestId, int parentalRequestType) {
        // Dispatches a failed curfew request to its undo by request type.
        switch (parentalRequestType) {
            case ParentalRequestType.CREATE:
                revertActivatedCurfewAlert(serviceRequestId);
                break;
            case ParentalRequestType.UPDATE:
                revertUpdatedCurfewAlert(serviceRequestId);
                break;
            case ParentalRequestType.CANCEL:
                revertDeletedCurfewAlert(serviceRequestId);
                break;
        }
    }
    /************************************ End of Reverting Curfew Alert ********************************/

    public synchronized void revertParentalEntry(String serviceRequestId, int parentalItemType, int parentalRequestType) {
        // Public rollback entry. It takes only the request id, so it works even when the item
        // object itself is gone. An unknown item type is ignored.
        switch (parentalItemType) {
            case ParentalItemType.SPEED_ALERT:
                revertSpeedAlertEntry (serviceRequestId, parentalRequestType);
                break;
            case ParentalItemType.CURFEW_ALERT:
                revertCurfewAlertEntry (serviceRequestId, parentalRequestType);
                break;
            case ParentalItemType.GEO_FENCE_ALERT:
                revertGeoFenceAlertEntry (serviceRequestId, parentalRequestType);
                break;
            case ParentalItemType.VALET_ALERT:
                revertValetAlertEntry (serviceRequestId, parentalRequestType);
                break;
        }

    }

    public synchronized void revertEmergencyContactEntry (String id, int parentalRequestType) {
        // Same rollback pattern for emergency contacts, keyed by contact id rather than service
        // request id. CREATE is handed to VehicleUtils.revertAddedEmergencyContact.
        switch (parentalRequestType) {
            case ParentalRequestType.CREATE:
                revertAddedEmergencyContact(id);
                break;
            case ParentalRequestType.UPDATE:
                revertUpdatedEmergencyContact(id);
                break;
            case ParentalRequestType.CANCEL:
                revertDeletedEmergencyContact(id);
                break;
        }
    }



    private void revertDeletedEmergencyContact(String id) {
        // Reinserts a deleted contact at its server position while fewer than four are present. An
        // empty client list returns early.
        if (CollectionUtil.isEmpty(emergencyContacts) || CollectionUtil.isEmpty(emergencyContactsServerCopy))
            return;
        if (emergencyContacts.size() >= SXMConnectedVehicle.MAX_EMERGENCY_CONTACTS)
            return;
        int serverCopyIndex = VehicleUtils.getECIndex (id, emergencyContactsServerCopy);
        if (serverCopyIndex < 0)
            return;
        if (serverCopyIndex >= emergencyContacts.size())
            emergencyContacts.add(EmergencyContact.copy(emergencyContactsServerCopy.get(serverCopyIndex)));
        else
            emergencyContacts.add(serverCopyIndex, EmergencyContact.copy(emergencyContactsServerCopy.get(serverCopyIndex)));
    }


    private void revertAddedEmergencyContact(String id) {
        VehicleUtils.revertAddedEmergencyContact(emergencyContacts, id);
    }

    private void revertUpdatedEmergencyContact(String id) {
        // Restores the confirmed contact in place, or appends it when the client list no longer
        // has that id.
        if (CollectionUtil.isEmpty(emergencyContacts) || CollectionUtil.isEmpty(emergencyContactsServerCopy))
            return;
        int serverCopyIndex = VehicleUtils.getECIndex (id, emergencyContactsServerCopy);
        if (serverCopyIndex < 0)
            return;
        int clientCopyIndex = VehicleUtils.getECIndex (id, emergencyContacts);
        if (clientCopyIndex < 0)
            emergencyContacts.add(EmergencyContact.copy(emergencyContactsServerCopy.get(serverCopyIndex)));
        else
            emergencyContacts.set (clientCopyIndex, EmergencyContact.copy(emergencyContactsServerCopy.get(serverCopyIndex)));
    }


    /************************************ Speed Alert ********************************/
    private void addSpeedAlertToServerCopy (String serviceRequestId) {
        // Runs after a confirmed create. It needs a non-empty client list, an existing server copy
        // and a non-empty id, and then appends a copy of the client entry found by
        // VehicleUtils.getIndex.
        if (CollectionUtil.isNotEmpty(speedAlerts) && speedAlertsServerCopy != null && !TextUtils.isEmpty(serviceRequestId))
            speedAlertsServerCopy.add(SpeedAlertResponse.copy(speedAlerts.get(VehicleUtils.getIndex(serviceRequestId, speedAlerts))));
    }

    private void updateSpeedAlertInServerCopy (String serviceRequestId) {
        // Returns when the server copy has no entry with this id. Otherwise the entry is replaced
        // with a fresh copy of the client entry, which must also be present in the client list.
        int index = getIndex (serviceRequestId, speedAlertsServerCopy);
        if (index < 0)
            return;
        speedAlertsServerCopy.set (index, SpeedAlertResponse.copy(speedAlerts.get(getIndex(serviceRequestId, speedAlerts))));
    }

    private void deleteSpeedAlertFromServerCopy (String serviceRequestId) {
        // On a confirmed cancel, the same VehicleUtils helper is applied to both the server copy
        // and the client list.
        VehicleUtils.<SpeedAlertResponse>deleteAlertFromServerCopy (speedAlertsServerCopy, serviceRequestId);
        VehicleUtils.deleteAlertFromServerCopy(speedAlerts, serviceRequestId);
    }

    private synchronized void handleServerCopyOnSpeedAlertEntry (String serviceRequestId, int parentalRequestType) {
        // Dispatches a confirmed speed alert request to the matching server-copy update.
        switch (parentalRequestType) {
            case ParentalRequestType.CREATE:
                addSpeedAlertToServerCopy(serviceRequestId);
                break;
            case ParentalRequestType.UPDATE:
                updateSpeedAlertInServerCopy(serviceRequestId);
                break;
            case ParentalRequestType.CANCEL:
                deleteSpeedAlertFromServerCopy(serviceRequestId);
                break;
        }
    }
    /************************************ End of Speed Alert ********************************/

    /************************************ GeoFence Alert ********************************/
    private void addGeoFenceAlertToServerCopy (String serviceRequestId) {
        // Checks the client index before anything else, and the index is looked up a second time
        // for the copy.
        if (VehicleUtils.getIndex(serviceRequestId, geoFences) >= 0 && CollectionUtil.isNotEmpty(geoFences) && geoFencesServerCopy != null)
            geoFencesServerCopy.add(GeoFence.copy(geoFences.get(VehicleUtils.getIndex(serviceRequestId, geoFences))));
    }

    private void updateGeoFenceAlertInServerCopy (String serviceRequestId) {
        // Replaces the confirmed geofence with a copy of the client entry. It does nothing when
        // the server copy lacks the id.
        int index = getIndex (serviceRequestId, geoFencesServerCopy);
        if (index < 0)
            return;
        geoFencesServerCopy.set (index, GeoFence.copy(geoFences.get(getIndex(serviceRequestId, geoFences))));
    }

    private void deleteGeoFenceAlertFromServerCopy (String serviceRequestId) {
        // A confirmed cancel applies the delete helper to both geofence lists.
        VehicleUtils.<GeoFence>deleteAlertFromServerCopy (geoFencesServerCopy, serviceRequestId);
        VehicleUtils.deleteAlertFromServerCopy(geoFences, serviceRequestId);
    }

    private synchronized void handleServerCopyOnGeoFenceAlertEntry (String serviceRequestId, int parentalRequestType) {

        switch (parentalRequestType) {
            case ParentalRequestType.CREATE:
                addGeoFenceAlertToServerCopy(serviceRequestId);
                break;
            case ParentalRequestType.UPDATE:
                updateGeoFenceAlertInServerCopy(serviceRequestId);
                break;
            case ParentalRequestType.CANCEL:
                deleteGeoFenceAlertFromServerCopy(serviceRequestId);
                break;
        }
    }
    /************************************ End of GeoFence Alert ********************************/

    /************************************ Curfew Alert ********************************/
    private void addCurfewAlertToServerCopy (String serviceRequestId){
        // Appends a confirmed curfew alert only when its id is found in the client list.
        if (CollectionUtil.isNotEmpty(curfewAlerts) && curfewAlertsServerCopy != null) {
            int index = VehicleUtils.getIndex(serviceRequestId, curfewAlerts);
            if (index > -1)
                curfewAlertsServerCopy.add(CurfewAlert.copy(curfewAlerts.get(index)));
        }
    }

    private void updateCurfewAlertInServerCopy(String serviceRequestId) {
        // Replaces the confirmed curfew alert with a copy of the client entry. It does nothing
        // when the server copy lacks the id.
        int index = getIndex (serviceRequestId, curfewAlertsServerCopy);
        if (index < 0)
            return;
        curfewAlertsServerCopy.set (index, CurfewAlert.copy(curfewAlerts.get(getIndex(serviceRequestId, curfewAlerts))));
    }

    private void deleteCurfewAlertFromServerCopy (String serviceRequestId) {
        // A confirmed cancel applies the delete helper to both curfew lists.
        VehicleUtils.<CurfewAlert>deleteAlertFromServerCopy (curfewAlertsServerCopy, serviceRequestId);
        VehicleUtils.deleteAlertFromServerCopy(curfewAlerts, serviceRequestId);
    }

    private synchronized void handleServerCopyOnCurfewAlertEntry (String serviceRequestId, int parentalRequestType) {
        // Dispatches a confirmed curfew request to the matching server-copy update.
        switch (parentalRequestType) {
            case ParentalRequestType.CREATE:
                addCurfewAlertToServerCopy(serviceRequestId);
                break;
            case ParentalRequestType.UPDATE:
                updateCurfewAlertInServerCopy(serviceRequestId);
                break;
            case ParentalRequestType.CANCEL:
                deleteCurfewAlertFromServerCopy(serviceRequestId);
                break;
        }
    }
    /************************************ End of Curfew Alert ********************************/

    public synchronized <ParentalItem extends RemoteServiceResponse> void handleServerCopyOnParentalEntry (ParentalItem parentalItem, int parentalItemType, int parentalRequestType) {
        // Commit step after the server confirms. Only the item's request id is passed on, so no
        // cast is done, but a null item throws a NullPointerException.
        switch (parentalItemType) {
            case ParentalItemType.SPEED_ALERT:
                handleServerCopyOnSpeedAlertEntry (parentalItem.getServiceRequestId(), parentalRequestType);
                break;
            case ParentalItemType.CURFEW_ALERT:
                handleServerCopyOnCurfewAlertEntry (parentalItem.getServiceRequestId(), parentalRequestType);
                break;
            case ParentalItemType.GEO_FENCE_ALERT:
                handleServerCopyOnGeoFenceAlertEntry(parentalItem.getServiceRequestId(), parentalRequestType);
                break;
            case ParentalItemType.VALET_ALERT:
                handleServerCopyOnValetAlertEntry(parentalItem.getServiceRequestId(), parentalRequestType);
                break;
        }
    }

    private <ParentalItem extends RemoteServiceResponse> List<ParentalItem> clearList (List<ParentalItem> parentalItemList) {
        // Empties the list in place and always returns null. Callers assign the result, so the
        // field becomes null while any other holder of the same list sees it emptied. The handle
        // methods then ignore edits until a setter stores a new list.
        if (parentalItemList != null)
            parentalItemList.clear();
        return null;
    }
    public List<CurfewAlert> getCurfewAlertsServerCopy() {
        // Returns the live curfew server copy list.
        return this.curfewAlertsServerCopy;
    }

    public void clearParentalCaching () {
        // Clears the four parental caches. Emergency contacts are kept and need
        // clearEmergencyContacts.
        clearSpeedAlerts();
        clearGeoFenceAlerts();
        clearCurfewAlerts();
        clearValetAlerts();
    }

    public void clearSpeedAlerts () {
        this.speedAlerts = clearList(this.speedAlerts);
        this.speedAlertsServerCopy = clearList (this.speedAlertsServerCopy);
    }

    public void clearGeoFenceAlerts () {
        this.geoFences = clearList(this.geoFences);
        this.geoFencesServerCopy = clearList (this.geoFencesServerCopy);
    }

    public void clearCurfewAlerts () {
        this.curfewAlerts = clearList(this.curfewAlerts);
        this.curfewAlertsServerCopy = clearList (this.curfewAlertsServerCopy);
    }

    public void clearValetAlerts () {
        // Both valet fields become null, so handleValetAlertEntry ignores requests until
        // setValetAlert runs again.
        this.valetAlert =  null;
        this.valetAlertServerCopy = null;
    }

    public void clearEmergencyContacts () {
        // Unlike the alert lists, these stay non-null but empty, so the contact revert methods see
        // empty lists and return early.
        if (this.emergencyContacts != null)
            this.emergencyContacts.clear();
        if (this.emergencyContactsServerCopy != null)
            this.emergencyContactsServerCopy.clear();
    }

    public EmergencyContact getEmergencyContactServerCopy(String id) {
        // Matches the contact id ignoring case, with the entry's id as the receiver, so a null id
        // matches nothing.
        if (CollectionUtil.isNotEmpty(emergencyContactsServerCopy))
            for (EmergencyContact emergencyContact : emergencyContactsServerCopy)
                if (emergencyContact.getId().equalsIgnoreCase(id))
                    return emergencyContact;
        return null;
    }

    private void addEmergencyContactToServerCopy (String id) {
        // Appends a copy of the client contact found by id, but only when the client list is
        // non-empty and a server copy exists.
        if (CollectionUtil.isNotEmpty(emergencyContacts) && emergencyContactsServerCopy != null)
            emergencyContactsServerCopy.add(EmergencyContact.copy(emergencyContacts.get(VehicleUtils.getECIndex(id, emergencyContacts))));
    }

    private void updateEmergencyContactInServerCopy (String id) {
        // Replaces the confirmed contact with a copy of the client one. It does nothing when the
        // server copy lacks the id.
        int index = VehicleUtils.getECIndex (id, emergencyContactsServerCopy);
        if (index < 0)
            return;
        emergencyContactsServerCopy.set (index, EmergencyContact.copy(emergencyContacts.get(VehicleUtils.getECIndex(id, emergencyContacts))));
    }

    private void deleteEmergencyContactFromServerCopy (String id) {
        // The same VehicleUtils helper is applied to the server copy and then to the client list.
        VehicleUtils.deleteEmergencyContactServerCopy (emergencyContactsServerCopy, id);
        VehicleUtils.deleteEmergencyContactServerCopy(emergencyContacts, id);
    }



    public List<EmergencyContact> getEmergencyContacts() {
        // Returns the live client contact list.
        return emergencyContacts;
    }

    public void setEmergencyContacts(List<EmergencyContact> emergencyList) {
        // Null leaves both lists unchanged. Six contacts keep their first four as a subList view
        // of the caller's list, and the server copy holds separate copies of those four.
        if (emergencyList == null)
            return ;
        this.emergencyContacts = emergencyList;
        if (this.emergencyContacts.size() > MAX_EMERGENCY_CONTACTS)
            this.emergencyContacts = this.emergencyContacts.subList(0, MAX_EMERGENCY_CONTACTS);
        emergencyContactsServerCopy = new ArrayList<>();
        for (EmergencyContact emergencyContact: this.emergencyContacts)
            emergencyContactsServerCopy.add(EmergencyContact.copy(emergencyContact));
    }

    public List<EmergencyContact> getEmergencyContactsServerCopy() {
        return emergencyContactsServerCopy;
    }

    /************************************ Vehicle Location States ********************************/

    public VehicleLocationState getVehicleLocationState() {
        return vehicleLocationState;
    }

    public void setVehicleLocationState(VehicleLocationState vehicleLocationState) {
        this.vehicleLocationState = vehicleLocationState;
    }

    /************************************ End Of Vehicle Location States ********************************/


    public DataMap putToDataMap() {
        // Builds the payload for the wearable data layer, whose key strings must match the
        // receiver exactly, "curefew_alerts_enabled" included. The display name is the nickname
        // when non-empty, otherwise the model name; nickname "" with model "Rogue" gives "Rogue".
        // Both is_pz1a and is_hvac_included come from isPZ1A. subscription_expired is true when
        // the subscription list holds no entries. PIN state comes from the SXMAccount singleton.
        DataMap dataMap = new DataMap();
        dataMap.putString("vin", this.getVin());
        String vehicleName = this.getModelName();
        if (!TextUtils.isEmpty(this.getNickName())) {
            vehicleName = this.getNickName();
        }
        dataMap.putString("telematics_program", this.getTelematicsProgram());
        dataMap.putString("vehicle_model_name", vehicleName);
        dataMap.putBoolean("svl_in_progress", this.isSVLInProgress());
        dataMap.putBoolean("speed_alerts_enabled", this.isSpeedAlertsActive());
        dataMap.putBoolean("curefew_alerts_enabled", this.isCurfewAlertsActive());
        dataMap.putBoolean("geofence_alerts_enabled", this.isGeoFenceAlertsActive());
        dataMap.putBoolean("valet_alert_enabled", this.isValetAlertsActive());
        dataMap.putBoolean("lock_function_enabled", this.isDoorLockActive());
        dataMap.putBoolean("unlock_function_enabled", this.isDoorUnlockActive());
        dataMap.putBoolean("lights_only_function_enabled", this.isLightsOnlyActive());
        dataMap.putBoolean("horn_lights_function_enabled", this.isFlashLightsHornActive());
        dataMap.putBoolean("start_function_enabled", this.isRemoteStartActive());
        // Assist numbers are read fresh from the account on each call.
        dataMap.putDataMapArrayList("assistance_numbers_list", getAssistNumbersDataMapArray());
        dataMap.putBoolean("subscription_expired",CollectionUtil.isEmpty(this.getSubscriptionList()));
        dataMap.putBoolean("is_pin_configured",SXMAccount.getInstance().isPinConfigured());
        dataMap.putBoolean("is_pz1a",this.isPZ1A());
        dataMap.putBoolean("is_hvac_included",this.isPZ1A());
        dataMap.putBoolean("is_vehicle_locator_active",this.isVehicleLocatorActive());
        return dataMap;
    }

    public ArrayList<DataMap> getAssistNumbersDataMapArray() {
        // Turns every entry of the account's current assist-number map into an AssistNumbers with
        // the key, the value and two empty strings. Each one is written into its own DataMap, and
        // the list follows the map's iteration order. An empty map yields an empty list.
        Map<String, String> assistNumbersMap = SXMAccount.getInstance().getCurrentAssistNumbersList();
        List<AssistNumbers> assistNumbersList = assistNumbersMap.entrySet().stream()
                .map(o -> new AssistNumbers(o.getKey(), o.getValue(), "", ""))
                .collect(Collectors.toList());

        ArrayList<DataMap> dataMap = new ArrayList<>();
        if (assistNumbersList != null && assistNumbersList.size() > 0) {
            for (AssistNumbers data : assistNumbersList) {
                DataMap map = new DataMap();
                dataMap.add(data.putToDataMap(map));
            }
        }
        return dataMap;
    }

    public List<String> getActiveServices() {
        return this.activeServices;
    }

    public boolean hasNavi () {
        return this.hasNavi;
    }

    private void setVehicleProgram(String vehicleProgramString) {
        // Always stores the string, even null, but the flags change only for a non-empty value, so
        // an empty program keeps the earlier flags. The GEN1 test is case-sensitive, while the AVK
        // test upper-cases first. For example, "avk_gen1" sets AVK to true and Gen1 to false.
        this.setTelematicsProgram(vehicleProgramString);
        if (TextUtils.isEmpty(vehicleProgramString))
            return;
        this.isGen1Vehicle = vehicleProgramString.contains("GEN1");
        this.isAVKVehicle = vehicleProgramString.toUpperCase().contains("AVK");
    }

    @Override
    public int describeContents() {
        // The Parcel carries no file descriptors, so 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The write order must equal the read order of the Parcel constructor. Each boolean goes
        // as one byte.
        dest.writeByte(this.doorLockActive ? (byte) 1 : (byte) 0);
        dest.writeByte(this.doorUnlockActive ? (byte) 1 : (byte) 0);
        dest.writeByte(this.remoteStartActive ? (byte) 1 : (byte) 0);
        dest.writeByte(this.remoteStopActive ? (byte) 1 : (byte) 0);
        dest.writeByte(this.flashLightsHornActive ? (byte) 1 : (byte) 0);
        dest.writeByte(this.lightsOnlyActive ? (byte) 1 : (byte) 0);
        dest.writeByte(this.curfewAlertsActive ? (byte) 1 : (byte) 0);
        dest.writeByte(this.valetAlertsActive ? (byte) 1 : (byte) 0);
        dest.writeByte(this.speedAlertsActive ? (byte) 1 : (byte) 0);
        dest.writeByte(this.geoFenceAlertsActive ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isVehicleLocatorActive ? (byte) 1 : (byte) 0);
        dest.writeByte(this.stolenVehicleLocatorActive ? (byte) 1 : (byte) 0);
        dest.writeByte(this.alarmsActive ? (byte) 1 : (byte) 0);
        dest.writeByte(this.inVehicleMessaging ? (byte) 1 : (byte) 0);
        dest.writeByte(this.vehicleDiagnostic ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasNavi ? (byte) 1 : (byte) 0);
        dest.writeString(this.nickName);
        dest.writeString(this.vin);
        dest.writeString(this.status);
        dest.writeString(this.makeName);
        dest.writeString(this.modelName);
        dest.writeString(this.exteriorColor);
        dest.writeString(this.cvSessionId);
        dest.writeString(this.modelYear);
        // writeTypedList writes a null list as -1, which createTypedArrayList reads back as null.
        dest.writeTypedList(this.speedAlerts);
        dest.writeTypedList(this.speedAlertsServerCopy);
        dest.writeTypedList(this.geoFences);
        dest.writeTypedList(this.geoFencesServerCopy);
        dest.writeTypedList(this.curfewAlerts);
        dest.writeTypedList(this.curfewAlertsServerCopy);
        dest.writeTypedList(this.subscriptionList);
        dest.writeParcelable(this.valetAlert, flags);
        dest.writeParcelable(this.valetAlertServerCopy, flags);
        dest.writeTypedList(this.emergencyContacts);
        dest.writeTypedList(this.emergencyContactsServerCopy);
        dest.writeString(this.countryOfRegistration);
        // A null location state is written as -1, otherwise its ordinal.
        dest.writeInt(this.vehicleLocationState == null ? -1 : this.vehicleLocationState.ordinal());
        dest.writeByte(this.isSVLInProgress ? (byte) 1 : (byte) 0);
        dest.writeStringList(this.activeServices);
        dest.writeByte(this.isGen1Vehicle ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isVHRActive ? (byte) 1 : (byte) 0);
    }

    public boolean isValetAVKLoading() {
        return this.isValetAVKLoading;
    }

    /**
     * A separate loading flag for valet requests on AVK vehicles. It is not parceled.
     */
    public void setValetAVKLoading(boolean valetLoading) {
        this.isValetAVKLoading = valetLoading;
    }

    public int getMaxGeoFenceAlerts() {
        // Read at each truncation, activation and reinsertion of geofences.
        return MaxGeoFenceAlerts;
    }

    public void setMaxGeoFenceAlerts(int maxGeoFenceAlerts) {
        // Applies from the next geofence operation on. Lists already stored are not trimmed again.
        MaxGeoFenceAlerts = maxGeoFenceAlerts;
    }

    public String getEvBatteryRange() {
        return evBatteryRange;
    }

    public void setEvBatteryRange(String evBatteryRange) {
        this.evBatteryRange = evBatteryRange;
    }

    public String getEvRemainingMileage() {
        return evRemainingMileage;
    }

    public void setEvRemainingMileage(String evRemainingMileage) {
        this.evRemainingMileage = evRemainingMileage;
    }

    public Double getEnergyBudgetInkWh() {
        // The value is stored and returned as given.
        return energyBudgetInkWh;
    }

    public void setEnergyBudgetInkWh(Double energyBudgetInkWh) {
        this.energyBudgetInkWh = energyBudgetInkWh;
    }

    public String getEvBatteryConsumptionCurve() {
        return evBatteryConsumptionCurve;
    }

    public void setEvBatteryConsumptionCurve(String evBatteryConsumptionCurve) {
        this.evBatteryConsumptionCurve = evBatteryConsumptionCurve;
    }

    public String getEvBatteryTotalCapacity() {
        return evBatteryTotalCapacity;
    }

    public void setEvBatteryTotalCapacity(String evBatteryTotalCapacity) {
        this.evBatteryTotalCapacity = evBatteryTotalCapacity;
    }

    public String getEvTemperature() {
        return evTemperature;
    }

    public void setEvTemperature(String evTemperature) {
        this.evTemperature = evTemperature;
    }

    public String getEvHvacCurrentSetting() {
        return evHvacCurrentSetting;
    }

    public void setEvHvacCurrentSetting(String evHvacCurrentSetting) {
        this.evHvacCurrentSetting = evHvacCurrentSetting;
    }

    public String getEvHvacState() {
        return evHvacState;
    }

    public void setEvHvacState(String evHvacState) {
        this.evHvacState = evHvacState;
    }

    public List<Charge> getChargeScheduleList() {
        return chargeScheduleList;
    }

    public void setChargeScheduleList(List<Charge> chargeScheduleList) {
        // Charge and HVAC schedules are stored as given, with no cap and no copy.
        this.chargeScheduleList = chargeScheduleList;
    }

    public List<Hvac> getHvacScheduleList() {
        return hvacScheduleList;
    }

    public void setHvacScheduleList(List<Hvac> hvacScheduleList) {
        this.hvacScheduleList = hvacScheduleList;
    }

    public VehicleType getVehicleType () {
        // Strips the make from the upper-cased model name, then tries the SUV, TRUCK, SEDAN, COUPE
        // and COUPE_Z lists in that order with exact matches. No match, or a null model name,
        // falls back to TRUCK. makeName must be non-null whenever modelName is set.
        if (modelName != null){
            String modelNameMod = modelName.toUpperCase();
            // If the name contains the make followed by a space, the first make-length-plus-one
            // characters are dropped. Example: make "Brand" and model "Brand Rogue Sport" give
            // "BRAND ROGUE SPORT", which becomes "ROGUE SPORT" and returns SUV.
            if(modelNameMod.contains(makeName.toUpperCase()+" ")){
                modelNameMod = modelNameMod.substring(makeName.length()+1);
            }
            String model = modelNameMod.trim();
            if(Arrays.asList(MODELS_SUV).contains(model)){
                return VehicleType.SUV;
            }if(Arrays.asList(MODELS_TRUCK).contains(model)){
                return VehicleType.TRUCK;
            }if(Arrays.asList(MODELS_SEDAN).contains(model)){
                return VehicleType.SEDAN;
            }if(Arrays.asList(MODELS_COUPE).contains(model)){
                return VehicleType.COUPE;
            }if(Arrays.asList(MODELS_COUPE_Z).contains(model)){
                return VehicleType.COUPE_Z;
            }
        }
        // Reached for an unknown model such as "X1" or a null model name.
        return VehicleType.TRUCK;
    }

    public List<String> getJourneysChannelsList() {
        // Journey channel names and favourite POIs are holders filled by callers. Neither is
        // parceled.
        return journeysChannelsList;
    }

    public void setJourneysChannelsList(List<String> journeysChannelsList) {
        this.journeysChannelsList = journeysChannelsList;
    }

    public List<FavoritePoi> getFavoriteCoordinateList() {
        return favoriteCoordinateList;
    }

    public void setFavoriteCoordinateList(List<FavoritePoi> favoriteCoordinateList) {
        this.favoriteCoordinateList = favoriteCoordinateList;
    }


}
