/*
 * Assembles a geofence request from flat arguments: the address and coordinate become a circle
 * center, the distance and its unit a radius, and the name, dates, priority and enable flag a
 * single schedule.
 */
package com.renlevia.connect.shared.model.util;

import com.renlevia.connect.shared.commons.entities.request.geofence.GeoFenceOptionalSchedule;
import com.renlevia.connect.shared.commons.entities.response.Schedule;
import com.renlevia.connect.shared.commons.entities.response.geofence.Address;
import com.renlevia.connect.shared.commons.entities.response.geofence.Center;
import com.renlevia.connect.shared.commons.entities.response.geofence.Circle;
import com.renlevia.connect.shared.commons.entities.response.geofence.Coordinate;
import com.renlevia.connect.shared.commons.entities.response.geofence.GeoFenceRadius;

import java.util.ArrayList;
import java.util.List;

public class CommonUtil {

    /**
     * Always returns a new GeoFenceOptionalSchedule whose schedule list holds exactly one entry;
     * arguments are passed through unchecked, so a null address, coordinate or distance ends up as
     * null in the request.
     */
    public static GeoFenceOptionalSchedule createGeoFenceMonitor(Address geoAddress, Coordinate
            coordinate, String geoFenceName, String geoFenceType, String alertType, String distanceType, Double
                                                                         distance, String startDate, String endDate, boolean scheduleStatus, int
                                                                         priority, boolean inVehicleWarning) {
        GeoFenceOptionalSchedule geoFenceSchedule = new GeoFenceOptionalSchedule();

        // alertType and geoFenceType are set on the top-level request, not inside the schedule.
        geoFenceSchedule.setAlertType(alertType);
        geoFenceSchedule.setType(geoFenceType);
        geoFenceSchedule.setInVehicleWarning(inVehicleWarning);

        Center center = new Center();
        //holding the address
        center.setAddress(geoAddress);

        //holding the coordinate
        center.setCoordinate(coordinate);

        Circle circle = new Circle();
        circle.setCenter(center);

        GeoFenceRadius radius = new GeoFenceRadius();
        // distanceType becomes the radius unit and distance its value, so the two must describe
        // the same measure.
        radius.setUnit(distanceType);
        radius.setValue(distance);
        circle.setRadius(radius);
        geoFenceSchedule.setCircle(circle);

        List<Schedule> scheduleList = new ArrayList<>();
        Schedule mSchedule = new Schedule();
        mSchedule.setName(geoFenceName);
        mSchedule.setStartDateTime(startDate);
        mSchedule.setEndDateTime(endDate);
        mSchedule.setPriority(priority);
        // scheduleStatus drives both this enable flag and the on-device status set below, so the
        // two always match.
        mSchedule.setEnable(scheduleStatus);
        scheduleList.add(mSchedule);
        geoFenceSchedule.setSchedules(scheduleList);
        geoFenceSchedule.setOnDeviceStatus(scheduleStatus);

        return geoFenceSchedule;
    }
}
