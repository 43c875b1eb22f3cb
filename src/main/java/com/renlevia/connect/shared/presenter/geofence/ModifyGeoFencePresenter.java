/*
 * Validates a geofence edit read from the create-geofence view, then sends one modify request per
 * selected alert type, each under its own conversation id but all carrying the edited fence's
 * service request id. modifyGeoFenceService fills two parallel arrays, schedules and conversation
 * ids, which the success callback reads to find which schedule a response belongs to, so callbacks
 * can only match after a call that passed validation. A matched success updates the current
 * vehicle's stored entry, informs the view and starts status polling on the returned service
 * request id. Views are held weakly, and once the create view is collected most actions do
 * nothing.
 */
package com.renlevia.connect.shared.presenter.geofence;

import android.location.Location;
import android.text.TextUtils;
import android.util.Log;

import com.renlevia.connect.shared.commons.entities.request.geofence.GeoFenceOptionalSchedule;
import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse;
import com.renlevia.connect.shared.commons.entities.response.Schedule;
import com.renlevia.connect.shared.commons.entities.response.geofence.Address;
import com.renlevia.connect.shared.commons.entities.response.geofence.Coordinate;
import com.renlevia.connect.shared.commons.entities.response.geofence.GeoFence;
import com.renlevia.connect.shared.commons.enums.ParentalItemType;
import com.renlevia.connect.shared.commons.enums.ParentalRequestType;
import com.renlevia.connect.shared.commons.enums.RemoteServiceType;
import com.renlevia.connect.shared.commons.util.CollectionUtil;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.Utils;
import com.renlevia.connect.shared.commons.util.VehicleUtils;
import com.renlevia.connect.shared.model.internal.service.geofence.ModifyGeoFenceServiceImpl;
import com.renlevia.connect.shared.model.service.geofence.ModifyGeoFenceService;
import com.renlevia.connect.shared.model.util.CommonUtil;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.SXMPresenter;
import com.renlevia.connect.shared.presenter.mvpviews.CreateGeoFenceServiceContract;
import com.renlevia.connect.shared.presenter.mvpviews.GeoFenceServiceStatusContract;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

/**
 * Modifies an existing geofence by sending one modify request per selected alert type. Each
 * request has its own conversation id; all carry the fence's service request id.
 */
