/*
 * Declares sending a RefreshFeatureStatusRequest with a conversation ID. The callback takes no
 * arguments and has no failure method, so it can only signal that the request was sent.
 */
package com.renlevia.connect.shared.model.service.chargevehicle

import com.renlevia.connect.shared.model.entities.requests.chargevehicle.RefreshFeatureStatusRequest

interface RefreshBatteryStatusServicePut {

    interface RefreshBatteryStatusPutCallback {

        fun onRefreshBatterySent()
    }

    fun sendRemoteRequest(conversationId: String, request: RefreshFeatureStatusRequest, refreshBatteryStatusPutCallback: RefreshBatteryStatusServicePut.RefreshBatteryStatusPutCallback)
}
