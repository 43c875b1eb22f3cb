package com.renlevia.infiniti.connect.util;

import com.renlevia.connect.shared.commons.constants.SXMTelematicsConstants;
import com.renlevia.connect.shared.model.constants.SXMTelematicsErrorConstants;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;

/**
 * Helpers for the phone's side of the watch link.
 */
public class WearUtil {

    /**
     * Turns a REST or polling error into the status word the watch screens switch on. The
     * statuses are the ones the phone's own error dialogs tell apart (SxmDialogUtil); anything
     * else, and a null error, gives defaultCode.
     */
    public static String getMessageFromTelematicsError(SXMTelematicsError error, String defaultCode) {
        if (error == null) {
            return defaultCode;
        }
        if (SXMTelematicsErrorConstants.ERROR_PIN_LOCKED.equals(error.getCode())) {
            return "pin_locked";
        }
        if (SXMTelematicsErrorConstants.ERROR_SVL_MODE_ACTIVE.equals(error.getCode())) {
            return "svl_in_progress";
        }
        if (SXMTelematicsConstants.HTTP_STATUS_5XX.contains(error.getStatus())) {
            return "failure_error5xx";
        }
        switch (error.getStatus()) {
            case 0:
                // Status 0 with this message is how a request without connectivity is reported.
                return "No internet connection".equalsIgnoreCase(error.getMessage()) ? "failure_no_network" : defaultCode;
            case 1000:
                return "start_limit_reached";
            case 2000:
                return "network_problem";
            case 3000:
                return "internal_vehicle_problem";
            case 4000:
                return "conditions_not_met";
            default:
                return defaultCode;
        }
    }
}
