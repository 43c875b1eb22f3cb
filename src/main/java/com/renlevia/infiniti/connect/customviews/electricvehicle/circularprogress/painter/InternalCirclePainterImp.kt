package com.renlevia.infiniti.connect.customviews.electricvehicle.circularprogress.painter

import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.RectF

/** The arc starts at 130° (clockwise from the right) and sweeps 282°, leaving a gap at the bottom. */
const val START_ANGLE = 130f
const val SWEEP_ANGLE = 282f

/**
 * Draws the whole 282° dashed arc in the base colour.
 */
open class InternalCirclePainterImp(color: Int, protected val strokeWidth: Int, dashSpace: Float) : InternalCirclePainter {

    protected val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = color
        style = Paint.Style.STROKE
        this.strokeWidth = this@InternalCirclePainterImp.strokeWidth.toFloat()
        pathEffect = DashPathEffect(floatArrayOf(dashSpace / 2, dashSpace), 0f)
    }
    protected val arcBounds = RectF()

    override fun onSizeChanged(height: Int, width: Int) {
        // The arc fills the top-left square of the smaller side, inset by half the stroke.
        val size = minOf(height, width).toFloat()
        val inset = strokeWidth / 2f
        arcBounds.set(inset, inset, size - inset, size - inset)
    }

    override fun draw(canvas: Canvas) {
        canvas.drawArc(arcBounds, START_ANGLE, SWEEP_ANGLE, false, paint)
    }
}
