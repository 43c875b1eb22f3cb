/*
 * Fetches the list of vehicle VINs and passes it to the view, with a loading indicator shown while
 * the request runs. getVehicleList starts the request with this presenter as the callback, and the
 * two callbacks hide the indicator and forward either the list or the error. The view is held
 * through a weak reference, so a collected view stops new requests and silently discards late
 * results.
 */
package com.renlevia.connect.shared.presenter.subscription;

import com.renlevia.connect.shared.model.internal.service.subscription.VehicleListServiceImpl;
import com.renlevia.connect.shared.model.service.subscription.VehicleListService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.mvpviews.subscription.VehicleListContract;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * VehicleListPresenter basically deals with API calls on basis of getVehicleList()
 * and handle success or failures cases withing callback.
 */
public class VehicleListPresenter implements VehicleListContract.VehicleListListener,
        VehicleListService.VehicleListCallBack {

    /**
     * Weak, so the presenter never keeps the view alive; it is read only through getContractView.
     */
    private WeakReference<VehicleListContract.View> wrVehicleListView;

    private final VehicleListService vehicleListService;


    public VehicleListPresenter(VehicleListContract.View vehicleListView) {
        wrVehicleListView = new WeakReference<>(vehicleListView);
        vehicleListService = new VehicleListServiceImpl();
    }

    /**
     * Called getVehicleList , it calls VehicleListService api.
     */
    @Override
    public void getVehicleList() {
        VehicleListContract.View vehicleListView = getContractView();
        // With no view, no request is sent and loading is not shown.
        if (vehicleListView == null) {
            return;
        }
        vehicleListView.showLoading(true);
        // The result arrives through onVehicleListSuccess or onVehicleListFailure, because this
        // presenter is the callback.
        vehicleListService.getVehicleList(this);
    }

    /**
     * Called onVehicleListSuccess
     *
     * @param vehicleList : contains list of vins.
     */
    @Override
    public void onVehicleListSuccess(ArrayList<String> vehicleList) {
        // If the view was collected while the request was pending, the list is dropped and the
        // loading indicator is not touched.
        VehicleListContract.View vehicleListView = getContractView();
        if (vehicleListView != null) {
            vehicleListView.showLoading(false);
            vehicleListView.onVehicleListSuccess(vehicleList);
        }
    }

    /**
     * Called onVehicleListFailure
     *
     * @param sxmTelematicsError : error cause .
     */
    @Override
    public void onVehicleListFailure(SXMTelematicsError sxmTelematicsError) {
        // The same weak-view check as on success, so a late error is discarded when the screen is
        // gone.
        VehicleListContract.View vehicleListView = getContractView();
        if (vehicleListView != null) {
            vehicleListView.showLoading(false);
            vehicleListView.onVehicleListFailure(sxmTelematicsError);
        }
    }

    /**
     * get Vehicle List Contract view
     *
     * @return : wrVehicleListView.get()
     */
    private VehicleListContract.View getContractView() {
        // Returns null when the reference is null or its view has been collected, and every caller
        // checks for that.
        VehicleListContract.View vehicleListView = null;
        if (wrVehicleListView != null) {
            vehicleListView = wrVehicleListView.get();
        }
        return vehicleListView;
    }
}
