/*
 * Turns raw activity-history strings into a display name and enum values. Every match ignores
 * case. Branch order decides the result: more specific matches come before general ones for the
 * same service type. Null or unmatched input gives null, except for the alert name, which falls
 * back to "NA".
 */
package com.renlevia.connect.shared.presenter.utils

import com.renlevia.connect.shared.commons.enums.RemoteServiceStatusType
import com.renlevia.connect.shared.commons.enums.RemoteServiceType
import com.renlevia.connect.shared.model.entities.response.BreachActivityItems

/**
 * Uses name first, then alertName. It returns "NA" when the item is null or both fields are null
 * or empty.
 */
fun getAlertName(breachActivityItem: BreachActivityItems?): String{
    return if (breachActivityItem != null) {
        when {
            !breachActivityItem.name.isNullOrEmpty() -> breachActivityItem.name
            !breachActivityItem.alertName.isNullOrEmpty() -> breachActivityItem.alertName
            else -> "NA"
        }
    }
    else {
        "NA"
    }
}

fun getAlertType(serviceType: String?, name: String?): RemoteServiceType? {
    when {
        // On a null String? receiver, equals is true only if the other value is also null, so a
        // null serviceType misses every branch and gives null.
        serviceType.equals("CURFEW_ALERT", ignoreCase = true) -> return RemoteServiceType.CURFEW_ALERT
        // A geofence named "PARKING" is reported as a parking alert.
        (serviceType.equals("GEOFENCE", ignoreCase = true) &&
                !name.isNullOrEmpty() && name.equals("PARKING", ignoreCase = true)) -> return RemoteServiceType.PARKING
        // Must come after the PARKING branch, or every geofence would map to GEOFENCE.
        serviceType.equals("GEOFENCE", ignoreCase = true) -> return RemoteServiceType.GEOFENCE
        serviceType.equals("SPEED_ALERT", ignoreCase = true) -> return RemoteServiceType.SPEED_ALERT
        // The input "VALET" maps to VALET_ALERT, not to a constant named VALET.
        serviceType.equals("VALET", ignoreCase = true) -> return RemoteServiceType.VALET_ALERT
    }
    return  null
}

/**
 * Success variants, including cancellation success, collapse to SUCCESS, and failure variants,
 * including cancellation failure, collapse to FAILED. For example, the value of
 * CANCELLATION_FAILED gives FAILED. The other four statuses map one to one, and null or unknown
 * input gives null.
 */
fun getStatus(status: String?): RemoteServiceStatusType?{
    when  {
        (status.equals(RemoteServiceStatusType.SUCCESS.value, ignoreCase = true) ||
            status.equals(RemoteServiceStatusType.SUCCESS_EXECUTION_CONFIRMED.value, ignoreCase = true) ||
            status.equals(RemoteServiceStatusType.CANCELLATION_SUCCESS.value, ignoreCase = true)) ->
            return RemoteServiceStatusType.SUCCESS
        (status.equals(RemoteServiceStatusType.FAIL.value, ignoreCase = true) ||
                status.equals(RemoteServiceStatusType.FAILED.value, ignoreCase = true) ||
                status.equals(RemoteServiceStatusType.CANCELLATION_FAILED.value, ignoreCase = true)) ->
            return RemoteServiceStatusType.FAILED
        status.equals(RemoteServiceStatusType.SENT.value, ignoreCase = true) -> return RemoteServiceStatusType.SENT
        status.equals(RemoteServiceStatusType.INITIATED.value, ignoreCase = true) -> return RemoteServiceStatusType.INITIATED
        status.equals(RemoteServiceStatusType.CANCELLATION_SENT.value, ignoreCase = true) -> return RemoteServiceStatusType.CANCELLATION_SENT
        status.equals(RemoteServiceStatusType.CANCELLATION_INITIATED.value, ignoreCase = true) -> return RemoteServiceStatusType.CANCELLATION_INITIATED
    }
    return null
}

/**
 * Maps a service type to an enum. Status only matters for remote start, and command only matters
 * for hornblow/lightflash.
 */
fun getRemoteServiceType(serviceType: String?, status: String, command: String?): RemoteServiceType?{
    // Underscores become spaces, so both "CANCELLATION_SUCCESS" and "cancellation success" match
    // the literals below.
    val statusMiddle = status.replace("_", " ")
    return when {
        // A null or empty type returns null before any comparison.
        serviceType.isNullOrEmpty() -> null
        // A cancelled remote start counts as a remote stop.
        ((serviceType.equals(RemoteServiceType.REMOTE_STOP.value, ignoreCase = true)) ||
                (serviceType.equals(RemoteServiceType.REMOTE_START.value, ignoreCase = true) &&
                        (statusMiddle.equals("CANCELLATION SUCCESS", ignoreCase = true) ||
                                statusMiddle.equals("CANCELLATION FAILED", ignoreCase = true)))) ->
            RemoteServiceType.REMOTE_STOP
        // Only reached when a remote start's status is not a cancellation, so a plain start stays
        // REMOTE_START.
        serviceType.equals(RemoteServiceType.REMOTE_START.value, ignoreCase = true) ->
            RemoteServiceType.REMOTE_START
        serviceType.equals(RemoteServiceType.REMOTE_DOOR_LOCK.value, ignoreCase = true) ->
            RemoteServiceType.REMOTE_DOOR_LOCK
        serviceType.equals(RemoteServiceType.REMOTE_DOOR_UNLOCK.value, ignoreCase = true) ->
            RemoteServiceType.REMOTE_DOOR_UNLOCK
        (serviceType.equals(RemoteServiceType.LIGHT_ONLY.value, ignoreCase = true) ||
                (serviceType.equals(RemoteServiceType.REMOTE_HORNBLOW_LIGHTFLASH.value, ignoreCase = true) &&
                        command.orEmpty().equals(RemoteServiceType.LIGHT_ONLY.value,ignoreCase = true))) ->
            RemoteServiceType.LIGHT_ONLY
        // Reached when the command is not LIGHT_ONLY. For example, a null command becomes ""
        // through orEmpty, fails the LIGHT_ONLY match and lands here.
        serviceType.equals(RemoteServiceType.REMOTE_HORNBLOW_LIGHTFLASH.value, ignoreCase = true) ->
            RemoteServiceType.REMOTE_HORNBLOW_LIGHTFLASH
        else -> {
            null
        }
    }
}
