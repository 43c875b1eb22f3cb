/*
 * Sends Adobe Mobile analytics state and action events, each carrying context data with a fixed
 * app name and the current vehicle's VIN. Every public method first returns without sending
 * anything when the application reports demo mode. Each call builds a fresh map through
 * loadAnalyticsHashmap, which reads the VIN from the shared account singleton at that moment.
 */
package com.renlevia.infiniti.connect.analytics;

import com.adobe.mobile.Analytics;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.SXMTelematicsApplication;

import java.util.HashMap;

public class AppAnalytics {

    private static final String VIN_NUMBER = "vinNumber";
    private static final String APP_NAME = "appname";
    private static final String DESTINATION_SEARCH_TERMS = "destinationsSearchTerms";

    /**
     * Falls back to an empty string when the account, its current vehicle or that vehicle's VIN is
     * null, so the context map never holds a null VIN.
     */
    private static String retrieveCurrentVin() {
        String vin = "";
        if (SXMAccount.getInstance() != null && SXMAccount.getInstance().getCurrentVehicle() != null) {
            String currentVehicleVin = SXMAccount.getInstance().getCurrentVehicle().getVin();
            if (currentVehicleVin != null) {
                vin = currentVehicleVin;
            }
        }
        return vin;
    }

    private static HashMap<String, Object> loadAnalyticsHashmap() {
        final HashMap<String, Object> responseMap = new HashMap<>();
        responseMap.put(APP_NAME, "Infiniti Intouch US");
        responseMap.put(VIN_NUMBER, retrieveCurrentVin());
        return responseMap;
    }

    public static void trackState(String stateName) {
        if (SXMTelematicsApplication.isApplicationInDemoMode()) {
            return;
        }
        Analytics.trackState(stateName, loadAnalyticsHashmap());
    }

    public static void trackAction(String actionName) {
        if (SXMTelematicsApplication.isApplicationInDemoMode()) {
            return;
        }
        Analytics.trackAction(actionName, loadAnalyticsHashmap());
    }

    /**
     * The search term is put into the map built for this call only, so it travels with this one
     * action and never leaks into later events.
     */
    public static void trackActionWithAdditional(String actionName, String searchTerm) {
        if (SXMTelematicsApplication.isApplicationInDemoMode()) {
            return;
        }
        final HashMap<String, Object> responseMap = loadAnalyticsHashmap();
        responseMap.put(DESTINATION_SEARCH_TERMS, searchTerm);
        Analytics.trackAction(actionName, responseMap);
    }
}
