/*
 * Declares point-of-interest search. getAddress takes an Android Location and a query string. The
 * view receives a list of POIAddress or an SXMTelematicsError with the VIN, or one of three
 * argument-free input errors.
 */
package com.renlevia.connect.shared.presenter.mvpviews;

import android.location.Location;

import com.renlevia.connect.shared.model.entities.response.poi.POIAddress;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;

import java.util.List;

public interface SearchPoiPresenterContract {

    interface SearchPoiUserActionListener {
        void getAddress(Location coordinate, String searchQuery);
    }

    interface View extends SXMMVPView {
        void onPOISearchSuccess(List<POIAddress> poiAddressList, String vin);

        void onPOISearchFailure(SXMTelematicsError error, String vin);

        void showPoiNameError();

        void showNoLocationError();

        void showEmptyPoiSearchError();

    }
}
