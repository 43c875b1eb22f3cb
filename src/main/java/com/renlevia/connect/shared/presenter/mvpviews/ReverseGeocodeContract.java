/*
 * Declares reverse geocoding. The listener takes a VIN, a Location and a request date string. The
 * view receives ReverseGeocodeData with the service type and a Location, an SXMTelematicsError, or
 * an empty-coordinate error for a service type.
 */
package com.renlevia.connect.shared.presenter.mvpviews;

import com.renlevia.connect.shared.commons.enums.RemoteServiceType;
import com.renlevia.connect.shared.model.entities.requests.poi.Location;
import com.renlevia.connect.shared.model.entities.response.poi.ReverseGeocodeData;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;

public interface ReverseGeocodeContract {

    interface UserActionsListener {
        void initiateReverseGeocode(String vin, Location location, String dateRequested);
    }

    interface View extends SXMMVPView {

        void onReverseGeocodeSuccess(ReverseGeocodeData reverseGeocodeData, RemoteServiceType serviceType, Location structLocation, String vin);

        void onReverseGeocodeFailure(SXMTelematicsError error, String acountId);

        void emptyCoordinateError(RemoteServiceType serviceType);

    }
}
