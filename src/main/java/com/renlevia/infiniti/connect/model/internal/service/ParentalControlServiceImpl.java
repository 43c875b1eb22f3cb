/*
 * Reports which monitoring alerts are switched on for the current vehicle, as a list of localized
 * labels. The work is synchronous: no network call is made, and the callback is invoked on the
 * calling thread before getActiveServicesList returns, with either the list or an error.
 */
package com.renlevia.infiniti.connect.model.internal.service;

import com.renlevia.connect.shared.commons.util.Print;
import com.renlevia.connect.shared.commons.util.SXMConnectedVehicle;
import com.renlevia.connect.shared.commons.util.SXMSessionManager;
import com.renlevia.connect.shared.commons.util.SXMTelematicsApplication;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.infiniti.connect.commons.R;
import com.renlevia.infiniti.connect.model.service.ParentalControlService;

import java.util.ArrayList;
import java.util.List;

public class ParentalControlServiceImpl implements ParentalControlService {


    /**
     * This method gets the active service list.
     *
     * @param activeServicesCallback Interface instance to communicate with the caller
     */
    @Override
    public void getActiveServicesList(ActiveServicesCallback activeServicesCallback) {
        // Labels are added in a fixed order: speed, geofence, curfew, valet. With no alert active,
        // the success callback still receives an empty list; for example, speed and valet active
        // gives a two-entry list holding those two labels in that order.
        List<String> activeServicesList = new ArrayList<>();
        try {
            SXMConnectedVehicle sxmConnectedVehicle = SXMSessionManager.getSessionManager().getSxmAccount().getCurrentVehicle();
            // With no current vehicle, the failure callback is invoked.
            if (sxmConnectedVehicle != null) {
                if (sxmConnectedVehicle.isSpeedAlertsActive()) {
                    activeServicesList.add(SXMTelematicsApplication.getInstance().getString(R.string.label_speed_alerts));
                }

                if (sxmConnectedVehicle.isGeoFenceAlertsActive()) {
                    activeServicesList.add(SXMTelematicsApplication.getInstance().getString(R.string.label_geofence_alerts));
                }

                if (sxmConnectedVehicle.isCurfewAlertsActive()) {
                    activeServicesList.add(SXMTelematicsApplication.getInstance().getString(R.string.label_curfew_alerts));
                }

                if (sxmConnectedVehicle.isValetAlertsActive()) {
                    activeServicesList.add(SXMTelematicsApplication.getInstance().getString(R.string.label_valet_alerts));
                }

                activeServicesCallback.onActiveServicesSuccess(activeServicesList);
            } else {
                // Without a current vehicle, the error carries the parental-services label and an
                // empty fault list.
                SXMTelematicsError sxmTelematicsError = new SXMTelematicsError(SXMTelematicsApplication.getInstance().getString(R.string.label_error_parental_services));
                sxmTelematicsError.setFaultInfo(new ArrayList<String>());
                activeServicesCallback.onActiveServicesFailure(sxmTelematicsError);
            }
        } catch (Exception ex) {
            // Any exception ends up here, including one from a missing account or one thrown by
            // the success callback itself, so a caller can receive onActiveServicesFailure after
            // onActiveServicesSuccess. The fault list holds the exception message, which may be
            // null.
            SXMTelematicsError sxmTelematicsError= new SXMTelematicsError(SXMTelematicsApplication.getInstance().getString(R.string.label_error_parental_services));
            ArrayList<String> errorList = new ArrayList<>();
            errorList.add(ex.getMessage());
            sxmTelematicsError.setFaultInfo(errorList);
            activeServicesCallback.onActiveServicesFailure(sxmTelematicsError);
            Print.printStackTrace(ex);
        }
    }
}
