package com.renlevia.infiniti.connect.customviews.electricvehicle.circularprogress.painter

import android.graphics.Canvas
import kotlin.math.atan2

/**
 * Draws the part of the arc that matches the value. The value runs from 0 (the minimum) to
 * max - min, which fills the whole 282° sweep.
 */
class ProgressPainterImp(color: Int, private val min: Float, private val max: Float, strokeWidth: Int, dashSpace: Float) :
    InternalCirclePainterImp(color, strokeWidth, dashSpace), ProgressPainter {

    private var value = 0f

    override fun draw(canvas: Canvas) {
        canvas.drawArc(arcBounds, START_ANGLE, value / (max - min) * SWEEP_ANGLE, false, paint)
    }

    override fun getXCenter() = arcBounds.centerX()

    override fun getYCenter() = arcBounds.centerY()

    /**
     * The dead zone is the gap at the bottom of the dial, between the end and the start of the arc.
     */
    override fun isDeadZone(x: Float, y: Float): Boolean {
        var angle = Math.toDegrees(atan2((y - getYCenter()).toDouble(), (x - getXCenter()).toDouble()))
        if (angle < 0) angle += 360
        return angle > START_ANGLE + SWEEP_ANGLE - 360 && angle < START_ANGLE
    }

    override fun getStartAngle() = START_ANGLE

    override fun setValue(value: Float) {
        this.value = value.coerceIn(0f, max - min)
    }

    override fun setColor(color: Int) {
        paint.color = color
    }

    /**
     * Sets the value from a touch angle, counted clockwise from the start of the arc.
     */
    fun setValueByAngle(angle: Float) {
        var fromStart = angle - START_ANGLE
        if (fromStart < 0) fromStart += 360
        setValue(fromStart / SWEEP_ANGLE * (max - min))
    }
}
