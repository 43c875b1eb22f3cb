/*
 * Callback for the call button on an overlay, triggered by OverlayViewHolder.
 */
package com.renlevia.infiniti.connect.viewholders.electricvehicle

interface OverlayClickListener {
    fun onOverlayCallClickListener()
}
