/*
 * Starts a car-finder request for one VIN and hands the resulting request ID to a status-polling
 * presenter. findCarWithPIN and findCarWithPINDirections differ only in the service type they
 * record. Each one first shows the address cached for the VIN unless a refresh is forced;
 * otherwise it sends the PIN to the car-finder service. When the service confirms the request,
 * onCarFoundServiceInitiated stores the request ID, tells the view, and builds a
 * CarFinderStatusPresenter with timing values read from the view. That presenter gets this object
 * as its status view, so its errors come back here. The type set by the latest find call is shared
 * state that is read when the confirmation arrives.
 */
package com.renlevia.connect.shared.presenter.carfinder;

import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse;
import com.renlevia.connect.shared.commons.entities.response.carfinder.CarLocation;
import com.renlevia.connect.shared.commons.enums.RemoteServiceType;
import com.renlevia.connect.shared.commons.util.Utils;
import com.renlevia.connect.shared.model.entities.requests.Pin;
import com.renlevia.connect.shared.model.entities.response.poi.ReverseGeocodeData;
import com.renlevia.connect.shared.model.internal.service.carfinder.CarFinderServiceImpl;
import com.renlevia.connect.shared.model.service.carfinder.CarFinderService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.SXMPresenter;
import com.renlevia.connect.shared.presenter.mvpviews.CarFinderContract;
import com.renlevia.connect.shared.presenter.mvpviews.ReverseGeocodeContract;
import com.renlevia.connect.shared.presenter.utils.SharedPreferenceUtils;

import java.lang.ref.WeakReference;

/**
 * Presenter implementation for Car Finder
 */
