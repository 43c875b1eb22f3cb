/*
 * Holds one shared in-memory cache of speed, curfew and geofence alerts. It turns a WearAlert,
 * matched by service request id, into the alert object to send back with its new enabled state.
 * The setters replace list contents but keep the same final list instances, so references taken
 * from the getters stay valid. Geofence and curfew lookups change the first schedule of the cached
 * object itself and return that object, while the speed lookup builds a fresh SpeedAlert request.
 * As a Parcel the class yields a separate instance rather than the shared one.
 */
package com.renlevia.connect.shared.commons.entities.wear;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.renlevia.connect.shared.commons.entities.request.speedalert.SpeedAlert;
import com.renlevia.connect.shared.commons.entities.request.speedalert.SpeedThreshold;
import com.renlevia.connect.shared.commons.entities.response.Schedule;
import com.renlevia.connect.shared.commons.entities.response.curfew.CurfewAlert;
import com.renlevia.connect.shared.commons.entities.response.geofence.GeoFence;
import com.renlevia.connect.shared.commons.entities.response.speedalert.SpeedAlertResponse;

import java.util.ArrayList;
import java.util.List;

public class SavedAlerts implements Parcelable {
    private static final String TAG = "SavedAlerts";
    /**
     * Created lazily by the first getInstance call and reused afterwards; getInstance does no
     * locking.
     */
    private static SavedAlerts mSavedAlerts = null;

    private final List<SpeedAlertResponse> mSpeedAlerts;
    private final List<CurfewAlert> mCurfewAlerts;
    private final List<GeoFence> mGeoFenceAlerts;

    private SavedAlerts() {
        Log.i(TAG, "construcotr: ");
        this.mCurfewAlerts = new ArrayList<>();
        this.mSpeedAlerts = new ArrayList<>();
        this.mGeoFenceAlerts = new ArrayList<>();
    }

    public static SavedAlerts getInstance() {
        if (mSavedAlerts == null)
            mSavedAlerts = new SavedAlerts();

        return mSavedAlerts;
    }

    public List<SpeedAlertResponse> getSpeedAlerts() {
        return mSpeedAlerts;
    }

    /**
     * Clears before copying, so the argument must be a list other than the cached one; passing
     * getSpeedAlerts() itself would leave the cache empty. The same holds for the other two
     * setters.
     */
    public void setSpeedAlerts(List<SpeedAlertResponse> mSpeedAlerts) {
        this.mSpeedAlerts.clear();
        this.mSpeedAlerts.addAll(mSpeedAlerts);
    }

    public List<CurfewAlert> getCurfewAlerts() {
        return mCurfewAlerts;
    }

    public void setCurfewAlerts(List<CurfewAlert> mCurfewAlerts) {
        this.mCurfewAlerts.clear();
        this.mCurfewAlerts.addAll(mCurfewAlerts);
    }

    public List<GeoFence> getGeoFenceAlerts() {
        return mGeoFenceAlerts;
    }

    public void setGeoFenceAlerts(List<GeoFence> mGeoFenceAlerts) {
        this.mGeoFenceAlerts.clear();
        this.mGeoFenceAlerts.addAll(mGeoFenceAlerts);
    }

    /**
     * search Existing GeoFence Alerts. If the alert exists, it updates mEnable in the Schedules of GeoFence Alert
     *
     * @param wearAlert wearAlert
     * @return GeoFence alert, if found.
     */
    public GeoFence getGeoFenceByWearAlert(WearAlert wearAlert) {
        // Only the first matching geofence is used, and wearAlert must carry a non-null service
        // request id because equals is called on it. The matched geofence needs at least one
        // schedule. Its first schedule's enable flag is overwritten in place, so the change stays
        // in this cache.
        GeoFence geofence = null;
        if (mGeoFenceAlerts != null && !mGeoFenceAlerts.isEmpty()) {

            for (GeoFence geoFence : mGeoFenceAlerts) {
                if (wearAlert.getServiceRequestId().equals(geoFence.getServiceRequestId())) {
                    geofence = geoFence;
                    geoFence.getSchedules().get(0).setEnable(wearAlert.isEnable());
                    break;
                }
            }
        }
        return geofence;
    }


