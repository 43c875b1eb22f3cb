/*
 * Carries one remote vehicle operation update (timestamp, vin, service path, event state and
 * request id) between processes and devices, both as an Android Parcel and as a Wearable DataMap.
 * The Parcel constructor and writeToParcel must keep the same field order, and the DataMap
 * constructor and putToDataMap must use the same string keys. The tracker in this package keys its
 * entries by vin and servicePath.
 */
package com.renlevia.connect.shared.commons.entities.wear;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wearable.DataMap;

public class RemoteOperationEvent implements Parcelable {

    private long timeStamp;
    private String vin;
    private String servicePath;
    private String event;
    private String srid;

    /**
     * Note the parameter order: servicePath comes before vin, which the DataMap constructor relies
     * on.
     */
    public RemoteOperationEvent(long timeStamp, String servicePath, String vin, String event, String srid) {
        this.timeStamp = timeStamp;
        this.servicePath = servicePath;
        this.vin = vin;
        this.event = event;
        this.srid = srid;
    }

    public RemoteOperationEvent() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: the long, then servicePath,
     * vin, event and srid; reordering either side shifts every later value.
     */
    protected RemoteOperationEvent(Parcel in) {
        timeStamp = in.readLong();
        servicePath = in.readString();
        vin = in.readString();
        event = in.readString();
        srid = in.readString();
    }

    public static final Creator<RemoteOperationEvent> CREATOR = new Creator<RemoteOperationEvent>() {
        @Override
        public RemoteOperationEvent createFromParcel(Parcel in) {
            return new RemoteOperationEvent(in);
        }

        @Override
        public RemoteOperationEvent[] newArray(int size) {
            return new RemoteOperationEvent[size];
        }
    };

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getServicePath() {
        return servicePath;
    }

    public void setServicePath(String servicePath) {
        this.servicePath = servicePath;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getSrid() {
        return srid;
    }

    public void setSrid(String srid) {
        this.srid = srid;
    }

    /**
     * Rebuilds an event from the keys written by putToDataMap, with the service path stored under
     * service_command. Absent string keys give null fields and an absent time_stamp gives 0.
     */
    public RemoteOperationEvent(DataMap dataMap) {
        this(
            dataMap.getLong("time_stamp"),
            dataMap.getString("service_command"),
            dataMap.getString("vin"),
            dataMap.getString("remote_operation_event"),
            dataMap.getString("SERVICE_REQUEST_ID")
        );
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(timeStamp);
        dest.writeString(servicePath);
        dest.writeString(vin);
        dest.writeString(event);
        dest.writeString(srid);
    }

    public DataMap putToDataMap(DataMap dataMap){
        dataMap.putString("service_command", getServicePath());
        // Stamps the map with the current clock time, not the stored timeStamp, so a receiver
        // built with the DataMap constructor sees the moment of sending.
        dataMap.putLong("time_stamp", System.currentTimeMillis());
        dataMap.putString("vin", this.getVin());
        dataMap.putString("remote_operation_event", this.getEvent());
        dataMap.putString("SERVICE_REQUEST_ID", this.getSrid());
        return dataMap;
    }

    @Override
    public String toString() {
        return "vin:"+getVin()+" serviceCommand:"+getServicePath()+" Event:"+getEvent()+" time:"+getTimeStamp()+" srid:"+getSrid();
    }
}
