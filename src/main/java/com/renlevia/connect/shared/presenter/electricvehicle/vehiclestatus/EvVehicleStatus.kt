package com.renlevia.connect.shared.presenter.electricvehicle.vehiclestatus

/**
 * True only for the exact string "open". Null or any other value, including "OPEN", gives false.
 */
val String?.toBool: Boolean
    get() = this == "open"
