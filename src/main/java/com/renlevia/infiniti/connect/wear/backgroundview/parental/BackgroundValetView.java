/*
 * Adapts valet-service presenter callbacks into messages and data updates for a paired wearable,
 * sending each result through the MobileBackgroundService passed at construction. Read results
 * become a list of DataMaps pushed on "/valet_list_wearable". Toggle outcomes, failures and
 * timeouts go as short status strings on "/valet_toggle_wearable". A successful read stores the
 * radius as a progress value in preferences, and getValetRadius later rebuilds a Radius from that
 * stored progress, so a read shapes the radius used by later requests. Loading callbacks do
 * nothing.
 */
package com.renlevia.infiniti.connect.wear.backgroundview.parental;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import com.google.android.gms.wearable.DataMap;
import com.renlevia.connect.shared.commons.entities.response.Radius;
import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse;
import com.renlevia.connect.shared.commons.entities.response.geofence.Coordinate;
import com.renlevia.connect.shared.commons.entities.response.valet.ReadValetResponse;
import com.renlevia.connect.shared.commons.entities.wear.WearAlert;
import com.renlevia.connect.shared.commons.enums.RemoteServiceStatusType;
import com.renlevia.connect.shared.commons.util.Print;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.mvpviews.ValetServicesContract;
import com.renlevia.infiniti.connect.commons.util.LocationUtil;
import com.renlevia.infiniti.connect.util.ApplicationUtil;
import com.renlevia.infiniti.connect.util.VehicleUtil;
import com.renlevia.infiniti.connect.util.WearUtil;
import com.renlevia.infiniti.connect.wear.service.MobileBackgroundService;

import java.util.ArrayList;

public class BackgroundValetView implements ValetServicesContract.View
{
    public static final String TAG = BackgroundValetView.class.getName();

    /**
     * Service through which every wearable message, data update and event from this view is sent;
     * callbacks dereference it without a null check.
     */
    private final MobileBackgroundService mMobileBackgroundService;

    public BackgroundValetView(MobileBackgroundService service)
    {
        mMobileBackgroundService = service;
    }


    @Override
    public void showLoading(boolean loading) {

    }

    @Override
    public void showLoading(boolean loading, String message) {

    }

    @Override
    public Context getViewContext() {
        return null;
    }

    @Override
    public void onCreateValetSuccess(RemoteServiceResponse response, String message) {
        Log.i(TAG, "onCreateValetFailure");
    }

    @Override
    public void onCreateValetFailure(SXMTelematicsError error, String eventID) {
    }

    @Override
    public void onCancelValetSuccess(RemoteServiceResponse response, String message) {
    }

    /**
     * The text sent comes from WearUtil, which is given the error together with
     * "operation_update_failed".
     */
    @Override
    public void onCancelValetFailure(SXMTelematicsError error, String eventID) {
        Log.i(TAG, "onCancelValetFailure:");
        mMobileBackgroundService.messageWearable("/valet_toggle_wearable",
                WearUtil.getMessageFromTelematicsError(error, "operation_update_failed"));
    }

    /**
     * Returns the monitoring-services timeout for any message; the argument is ignored.
     */
    @Override
    public long getRequestTimedOut(String message) {
        return VehicleUtil.getMonitoringServicesTimeOut();
    }

    /**
     * The list is sent even when it is empty: a null response, status or radius still pushes an
     * empty list on "/valet_list_wearable".
     */
    @Override
    public void onReadValetSuccess(ReadValetResponse response, String eventID) {
        ArrayList<DataMap> valetList = new ArrayList<>();

        if(response!= null && response.getStatus() != null && response.getRadius()!=null )
        {
            // The radius is converted to the current units and then to a progress value; storing
            // it lets getValetRadius rebuild the same radius later.
            int progress = ApplicationUtil.getProgressFromRadius(ApplicationUtil.getRadiusInCurrentUnits(response.getRadius()));
            ApplicationUtil.storeValetProgressPrefs(progress);

            // A read yields at most one alert, carrying the service request id and the on-device
            // status flag.
            WearAlert alert = new WearAlert("Valet Alert", response.getServiceRequestId(), response.isOnDeviceStatus());
            valetList.add(alert.putToDataMap(new DataMap()));
        }

        mMobileBackgroundService.updateDataMaps("/valet_list_wearable", valetList);
    }

    /**
     * Sends "success" first, then posts ON or OFF from the device status flag; the response must
     * be non-null because isOnDeviceStatus is called on it without a check.
     */
    @Override
    public void onValetStatusSuccess(ReadValetResponse response, String eventID) {

        mMobileBackgroundService.messageWearable("/valet_toggle_wearable", "success");

        if(response.isOnDeviceStatus()) {
            mMobileBackgroundService.postEvent(RemoteServiceStatusType.ON);
        }
        else {
            mMobileBackgroundService.postEvent(RemoteServiceStatusType.OFF);
        }
    }

    /**
     * Read failures go to the list path, not the toggle path, so the wearable sees them where it
     * expects the valet list.
     */
    @Override
    public void onReadValetFailure(SXMTelematicsError error, String message) {
        mMobileBackgroundService.messageWearable("/valet_list_wearable", WearUtil.getMessageFromTelematicsError(error, "failure"));
    }

    @Override
    public void onValetStatusFailure(SXMTelematicsError error, String message) {
        Log.i(TAG, "onValetStatusFailure");
        mMobileBackgroundService.messageWearable("/valet_toggle_wearable",
                WearUtil.getMessageFromTelematicsError(error, "operation_update_failed"));
    }

    /**
     * Sends the fixed string "operation_update_failed" without consulting the error.
     */
    @Override
    public void onStatusTimeoutError(SXMTelematicsError error, String msg) {
        Log.i(TAG, "Failed to connect. Timeout.");

        mMobileBackgroundService.messageWearable("/valet_toggle_wearable", "operation_update_failed");
    }

    /**
     * Rebuilds the radius from stored progress: the progress is mapped back to radius text, parsed
     * as a double, and the unit is taken from the account's units of measure. If parsing or any
     * lookup throws, the stack trace is printed and the Radius is returned as constructed, without
     * the value and unit set here.
     */
    @Override
    public Radius getValetRadius() {
        Radius radius = new Radius();

        try
        {
            double value = Double.parseDouble(ApplicationUtil.getRadiusTextFromProgress(ApplicationUtil.getValetProgressPrefs()));

            radius.setValue(value);
            radius.setUnit(SXMAccount.getInstance().getUnitsOfMeasure().getValue());
        }
        catch(Exception e)
        {
            Print.printStackTrace(e);
        }

        return radius;
    }

    /**
     * Only longitude and latitude are copied into the API coordinate; other fields of the location
     * are not carried over.
     */
    @Override
    public Coordinate getGeoAddress() {
        LocationUtil locUtil= new LocationUtil();
        Location currentLocation= locUtil.getLocation(getViewContext());
        Coordinate apiCoordinates= new Coordinate();
        apiCoordinates.setLongitude(currentLocation.getLongitude());
        apiCoordinates.setLatitude(currentLocation.getLatitude());

        return apiCoordinates;
    }

    /**
     * Start delay is a fixed 11000 and, below, polling delay a fixed 10000, whatever message is
     * passed.
     */
    @Override
    public long getStartDelay(String message) {
        return 11000L;
    }

    @Override
    public long getPollingDelay(String message) {
        return 10000L;
    }
}
