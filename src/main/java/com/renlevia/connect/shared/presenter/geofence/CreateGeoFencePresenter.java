/*
 * Turns geofence form input, or a valet location, into geofence create requests and follows each
 * accepted request with status polling. executeCreateGeoFenceService reads every value from the
 * create view and checks them in a fixed order, stopping at the first failure with the matching
 * error call. It then builds one schedule per alert type with CommonUtil.createGeoFenceMonitor and
 * sends each one to the create service with this presenter as callback.
 * executeCreateValetAlertService builds a single circular fence from defaults instead. The two
 * parallel arrays are the state shared between sending and the callbacks, and each new batch
 * replaces them.
 */
package com.renlevia.connect.shared.presenter.geofence;

import android.location.Location;
import android.text.TextUtils;
import android.util.Log;
import com.renlevia.connect.shared.commons.constants.SXMConstants;

import com.renlevia.connect.shared.commons.entities.request.geofence.GeoFenceOptionalSchedule;
import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse;
import com.renlevia.connect.shared.commons.entities.response.geofence.Address;
import com.renlevia.connect.shared.commons.entities.response.geofence.Coordinate;
import com.renlevia.connect.shared.commons.entities.response.geofence.GeoFence;
import com.renlevia.connect.shared.commons.enums.AlertType;
import com.renlevia.connect.shared.commons.enums.ParentalItemType;
import com.renlevia.connect.shared.commons.enums.ParentalRequestType;
import com.renlevia.connect.shared.commons.enums.RemoteServiceType;
import com.renlevia.connect.shared.commons.util.CollectionUtil;
import com.renlevia.connect.shared.commons.util.DateUtils;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.Utils;
import com.renlevia.connect.shared.commons.util.VehicleUtils;
import com.renlevia.connect.shared.model.internal.service.geofence.CreateGeoFenceServiceImpl;
import com.renlevia.connect.shared.model.service.geofence.CreateGeoFenceService;
import com.renlevia.connect.shared.model.util.CommonUtil;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.SXMPresenter;
import com.renlevia.connect.shared.presenter.mvpviews.CreateGeoFenceServiceContract;
import com.renlevia.connect.shared.presenter.mvpviews.GeoFenceServiceStatusContract;
import com.renlevia.connect.shared.presenter.mvpviews.ValetServicesContract;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

/**
 * Validates geofence input from the view, sends one create request per alert type, each under its
 * own conversation id, and starts status polling for each success. Views are held through weak
 * references, so every callback first checks that its view is still alive.
 */
