/*
 * Sends a modify request for an existing geofence, rebuilt field by field from the GeoFence passed
 * in, and follows its outcome. toggleGeoFenceStatus copies the circle, first schedule and flags
 * into a new GeoFenceOptionalSchedule, keeps it in scheduleArrayMap under the fence's service
 * request id, and calls a fresh ModifyGeoFenceServiceImpl with this presenter as the callback. On
 * success, the map entry matching the response's service request id is turned back into a
 * GeoFence, recorded on the current vehicle and removed, and status polling starts. On failure,
 * the view is told the update failed.
 */
package com.renlevia.connect.shared.presenter.geofence;

import android.util.ArrayMap;

import com.renlevia.connect.shared.commons.entities.request.geofence.GeoFenceOptionalSchedule;
import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse;
import com.renlevia.connect.shared.commons.entities.response.Schedule;
import com.renlevia.connect.shared.commons.entities.response.geofence.Center;
import com.renlevia.connect.shared.commons.entities.response.geofence.Circle;
import com.renlevia.connect.shared.commons.entities.response.geofence.Coordinate;
import com.renlevia.connect.shared.commons.entities.response.geofence.GeoFence;
import com.renlevia.connect.shared.commons.entities.response.geofence.GeoFenceRadius;
import com.renlevia.connect.shared.commons.enums.MonitorServiceType;
import com.renlevia.connect.shared.commons.enums.ParentalItemType;
import com.renlevia.connect.shared.commons.enums.ParentalRequestType;
import com.renlevia.connect.shared.commons.enums.RemoteServiceType;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.Utils;
import com.renlevia.connect.shared.model.internal.service.geofence.ModifyGeoFenceServiceImpl;
import com.renlevia.connect.shared.model.service.geofence.ModifyGeoFenceService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.mvpviews.GeoFenceServiceStatusContract;
import com.renlevia.connect.shared.presenter.mvpviews.MonitoringContract;
import com.renlevia.connect.shared.presenter.mvpviews.UpdateGeoFenceServiceContract;

import java.util.ArrayList;
import java.util.List;

