/*
 * Builds the ordered list of status cards for the vehicle status screen, either from a live
 * VehicleStatus reply or, in populateWithTemporaryValues, from placeholder values that carry only
 * a status code. Both builders read the same model-name lookup to pick a body style and finish by
 * sorting the cards. Alongside these sit small helpers: formatting the telematics timestamp for
 * display, turning kilometres into miles, and filling the string bundle the MilsItem cards read
 * their labels from.
 */
package com.renlevia.infiniti.connect.util;

import com.renlevia.connect.shared.commons.entities.response.vehiclestatus.Cockpit;
import com.renlevia.connect.shared.commons.entities.response.vehiclestatus.FlPressure;
import com.renlevia.connect.shared.commons.entities.response.vehiclestatus.FrPressure;
import com.renlevia.connect.shared.commons.entities.response.vehiclestatus.FuelAutonomy;
import com.renlevia.connect.shared.commons.entities.response.vehiclestatus.HealthStatus;
import com.renlevia.connect.shared.commons.entities.response.vehiclestatus.LockStatus;
import com.renlevia.connect.shared.commons.entities.response.vehiclestatus.MalfunctionIndicatorLamps;
import com.renlevia.connect.shared.commons.entities.response.vehiclestatus.Pressure;
import com.renlevia.connect.shared.commons.entities.response.vehiclestatus.RlPressure;
import com.renlevia.connect.shared.commons.entities.response.vehiclestatus.RrPressure;
import com.renlevia.connect.shared.commons.entities.response.vehiclestatus.TotalMileage;
import com.renlevia.connect.shared.commons.entities.response.vehiclestatus.VehicleInfo;
import com.renlevia.connect.shared.commons.entities.response.vehiclestatus.VehicleStatus;
import com.renlevia.connect.shared.commons.entities.response.vehiclestatus.VehicleStatusString;
import com.renlevia.connect.shared.commons.enums.VehicleType;
import com.renlevia.connect.shared.commons.util.DateUtils;
import com.renlevia.connect.shared.commons.util.Print;
import com.renlevia.connect.shared.commons.util.SXMConnectedVehicle;
import com.renlevia.connect.shared.commons.util.Utils;
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvExtensionsKt;
import com.renlevia.connect.shared.presenter.viewitem.vehicleStatus.ExpandCollapseItem;
import com.renlevia.connect.shared.presenter.viewitem.vehicleStatus.FuelItem;
import com.renlevia.connect.shared.presenter.viewitem.vehicleStatus.MilsItem;
import com.renlevia.connect.shared.presenter.viewitem.vehicleStatus.ServiceItem;
import com.renlevia.connect.shared.presenter.viewitem.vehicleStatus.StatusViewItem;
import com.renlevia.connect.shared.presenter.viewitem.vehicleStatus.TimestampItem;
import com.renlevia.connect.shared.presenter.viewitem.vehicleStatus.TiresDoorsItem;
import com.renlevia.connect.shared.presenter.viewitem.vehicleStatus.VehicleInfoItem;
import com.renlevia.connect.shared.presenter.viewitem.vehicleStatus.util.MilsType;
import com.renlevia.infiniti.connect.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class StatusViewUtil {
    public static final String VEHICLE_STATUS_BRAND = "<<Brand>>" ;
    private static final String VEHICLE_STATUS_REQUEST_UNAVAILABLE = "unavailable";
    private static final String VEHICLE_STATUS_REQUEST_UPDATING = "updating";
    /**
     * Passed to TimestampItem and ServiceItem as their status code when no action is needed.
     */
    private static final int STATUS_NO_ACTION_REQUIRED = 0;

    /**
     * vehicleStatus and its VehicleInfo must be non-null, since both are dereferenced without a
     * check. Every other nested part (cockpit, pressure, lock status, health status) may be
     * missing; each getter through it then yields null for the card.
     */
    public static List<StatusViewItem> createListForView(VehicleStatus vehicleStatus,
                                                         VehicleStatusString vehicleStatusStrings, String modelName)
    {
        String lastUpdateTime = vehicleStatus.getLastUpdateTime();
        // With no update time from the vehicle, the card shows the current time as Date.toString()
        // text, not in the telematics format, so formatStatusViewDate would fail to parse it and
        // fall back to now again.
        TimestampItem timeStamp = new TimestampItem( lastUpdateTime!= null? lastUpdateTime : new Date().toString(), STATUS_NO_ACTION_REQUIRED);
        Cockpit cockpit = vehicleStatus.getCockpit();
        FuelAutonomy fuelAutonomy = cockpit != null?cockpit.getFuelAutonomy():null;
        FuelItem fuel = new FuelItem(fuelAutonomy != null? fuelAutonomy.getValue() : null);
        Pressure pressure = vehicleStatus.getPressure();
        LockStatus lockStatus = vehicleStatus.getLockStatus();
        FrPressure frPressure = pressure != null? pressure.getFrPressure(): null;
        FlPressure flPressure = pressure != null? pressure.getFlPressure(): null;
        RrPressure rrPressure = pressure != null? pressure.getRrPressure(): null ;
        RlPressure rlPressure = pressure != null? pressure.getRlPressure():null;

        // Body style comes from the caller's model name, not from the VehicleInfo in the reply.
        VehicleType vehicleType = StatusViewUtil.getVehicleType(modelName);
        HealthStatus healthStatus = vehicleStatus.getHealthStatus();
        MalfunctionIndicatorLamps malfunctionIndicatorLamps = healthStatus != null?healthStatus.getMalfunctionIndicatorLamps():null;


        TiresDoorsItem tirePressure = new TiresDoorsItem(
                (frPressure != null)  ? frPressure.getValue() : null,
                (flPressure != null) ? flPressure.getValue() : null,
                (rrPressure != null) ? rrPressure.getValue() : null,
                (rlPressure != null) ? rlPressure.getValue() : null,
                toBool(lockStatus != null? lockStatus.getDoorStatusFrontRight(): null),
                toBool(lockStatus != null? lockStatus.getDoorStatusFrontLeft():null),
                toBool(lockStatus != null? lockStatus.getDoorStatusRearRight():null),
                toBool(lockStatus != null? lockStatus.getDoorStatusRearLeft(): null),
                toBool(lockStatus != null? lockStatus.getEngineHoodStatus():null),
                toBool(lockStatus != null? lockStatus.getHatchStatus():null),
                pressure  != null? pressure.getFrStatus(): null,
                pressure  != null? pressure.getFlStatus(): null,
                pressure  != null? pressure.getRrStatus(): null,
                pressure  != null? pressure.getRlStatus(): null,
                lockStatus  != null? lockStatus.getLockStatus(): null,
                vehicleType,
                malfunctionIndicatorLamps  != null? malfunctionIndicatorLamps.getTyrePressureWarning(): null);
        ExpandCollapseItem expandCollapseItem = new ExpandCollapseItem();
        MilsItem oil = new MilsItem(MilsType.OIL, malfunctionIndicatorLamps  != null? malfunctionIndicatorLamps.getOilPressureWarning(): null, vehicleStatusStrings);
        MilsItem engine = new MilsItem(MilsType.ENGINE, malfunctionIndicatorLamps  != null? malfunctionIndicatorLamps.getLampRequest(): null, vehicleStatusStrings);
        MilsItem brakes = new MilsItem(MilsType.BRAKES, malfunctionIndicatorLamps  != null? malfunctionIndicatorLamps.getBrakeFluidWarning(): null, vehicleStatusStrings);
        MilsItem abs = new MilsItem(MilsType.ABS, malfunctionIndicatorLamps  != null? malfunctionIndicatorLamps.getAbsWarning(): null, vehicleStatusStrings);
        MilsItem airbags = new MilsItem(MilsType.AIRBAGS, malfunctionIndicatorLamps  != null? malfunctionIndicatorLamps.getAirbagWarning(): null, vehicleStatusStrings);

        TotalMileage totalMileage = cockpit  != null? cockpit.getTotalMileage(): null;
        // The 0 is the odometer card's status code; the mileage value passes through unconverted.
        MilsItem odometer = new MilsItem(MilsType.ODOMETER, 0, (totalMileage  != null)  ? totalMileage.getValue(): null, vehicleStatusStrings);

        VehicleInfo vehicleInfo = vehicleStatus.getVehicleInfo();
        VehicleInfoItem specs = new VehicleInfoItem(vehicleInfo.getNickname(), vehicleInfo.getYear(), vehicleInfo.getModel(), vehicleInfo.getVin(), vehicleInfo.getUrlImage());
        ServiceItem service = new ServiceItem(vehicleStatus.requireMaintenance());

        // Arrays.asList returns a fixed-size list backed by the array, so callers can reorder or
        // replace items but not add or remove them.
        List<StatusViewItem> items = Arrays.asList(timeStamp, fuel, tirePressure, expandCollapseItem, engine, oil, airbags, brakes, abs, odometer, specs, service);

        // Sorts in place by StatusViewItem's natural ordering, so display order comes from its
        // compareTo and not from the order the items are listed above.
        Collections.sort(items);
        return items;

    }


    /**
     * Comparison is case-sensitive: "open" gives true, while "Open" or "OPEN" give false.
     */
    private static boolean toBool(String booleanString ) {
        return booleanString != null && booleanString.equals("open");
    }

    /**
     * Returns the upper-cased locale short date, then the locale's separator, then hour and
     * minute.
     */
    public static String formatStatusViewDate(String lastUpdatedTime, Locale locale) {
        // Expects ISO-style text with a zone offset such as "+01" or "Z"; a value without an
        // offset fails to parse.
        SimpleDateFormat telematicFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssX");
        DateFormat displayDateFormat = DateUtils.getShortDateFormat(locale);
        DateFormat displayTimeFormat = EvExtensionsKt.getHourMinuteDateFormat();

        Date date;
        try {
            date = telematicFormat.parse(lastUpdatedTime);
        } catch (ParseException e) {
            Print.printStackTrace(e);
            date = new Date();
        }
        String formattedDate = displayDateFormat.format(date);
        // Upper-casing affects only the date part, for example a month name in text, not the hour
        // and minute appended after it.
        formattedDate = formattedDate.toUpperCase();
        formattedDate = formattedDate.concat(DateUtils.getSeparator(locale));
        formattedDate = formattedDate.concat(displayTimeFormat.format(date));
        return formattedDate;
    }

    /**
     * statusValue is used directly as the status code of every card except the service card, and
     * as the negated value of the fuel and odometer cards. Tire pressures are zero, doors read
     * closed, and the specs come from the stored vehicle profile instead of a telematics reply.
     */
    public static List<StatusViewItem> populateWithTemporaryValues(int statusValue, SXMConnectedVehicle sxmConnectedVehicle,
                                                                   VehicleStatusString vehicleStatusStrings) {
        // Exactly 3 picks the updating text for the lock status; every other code, 0 included,
        // reads as unavailable.
        String statusValueText = (statusValue == 3) ? VEHICLE_STATUS_REQUEST_UPDATING : VEHICLE_STATUS_REQUEST_UNAVAILABLE;
        TimestampItem timestampItem = new TimestampItem("", statusValue);
        // A status of 3 becomes a fuel value of -3, and 0 stays 0.
        FuelItem fuelItem = new FuelItem(statusValue * (-1));
        TiresDoorsItem tirePressure = new TiresDoorsItem(0, 0, 0, 0,
                false, false, false, false, false, false, statusValue, statusValue,
                statusValue, statusValue, statusValueText, StatusViewUtil.getVehicleType(sxmConnectedVehicle.getModelName()),statusValue);
        ExpandCollapseItem expandCollapseItem = new ExpandCollapseItem();
        MilsItem oil = new MilsItem(MilsType.OIL, statusValue, vehicleStatusStrings);
        MilsItem engine = new MilsItem(MilsType.ENGINE, statusValue, vehicleStatusStrings);
        MilsItem brakes = new MilsItem(MilsType.BRAKES, statusValue, vehicleStatusStrings);
        MilsItem abs = new MilsItem(MilsType.ABS, statusValue, vehicleStatusStrings);
        MilsItem airbags = new MilsItem(MilsType.AIRBAGS, statusValue, vehicleStatusStrings);
        MilsItem odometer = new MilsItem(MilsType.ODOMETER, statusValue, (statusValue * (-1)), vehicleStatusStrings);
        VehicleInfoItem specs = new VehicleInfoItem(sxmConnectedVehicle.getNickName(), sxmConnectedVehicle.getModelYear(), sxmConnectedVehicle.getModelName(), sxmConnectedVehicle.getVin(), sxmConnectedVehicle.getVehicleImage());
        ServiceItem service = new ServiceItem(STATUS_NO_ACTION_REQUIRED);

        // Holds the same twelve cards in the same order as createListForView, then sorts them the
        // same way, so placeholders and live data line up.
        List<StatusViewItem> list = Arrays.asList(timestampItem, fuelItem,
                tirePressure,
                expandCollapseItem, engine, oil, airbags, brakes, abs, odometer,specs,service);
        Collections.sort(list);
        return list;
    }

    /**
     * Divides by 1.6093 and truncates toward zero, so 100 km gives 62.137… and returns 62, and 1
     * km returns 0.
     */
    public static int kmToMiles(int kilometers) {
        return (int)(((double)kilometers)/1.6093);
    }

    /**
     * The first five arguments all receive the inactive text; the twelve after it alternate
     * between the action-required and no-action-required strings, six pairs in all.
     */
    public static VehicleStatusString initializeStringsObject(String inactive) {
        return new VehicleStatusString(inactive,
                inactive, inactive, inactive, inactive,
                Utils.getString(R.string.sv_action_required),
                Utils.getString(R.string.sv_no_action_required),
                Utils.getString(R.string.sv_action_required),
                Utils.getString(R.string.sv_no_action_required),
                Utils.getString(R.string.sv_action_required),
                Utils.getString(R.string.sv_no_action_required),
                Utils.getString(R.string.sv_action_required),
                Utils.getString(R.string.sv_no_action_required),
                Utils.getString(R.string.sv_action_required),
                Utils.getString(R.string.sv_no_action_required),
                Utils.getString(R.string.sv_action_required),
                Utils.getString(R.string.sv_no_action_required)) ;
    }


    /**
     * Entries are upper-case because getVehicleType upper-cases the name before looking it up.
     */
    private final static String[] MODELS_SUV = {"ROGUE", "ROGUE SPORT", "PATHFINDER",
            "MURANO", "ARMADA", "QX50", "QX60", "QX80", "QX30", "JX", "QX56", "KICKS","QX55"};
    private final static String[] MODELS_SEDAN = {"ALTIMA", "MAXIMA", "Q50","SENTRA" , "Q70","LEAF"};
    private final static String[] MODELS_COUPE = {"Q60", "Q60 SPORT", "GT-R"};
    private final static String[] MODELS_TRUCK = {"TITAN", "TITAN XD", "FRONTIER"};
    private final static String[] MODELS_COUPE_Z = {"400Z"};

    // Unknown or missing model names fall back to TRUCK
    private static VehicleType getVehicleType(String vehicleModelName) {
        // Matching is exact after upper-casing: "q60 sport" finds "Q60 SPORT" and yields COUPE,
        // but extra spaces or trim suffixes match nothing. Groups are checked in the order SUV,
        // truck, sedan, coupe, then 400Z; a name in no group also yields TRUCK.
        if (vehicleModelName != null) {
            vehicleModelName = vehicleModelName.toUpperCase();
            if (Arrays.asList(MODELS_SUV).contains(vehicleModelName)) {
                return VehicleType.SUV;
            }
            else if (Arrays.asList(MODELS_TRUCK).contains(vehicleModelName)) {
                return VehicleType.TRUCK;
            }
            else if (Arrays.asList(MODELS_SEDAN).contains(vehicleModelName)) {
                return VehicleType.SEDAN;
            }
            else if (Arrays.asList(MODELS_COUPE).contains(vehicleModelName)) {
                return VehicleType.COUPE;
            }
            else if (Arrays.asList(MODELS_COUPE_Z).contains(vehicleModelName)) {
                return VehicleType.COUPE_Z;
            }
        }
        return VehicleType.TRUCK;
    }
}