    /**
     * search Existing Speed Alerts. If the alert exists, it builds a Speed Alert request with the given enabled state
     *
     * @param wearAlert wearAlert
     * @return Speed alert, if found.
     */
    public SpeedAlert getSpeedByWearAlert(WearAlert wearAlert) {
        SpeedAlert speedAlert = null;
        if (mSpeedAlerts != null && !mSpeedAlerts.isEmpty()) {

            for (SpeedAlertResponse alertResponse : mSpeedAlerts) {
                if (wearAlert.getServiceRequestId().equals(alertResponse.getServiceRequestId())) {
                    // Unlike the geofence and curfew lookups, this leaves the cached
                    // SpeedAlertResponse untouched; only the new request carries the enabled flag.
                    speedAlert = makeSpeedAlert(alertResponse, wearAlert.isEnable());
                    break;
                }
            }
        }
        return speedAlert;
    }


    /**
     * search Existing Curfew Alerts. If the alert exists, it updates mEnable in the Schedules of Curfew Alert
     *
     * @param wearAlert wearAlert
     * @return Curfew alert, if found.
     */
    public CurfewAlert getCurfewByWearAlert(WearAlert wearAlert) {
        CurfewAlert curfewAlert = null;
        if (mCurfewAlerts != null && !mCurfewAlerts.isEmpty()) {

            for (CurfewAlert cta : mCurfewAlerts) {
                if (wearAlert.getServiceRequestId().equals(cta.getServiceRequestId())) {
                    curfewAlert = cta;
                    // Same rule as for geofences: at least one schedule is needed, and the first
                    // one is changed on the cached curfew object.
                    curfewAlert.getSchedules().get(0).setEnable(wearAlert.isEnable());
                    break;
                }
            }
        }
        return curfewAlert;
    }

    /**
     * Copies the threshold type and value and the first schedule's start and end times into a new
     * request with a single schedule, so the response needs at least one schedule. The schedule is
     * named String.valueOf of the threshold value, its priority is fixed at 0 and ignition cycle
     * reporting is always on. Only the in-vehicle warning flag is copied from the response.
     */
    private SpeedAlert makeSpeedAlert(SpeedAlertResponse sar, boolean isEnable) {
        SpeedThreshold st = new SpeedThreshold();
        st.setType(sar.getSpeedThreshold().getType());
        st.setValue(sar.getSpeedThreshold().getValue());

        Schedule schedule = new Schedule();
        schedule.setStartDateTime(sar.getSchedules().get(0).getStartDateTime());
        schedule.setEndDateTime(sar.getSchedules().get(0).getEndDateTime());
        schedule.setPriority(0);
        schedule.setEnable(isEnable);
        schedule.setName(String.valueOf(st.getValue()));

        List<Schedule> sl = new ArrayList<>();
        sl.add(schedule);

        SpeedAlert sa = new SpeedAlert();
        sa.setSpeedThreshold(st);
        sa.setSchedules(sl);
        sa.setInVehicleWarning(sar.isInVehicleWarning());
        sa.setIgnitionCycleReport(true);

        return sa;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order speed, curfew, geofence must match the read order in the Parcel constructor.
        dest.writeTypedList(mSpeedAlerts);
        dest.writeTypedList(mCurfewAlerts);
        dest.writeTypedList(mGeoFenceAlerts);
    }

    /**
     * Builds an instance separate from the shared one that getInstance returns.
     */
    protected SavedAlerts(Parcel in) {
        this.mSpeedAlerts = in.createTypedArrayList(SpeedAlertResponse.CREATOR);
        this.mCurfewAlerts = in.createTypedArrayList(CurfewAlert.CREATOR);
        this.mGeoFenceAlerts = in.createTypedArrayList(GeoFence.CREATOR);
    }

    public static final Parcelable.Creator<SavedAlerts> CREATOR = new Parcelable.Creator<SavedAlerts>() {
        @Override
        public SavedAlerts createFromParcel(Parcel source) {
            return new SavedAlerts(source);
        }

        @Override
        public SavedAlerts[] newArray(int size) {
            return new SavedAlerts[size];
        }
    };
}
