/*
 * Turns a vehicle location into an address and hands the first result to a view held by weak
 * reference. initiateReverseGeocode stores the vin, request date and location, makes a new
 * conversation id and calls the service with this presenter as callback. The service then reports
 * through onReverseGeocodeSuccess or onReverseGeocodeFailure. Those callbacks read the stored vin,
 * date and location, so they rely on an earlier call to initiateReverseGeocode. For the two car
 * finder service types, the result is also written to shared preferences and to the car finder
 * state for that vin.
 */
package com.renlevia.connect.shared.presenter.poi;

import com.renlevia.connect.shared.commons.enums.RemoteServiceType;
import com.renlevia.connect.shared.commons.util.CollectionUtil;
import com.renlevia.connect.shared.commons.util.Utils;
import com.renlevia.connect.shared.model.entities.requests.poi.Location;
import com.renlevia.connect.shared.model.entities.response.poi.ReverseGeocodeData;
import com.renlevia.connect.shared.model.internal.service.geofence.ReverseGeocodeServiceImpl;
import com.renlevia.connect.shared.model.service.geofence.ReverseGeocodeService;
import com.renlevia.connect.shared.model.util.CarFinderInstance;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.SXMPresenter;
import com.renlevia.connect.shared.presenter.mvpviews.ReverseGeocodeContract;
import com.renlevia.connect.shared.presenter.utils.SharedPreferenceUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class ReverseGeocodePresenter implements SXMPresenter,
        ReverseGeocodeContract.UserActionsListener,
        ReverseGeocodeService.ReverseGeocodeCallback {
    private final ReverseGeocodeService reverseGeocodeService;
    /**
     * Held weakly so the presenter does not keep a closed view alive; each entry point re-reads it
     * and skips the view once it has been cleared.
     */
    private WeakReference<ReverseGeocodeContract.View> wrReverseGeocodeView;
    private String dateRequest;
    private final RemoteServiceType remoteServiceType;
    private String vin;
    private Location location;
    /**
     * Replaced on every request that is sent, so getConversationId reports only the latest one.
     */
    private String conversationId;

    public ReverseGeocodePresenter(ReverseGeocodeContract.View reverseGeocodeView, RemoteServiceType remoteServiceType) {
        this.wrReverseGeocodeView = new WeakReference<>(reverseGeocodeView);
        this.remoteServiceType = remoteServiceType;
        reverseGeocodeService = new ReverseGeocodeServiceImpl();
    }

    /**
     * Lets a caller supply the service, so the callbacks can be driven without the default
     * implementation.
     */
    public ReverseGeocodePresenter(ReverseGeocodeContract.View reverseGeocodeView, ReverseGeocodeService reverseGeocodeService, RemoteServiceType remoteServiceType) {
        this.wrReverseGeocodeView = new WeakReference<>(reverseGeocodeView);
        this.reverseGeocodeService = reverseGeocodeService;
        this.remoteServiceType = remoteServiceType;
    }

    public String getConversationId() {
        return conversationId;
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void initiateReverseGeocode(String vin, Location location, String dtRequested) {
        // With no live view the method returns without storing anything or sending a request.
        ReverseGeocodeContract.View reverseGeocodeView = getContractView();
        if (reverseGeocodeView != null) {
            if (location == null) {
                // No request is sent in this case, so the stored vin, date and location keep their
                // previous values.
                reverseGeocodeView.emptyCoordinateError(remoteServiceType);
                return;
            }
            // These fields are only overwritten once a request is actually sent. If a second call
            // comes before the first callback, that callback pairs with the newer vin, date and
            // location.
            this.vin = vin;
            dateRequest = dtRequested;
            this.location = location;
            conversationId = Utils.generateConversationId();
            reverseGeocodeService.reversrGeocodeAddress(conversationId, location, this);
        }
    }

    @Override
    public void onReverseGeocodeSuccess(List<ReverseGeocodeData> reverseGeocodeDataList, String conversationId) {
        ReverseGeocodeContract.View reverseGeocodeView = getContractView();
        if (CollectionUtil.isNotEmpty(reverseGeocodeDataList)) {
            // Only the first entry of the list is used and any others are dropped.
            ReverseGeocodeData reverseGeocodeData = reverseGeocodeDataList.get(0);
            // Both car finder types store the same data: the address with the request date under
            // the vin in shared preferences, and a known state for the vin. Other service types
            // only forward the result to the view.
            if (remoteServiceType == RemoteServiceType.CAR_FINDER) {
                // This storing happens before the view check, so it still happens when the view
                // has gone.
                SharedPreferenceUtils.setVehicleLastAddress(vin, reverseGeocodeData, dateRequest);
                CarFinderInstance.getInstance().setKnownStateForVin(vin, reverseGeocodeData);
            } else if (remoteServiceType == RemoteServiceType.CAR_FINDER_DIRECTIONS) {
                SharedPreferenceUtils.setVehicleLastAddress(vin, reverseGeocodeData, dateRequest);
                CarFinderInstance.getInstance().setKnownStateForVin(vin, reverseGeocodeData);
            }
            if (reverseGeocodeView != null) {
                reverseGeocodeView.onReverseGeocodeSuccess(reverseGeocodeData, remoteServiceType, location, conversationId);
            }
        } else {
            if (reverseGeocodeView != null) {
                reverseGeocodeView.emptyCoordinateError(remoteServiceType);
            }
        }
    }

    @Override
    public void onReverseGeocodeFailure(SXMTelematicsError sxmTelematicsError, String conversationId) {
        // Only CAR_FINDER marks the vin as in error here, while the success path also updates
        // state for CAR_FINDER_DIRECTIONS.
        if (remoteServiceType == RemoteServiceType.CAR_FINDER) {
            CarFinderInstance.getInstance().setErrorStateForVin(vin);
        }
        ReverseGeocodeContract.View reverseGeocodeView = getContractView();
        if (reverseGeocodeView != null) {
            // The error is tagged with this presenter's service type before the view sees it, so
            // the view can tell which kind of request failed.
            sxmTelematicsError.setServiceType(remoteServiceType.getValue());
            reverseGeocodeView.onReverseGeocodeFailure(sxmTelematicsError, conversationId);
        }
    }

    private ReverseGeocodeContract.View getContractView() {
        ReverseGeocodeContract.View view = null;
        if (wrReverseGeocodeView != null) {
            view = wrReverseGeocodeView.get();
        }
        return view;
    }
}
