/*
 * Polls the status of one car-finder request and turns a returned position into a reverse-geocode
 * request. It extends SXMStatusPollingPresenter: executeRemoteOperation queries the status service
 * with this object as the callback. The callbacks pass results or errors back to the base class
 * through onRemoteOperationResponse and onRemoteOperationFailure, and the overridden onPolling
 * hooks act on the outcomes. On success, the coordinates and request ID are recorded in the shared
 * CarFinderInstance and reverse geocoding starts. Failures and timeouts mark the VIN as errored
 * and report to the status view. executeCarFinderService runs a single status query outside
 * polling, with its own anonymous callback.
 */
package com.renlevia.connect.shared.presenter.carfinder;

import com.renlevia.connect.shared.commons.entities.response.carfinder.CarLocation;
import com.renlevia.connect.shared.commons.enums.RemoteServiceType;
import com.renlevia.connect.shared.model.entities.requests.poi.Location;
import com.renlevia.connect.shared.model.entities.response.poi.ReverseGeocodeLocation;
import com.renlevia.connect.shared.model.internal.service.carfinder.CarFinderStatusServiceImpl;
import com.renlevia.connect.shared.model.service.carfinder.CarFinderStatusService;
import com.renlevia.connect.shared.model.util.CarFinderInstance;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.SXMStatusPollingPresenter;
import com.renlevia.connect.shared.presenter.mvpviews.CarFinderContract;
import com.renlevia.connect.shared.presenter.mvpviews.ReverseGeocodeContract;
import com.renlevia.connect.shared.presenter.poi.ReverseGeocodePresenter;

import java.lang.ref.WeakReference;

public class CarFinderStatusPresenter extends SXMStatusPollingPresenter<CarLocation> implements CarFinderStatusService.CarFinderStatusCallback {
    /**
     * Held weakly; in practice this is the CarFinderPresenter that created this poller.
     */
    private WeakReference<CarFinderContract.StatusView> wrStatusView;
    /**
     * Its results go directly to the geocode view given to the constructor.
     */
    private final ReverseGeocodeContract.UserActionsListener reverseGeocodePresenter;
    /**
     * Overwritten by every query, whether polled or one-off. Failures stamp it onto the error, and
     * successes store it in CarFinderInstance.
     */
    private String serviceRequestId;
    /**
     * Error message used when the one-off query returns no location.
     */
    private final String nullReturned = "No results found. Please try again.";

    public CarFinderStatusPresenter(final String vin, String serviceTypeStr, final long requestTimedOut, final long startingDelay, final long pollingDelay, final CarFinderContract.StatusView statusView, final ReverseGeocodeContract.View reverseGeocodeView) {
        super(vin, serviceTypeStr, requestTimedOut, startingDelay, pollingDelay);
        wrStatusView = new WeakReference<>(statusView);
        // Enum valueOf needs serviceTypeStr to equal a RemoteServiceType constant name exactly;
        // any other string throws IllegalArgumentException.
        reverseGeocodePresenter = new ReverseGeocodePresenter(reverseGeocodeView, RemoteServiceType.valueOf(serviceTypeStr));
    }

    @Override
    protected void executeRemoteOperation(final String vin, final String serviceTypeStr, final String serviceRequestId, final String conversationId) {
        this.serviceRequestId = serviceRequestId;
        // A new service instance is created for each query.
        final CarFinderStatusService carFinderStatusService = new CarFinderStatusServiceImpl();
        carFinderStatusService.executeCarFinderStatusService(vin, conversationId, serviceRequestId, this);
    }

