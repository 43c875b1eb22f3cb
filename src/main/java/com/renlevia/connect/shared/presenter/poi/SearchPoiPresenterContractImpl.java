/*
 * Runs a point-of-interest text search around a device location and reports the outcome to a view
 * held by weak reference. getAddress builds a request for at most ten results, centred on the
 * location, with a radius in the account's unit. It then shows the loading state and calls the
 * service with this object as callback. The success and failure callbacks clear the loading state
 * and pass on the results, an empty-result error or the service error. No state besides the view
 * and the service is kept between calls.
 */
package com.renlevia.connect.shared.presenter.poi;

import android.location.Location;

import com.renlevia.connect.shared.commons.entities.response.geofence.Coordinate;
import com.renlevia.connect.shared.commons.enums.UnitType;
import com.renlevia.connect.shared.commons.util.CollectionUtil;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.Utils;
import com.renlevia.connect.shared.model.entities.requests.poi.Distance;
import com.renlevia.connect.shared.model.entities.requests.poi.GeoNear;
import com.renlevia.connect.shared.model.entities.requests.poi.POISearch;
import com.renlevia.connect.shared.model.entities.response.poi.POIAddress;
import com.renlevia.connect.shared.model.internal.service.geofence.SearchPOIServiceImpl;
import com.renlevia.connect.shared.model.service.geofence.SearchPOIService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.mvpviews.SearchPoiPresenterContract;

import java.lang.ref.WeakReference;
import java.util.List;

public class SearchPoiPresenterContractImpl implements SearchPoiPresenterContract.SearchPoiUserActionListener,
        SearchPOIService.SearchPOICallback {

    /**
     * Weak so the presenter does not keep a closed view alive; a cleared reference makes every
     * method skip its work.
     */
    private WeakReference<SearchPoiPresenterContract.View> wrSearchPoiView;

    private final SearchPOIService searchPOIService;

    public SearchPoiPresenterContractImpl(SearchPoiPresenterContract.View searchPoiView) {
        wrSearchPoiView = new WeakReference<>(searchPoiView);
        searchPOIService = new SearchPOIServiceImpl();
    }

    @Override
    public void getAddress(android.location.Location location, String searchQuery) {
        SearchPoiPresenterContract.View searchPoiView = getContractView();
        // Without a live view no request is sent.
        if (searchPoiView != null) {

            if (location == null) {
                // The method stops before the loading indicator is shown, so there is nothing to
                // hide afterwards.
                searchPoiView.showNoLocationError();
                return;
            }

            searchPoiView.showLoading(true);

            POISearch poiSearch = new POISearch();
            Coordinate coordinate = new Coordinate();
            coordinate.setLatitude(location.getLatitude());
            coordinate.setLongitude(location.getLongitude());

            // Caps the service's reply at ten addresses.
            poiSearch.setMaxReturned(10);
            poiSearch.setSearchString(searchQuery);
            GeoNear geoNear = new GeoNear();
            geoNear.setCoordinates(coordinate);

            Distance distance = new Distance();

            // The account's unit of measure sets the distance unit
            UnitType unitType = SXMAccount.getInstance().getUnitsOfMeasure();
            distance.setUnit(unitType.getValue());

            // Search radius: 43 km or 30 miles
            distance.setValue(unitType.equals(UnitType.KILOMETERS) ? 43.0 : 30.0);
            geoNear.setDistance(distance);

            poiSearch.setGeoNear(geoNear);

            // A fresh conversation id for each search; it is not stored, so the callbacks see it
            // only as their argument.
            searchPOIService.searchPOI(Utils.generateConversationId(), poiSearch, this);
        }
    }


    @Override
    public void onSearchPOISuccess(List<POIAddress> data, String conversationId) {
        SearchPoiPresenterContract.View searchPoiView = getContractView();
        if (searchPoiView != null) {
            // Loading is cleared first in both callbacks, so the indicator stops whether a list or
            // an error is shown.
            searchPoiView.showLoading(false);
            // A null or empty list is shown as an empty-search error rather than a success.
            if (CollectionUtil.isNotEmpty(data)) {
                searchPoiView.onPOISearchSuccess(data, conversationId);
            } else {
                searchPoiView.showEmptyPoiSearchError();
            }
        }
    }

    @Override
    public void onSearchPOIFailure(SXMTelematicsError sxmTelematicsError, String conversationId) {
        SearchPoiPresenterContract.View searchPoiView = getContractView();
        if (searchPoiView != null) {
            searchPoiView.showLoading(false);
            searchPoiView.onPOISearchFailure(sxmTelematicsError, conversationId);
        }

    }

    private SearchPoiPresenterContract.View getContractView() {
        SearchPoiPresenterContract.View view = null;
        if (wrSearchPoiView != null) {
            view = wrSearchPoiView.get();
        }
        return view;
    }

}
