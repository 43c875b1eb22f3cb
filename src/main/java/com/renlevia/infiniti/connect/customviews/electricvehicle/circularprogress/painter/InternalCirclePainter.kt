package com.renlevia.infiniti.connect.customviews.electricvehicle.circularprogress.painter

import android.graphics.Canvas

/**
 * Draws the guide line under the progress arc of HvacComponent.
 */
interface InternalCirclePainter {
    fun onSizeChanged(height: Int, width: Int)
    fun draw(canvas: Canvas)
}
