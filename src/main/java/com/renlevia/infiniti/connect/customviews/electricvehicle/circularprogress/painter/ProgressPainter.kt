package com.renlevia.infiniti.connect.customviews.electricvehicle.circularprogress.painter

/**
 * Draws the progress arc of HvacComponent. The value is the offset from the component's minimum.
 */
interface ProgressPainter : InternalCirclePainter {
    fun getXCenter(): Float
    fun getYCenter(): Float
    fun isDeadZone(x: Float, y: Float): Boolean
    fun getStartAngle(): Float
    fun setValue(value: Float)
    fun setColor(color: Int)
}