public class CarFinderPresenter implements SXMPresenter,
        CarFinderContract.UserActionListener,
        CarFinderService.CarFinderServiceCallback,
        CarFinderContract.StatusView {

    /**
     * Created once and reused for every find request of this presenter.
     */
    private final CarFinderServiceImpl carFinderService;
    private WeakReference<CarFinderContract.View> wrView;
    private WeakReference<ReverseGeocodeContract.View> wrGeocodeView;
    /**
     * Null until the first confirmed request; each new confirmation replaces it with a fresh
     * poller.
     */
    private CarFinderStatusPresenter carFinderStatusPresenter;
    /**
     * Written by the find methods and read in onCarFoundServiceInitiated. While it is still null,
     * a confirmation is ignored and no polling starts.
     */
    private RemoteServiceType remoteServiceType;

    /**
     * ID of the most recent confirmed request, reused by stopCarSearching to target the same
     * request.
     */
    private String serviceRequestId;
    private final String vin;

    public CarFinderPresenter(final CarFinderContract.View locationView, final ReverseGeocodeContract.View reverseGeocodeView, final String vin) {
        this.carFinderService = new CarFinderServiceImpl();
        this.wrView = new WeakReference<>(locationView);
        this.wrGeocodeView = new WeakReference<>(reverseGeocodeView);
        this.vin = vin;
    }

    @Override
    public void start() {
        // nothing to do here
    }

    @Override
    public void stop() {
        // nothing to do here
    }

    @Override
    public void findCarWithPIN(final boolean isRefresh, final String pin) {
        // Set before the service call because the confirmation callback uses it to choose the
        // polling type.
        remoteServiceType = RemoteServiceType.CAR_FINDER;
        final ReverseGeocodeContract.View reverseGeocodeContractView = getGeoCodeView();
        final ReverseGeocodeData reverseGeocodeData = SharedPreferenceUtils.getVehicleLastAddress(vin);
        // With a cached address and isRefresh false, the geocode view gets the cached data and no
        // network call is made. If isRefresh is true, or nothing is cached, the PIN is sent
        // instead.
        if (reverseGeocodeData != null && !isRefresh) {
            reverseGeocodeContractView.onReverseGeocodeSuccess(reverseGeocodeData, remoteServiceType, null, "");
        } else {
            final Pin requestPayload = new Pin();
            requestPayload.setPin(pin);
            carFinderService.findCarLocation(vin, requestPayload, Utils.generateConversationId(), this);
        }

    }

    @Override
    public void findCarWithPINDirections(final boolean isRefresh, final String pin) {
        // Same flow as findCarWithPIN; only this type differs, and both the geocode view and the
        // poller receive it.
        remoteServiceType = RemoteServiceType.CAR_FINDER_DIRECTIONS;
        final ReverseGeocodeContract.View reverseGeocodeContractView = getGeoCodeView();
        final ReverseGeocodeData reverseGeocodeData = SharedPreferenceUtils.getVehicleLastAddress(vin);
        if (reverseGeocodeData != null && !isRefresh) {
            reverseGeocodeContractView.onReverseGeocodeSuccess(reverseGeocodeData, remoteServiceType, null, "");
        } else {
            final Pin requestPayload = new Pin();
            requestPayload.setPin(pin);
            carFinderService.findCarLocation(vin, requestPayload, Utils.generateConversationId(), this);
        }

    }

    @Override
    public void stopCarSearching() {
        // Does nothing before the first confirmed request, because no poller exists yet.
        if (carFinderStatusPresenter != null) {
            carFinderStatusPresenter.stopPolling(serviceRequestId);
            // After polling stops, one last status query for the same request ID is made, and its
            // position goes to reverse geocoding.
            carFinderStatusPresenter.executeCarFinderService(vin, serviceRequestId, Utils.generateConversationId());
        }
    }

    @Override
    public void onCarFoundServiceInitiated(RemoteServiceResponse responseEntity, String conversationId) {
        final CarFinderContract.View view = getContractView();
        final ReverseGeocodeContract.View reverseGeocodeView = getGeoCodeView();
        // If either view has been collected, the confirmation is dropped and no poller is created.
        if (view != null && reverseGeocodeView != null) {
            if (remoteServiceType != null) {
                serviceRequestId = responseEntity.getServiceRequestId();
                view.carSearchInitiated(serviceRequestId, remoteServiceType);

                // The type's string value selects the timeout, start delay and polling delay from
                // the view, and the same string is passed to the poller.
                final String serviceTypeStr = remoteServiceType.getValue();
                carFinderStatusPresenter = new CarFinderStatusPresenter(
                        vin,
                        serviceTypeStr,
                        view.getRequestTimedOut(serviceTypeStr),
                        view.getStartDelay(serviceTypeStr),
                        view.getPollingDelay(serviceTypeStr),
                        this,
                        reverseGeocodeView);
                // Polling is keyed by the request ID that was just stored, so stopCarSearching
                // later stops this same request.
                carFinderStatusPresenter.startPolling(serviceRequestId);
            }
        }
    }

    /**
     * The request was never confirmed, so no poller exists; the error goes straight to the view.
     */
    @Override
    public void onCarFoundServiceFailure(SXMTelematicsError sxmTelematicsError, String conversationId) {
        final CarFinderContract.View view = getContractView();
        if (view != null) {
            hideProgressAndEnableLocator();
            view.showCarFounderError(sxmTelematicsError, conversationId);
        }
    }

    /**
     * Reached from CarFinderStatusPresenter when polling fails, times out, or a status query
     * returns an error.
     */
    @Override
    public void showCarFounderError(SXMTelematicsError sxmTelematicsError, String conversationId) {
        final CarFinderContract.View view = getContractView();

        if (view != null) {
            hideProgressAndEnableLocator();
            view.showCarFounderError(sxmTelematicsError, conversationId);
        }
    }

    /**
     * Forwards a located car to the view if the view is still alive.
     */
    @Override
    public void carFound(CarLocation response) {
        final CarFinderContract.View view = getContractView();
        if (view != null) {
            hideProgressAndEnableLocator();
            view.carFound(response);
        }
    }

    private void hideProgressAndEnableLocator() {

    }

    /**
     * Returns null both when no reference exists and when the view has been collected; every
     * caller checks for null.
     */
    private CarFinderContract.View getContractView() {
        return wrView != null ? wrView.get() : null;
    }

    private ReverseGeocodeContract.View getGeoCodeView() {
        return wrGeocodeView != null ? wrGeocodeView.get() : null;
    }
}