    /**
     * One query that bypasses the base class. Its result never reaches onPollingSuccess and is not
     * stored in CarFinderInstance.
     */
    public void executeCarFinderService(final String vin, final String serviceRequestId, final String conversationId) {
        this.serviceRequestId = serviceRequestId;
        final CarFinderStatusService carFinderStatusService = new CarFinderStatusServiceImpl();
        carFinderStatusService.executeCarFinderStatusService(vin, conversationId, serviceRequestId, new CarFinderStatusService.CarFinderStatusCallback() {
            @Override
            public void onCarStatusSuccess(CarLocation carLocation, String conversationId) {
                // With coordinates, it goes straight to reverse geocoding using the status change
                // time.
                if (carLocation.getLocation() != null) {
                    Location location = new Location();
                    location.setLatitude(carLocation.getLocation().getLatitude());
                    location.setLongitude(carLocation.getLocation().getLongitude());
                    location.setLatlongUOM(carLocation.getLocation().getLatlongUOM());

                    reverseGeocodePresenter.initiateReverseGeocode(vin, location, carLocation.getStatusChangeDateTime());
                } else {
                    SXMTelematicsError sxmTelematicsError = new SXMTelematicsError(nullReturned);
                    // This unqualified call runs the anonymous callback's own onCarStatusFailure,
                    // not the outer method, so the error is not stamped with the request ID.
                    onCarStatusFailure(sxmTelematicsError, conversationId);
                }
            }

            @Override
            public void onCarStatusFailure(SXMTelematicsError sxmTelematicsError, String conversationId) {
                // Reuses the polling-failure handling: the VIN is marked as errored and the status
                // view is notified.
                onPollingFailure(sxmTelematicsError, conversationId);
            }
        });
    }

    @Override
    protected void onPollingSuccess(CarLocation carLocation, String conversationId) {

        // Without coordinates, the geocoder is still called with null location and time, and
        // CarFinderInstance is left unchanged.
        if(carLocation.getLocation() == null) {
            reverseGeocodePresenter.initiateReverseGeocode(getVin(), null, null);
        } else {
            Location location = new Location();
            double latitude = carLocation.getLocation().getLatitude();
            double longitude= carLocation.getLocation().getLongitude();
            String latlongUOM = carLocation.getLocation().getLatlongUOM();

            location.setLatitude(latitude);
            location.setLongitude(longitude);
            location.setLatlongUOM(latlongUOM);

            reverseGeocodePresenter.initiateReverseGeocode(getVin(), location, carLocation.getStatusChangeDateTime());
            ReverseGeocodeLocation reverseGeocodePollingResult = new ReverseGeocodeLocation(latitude, longitude, latlongUOM);
            // Stores the request ID with the raw coordinates, so the VIN's finding state refers to
            // the request that produced them.
            CarFinderInstance.getInstance().setFindingStateForVin(getVin(), serviceRequestId, reverseGeocodePollingResult);
        }

    }

    @Override
    protected void onPollingFailure(SXMTelematicsError sxmTelematicsError, String conversationId) {
        // Failure and timeout are handled the same way: error state for the VIN, then the error
        // goes to the status view if it is still alive.
        CarFinderInstance.getInstance().setErrorStateForVin(getVin());
        CarFinderContract.StatusView statusView = getStatusContractView();
        if (statusView != null) {
            statusView.showCarFounderError(sxmTelematicsError, conversationId);
        }
    }

    @Override
    protected void onPollingTimedOut(SXMTelematicsError sxmTelematicsError, String conversationId) {
        CarFinderInstance.getInstance().setErrorStateForVin(getVin());
        CarFinderContract.StatusView statusView = getStatusContractView();
        if (statusView != null) {
            statusView.showCarFounderError(sxmTelematicsError, conversationId);
        }
    }

    @Override
    public void onCarStatusSuccess(CarLocation carLocation, String conversationId) {
        // Hands the result to the base class instead of handling it here.
        onRemoteOperationResponse(carLocation, conversationId);
    }

    @Override
    public void onCarStatusFailure(SXMTelematicsError sxmTelematicsError, String conversationId) {
        // The VIN is marked as errored and the error is tagged with the current request ID before
        // the base class sees it, so the view can match the error to its request.
        CarFinderInstance.getInstance().setErrorStateForVin(getVin());
        sxmTelematicsError.setServiceRequestId(serviceRequestId);
        onRemoteOperationFailure(sxmTelematicsError, conversationId);
    }

    private CarFinderContract.StatusView getStatusContractView() {
        return wrStatusView != null ? wrStatusView.get() : null;
    }
}