public class UpdateGeoFencePresenter implements UpdateGeoFenceServiceContract.UserActionListener,
        ModifyGeoFenceService.ModifyGeoFenceCallback {

    private UpdateGeoFenceServiceContract.View updateGeoFenceView;
    private final String serviceType = RemoteServiceType.GEOFENCE.getValue();
    private final MonitoringContract.StatusUserActionListener geoFenceStatusPresenter;
    /**
     * Pending schedules keyed by service request id; an entry stays until a success response
     * carries the same id, and a second request for the same fence replaces the first entry.
     */
    private final ArrayMap<String, GeoFenceOptionalSchedule> scheduleArrayMap = new ArrayMap<>();
    /**
     * Only the most recent request's id is kept, so when requests overlap a failure is tagged with
     * the latest id.
     */
    private String serviceRequestId;

    public UpdateGeoFencePresenter(UpdateGeoFenceServiceContract.View updateGeoFenceView, GeoFenceServiceStatusContract.View geoFenceStatusView
            , String vin) {
        this.updateGeoFenceView = updateGeoFenceView;
        final String geoServiceType = RemoteServiceType.GEOFENCE.getValue();
        // Timing values for the GEOFENCE service type come from the update view.
        geoFenceStatusPresenter = new GeoFenceStatusPresenter(geoFenceStatusView, vin, geoServiceType
                , updateGeoFenceView.getRequestTimedOut(geoServiceType), updateGeoFenceView.getStartDelay(geoServiceType), updateGeoFenceView.getPollingDelay(geoServiceType), 2);
    }

    @Override
    public void onDestroyView() {
        if (geoFenceStatusPresenter == null) {
            return;
        }

        // Teardown is handed to the status presenter, which is always set by the constructor.
        geoFenceStatusPresenter.onDestroyView(new MonitorServiceType(2, 2));

    }

    @Override
    public void toggleGeoFenceStatus(GeoFence geoFence) {
        // A new conversation id is made per call; it is not stored, and the callbacks do not use
        // it for matching.
        final String conversationId = Utils.generateConversationId();
        serviceRequestId = geoFence.getServiceRequestId();

        GeoFenceOptionalSchedule geofenceSchedule = new GeoFenceOptionalSchedule();
        geofenceSchedule.setAlertType(geoFence.getAlertType());
        geofenceSchedule.setType(geoFence.getType());

        Center center = new Center();
        center.setAddress(geoFence.getCircle().getCenter().getAddress());

        // Latitude and longitude are copied into a new coordinate whose unit is set to the degree
        // sign.
        Coordinate coordinate = new Coordinate();
        coordinate.setLatitude(geoFence.getCircle().getCenter().getCoordinate().getLatitude());
        coordinate.setLongitude(geoFence.getCircle().getCenter().getCoordinate().getLongitude());
        coordinate.setLatlongUOM("\u00b0");
        center.setCoordinate(coordinate);

        Circle circle = new Circle();
        circle.setCenter(center);

        GeoFenceRadius geoFenceRadius = new GeoFenceRadius();
        geoFenceRadius.setUnit(geoFence.getCircle().getRadius().getUnit());
        geoFenceRadius.setValue(geoFence.getCircle().getRadius().getValue());
        circle.setRadius(geoFenceRadius);

        geofenceSchedule.setCircle(circle);

        List<Schedule> scheduleList = new ArrayList<>();
        Schedule mSchedule = new Schedule();
        // Only the first schedule is copied, and its enable flag is carried over unchanged; a
        // fence without schedules throws here.
        mSchedule.setName(geoFence.getSchedules().get(0).getName());
        mSchedule.setStartDateTime(geoFence.getSchedules().get(0).getStartDateTime());
        mSchedule.setEndDateTime(geoFence.getSchedules().get(0).getEndDateTime());
        mSchedule.setPriority(geoFence.getSchedules().get(0).getPriority());
        mSchedule.setEnable(geoFence.getSchedules().get(0).isEnable());
        scheduleList.add(mSchedule);

        geofenceSchedule.setSchedules(scheduleList);
        geofenceSchedule.setOnDeviceStatus(geoFence.isOnDeviceStatus());
        geofenceSchedule.setInVehicleWarning(geoFence.isInVehicleWarning());
        // Keyed by the fence's own service request id, while the success callback looks up by the
        // id in the response, so the entry is found only when the two are equal.
        scheduleArrayMap.put(geoFence.getServiceRequestId(), geofenceSchedule);
        // A new service instance is created per call, and no injected service is used here.
        final ModifyGeoFenceService service = new ModifyGeoFenceServiceImpl();

        service.modifyGeoFence(conversationId, serviceRequestId, geofenceSchedule, this);


    }

    @Override
    public void onModifyGeoFenceSuccess(RemoteServiceResponse remoteServiceResponse, String conversationId) {
        String serviceRequestId = remoteServiceResponse.getServiceRequestId();
        GeoFenceOptionalSchedule geofenceSchedule = scheduleArrayMap.get(serviceRequestId);
        if (geofenceSchedule != null) {
            // Builds the fence from the stored schedule with a blank status and records it on the
            // current vehicle as an update, then drops the entry so it is not applied twice.
            GeoFence geoFence = GeoFence.getGeoFence(geofenceSchedule, serviceRequestId);
            geoFence.setStatus("");
            SXMAccount.getInstance().getCurrentVehicle().handleParentalEntry(geoFence, ParentalItemType.GEO_FENCE_ALERT, ParentalRequestType.UPDATE);
            scheduleArrayMap.remove(serviceRequestId);
        }
        // Polling starts even when no pending entry matched the returned id.
        geoFenceStatusPresenter.startPolling(remoteServiceResponse.getServiceRequestId());
    }

    @Override
    public void onModifyGeoFenceFailure(SXMTelematicsError sxmTelematicsError, String conversationId) {
        // The error is tagged with the service request id of the last request sent, since the
        // callback's conversation id is not used; the view then receives false together with that
        // error.
        sxmTelematicsError.setServiceRequestId(serviceRequestId);
        if (updateGeoFenceView != null) {
            updateGeoFenceView.geoFenceUpdateStatus(false, sxmTelematicsError);
        }
    }


}
