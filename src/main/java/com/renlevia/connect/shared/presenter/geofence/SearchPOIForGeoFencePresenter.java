/*
 * Searches for points of interest near the device's current location, using the geofence name
 * typed in the create view as the search text, and hands the first hit back to that view as an
 * address and coordinate. executeSearchPOIService builds the request and passes this presenter as
 * the callback. onSearchPOISuccess and onSearchPOIFailure then report to the view, which is held
 * weakly and ignored once collected.
 */
package com.renlevia.connect.shared.presenter.geofence;

import android.location.Location;

import com.renlevia.connect.shared.commons.entities.response.geofence.Address;
import com.renlevia.connect.shared.commons.entities.response.geofence.Coordinate;
import com.renlevia.connect.shared.commons.enums.UnitType;
import com.renlevia.connect.shared.commons.util.Utils;
import com.renlevia.connect.shared.model.entities.requests.poi.Distance;
import com.renlevia.connect.shared.model.entities.requests.poi.GeoNear;
import com.renlevia.connect.shared.model.entities.requests.poi.POISearch;
import com.renlevia.connect.shared.model.entities.response.poi.GeoAddress;
import com.renlevia.connect.shared.model.entities.response.poi.POIAddress;
import com.renlevia.connect.shared.model.internal.service.geofence.SearchPOIServiceImpl;
import com.renlevia.connect.shared.model.service.geofence.SearchPOIService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.SXMPresenter;
import com.renlevia.connect.shared.presenter.mvpviews.CreateGeoFenceServiceContract;
import com.renlevia.connect.shared.presenter.mvpviews.SearchPOIServiceContract;

import java.lang.ref.WeakReference;
import java.util.List;

public class SearchPOIForGeoFencePresenter implements SXMPresenter,SearchPOIServiceContract.SearchPOIUserActionListner, SearchPOIService.SearchPOICallback {

    private WeakReference<CreateGeoFenceServiceContract.View> wrGeoFenceView;
    private final SearchPOIService searchPOIService;
    private String conversationId;


    /**
     * Creates its own SearchPOIServiceImpl; the second constructor takes a service from the caller
     * instead.
     */
    public SearchPOIForGeoFencePresenter(CreateGeoFenceServiceContract.View geoFenceView){
          wrGeoFenceView = new WeakReference<>(geoFenceView);
          searchPOIService = new SearchPOIServiceImpl();
    }

    public SearchPOIForGeoFencePresenter(CreateGeoFenceServiceContract.View geoFenceView
            , SearchPOIService searchPOIService){
        wrGeoFenceView = new WeakReference<>(geoFenceView);
        this.searchPOIService = searchPOIService;
    }

    @Override
    public void onSearchPOISuccess(List<POIAddress> poiAddressList, String conversationId) {
        CreateGeoFenceServiceContract.View geoFenceView = getContractView();
        if(geoFenceView == null)
            return;
        // Only the first result is used, and an empty list is reported as no result found.
        if(poiAddressList.size() > 0){
            POIAddress poiAddress = poiAddressList.get(0);
            Address address = new Address();
            address.setName(poiAddress.getName());
            address.setId(poiAddress.getId());
            GeoAddress geoAddress = poiAddress.getGeoAddress();
            address.setStreet(geoAddress.getAddress().getStreet());
            address.setCity(geoAddress.getAddress().getCity());
            // Only the first two characters of the state are kept.
            String state = geoAddress.getAddress().getState();
            // For example, "Ohio" becomes "Oh", while "OH" or null pass through unchanged.
            address.setState(state != null && state.length() > 2 ? state.substring(0, 2) : state);

            address.setPostalCode(geoAddress.getAddress().getPostalCode());
            Coordinate coordinate = geoAddress.getCoordinate();
            // A result whose latitude or longitude is exactly 0.0 counts as no result, so a point
            // at latitude 0.0 and longitude 45.0 is rejected even though the other value is set.
            if(coordinate.getLatitude() == 0.0
                    || coordinate.getLongitude() == 0.0) {
                geoFenceView.onPOINoResultFoundError();
                return;
            }
            geoFenceView.onPOISearchSuccess(address, coordinate, conversationId);
        }
        else
            geoFenceView.onPOINoResultFoundError();

    }

    /**
     * Every failure, whatever the error, is shown to the view as no result found.
     */
    @Override
    public void onSearchPOIFailure(SXMTelematicsError sxmTelematicsError, String conversationId) {
        CreateGeoFenceServiceContract.View geoFenceView = getContractView();
        if(geoFenceView!=null) {
            geoFenceView.onPOINoResultFoundError();
        }
    }

    @Override
    public void executeSearchPOIService() {
        // A fresh id is made on each call, even if the view is gone; the callbacks receive an id
        // but never compare it with this field.
        conversationId = Utils.generateConversationId();
        CreateGeoFenceServiceContract.View geoFenceView = getContractView();
        if(geoFenceView == null)
            return;

        // Without a location there is no center for the search, so the call stops before any
        // request is sent.
        Location mLocation = geoFenceView.getLocation();
        if(mLocation == null) {
            geoFenceView.showNoLocationError();
            return;
        }

        String searchWord = geoFenceView.getGeoFenceName();


        POISearch mPoiSearch = new POISearch();
        Coordinate mCoordinate = new Coordinate();
        mCoordinate.setLatitude(mLocation.getLatitude());
        mCoordinate.setLongitude(mLocation.getLongitude());
        // The search returns at most 10 results within 10 miles of the current position.
        mPoiSearch.setMaxReturned(10);
        mPoiSearch.setSearchString(searchWord);
        GeoNear mGeoNear = new GeoNear();
        mGeoNear.setCoordinates(mCoordinate);
        Distance mDistance = new Distance();
        String unitString = UnitType.MILES.getValue();
        mDistance.setUnit(unitString);
        mDistance.setValue(10.0);
        mGeoNear.setDistance(mDistance);
        mPoiSearch.setGeoNear(mGeoNear);

        // The response arrives later through this presenter's onSearchPOISuccess or
        // onSearchPOIFailure.
        searchPOIService.searchPOI(conversationId, mPoiSearch, this);
    }

    /**
     * Returns null when the view has been collected, and callers then skip all view updates.
     */
    private CreateGeoFenceServiceContract.View getContractView() {
        CreateGeoFenceServiceContract.View geoFenceView = null;
        if (wrGeoFenceView != null)
            geoFenceView = wrGeoFenceView.get();
        return geoFenceView;

    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    public String getConversationId() {
        return conversationId;
    }

}
