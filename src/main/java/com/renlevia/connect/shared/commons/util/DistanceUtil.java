/*
 * Converts distances between miles and kilometres to match the account's unit setting, rounds them
 * to two decimals and clamps geofence radii to a per-unit range. Every method reads the current
 * unit from SXMAccount on each call, so a change to the setting takes effect at once. The label
 * methods supply the matching unit strings for display and for the API.
 */
package com.renlevia.connect.shared.commons.util;

import com.renlevia.connect.shared.commons.enums.UnitType;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class DistanceUtil {
    /**
     * Kilometres per mile.
     */
    private static final double DISTANCE_IMPERIAL_TO_METRIC = 1.60934;


    /**
     * currentUnit is a speed label. MPH under miles, or KM/H or KPH under kilometres, pass through
     * unchanged; any other label is converted. Example: 100 KPH under miles gives 62.14.
     */
    public static double getDistance(double distance, String currentUnit) {
        UnitType measure = SXMAccount.getInstance().getUnitsOfMeasure();
        double value;
        if ((measure.equals(UnitType.MILES) && "MPH".equalsIgnoreCase(currentUnit)) || (measure.equals(UnitType.KILOMETERS) && ("KM/H".equalsIgnoreCase(currentUnit) || "KPH".equalsIgnoreCase(currentUnit)))) {
            value = distance;
        } else {
            value = measure.equals(UnitType.MILES) ?
                    distance / DISTANCE_IMPERIAL_TO_METRIC : distance * DISTANCE_IMPERIAL_TO_METRIC;
        }

        // Rounds half up to two decimal places.
        return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Converts as getDistance does, matching currentUnit against the unit's own value, then
     * clamps. Example: under kilometres, 0.5 miles gives 0.80 and is raised to 2.0.
     */
    public static double getMeasuredDistance(double distance, String currentUnit) {
        UnitType measure = SXMAccount.getInstance().getUnitsOfMeasure();
        double value;
        if (measure.getValue().equalsIgnoreCase(currentUnit)) {
            value = distance;
        } else {
            value = measure.equals(UnitType.MILES) ?
                    distance / DISTANCE_IMPERIAL_TO_METRIC : distance * DISTANCE_IMPERIAL_TO_METRIC;
        }

        if (value < getGeoFenceMinRadius()) {
            value = getGeoFenceMinRadius();
        } else if (value > getGeoFenceMaxRadius()) {
            value = getGeoFenceMaxRadius();
        }


        return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    public static String getSpeedUnit() {
        return SXMAccount.getInstance().getUnitsOfMeasure().equals(UnitType.MILES) ?
                "MPH" :
                "KM/H";
    }

    /**
     * The API label is KPH where the display label is KM/H.
     */
    public static String getAPISpeedUnit() {
        return SXMAccount.getInstance().getUnitsOfMeasure().equals(UnitType.MILES) ?
                "MPH" :
                "KPH";
    }

    public static String getUnit() {
        return SXMAccount.getInstance().getUnitsOfMeasure().equals(UnitType.MILES) ?
                "miles" :
                "km";
    }

    public static double getGeoFenceMinRadius() {
        return SXMAccount.getInstance().getUnitsOfMeasure().equals(UnitType.MILES)
               ? 0.25 : 2.00;
    }

    public static double getGeoFenceMaxRadius() {
        return SXMAccount.getInstance().getUnitsOfMeasure().equals(UnitType.MILES)
               ? 100.00 : 150.00;
    }
}
