/*
 * Turns remote service records into display text: a title for the service type, a detail line for
 * alerts, and a label for the request status. Each function resolves localized strings through
 * Utils.getString by matching on an enum. When nothing matches, each falls back to "NA" or to the
 * raw text it was given. The functions keep no state and can be called in any order.
 */
package com.renlevia.infiniti.connect.util

import com.renlevia.connect.shared.commons.enums.RemoteServiceStatusType
import com.renlevia.connect.shared.commons.enums.RemoteServiceType
import com.renlevia.connect.shared.commons.util.SXMAccount
import com.renlevia.connect.shared.commons.util.Utils
import com.renlevia.infiniti.connect.R

/**
 * Only a null type falls back to serviceTypeName. A non-null type outside the listed cases yields
 * "NA" even when a name is given. PARKING and VALET_ALERT both map to the valet alert label.
 */
fun getItemTitle(remoteServiceType: RemoteServiceType?, serviceTypeName: String): String {
    val title = if (remoteServiceType != null) {
        when (remoteServiceType) {
            RemoteServiceType.REMOTE_STOP -> Utils.getString(R.string.service_remote_engine_stop)
            RemoteServiceType.REMOTE_START -> Utils.getString(R.string.service_remote_engine_start)
            RemoteServiceType.REMOTE_DOOR_LOCK -> Utils.getString(R.string.service_remote_door_lock)
            RemoteServiceType.REMOTE_DOOR_UNLOCK -> Utils.getString(R.string.service_remote_door_unlock)
            RemoteServiceType.REMOTE_HORNBLOW_LIGHTFLASH -> Utils.getString(R.string.service_remote_horns_lights)
            RemoteServiceType.LIGHT_ONLY -> Utils.getString(R.string.service_remote_lights_only)
            RemoteServiceType.CURFEW_ALERT -> Utils.getString(R.string.label_curfew_alerts)
            RemoteServiceType.PARKING -> Utils.getString(R.string.label_valet_alert)
            RemoteServiceType.GEOFENCE -> Utils.getString(R.string.label_geofence_alerts)
            RemoteServiceType.SPEED_ALERT -> Utils.getString(R.string.label_speed_alerts)
            RemoteServiceType.VALET_ALERT -> Utils.getString(R.string.label_valet_alert)
            RemoteServiceType.REMOTE_CHARGE_STOP -> Utils.getString(R.string.ev_remote_charge_stop)
            RemoteServiceType.REMOTE_CHARGE_START -> Utils.getString(R.string.ev_remote_charge_start)
            else -> "NA"
        }
    } else {
        null
    }
    // A null title means the type was null. For example, null with "Climate" returns "Climate",
    // and null with "" returns "NA".
    return title ?: if (serviceTypeName.isEmpty()) "NA" else serviceTypeName
}

/**
 * Returns alertName unchanged for a null type or any other type. PARKING swaps in the parking
 * label, and SPEED_ALERT becomes a number followed by a speed unit.
 */
fun getAlertDetail(remoteServiceType: RemoteServiceType?, alertName: String):String{
    var alertDetail = alertName
    if(remoteServiceType!=null){
        when(remoteServiceType){
            RemoteServiceType.PARKING -> {
                alertDetail = Utils.getString(R.string.parking)
            }
            RemoteServiceType.SPEED_ALERT -> {
                // isNumeric holds only when the whole text is a single digit, so longer text goes
                // through getNumericValue, which keeps just the digits: "Speed 80" becomes "80".
                if(!isNumeric(alertDetail)){
                    alertDetail = getNumericValue(alertDetail)
                }
                // The account unit is compared to "MILE" ignoring case, and any other value gets
                // kph. So "80" becomes "80 " followed by the mph or kph string.
                if(SXMAccount.getInstance().unitsOfMeasure.value.equals("MILE",true)){
                    alertDetail = "$alertDetail ${Utils.getString(R.string.mph)}"
                } else {
                    alertDetail = "$alertDetail ${Utils.getString(R.string.kph)}"
                }
            }
            else -> {}
        }
    }
    return alertDetail
}

private fun getNumericValue(text: String): String {
    val regEx = "[^0-9]"
    val pattern = regEx.toRegex()
    return pattern.replace(text, "")
}

private fun isNumeric(text: String): Boolean {
    val regEx = "[0-9]"
    val pattern = regEx.toRegex()
    return pattern.matches(text)
}

/**
 * A null status and any status outside the six listed both give "NA".
 */
fun getRemoteServiceDetail(status: RemoteServiceStatusType?): String {
    if (status != null) {
        return when (status) {
            RemoteServiceStatusType.SUCCESS -> Utils.getString(R.string.success)
            RemoteServiceStatusType.FAILED -> Utils.getString(R.string.failed)
            RemoteServiceStatusType.SENT -> Utils.getString(R.string.sent)
            RemoteServiceStatusType.INITIATED -> Utils.getString(R.string.initiated)
            RemoteServiceStatusType.CANCELLATION_SENT -> Utils.getString(R.string.cancellation_sent)
            RemoteServiceStatusType.CANCELLATION_INITIATED -> Utils.getString(R.string.cancellation_initiated)
            else -> "NA"
        }
    }
    return "NA"
}
