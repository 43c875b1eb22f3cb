package com.renlevia.infiniti.connect.viewholders.vehiclestatus.utils

/**
 * Zero is never a valid Android resource id, so it means none.
 */
const val DRAWABLE_DEFAULT = 0
