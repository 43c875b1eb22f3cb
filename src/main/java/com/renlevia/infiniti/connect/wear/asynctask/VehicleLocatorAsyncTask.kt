/*
 * Sends the vehicle's last known location map to the wearable data layer from a background thread,
 * under the key last_known_location. The constructor takes the location map and the client, and
 * execute takes the data path. The steps run in a fixed order: skip everything in demo mode,
 * connect with a one-second limit, add timestamps, then block on the put and log the result.
 */
package com.renlevia.infiniti.connect.wear.asynctask

import android.os.AsyncTask
import android.util.Log

import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.wearable.DataMap
import com.google.android.gms.wearable.PutDataMapRequest
import com.google.android.gms.wearable.Wearable
import com.renlevia.connect.shared.commons.util.SXMTelematicsApplication

import java.util.concurrent.TimeUnit

class VehicleLocatorAsyncTask(private val vehicleLocation: DataMap, val mGoogleApiClient: GoogleApiClient) : AsyncTask<String, Void, Void>() {

    val TAG = VehicleLocatorAsyncTask::class.java.simpleName


    override fun doInBackground(vararg path: String): Void? {
        Log.d(TAG, "doInBackground: ")

        if (SXMTelematicsApplication.isApplicationInDemoMode()) {
            Log.d(TAG, "doInBackground: demo mode")
            return null
        }
        if (!mGoogleApiClient.isConnected) {
            // A failed or timed-out connection ends the task silently apart from the log line, and
            // the location is not queued for a later retry.
            val connectionResult = mGoogleApiClient.blockingConnect(1, TimeUnit.SECONDS)

            if (!connectionResult.isSuccess) {
                Log.d(TAG, "Cannot connect to Google Message API")
                return null
            }
        }
        // Construct a DataRequest and send over the data layer
        val putDMR = PutDataMapRequest.create(path[0]).setUrgent()

        putDMR.dataMap.putDataMap("last_known_location", vehicleLocation)
        putDMR.dataMap.putLong("time_mobile", System.currentTimeMillis())
        // time_wear is fixed at 0 here, while time_mobile takes the current clock. For example, a
        // send at 1000 ms writes time_mobile 1000 and time_wear 0.
        putDMR.dataMap.putLong("time_wear", 0)

        val request = putDMR.asPutDataRequest()

        // await blocks this worker thread until the data layer answers, which is why the call sits
        // in doInBackground.
        val result = Wearable.DataApi.putDataItem(mGoogleApiClient, request).await()
        if (result.status.isSuccess) {
            Log.d(TAG, "DataMap: Sent current battery/hvac to data layer as :" + vehicleLocation)
        } else {
            // Log an error
            Log.d(TAG, "ERROR: failed to send DataMap to data layer")
        }
        return null
    }
}
