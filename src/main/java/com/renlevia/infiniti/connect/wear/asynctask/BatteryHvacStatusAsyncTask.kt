/*
 * Pushes a battery and HVAC status map from the phone to the wearable data layer on a background
 * thread. The caller builds the task with the map and a GoogleApiClient, then calls execute with
 * the data path. doInBackground stops early in demo mode and connects the client if it is not
 * already connected. It then wraps the map with two timestamps and blocks until the put finishes.
 * The outcome is only logged, and nothing is returned to the caller.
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

class BatteryHvacStatusAsyncTask(private val batteryHvacDataMap: DataMap, val mGoogleApiClient: GoogleApiClient) : AsyncTask<String, Void, Void>() {

    val TAG = BatteryHvacStatusAsyncTask::class.java.simpleName


    override fun doInBackground(vararg path: String): Void? {
        Log.d(TAG, "doInBackground: ")

        if (SXMTelematicsApplication.isApplicationInDemoMode()) {
            Log.d(TAG, "doInBackground: demo mode")
            return null
        }
        if (!mGoogleApiClient.isConnected) {
            // blockingConnect waits at most one second. On timeout or failure the task gives up
            // without sending, because putDataItem needs a connected client.
            val connectionResult = mGoogleApiClient.blockingConnect(1, TimeUnit.SECONDS)

            if (!connectionResult.isSuccess) {
                Log.d(TAG, "Cannot connect to Google Message API")
                return null
            }
        }
        // Construct a DataRequest and send over the data layer
        val putDMR = PutDataMapRequest.create(path[0]).setUrgent()

        putDMR.dataMap.putDataMap("hvac_charge_state", batteryHvacDataMap)
        putDMR.dataMap.putLong("time_mobile", System.currentTimeMillis())
        // time_mobile changes on every call, so two sends of an identical status map still produce
        // different item contents. time_wear is always written as zero by this side.
        putDMR.dataMap.putLong("time_wear", 0)

        val request = putDMR.asPutDataRequest()

        val result = Wearable.DataApi.putDataItem(mGoogleApiClient, request).await()
        if (result.status.isSuccess) {
            Log.d(TAG, "DataMap: Sent current battery/hvac to data layer as :" + batteryHvacDataMap)
        } else {
            // Log an error
            Log.d(TAG, "ERROR: failed to send DataMap to data layer")
        }
        return null
    }
}