public class ModifyGeoFencePresenter implements SXMPresenter,
        CreateGeoFenceServiceContract.CreateGeoFenceUserActionListener,
        ModifyGeoFenceService.ModifyGeoFenceCallback {

    /**
     * Held weakly so the presenter does not keep a destroyed screen alive; getContractView returns
     * null once it is collected.
     */
    private WeakReference<CreateGeoFenceServiceContract.View> wrGeoFenceView;
    private WeakReference<GeoFenceServiceStatusContract.View> wrGeoFenceStatusView;
    private final String vin;
    private final GeoFenceStatusPresenter geoFenceStatusPresenter;
    /**
     * Null when built with the second constructor; each request then creates its own
     * ModifyGeoFenceServiceImpl.
     */
    private ModifyGeoFenceService modifyGeoFenceService;
    /**
     * Holds one schedule per alert type, in the order the requests were sent. Success callbacks
     * are matched to it by the conversation id of their request, kept at the same index.
     */
    private GeoFenceOptionalSchedule[] geoFenceOptionalSchedule;
    private String[] geoFenceConversationIds;
    /**
     * Most recent value generated by modifyGeoFenceService; it is not sent with any request, since
     * those use the per-type ids instead.
     */
    private String conversationId;

    /**
     * Uses the injected service for every alert type and leaves the status view unset.
     */
    public ModifyGeoFencePresenter(CreateGeoFenceServiceContract.View geoFenceView, ModifyGeoFenceService modifyGeoFenceService,
                                   GeoFenceStatusPresenter geoFenceStatusPresenter, String vin){
        this.wrGeoFenceView = new WeakReference<>(geoFenceView);
        this.vin = vin;
        this.wrGeoFenceStatusView = null;
        this.geoFenceStatusPresenter = geoFenceStatusPresenter;
        this.modifyGeoFenceService = modifyGeoFenceService;
    }


    public ModifyGeoFencePresenter(CreateGeoFenceServiceContract.View geoFenceView, GeoFenceServiceStatusContract.View geoFenceStatusView,
                                   String vin){
        this.wrGeoFenceView = new WeakReference<>(geoFenceView);
        this.wrGeoFenceStatusView = new WeakReference<>(geoFenceStatusView);
        this.vin = vin;
        String serviceType = RemoteServiceType.GEOFENCE.getValue();
        // Builds its own status presenter for the GEOFENCE service type, reading the timeout,
        // start delay and polling delay for that type from the create view.
        geoFenceStatusPresenter = new GeoFenceStatusPresenter(geoFenceStatusView, vin,
                serviceType, geoFenceView.getRequestTimedOut(serviceType),geoFenceView.getStartDelay(serviceType),geoFenceView.getPollingDelay(serviceType), 2);
    }
    @Override
    public void start() {

    }

    @Override
    public void stop() {
        //no implementation
    }

    @Override
    public void modifyGeoFenceService(GeoFence geoFence) {
        // Regenerated on every call, even when the view is gone or validation fails, so
        // getConversationId reflects the last attempt rather than the last request sent.
        conversationId = Utils.generateConversationId();
        CreateGeoFenceServiceContract.View geoFenceView = getContractView();

        if(geoFenceView == null) {
            return;
        }

        String serviceRequestId = geoFence.getServiceRequestId();
        Coordinate coordinate = geoFenceView.getCoordinate();
        Address address = geoFenceView.getAddress();
        String geoFenceName = geoFenceView.getGeoFenceName();
        List<String> geoFenceAlertTypes = geoFenceView.getGeoFenceAlertTypes();
        String geoFenceType = geoFence.getType();
        String distanceType = geoFenceView.getDistanceType();
        Double distance = geoFenceView.getDistance();
        boolean inVehicleWarning = geoFenceView.getInVehicleWarning();
        // Priority, dates and enabled flag come from the fence's first schedule, so the fence must
        // have at least one schedule; an empty list throws here before any validation runs.
        int priority = geoFence.getSchedules().get(0).getPriority();
        String startDate = geoFence.getSchedules().get(0).getStartDateTime();
        String endDate = geoFence.getSchedules().get(0).getEndDateTime();
        boolean isEnable = geoFence.getSchedules().get(0).isEnable();


        // Checks run in this order and stop at the first failure, so only one error shows at a
        // time; for example, an empty name plus no alert types reports only the name error.
        if(address == null){
            geoFenceView.showNoAddressError();
            return;
        }
        else if(TextUtils.isEmpty(geoFenceName)){
            geoFenceView.showInvalidGeoFenceNameError();
            return;
        }
        else if(CollectionUtil.isEmpty(geoFenceAlertTypes)){
            geoFenceView.showInvalidAlertTypeError();
            return;
        }
        else if(TextUtils.isEmpty(geoFenceType)){
            geoFenceView.showInvalidGeoFenceTypeError();
            return;
        }
        else if(TextUtils.isEmpty(distanceType)){
            geoFenceView.showInvalidDistanceTypeError();
            return;
        }

        else if(distance <= 0){
            geoFenceView.showInvalidDistanceError();
            return;
        }
        else if(TextUtils.isEmpty(startDate)){
            geoFenceView.showInvalidStartDateError();
            return;
        }
        else if(TextUtils.isEmpty(endDate)){
            geoFenceView.showInvalidEndDateError();
            return;
        }

        else if (TextUtils.isEmpty(geoFenceName)) {
            geoFenceView.showInvalidGeoFenceNameError();
        }
        else if(CollectionUtil.isEmpty(geoFenceAlertTypes)){
            geoFenceView.showInvalidAlertTypeError();
        }
        else {
            // The name to compare against is the one stored on the current vehicle's alert with
            // this service request id; when that is empty, the street of the fence's center
            // address stands in for it.
            String prevName = SXMAccount.getInstance().getCurrentVehicle().getGeoFenceAlert(serviceRequestId).getSchedules().get(0).getName();
            if(TextUtils.isEmpty(prevName)){

                prevName = geoFence.getCircle().getCenter().getAddress().getStreet();
            }

            // If the uniqueness check returns false for any alert type, the whole edit stops
            // before a single request is sent.
            for(String type : geoFenceAlertTypes) {
                if(!VehicleUtils.isOnlyGeoFenceExists(prevName, geoFenceName, type)){
                    geoFenceView.showNotUniqueNameError();
                    return;
                }
            }
            int geofenceCount = geoFenceAlertTypes.size();

            // Both arrays are reset per call; a second call while responses are pending replaces
            // them.
            geoFenceOptionalSchedule = new GeoFenceOptionalSchedule[geofenceCount];
            geoFenceConversationIds = new String[geofenceCount];
            // Loading is shown once for the batch, and the first success or failure callback hides
            // it even if other requests are still pending.
            if(CollectionUtil.isNotEmpty(geoFenceAlertTypes))
                geoFenceView.showLoading(true);
            for(int i=0; i< geofenceCount; i++) {
                geoFenceOptionalSchedule[i] = CommonUtil.createGeoFenceMonitor(address, coordinate,geoFenceName,geoFenceType, geoFenceAlertTypes.get(i),
                        distanceType, distance, startDate, endDate, isEnable, priority, inVehicleWarning);
                // Each alert type gets its own service instance unless one was injected.
                ModifyGeoFenceService modifyGeoFenceService = this.modifyGeoFenceService != null
                        ? this.modifyGeoFenceService : new ModifyGeoFenceServiceImpl();
                geoFenceConversationIds[i] = Utils.generateConversationId();
                // This presenter receives the callback for every request; the shared
                // serviceRequestId identifies the fence being edited, while the per-type
                // conversation id lets the response be matched back.
                modifyGeoFenceService.modifyGeoFence(geoFenceConversationIds[i], serviceRequestId, geoFenceOptionalSchedule[i], this);
            }
        }
    }

    @Override
    public void onModifyGeoFenceSuccess(RemoteServiceResponse remoteServiceResponse,String conversationId) {
        // Loading is hidden before matching, so even a response that matches no current request
        // clears the indicator.
        CreateGeoFenceServiceContract.View geoFenceView = getContractView();
        if(geoFenceView != null)
            geoFenceView.showLoading(false);
        // Callbacks that match no request of the current call are ignored.
        int geoFenceScheduleIndex = Arrays.asList(geoFenceConversationIds).indexOf(conversationId);
        if(geoFenceScheduleIndex >= 0) {
            // Rebuilds the fence from the schedule sent for this alert type and the returned
            // service request id, blanks its status, and records it on the current vehicle as an
            // update.
            GeoFence geoFence = GeoFence.getGeoFence(geoFenceOptionalSchedule[geoFenceScheduleIndex],remoteServiceResponse.getServiceRequestId());
            geoFence.setStatus("");
            SXMAccount.getInstance().getCurrentVehicle().handleParentalEntry(geoFence, ParentalItemType.GEO_FENCE_ALERT, ParentalRequestType.UPDATE);
            Log.e(TAG,"SRID from Create success : "+ remoteServiceResponse.getServiceRequestId());
            // Storing the returned id on the schedule lets callers of getGeoFenceSchedule see
            // which request each schedule produced.
            geoFenceOptionalSchedule[geoFenceScheduleIndex].setServiceRequestId(remoteServiceResponse.getServiceRequestId());
            if(geoFenceView != null)
                geoFenceView.onModifyGeoFenceSuccess(remoteServiceResponse,conversationId);
            // Polling is keyed by the returned id, and one poll is started per matched success.
            geoFenceStatusPresenter.startPolling(remoteServiceResponse.getServiceRequestId());
        }
    }

    /**
     * Failures are not matched against the stored ids and leave the schedules untouched; the view
     * receives the conversation id of the failed request.
     */
    @Override
    public void onModifyGeoFenceFailure(SXMTelematicsError sxmTelematicsError,String conversationId) {
        CreateGeoFenceServiceContract.View geoFenceView = getContractView();
        if(geoFenceView!=null) {
            geoFenceView.showLoading(false);
            geoFenceView.onModifyGeoFenceFailure(sxmTelematicsError,conversationId);
        }
    }

    /**
     * Returns the live array, not a copy; it stays null until a call to modifyGeoFenceService gets
     * past validation.
     */
    @Override
    public GeoFenceOptionalSchedule[] getGeoFenceSchedule() {
        return this.geoFenceOptionalSchedule;
    }

    /**
     * True when two more alerts still fit: with a maximum of 10, 8 existing alerts gives true (8
     * <= 8) and 9 gives false.
     */
    @Override
    public boolean canCreateBothAlerts() {
        return SXMAccount.getInstance().getCurrentVehicle().getGeoFenceList().size()
                <= (SXMAccount.getInstance().getCurrentVehicle().getMaxGeoFenceAlerts() - 2);
    }

    /**
     * True once the list has reached the maximum: with a maximum of 10, 10 or more alerts gives
     * true.
     */
    @Override
    public boolean maxAlertLimitReached() {
        return (SXMAccount.getInstance().getCurrentVehicle().getGeoFenceList().size() >= SXMAccount.getInstance()
                .getCurrentVehicle().getMaxGeoFenceAlerts());
    }

    /**
     * Valet alerts and plain creation are not handled by this presenter, so both entry points do
     * nothing.
     */
    @Override
    public void executeCreateValetAlertService(Location location, String address) {

    }

    @Override
    public void executeCreateGeoFenceService() {

    }

    public String getConversationId()
    {
        return conversationId;
    }

    /**
     * Returns null when the view has been collected or was never set; every caller treats null as
     * a reason to skip view updates.
     */
    private CreateGeoFenceServiceContract.View getContractView(){
        CreateGeoFenceServiceContract.View geoFenceView = null;
        if(wrGeoFenceView != null)
            geoFenceView = wrGeoFenceView.get();
        return geoFenceView;
    }

    private GeoFenceServiceStatusContract.View getStatusContractView(){
        GeoFenceServiceStatusContract.View geoFenceView = null;
        if(wrGeoFenceStatusView != null)
            geoFenceView = wrGeoFenceStatusView.get();
        return geoFenceView;
    }

}
