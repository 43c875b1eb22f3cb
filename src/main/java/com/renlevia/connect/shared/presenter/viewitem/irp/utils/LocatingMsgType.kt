/*
 * Message kinds for locating the car: finding, not found, refresh, found and reset.
 */
package com.renlevia.connect.shared.presenter.viewitem.irp.utils

enum class LocatingMsgType {
    FINDING_CAR, CANT_FIND_CAR, REFRESH, FOUND_YOUR_CAR, RESET
}
