/*
 * Callback that passes a new checked value together with an integer position.
 */
package com.renlevia.infiniti.connect.viewholders.electricvehicle

interface OnCheckedChangeListener {
    fun onOnCheckedChange(value: Boolean, position: Int)
}
