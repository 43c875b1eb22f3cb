/*
 * Requests one vehicle's details by VIN and routes the result to the view, updating the shared
 * vehicle status on the way. fetchVehicleInfo starts the request with a fresh conversation id and
 * this presenter as the callback. On success, the status is recorded through VehicleUtils. Then
 * either an in-progress SVL state is reported for the current vehicle, or a status-changed event
 * is posted on the UI bus and the vehicle is passed on. The view is held weakly, and callbacks do
 * nothing once it is gone.
 */
package com.renlevia.connect.shared.presenter.subscription;

import com.renlevia.connect.shared.commons.entities.events.VehicleListStatusUpdated;
import com.renlevia.connect.shared.commons.entities.response.Vehicle;
import com.renlevia.connect.shared.commons.util.BusProvider;
import com.renlevia.connect.shared.commons.util.Utils;
import com.renlevia.connect.shared.commons.util.VehicleUtils;
import com.renlevia.connect.shared.model.internal.service.subscription.VehicleInfoServiceImpl;
import com.renlevia.connect.shared.model.service.subscription.VehicleInfoService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.SXMPresenter;
import com.renlevia.connect.shared.presenter.mvpviews.subscription.VehicleInfoContract;

import java.lang.ref.WeakReference;

/**
 * This class is VehicleInfoPresenter , it basically deals with API calls on basis of
 * fetchVehicleInfo() (vin), handle success or failures cases withing callback.
 */
public class VehicleInfoPresenter implements SXMPresenter, VehicleInfoContract.UserInteractionListener,
        VehicleInfoService.VehicleInfoCallback {

    private final VehicleInfoService vehicleInfoService;

    /**
     * A weak reference, so a finished screen can be collected while a request is still pending.
     */
    private WeakReference<VehicleInfoContract.View> wrVehicleInfoView;

    public VehicleInfoPresenter(VehicleInfoContract.View vehicleInfoView) {
        wrVehicleInfoView = new WeakReference<>(vehicleInfoView);
        vehicleInfoService = new VehicleInfoServiceImpl();
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    /**
     * generate conversation id and call the vehicle info api
     *
     * @param VIN : takes vin number as a param.
     */
    @Override
    public void fetchVehicleInfo(String VIN) {
        // The loading indicator is not shown here, and the view is not checked; the callbacks only
        // hide the indicator.
        String conversationId = Utils.generateConversationId();
        vehicleInfoService.getVehicleInfo(VIN, conversationId, this);
    }

    /**
     * Called onVehicleInfoSuccess
     *
     * @param vehicle        : Response object .
     * @param conversationId : conversation id string .
     */
    @Override
    public void onVehicleInfoSuccess(Vehicle vehicle, String conversationId) {
        VehicleInfoContract.View vehicleInfoView = getContractView();
        // Returning here also skips the status update below, so a response that arrives after the
        // view is gone changes no shared state.
        if (vehicleInfoView == null) {
            return;
        }
        vehicleInfoView.showLoading(false);
        boolean vehicleStatusUpdated = VehicleUtils.updateVehicleStatus(vehicle.getVin(), vehicle.getStatus());

        // The status is compared case-insensitively. For the current vehicle in SVL_IN_PROGRESS,
        // the view gets a dedicated callback and the method returns early, so no bus event is
        // posted and onVehicleInfoSuccess is not called even if the status changed.
        if(VehicleUtils.isCurrentVehicle(vehicle.getVin()) && vehicle.getStatus().equalsIgnoreCase("SVL_IN_PROGRESS")) {
            vehicleInfoView.onCurrentVehicleSVLProgress(vehicle.getVin(), "SVL_IN_PROGRESS");
            return;
        }

        // The event is posted only when the status actually changed, which avoids redundant list
        // refreshes.
        if(vehicleStatusUpdated)
            BusProvider.getUIBusInstance().post(new VehicleListStatusUpdated(vehicle.getVin()));

        vehicleInfoView.onVehicleInfoSuccess(vehicle, conversationId);
    }

    /**
     * Called onVehicleInfoFailure
     *
     * @param sxmTelematicsError : error cause .
     * @param conversationId     : conversation id string .
     */
    @Override
    public void onVehicleInfoFailure(SXMTelematicsError sxmTelematicsError, String conversationId) {
        VehicleInfoContract.View vehicleInfoView = getContractView();
        if (vehicleInfoView == null) {
            return;
        }
        vehicleInfoView.showLoading(false);
        // Failures change no vehicle status and only hide loading and forward the error.
        vehicleInfoView.onVehicleInfoFailure(sxmTelematicsError, conversationId);
    }

    /**
     * get VehicleInfo Contract View
     *
     * @return : VehicleInfo View
     */
    private VehicleInfoContract.View getContractView() {
        VehicleInfoContract.View vehicleInfoView = null;
        if (wrVehicleInfoView != null) {
            vehicleInfoView = wrVehicleInfoView.get();
        }
        return vehicleInfoView;
    }
}
