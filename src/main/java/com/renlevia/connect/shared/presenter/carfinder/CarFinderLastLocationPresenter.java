/*
 * Fetches a vehicle's last known status once, then either reverse-geocodes the position it reports
 * or falls back to the device's own location. requestLastLocationStatus sends the VIN and a fresh
 * conversation ID to the last-status service, which answers through onCarLastStatusSuccess or
 * onCarLastStatusFailure on this same object. When the answer has coordinates, they go to a
 * reverse-geocode presenter bound to the CAR_FINDER type and are stored for the VIN in the shared
 * CarFinderInstance. When there are no coordinates, or the call fails, the view is asked to load
 * the device location instead.
 */
package com.renlevia.connect.shared.presenter.carfinder;

import com.renlevia.connect.shared.commons.entities.response.carfinder.CarLocation;
import com.renlevia.connect.shared.commons.enums.RemoteServiceType;
import com.renlevia.connect.shared.commons.util.Utils;
import com.renlevia.connect.shared.model.entities.requests.poi.Location;
import com.renlevia.connect.shared.model.entities.response.poi.ReverseGeocodeLocation;
import com.renlevia.connect.shared.model.internal.service.carfinder.CarFinderLastStatusServiceImpl;
import com.renlevia.connect.shared.model.service.carfinder.CarFinderLastStatusService;
import com.renlevia.connect.shared.model.util.CarFinderInstance;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.mvpviews.CarFinderLastLocationContract;
import com.renlevia.connect.shared.presenter.mvpviews.ReverseGeocodeContract;
import com.renlevia.connect.shared.presenter.poi.ReverseGeocodePresenter;

import java.lang.ref.WeakReference;

public class CarFinderLastLocationPresenter implements CarFinderLastLocationContract.Presenter, CarFinderLastStatusService.CarFinderLastStatusCallback {
    /**
     * Held weakly so the presenter does not keep the view alive; get() returns null once the view
     * has been collected, which is why each view call checks it first.
     */
    private WeakReference<CarFinderLastLocationContract.View> locationView;
    private CarFinderLastStatusServiceImpl service;
    private String vin;
    private ReverseGeocodeContract.UserActionsListener reverseGeocodePresenter;

    public CarFinderLastLocationPresenter(final CarFinderLastLocationContract.View locationView, final String vin, final ReverseGeocodeContract.View reverseGeocodeView) {
        this.vin = vin;
        this.locationView = new WeakReference<>(locationView);
        // Geocoding results are delivered straight to reverseGeocodeView by that presenter, not
        // through this class.
        reverseGeocodePresenter = new ReverseGeocodePresenter(reverseGeocodeView, RemoteServiceType.CAR_FINDER);
        service = new CarFinderLastStatusServiceImpl();
    }

    @Override
    public void requestLastLocationStatus() {
        // Passes this object as the callback, so the result arrives in one of the two
        // onCarLastStatus methods below.
        service.executeCarFinderLastStatusService(vin, Utils.generateConversationId(), this);
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void onCarLastStatusSuccess(CarLocation carLocation, String conversationId) {
        // A reply without coordinates is handled like a failure: the view falls back to the device
        // location.
        if(carLocation.getLocation() == null) {
            if (locationView.get() != null) {
                locationView.get().loadDeviceLocation();
            }
        } else {
            // The three fields are copied into a request Location because that is the type the
            // geocoder takes.
            Location location = new Location();
            double latitude = carLocation.getLocation().getLatitude();
            double longitude= carLocation.getLocation().getLongitude();
            String latlongUOM = carLocation.getLocation().getLatlongUOM();

            location.setLatitude(latitude);
            location.setLongitude(longitude);
            location.setLatlongUOM(latlongUOM);

            reverseGeocodePresenter.initiateReverseGeocode(vin, location, carLocation.getStatusChangeDateTime());
            ReverseGeocodeLocation reverseGeocodePollingResult = new ReverseGeocodeLocation(latitude, longitude, latlongUOM);
            // The slot that CarFinderStatusPresenter fills with its polling request ID gets an
            // empty string here, since a last-status lookup has no such ID.
            CarFinderInstance.getInstance().setFindingStateForVin(vin, "", reverseGeocodePollingResult);
        }
    }

    @Override
    public void onCarLastStatusFailure(SXMTelematicsError sxmTelematicsError, String conversationId) {
        // The error itself is not shown; the only visible outcome is the device-location fallback.
        if (locationView.get() != null) {
            locationView.get().loadDeviceLocation();
        }
    }

    private CarFinderLastLocationContract.View getLastLocationView() {
        return locationView != null ? locationView.get() : null;
    }
}
