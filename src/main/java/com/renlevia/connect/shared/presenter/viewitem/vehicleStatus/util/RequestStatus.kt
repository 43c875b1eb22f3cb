/*
 * Pairs each request state with both an integer and a string code.
 */
package com.renlevia.connect.shared.presenter.viewitem.vehicleStatus.util

enum class RequestStatus(val intValue: Int, val stringValue: String) {
    UPDATING(3, "updating"),
    UNAVAILABLE(4, "unavailable")
}