public class CreateGeoFencePresenter implements SXMPresenter, CreateGeoFenceServiceContract.CreateGeoFenceUserActionListener,
        CreateGeoFenceService.CreateGeoFenceCallback {
    /**
     * Only passed to the status presenter by the constructors that build one; the request and
     * callback methods never read it.
     */
    private final String vin;
    private final CreateGeoFenceService createGeoFenceService;
    private final GeoFenceStatusPresenter geoFenceStatusPresenter;
    /**
     * Regenerated at the start of each request method, before the view check. Only the valet path
     * sends a request under it; the create path sends each request under its own id from
     * geoFenceConversationIds.
     */
    private String conversationId;
    /**
     * Null when built with the valet constructor, so getContractView returns null and every view
     * update in the callbacks is skipped.
     */
    private WeakReference<CreateGeoFenceServiceContract.View> wrGeoFenceView;
    /**
     * One entry per request sent. Each success callback fills in the service request id of the
     * schedule its request was sent with.
     */
    private GeoFenceOptionalSchedule[] geoFenceSchedule;

    /**
     * The conversation id each request was sent with, at its schedule's index. A success callback
     * is matched to its schedule by the conversation id it carries. Replaced with each batch.
     */
    private String[] geoFenceConversationIds;
    /**
     * Null when built with the injecting constructor.
     */
    private WeakReference<GeoFenceServiceStatusContract.View> wrGeoFenceStatusView;
    /**
     * Set only by the valet constructor; otherwise getValetContractView returns null and
     * executeCreateValetAlertService returns without sending.
     */
    private WeakReference<ValetServicesContract.View> wrGeoFenceValetView;
    /**
     * Read only by the valet path when the view gives no radius: "US" in any letter case picks
     * miles, any other value picks kilometres.
     */
    private String countryCode = "";

    /**
     * Takes the service and status presenter from the caller and leaves the status view reference
     * null.
     */
    public CreateGeoFencePresenter(CreateGeoFenceServiceContract.View geoFenceView,
                                   CreateGeoFenceService createGeoFenceService,
                                   GeoFenceStatusPresenter geoFenceStatusPresenter, String vin) {
        wrGeoFenceView = new WeakReference<>(geoFenceView);
        this.vin = vin;
        wrGeoFenceStatusView = null;
        this.createGeoFenceService = createGeoFenceService;
        this.geoFenceStatusPresenter = geoFenceStatusPresenter;
    }

    /**
     * Builds its own service and status presenter, taking the request timeout, start delay and
     * polling delay for the geofence service type from the create view. The view is called here,
     * so it must be non-null.
     */
    public CreateGeoFencePresenter(CreateGeoFenceServiceContract.View geoFenceView,
                                   GeoFenceServiceStatusContract.View geoFenceStatusView, String vin) {
        wrGeoFenceView = new WeakReference<>(geoFenceView);
        this.vin = vin;
        this.createGeoFenceService = new CreateGeoFenceServiceImpl();
        wrGeoFenceStatusView = new WeakReference<>(geoFenceStatusView);
        String serviceType = RemoteServiceType.GEOFENCE.getValue();
        this.geoFenceStatusPresenter = new GeoFenceStatusPresenter(geoFenceStatusView, vin,
                serviceType, geoFenceView.getRequestTimedOut(serviceType),
                geoFenceView.getStartDelay(serviceType), geoFenceView.getPollingDelay(serviceType),
                0);
    }

    /**
     * Same as the create-view constructor but for the valet view. wrGeoFenceView stays null, so
     * the create path returns at once and success callbacks still record the request id and start
     * polling, but notify no view.
     */
    public CreateGeoFencePresenter(ValetServicesContract.View geoFenceView,
                                   GeoFenceServiceStatusContract.View geoFenceStatusView, String vin) {
        wrGeoFenceValetView = new WeakReference<>(geoFenceView);
        this.vin = vin;
        this.createGeoFenceService = new CreateGeoFenceServiceImpl();
        wrGeoFenceStatusView = new WeakReference<>(geoFenceStatusView);
        String serviceType = RemoteServiceType.GEOFENCE.getValue();
        this.geoFenceStatusPresenter = new GeoFenceStatusPresenter(geoFenceStatusView, vin,
                serviceType, geoFenceView.getRequestTimedOut(serviceType),
                geoFenceView.getStartDelay(serviceType), geoFenceView.getPollingDelay(serviceType),
                0);
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void executeCreateGeoFenceService() {
        // A fresh id is made even if the view is gone and nothing is sent.
        this.conversationId = Utils.generateConversationId();
        CreateGeoFenceServiceContract.View geoFenceView = getContractView();
        if (geoFenceView == null) {
            return;
        }
        // All values are read before any check, so each getter runs even when validation then
        // fails.
        Address address = geoFenceView.getAddress();
        Coordinate coordinate = geoFenceView.getCoordinate();
        String geoFenceName = geoFenceView.getGeoFenceName();
        List<String> alertTypes = geoFenceView.getGeoFenceAlertTypes();
        String geoFenceType = geoFenceView.getGeoFenceType();
        String distanceType = geoFenceView.getDistanceType();
        Double distance = geoFenceView.getDistance();
        int priority = geoFenceView.getSchedulePriority();
        boolean inVehicleWarning = geoFenceView.getInVehicleWarning();
        Log.e(TAG, "Location: " + coordinate + " /n address: " + address + " /n geo" +
                " fence name:" +
                geoFenceName +
                " /n alert type:" + alertTypes + "/n geo fence type: " + geoFenceType + "/n " +
                "distance " +
                "type:" + distanceType + "/n distance:" + distance + "/n priority:" + priority +
                "/n in vehicle warning:" + inVehicleWarning);
        String startDate = geoFenceView.getStartDate();
        String endDate = geoFenceView.getEndDate();
        boolean scheduleStatus = geoFenceView.getScheduleStatus();
        // Checks run in this order and the first failing one returns before the arrays are
        // replaced or anything is sent. For example, an empty name together with no alert types
        // shows only the name error.
        if (address == null) {
            geoFenceView.showNoAddressError();
            return;
        }
        if (TextUtils.isEmpty(geoFenceName)) {
            geoFenceView.showInvalidGeoFenceNameError();
            return;
        }

        if (CollectionUtil.isEmpty(alertTypes)) {
            geoFenceView.showInvalidAlertTypeError();
            return;
        }

        if (TextUtils.isEmpty(geoFenceType)) {
            geoFenceView.showInvalidGeoFenceTypeError();
            return;
        }

        if (TextUtils.isEmpty(distanceType)) {
            geoFenceView.showInvalidDistanceTypeError();
            return;
        }

        // Only strictly positive distances pass; 0 or a negative value is rejected.
        if (distance <= 0) {
            geoFenceView.showInvalidDistanceError();
            return;
        }

        if (TextUtils.isEmpty(startDate)) {
            geoFenceView.showInvalidStartDateError();
            return;
        }

        if (TextUtils.isEmpty(endDate)) {
            geoFenceView.showInvalidEndDateError();
            return;
        }


        for (String alertType : alertTypes) {
            // A single alert type whose name and type pair is not unique aborts the whole batch,
            // so no request is sent for the other types either.
            if (!VehicleUtils.isGeoFenceUnique(geoFenceName, alertType)) {
                geoFenceView.showNotUniqueNameError();
                return;
            }
        }
        // Sized to the alert types; each request gets its own conversation id at the same index.
        geoFenceSchedule = new GeoFenceOptionalSchedule[alertTypes.size()];
        geoFenceConversationIds = new String[alertTypes.size()];


        // Loading is shown once for the whole batch, and the first success or failure callback
        // hides it even while other requests are still pending.
        if (CollectionUtil.isNotEmpty(alertTypes)) {
            geoFenceView.showLoading(true);
        }
        // Every request has its own conversation id, so successes are matched to schedules by id,
        // whatever order they arrive in. For example, alert types [A, B] send two requests, and
        // the success of B's request updates geoFenceSchedule[1].
        for (int i = 0; i < alertTypes.size(); i++) {
            geoFenceSchedule[i] = CommonUtil.createGeoFenceMonitor(address, coordinate, geoFenceName,
                    geoFenceType, alertTypes.get(i), distanceType, distance, startDate,
                    endDate, scheduleStatus, priority, inVehicleWarning);
            geoFenceConversationIds[i] = Utils.generateConversationId();
            // Each answer comes back through onCreateGeoFenceSuccess or onCreateGeoFenceFailure
            // carrying the id passed here.
            this.createGeoFenceService.createGeoFences(geoFenceConversationIds[i], geoFenceSchedule[i], this);
        }

    }


    @Override
    public void executeCreateValetAlertService(Location location, String valetAlertLabel) {
        // This id is also the one the request is sent under, and it becomes the only entry of
        // geoFenceConversationIds.
        this.conversationId = Utils.generateConversationId();
        ValetServicesContract.View geoFenceView = getValetContractView();
        if (geoFenceView == null) {
            return;
        }

        // The address carries only id "0"; the position comes from the given location's latitude
        // and longitude.
        Address address = new Address();
        address.setId("0");

        Coordinate coordinate = new Coordinate();
        coordinate.setLatitude(location.getLatitude());
        coordinate.setLongitude(location.getLongitude());


        String geoFenceName = valetAlertLabel;
        // The fence type is fixed to circular.
        String geoFenceType = "CIRCULAR";
        String distanceType;
        Double distance;
        // The view's radius supplies both value and unit. Without one the distance is 0.5, and the
        // unit follows countryCode: "us" gives 0.5 MILE, while leaving setCountryCode uncalled
        // gives 0.5 KM.
        if (geoFenceView.getValetRadius() != null) {
            distance = geoFenceView.getValetRadius().getValue();
            distanceType = geoFenceView.getValetRadius().getUnit();
        } else {
            distance = 0.5;
            if (countryCode.equalsIgnoreCase("US")) {
                distanceType = "MILE";
            } else {
                distanceType = "KM";
            }
        }


        // The valet fence is always enabled, with priority 0 and no in-vehicle warning.
        boolean inVehicleWarning = false;

        // BOUNDARY_CROSS is picked only when the current vehicle's maximum alert count equals the
        // constant; every other count picks ON_EXIT. The current vehicle must be set.
        AlertType geofenceAlertType = SXMAccount.getInstance().getCurrentVehicle().getMaxGeoFenceAlerts() == SXMConstants.NEW_NUMBER_OF_MAX_BOUNDARY_ALERTS
                ? AlertType.BOUNDARY_CROSS : AlertType.ON_EXIT;
        String alertType = geofenceAlertType.getValue();


        // The schedule runs from the current date and time to the end date DateUtils supplies.
        String startDate = DateUtils.getCurrentDateAndTime();
        String endDate = DateUtils.getEndDateAndTime();
        boolean scheduleStatus = true;
        int priority = 0;
        // One-slot arrays, so the single success callback, carrying this conversation id, lands on
        // index 0.
        this.geoFenceConversationIds = new String[]{conversationId};
        this.geoFenceSchedule = new GeoFenceOptionalSchedule[1];

        geoFenceSchedule[0] = CommonUtil.createGeoFenceMonitor(address, coordinate, geoFenceName,
                geoFenceType, alertType, distanceType, distance, startDate, endDate,
                scheduleStatus, priority, inVehicleWarning);
        // The request goes out under the id stored at index 0, so its success callback finds slot
        // 0.
        this.createGeoFenceService.createGeoFences(conversationId, geoFenceSchedule[0], this);
    }

    @Override
    public void modifyGeoFenceService(GeoFence createGeoFenceServiceContarct) {

    }

    /**
     * Hides the loading indicator, then works on the schedule whose request carried this
     * conversation id. It records that schedule's service request id, passes the fence to the
     * current vehicle, notifies the view and starts polling. Callbacks that match no request of
     * the current batch only hide the loading indicator.
     */
    @Override
    public void onCreateGeoFenceSuccess(RemoteServiceResponse remoteServiceResponse,
                                        String conversationId) {
        CreateGeoFenceServiceContract.View geoFenceView = getContractView();
        if (geoFenceView != null) {
            geoFenceView.showLoading(false);
        }
        // indexOf yields -1 for an id not in the current array, such as one from a batch that a
        // later call has replaced; those callbacks skip everything below.
        int geoFenceScheduleIndex = Arrays.asList(geoFenceConversationIds).indexOf(conversationId);
        if (geoFenceScheduleIndex >= 0) {
            GeoFence geoFenceDetails = GeoFence.getGeoFence(geoFenceSchedule[geoFenceScheduleIndex],
                    remoteServiceResponse.getServiceRequestId());
            geoFenceDetails.setStatus("");


            SXMAccount.getInstance().getCurrentVehicle().handleParentalEntry(geoFenceDetails, ParentalItemType.GEO_FENCE_ALERT, ParentalRequestType.CREATE);


            Log.e(TAG, "SRID from Create success : " + remoteServiceResponse.getServiceRequestId());
            // GeoFence.getGeoFence already received the id directly, so the vehicle entry does not
            // rely on this step. The schedule only gains it here, and getGeoFenceSchedule callers
            // see it afterwards.
            geoFenceSchedule[geoFenceScheduleIndex].setServiceRequestId(
                    remoteServiceResponse.getServiceRequestId());

            if (geoFenceView != null) {
                geoFenceView.onCreateGeoFenceSuccess(remoteServiceResponse, conversationId);
            }
            // Polling does not depend on the view, so it starts even after the view is gone. Each
            // success polls its own request id.
            geoFenceStatusPresenter.startPolling(remoteServiceResponse.getServiceRequestId());
        }


    }

    /**
     * Updates the view. The vehicle's entries are left unchanged.
     */
    @Override
    public void onCreateGeoFenceFailure(SXMTelematicsError sxmTelematicsError,
                                        String conversationId) {
        // The schedule slot for this id keeps no service request id, and no polling starts.
        CreateGeoFenceServiceContract.View geoFenceView = getContractView();
        if (geoFenceView != null) {
            geoFenceView.showLoading(false);
            geoFenceView.onCreateGeoFenceFailure(sxmTelematicsError, conversationId);
        }
    }

    public String getConversationId() {
        // Returns the id made by the latest request call, whether or not anything was sent under
        // it.
        return conversationId;
    }

    @Override
    public GeoFenceOptionalSchedule[] getGeoFenceSchedule() {
        // Returns the array itself, so callers see later writes of request ids. It is null before
        // the first batch.
        return geoFenceSchedule;
    }

    @Override
    public boolean canCreateBothAlerts() {
        // Always false.
        return false;
    }

    @Override
    public boolean maxAlertLimitReached() {
        // With no fence list this is false; otherwise the limit is reached when the list size is
        // at least the vehicle's maximum. For example, a maximum of 4 gives true with 4 fences and
        // false with 3.
        if (SXMAccount.getInstance().getCurrentVehicle().getGeoFenceList() == null)
            return false;
        if (SXMAccount.getInstance().getCurrentVehicle().getGeoFenceList().size() >=
                SXMAccount.getInstance().getCurrentVehicle().getMaxGeoFenceAlerts())
            return true;
        else
            return false;
    }

    /**
     * Null when the reference was never set or its view has been collected.
     */
    private CreateGeoFenceServiceContract.View getContractView() {
        if (wrGeoFenceView != null) {
            return wrGeoFenceView.get();
        }
        return null;
    }

    private GeoFenceServiceStatusContract.View getStatusContractView() {
        if (wrGeoFenceStatusView != null) {
            return wrGeoFenceStatusView.get();
        }
        return null;
    }

    private ValetServicesContract.View getValetContractView() {
        if (wrGeoFenceValetView != null) {
            return wrGeoFenceValetView.get();
        }
        return null;
    }

    /**
     * Affects only the default unit of the valet path, so it must be called before
     * executeCreateValetAlertService to take effect.
     */
    public void setCountryCode(String country) {
        this.countryCode = country;
    }
}
