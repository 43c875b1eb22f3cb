/*
 * Callback contract for sending a RefreshFeatureStatusRequest payload. Its callback has only
 * onRefreshHvacSent, which carries no data and has no failure counterpart.
 */
package com.renlevia.connect.shared.model.service.hvacVehicle

import com.renlevia.connect.shared.model.entities.requests.chargevehicle.RefreshFeatureStatusRequest

interface RefreshHvacServicePut {
    fun sendHvacRemoteRequest(payload: RefreshFeatureStatusRequest, refreshHvacPutCallback: RefreshHvacPutCallback)

    interface RefreshHvacPutCallback {
        fun onRefreshHvacSent()
    }
}
