/*
 * Declares a callback that hands a new OnActionClickedListener to its implementer.
 */
package com.renlevia.infiniti.connect.viewholders.electricvehicle

interface TargetListener {
    fun onNewTargetAvailable(listener: OnActionClickedListener)
}
