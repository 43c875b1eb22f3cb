/*
 * Loads the vehicle list for an account and hands the result to a view that is reachable only
 * through a WeakReference. getVehicleList shows the loading indicator, creates a new conversation
 * id and calls the VehicleListService with this presenter as the callback. The success and failure
 * callbacks hide the indicator and forward the result. Each of these steps is skipped once the
 * view is no longer reachable.
 */
package com.renlevia.connect.shared.presenter;

import com.renlevia.connect.shared.commons.entities.response.Vehicle;
import com.renlevia.connect.shared.commons.util.Utils;
import com.renlevia.connect.shared.model.internal.service.VehicleListServiceImpl;
import com.renlevia.connect.shared.model.service.VehicleListService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.mvpviews.VehicleListContract;
import com.renlevia.connect.shared.presenter.mvpviews.VehicleListContract.UserActionsListener;
import com.renlevia.connect.shared.presenter.mvpviews.VehicleListContract.View;

import java.lang.ref.WeakReference;
import java.util.List;

public class VehicleListPresenter implements
        SXMPresenter,
        UserActionsListener,
        VehicleListService.VehicleListCallback {

    private final String accountId;
    /**
     * Held weakly so the presenter does not keep the view alive; every use goes through
     * getContractView.
     */
    private WeakReference<View> wrVehicleListView;
    private final VehicleListService vehicleListService;

    private final String accountIdPrefix;
    private String conversationID;

    public VehicleListPresenter(String accountId,
                                String userAccountIdPrefix,
                                View vehicleListView) {
        this.accountId = accountId;
        this.accountIdPrefix = userAccountIdPrefix;
        this.wrVehicleListView = new WeakReference<>(vehicleListView);
        // Uses the default service implementation; the four-argument constructor accepts any
        // VehicleListService instead.
        this.vehicleListService = new VehicleListServiceImpl();
    }

    public VehicleListPresenter(String accountId,
                                String userAccountIdPrefix,
                                View vehicleListView,
                                VehicleListService vehicleListService) {
        this.accountId = accountId;
        this.accountIdPrefix = userAccountIdPrefix;
        this.wrVehicleListView = new WeakReference<>(vehicleListView);
        this.vehicleListService = vehicleListService;
    }

    @Override
    public void start() {
        // empty body
    }

    @Override
    public void stop() {
        // empty body
    }

    @Override
    public void getVehicleList() {
        View view = getContractView();
        // If the view is gone, no request is sent and the stored conversation id keeps its
        // previous value.
        if (view != null) {
            view.showLoading(true);
            // A new id is made for each request, and getConversationID returns the one from the
            // latest request sent.
            conversationID = Utils.generateConversationId();
            vehicleListService.getVehicleList(accountId, accountIdPrefix, conversationID, this);
        }
    }

    public String getConversationID() {
        return conversationID;
    }

    //----------------------------------------------------------------
    //  Implement VehicleListService.VehicleListCallback Interface
    //----------------------------------------------------------------

    @Override
    public void onVehicleListSuccess(List<Vehicle> vehicleList, String conversationId) {
        // The conversationId argument is not compared with the stored one, so every callback that
        // reaches this presenter updates the view.
        View view = getContractView();
        if (view != null) {
            view.showLoading(false);
            view.onVehicleListSuccess(vehicleList);
        }
    }

    @Override
    public void onVehicleListFailure(SXMTelematicsError sxmTelematicsError, String conversationId) {
        View view = getContractView();
        if (view != null) {
            view.showLoading(false);
            view.onVehicleListFailure(sxmTelematicsError);
        }
    }

    //----------------------------------------------------------------
    //  Internal Methods
    //----------------------------------------------------------------

    private VehicleListContract.View getContractView() {
        // Returns null when no reference is set or its view has been collected; callers treat null
        // as having no view.
        VehicleListContract.View contractView = null;
        if (wrVehicleListView != null) {
            contractView = wrVehicleListView.get();
        }
        return contractView;
    }
}
