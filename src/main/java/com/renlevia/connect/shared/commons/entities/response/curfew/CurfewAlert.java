/*
 * Models a curfew alert as a service status response that carries a list of schedules.
 * getCurfewAlert applies an ActivateCurfew request to the alert that the current vehicle returns
 * for an id, or to a new one, and copy builds a separate alert from an existing one. Both rebuild
 * every Schedule field by field instead of keeping the source list. Parceling writes the
 * superclass state first and the schedules after it, and the parcel constructor reads them back in
 * that same order.
 */
package com.renlevia.connect.shared.commons.entities.response.curfew;

import android.os.Parcel;
import android.os.Parcelable;

import com.renlevia.connect.shared.commons.entities.response.Schedule;
import com.renlevia.connect.shared.commons.entities.response.ServiceStatusResponse;
import com.renlevia.connect.shared.commons.util.SXMAccount;

import java.util.ArrayList;
import java.util.List;

/**
 * Curfew alert object
 *
 */
public class CurfewAlert extends ServiceStatusResponse implements Parcelable {

    /**
     * Always replaced as a whole list: both factory methods build a fresh ArrayList, so callers
     * never share the source's list object.
     */
    private List<Schedule> schedules;


    /**
     * Default constructor to create a new Curfew Alert
     *
     */
    public CurfewAlert() {
    }

    /**
     * Returns a list of curfew schedules
     *
     * @return The schedules value
     */
    public List<Schedule> getSchedules() {
        return schedules;
    }

    /**
     * Sets a list of curfew schedules
     */
    public void setSchedules(List<Schedule> schedules) {
        this.schedules = schedules;
    }

    /**
     * Returns a CurfewAlert object from an {@link ActivateCurfew} request and from a given curfew alert id
     *
     * @return a new or cached {@link CurfewAlert} object
     */
    public static CurfewAlert getCurfewAlert(ActivateCurfew activateCurfew, String alertId) {
        // When the vehicle already has an alert under this id, that returned object is updated in
        // place and keeps its own service request id; only a new alert gets alertId as its request
        // id.
        CurfewAlert curfewAlert = SXMAccount.getInstance().getCurrentVehicle().getCurfewAlert(alertId);
        if(curfewAlert == null){
            curfewAlert = new CurfewAlert();
            curfewAlert.setServiceRequestId(alertId);
        }

        // The request's on-device status and in-vehicle warning overwrite whatever values a cached
        // alert held.
        curfewAlert.setOnDeviceStatus(activateCurfew.isOnDeviceStatus());

        List<Schedule> schedules = new ArrayList<>();
        List<Schedule> curfewSchedules = activateCurfew.getSchedules();
        // The request must carry a non-null schedule list; an empty list leaves the alert with an
        // empty list rather than null.
        int curfewSchedulesLength = curfewSchedules.size();

        // Each source schedule yields one new Schedule with the same seven values, so two request
        // schedules give two new objects in the same order.
        for(int i = 0; i < curfewSchedulesLength; i++){
            Schedule schedule = new Schedule();
            schedule.setName(curfewSchedules.get(i).getName());
            schedule.setDuration(curfewSchedules.get(i).getDuration());
            schedule.setEnable(curfewSchedules.get(i).isEnable());
            schedule.setEndDateTime(curfewSchedules.get(i).getEndDateTime());
            schedule.setPriority(curfewSchedules.get(i).getPriority());
            schedule.setRrules(curfewSchedules.get(i).getRrules());
            schedule.setStartDateTime(curfewSchedules.get(i).getStartDateTime());
            schedules.add(schedule);
        }

        curfewAlert.setSchedules(schedules);
        curfewAlert.setInVehicleWarning(activateCurfew.isInVehicleWarning());

        return curfewAlert;
    }

    /**
     * Returns a copy of a given {@link CurfewAlert} object
     */
    public static CurfewAlert copy(CurfewAlert other){

        // The copy starts empty and takes every inherited status value plus the schedules, so it
        // can be edited without changing the alert it came from.
        CurfewAlert curfewAlert = new CurfewAlert();
        curfewAlert.setActivationDateTime(other.getActivationDateTime());
        curfewAlert.setCommand(other.getCommand());
        curfewAlert.setOnDeviceStatus(other.isOnDeviceStatus());
        curfewAlert.setInVehicleWarning(other.isInVehicleWarning());
        curfewAlert.setParentalRequestType(other.getParentalRequestType());

        List<Schedule> schedules = new ArrayList<>();
        List<Schedule> otherSchedules = other.getSchedules();
        // The source alert must have a non-null schedule list here; a null list would stop the
        // copy at size().
        int schedulesLength = otherSchedules.size();
        for(int i = 0; i < schedulesLength; i++){
            Schedule schedule = new Schedule();
            schedule.setName(otherSchedules.get(i).getName());
            schedule.setDuration(otherSchedules.get(i).getDuration());
            schedule.setEnable(otherSchedules.get(i).isEnable());
            schedule.setEndDateTime(otherSchedules.get(i).getEndDateTime());
            schedule.setPriority(otherSchedules.get(i).getPriority());
            schedule.setRrules(otherSchedules.get(i).getRrules());
            schedule.setStartDateTime(otherSchedules.get(i).getStartDateTime());
            schedules.add(schedule);
        }

        curfewAlert.setSchedules(schedules);
        curfewAlert.setServiceRequestId(other.getServiceRequestId());
        curfewAlert.setServiceType(other.getServiceType());
        curfewAlert.setStatus(other.getStatus());
        curfewAlert.setStatusChangeDateTime(other.getStatusChangeDateTime());

        return curfewAlert;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass fields go first; the parcel constructor calls super(in) before reading the
        // schedules, so moving either step would misalign every value read back.
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.schedules);
    }

    protected CurfewAlert(Parcel in) {
        super(in);
        // A null list written by writeTypedList comes back as null, and an empty list comes back
        // as an empty ArrayList.
        this.schedules = in.createTypedArrayList(Schedule.CREATOR);
    }

    public static final Parcelable.Creator<CurfewAlert> CREATOR = new Parcelable.Creator<CurfewAlert>() {
        @Override
        public CurfewAlert createFromParcel(Parcel source) {
            return new CurfewAlert(source);
        }

        @Override
        public CurfewAlert[] newArray(int size) {
            return new CurfewAlert[size];
        }
    };
}
