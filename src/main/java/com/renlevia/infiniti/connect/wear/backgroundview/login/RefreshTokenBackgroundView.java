/*
 * Bridges the token-refresh, vehicle-list and account-info presenter callbacks to the wearable
 * through the background service passed in at construction. A successful refresh tells the
 * wearable that vehicles are loading. It then either requests account info directly in demo mode
 * or fetches the vehicle list first, and both outcomes of that list call lead on to the
 * account-info request. The account-info result decides whether login and vehicle data are pushed
 * to the wearable or an "empty_vehicle_list" error is sent. Loading indicators are ignored because
 * no screen is involved.
 */
package com.renlevia.infiniti.connect.wear.backgroundview.login;

import android.content.Context;
import android.util.Log;

import com.renlevia.connect.shared.commons.entities.response.subscriptions.AccountInfoResponse;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.SXMConnectedVehicle;
import com.renlevia.connect.shared.commons.util.SXMTelematicsApplication;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.mvpviews.subscription.AccountInfoContract;
import com.renlevia.connect.shared.presenter.mvpviews.subscription.VehicleListContract;
import com.renlevia.connect.shared.presenter.subscription.VehicleListPresenter;
import com.renlevia.connect.shared.presenter.utils.SharedPreferenceUtils;
import com.renlevia.infiniti.connect.presenter.mvpviews.login.RefreshTokenContract;
import com.renlevia.infiniti.connect.util.InfinitiApplication;
import com.renlevia.infiniti.connect.util.Utility;
import com.renlevia.infiniti.connect.wear.service.MobileBackgroundService;

import java.util.ArrayList;
import java.util.List;

public class RefreshTokenBackgroundView implements RefreshTokenContract.View, AccountInfoContract.View, VehicleListContract.View {

    public static final String TAG = RefreshTokenBackgroundView.class.getName();

    /**
     * Single collaborator for every outgoing wearable message and the source of the view context.
     */
    private MobileBackgroundService mMobileBackgroundService;

    public RefreshTokenBackgroundView(MobileBackgroundService service) {
        mMobileBackgroundService = service;
    }

    @Override
    public Context getViewContext() {
        // Hands presenters the service's application context rather than the service itself.
        return this.mMobileBackgroundService.getApplicationContext();
    }

    @Override
    public void showLoading(boolean show) {

    }

    @Override
    public void showLoading(boolean show, String message) {

    }

    @Override
    public void refreshTokenFailed(SXMTelematicsError sxmTelematicsError, String requestId) {
        // Every refresh failure sends the same fixed error text on the "/error" path; the error
        // details and request id are not used.
        this.mMobileBackgroundService.messageWearable("/error", "failed_to_refresh_token");
    }

    @Override
    public void refreshTokenSuccess(String requestId) {
        // Sent before any follow-up request starts, so the wearable shows progress while vehicles
        // are fetched.
        this.mMobileBackgroundService.messageWearable("/log_in", "loading_vehicles");

        // Demo mode skips the vehicle-list call and requests account info with a null list, the
        // same path taken when the list call fails.
        if (SXMTelematicsApplication.isApplicationInDemoMode()) {
            Utility.AccountInfoPresenterGetAccountInfo(this, null);
        }else {
            // A new presenter is created on each successful refresh; its result comes back to
            // onVehicleListSuccess or onVehicleListFailure on this object.
            VehicleListPresenter vehicleListPresenter = new VehicleListPresenter(this);
            vehicleListPresenter.getVehicleList();
        }
    }

    @Override
    public void showVersionNotSupportedError() {
        this.mMobileBackgroundService.messageWearable("/error", "unsupported_version");
    }

    @Override
    public void scheduleAutoTokenRefresh(long time) {
        Log.i(TAG, "scheduleAutoTokenRefresh: ");
        ((InfinitiApplication) InfinitiApplication.getInstance()).scheduleHandler(time);
    }

    @Override
    public String getCurrentVersion() {
        return "5.4.4";
    }

    @Override
    public void onAccountInfoSuccess(AccountInfoResponse response, String requestId) {
        // Two checks must both pass: the response must carry a non-empty vehicle list, and the
        // account singleton must also hold vehicles. If either fails, the same
        // "empty_vehicle_list" error is sent.
        if (response != null
                && response.getVehicles() != null && !response.getVehicles().isEmpty()) {

            List<SXMConnectedVehicle> vehicles = SXMAccount.getInstance().getSxmVehicles();

            if (vehicles != null && vehicles.size() > 0) {
                // The login flag goes to the wearable before the vehicle data.
                this.mMobileBackgroundService.sendLoginToWearable(true);
                this.mMobileBackgroundService.sendVehicleData();
            } else {
                this.mMobileBackgroundService.messageWearable("/error", "empty_vehicle_list");
            }

        } else {
            this.mMobileBackgroundService.messageWearable("/error", "empty_vehicle_list");
        }
    }

    @Override
    public void onAccountInfoFailure(SXMTelematicsError sxmTelematicsError, String requestId) {
        this.mMobileBackgroundService.messageWearable("/error", "failed_to_load_vehicles");
    }


    @Override
    public void onVehicleListSuccess(ArrayList<String> vehicleList) {
        // The ids returned by the list call are passed straight into the account-info request.
        Utility.AccountInfoPresenterGetAccountInfo(this, vehicleList);
    }

    @Override
    public void onVehicleListFailure(SXMTelematicsError sxmTelematicsError) {
        // A failed list call does not end the login; account info is still requested with a null
        // list and decides the outcome.
        Utility.AccountInfoPresenterGetAccountInfo(this, null);
    }

    @Override
    public String getAccountId() {
        // Reads the stored account id under the preference key "acc_id".
        return SharedPreferenceUtils.getAccID("acc_id");
    }

    @Override
    public String getAccountIdPrefix() {
        // Constant prefix returned as is, independent of the account.
        return "niscust:inf:";
    }
}
