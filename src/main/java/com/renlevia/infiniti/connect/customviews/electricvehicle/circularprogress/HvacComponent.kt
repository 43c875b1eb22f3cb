/*
 * A circular temperature dial: it draws an inner guide circle and a dashed progress arc through
 * two painters, and turns drags on the arc into temperature values reported to a listener.
 * Construction reads colors, range and dash sizes from XML attributes, builds the painters, then
 * sets the starting value through updateValue. Touch handling runs down, move, up: a press near
 * the center arms dragging, each move converts the touch angle into a value passed to
 * onSliderChange, and release calls onDragEnd. updateValue is the path that stores the value,
 * recolors the arc and hands the painter the offset from min.
 */
package com.renlevia.infiniti.connect.customviews.electricvehicle.circularprogress

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.renlevia.connect.shared.commons.constants.UnitMeasure
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.DefaultTemperature
import com.renlevia.infiniti.connect.R
import com.renlevia.infiniti.connect.customviews.electricvehicle.circularprogress.painter.InternalCirclePainter
import com.renlevia.infiniti.connect.customviews.electricvehicle.circularprogress.painter.InternalCirclePainterImp
import com.renlevia.infiniti.connect.customviews.electricvehicle.circularprogress.painter.ProgressPainter
import com.renlevia.infiniti.connect.customviews.electricvehicle.circularprogress.painter.ProgressPainterImp
import kotlin.math.atan2
import kotlin.math.pow

class HvacComponent : ConstraintLayout {
    /**
     * Both painters are created in initPainters during construction; setUnit also replaces
     * progressPainter.
     */
    private var progressPainter: ProgressPainter? = null
    private var internalCirclePainter: InternalCirclePainter? = null


    // Circular progress center x
    private var pCenterX = 0f

    // Circular progress center y
    private var pCenterY = 0f

    /**
     * Set on ACTION_DOWN inside the dial and cleared on up, cancel, other actions, or when a move
     * lands in the 61..119 degree band; moves change the value only while it is true.
     */
    private var isPointerHold = false

    private var externalColor = Color.WHITE
    private var internalBaseColor = ContextCompat.getColor(context, R.color.ev_progress_guide_line)
    private var progressColor = ContextCompat.getColor(context, R.color.ev_progress_charge_init)
    /**
     * Starting Fahrenheit range; XML attributes may override it and setUnit replaces it.
     */
    private var min = 61f
    private var max = 89f
    private var default: DefaultTemperature = DefaultTemperature.DEFAULT_FAHRENHEIT
    /**
     * Constant true, so the early exit in onTouchEvent is never taken.
     */
    private val allowTouch = true
    private var progressStrokeWidth = 0
    private var dashSpace = 0f
    /**
     * Kept inside [min, max] by updateValue; setValue stores it without range checks or
     * repainting.
     */
    private var value: Float = 0.toFloat()
    private var circularProgressListener: CircularProgressListener? = null
    private var unitOfMeasurePreference: UnitMeasure? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Attributes missing from the XML keep the field values passed as fallbacks.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.HvacComponent)
        externalColor = typedArray.getColor(R.styleable.HvacComponent_externalColor, externalColor)
        internalBaseColor =
            typedArray.getColor(R.styleable.HvacComponent_internalBaseColor, internalBaseColor)
        progressColor = typedArray.getColor(R.styleable.HvacComponent_progressColor, progressColor)
        min = typedArray.getFloat(R.styleable.HvacComponent_min, min)
        max = typedArray.getFloat(R.styleable.HvacComponent_max, max)

        val progressStrokeWidthValue = resources.getDimension(R.dimen.ev_dash_size)
        val spaceDash = resources.getDimension(R.dimen.ev_dash_space)

        // The dimension is truncated to whole pixels for the painters.
        progressStrokeWidth = typedArray.getDimension(
            R.styleable.HvacComponent_externalRoundProgressWidth,
            progressStrokeWidthValue
        ).toInt()
        dashSpace =
            typedArray.getDimension(R.styleable.HvacComponent_externalRoundProgressWidth, spaceDash)
        typedArray.recycle()
        // Painters must exist before updateValue, which sets the arc color and value on them.
        initPainters()
        // ViewGroups skip onDraw by default; clearing this flag lets the painters draw.
        setWillNotDraw(false)
        // Starts the dial at the lower bound and picks its first color.
        updateValue(min)
    }

    fun getMin() = min

    /**
     * Stores only the bound; the progress painter keeps the range it was built with until setUnit
     * rebuilds it.
     */
    fun setMin(_min: Float) {
        min = _min
    }

    fun getMax() = max

    fun setMax(_max: Float) {
        max = _max
    }

    fun getDefault() = default

    fun setDefault(_default: DefaultTemperature) {
        default = _default
    }

    fun getValue() = value

    fun setValue(_value: Float) {
        value = _value
    }


    fun getCircularProgressListener() = circularProgressListener

    fun setCircularProgressListener(_circularProgressListener: CircularProgressListener?) {
        circularProgressListener = _circularProgressListener
    }

    fun getUnitOfMeasurePreference() = unitOfMeasurePreference

    fun setUnitOfMeasurePreference(_unitOfMeasurePreference: UnitMeasure?) {
        unitOfMeasurePreference = _unitOfMeasurePreference
    }

    /**
     * Any unit other than FAHRENHEIT takes the Celsius branch, giving range 18..32.
     */
    fun setUnit(preferredUnit: UnitMeasure) {
        unitOfMeasurePreference = preferredUnit
        if (unitOfMeasurePreference === UnitMeasure.FAHRENHEIT) {
            min = 61f
            max = 89f
            default = DefaultTemperature.DEFAULT_FAHRENHEIT
        } else {
            min = 18f
            max = 32f
            default = DefaultTemperature.DEFAULT_CELSIUS
        }
        // The new painter carries the new range but has no size yet, so it is sized at once from
        // the current dimensions, height first.
        progressPainter =
            ProgressPainterImp(progressColor, min, max, progressStrokeWidth, dashSpace)
        progressPainter?.onSizeChanged(height, width)
        // Checks the old value against the new range: a Fahrenheit 70 lies outside 18..32 and is
        // replaced by the Celsius default.
        updateValue(value)
    }


    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Painters take height before width.
        if (progressPainter != null) progressPainter!!.onSizeChanged(h, w)
        internalCirclePainter!!.onSizeChanged(h, w)
    }

    private fun initPainters() {
        progressPainter =
            ProgressPainterImp(progressColor, min, max, progressStrokeWidth, dashSpace)
        internalCirclePainter =
            InternalCirclePainterImp(internalBaseColor, progressStrokeWidth, dashSpace)
    }


    /**
     * The guide circle is drawn first so the progress arc paints over it.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        internalCirclePainter!!.draw(canvas)
        if (progressPainter != null) progressPainter!!.draw(canvas)
        // Requests another frame after every draw, so the view keeps redrawing.
        postInvalidate()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!allowTouch) {
            isPointerHold = false
            return super.onTouchEvent(event)
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // The center comes from the progress painter, or 0 when there is none.
                pCenterX = if (progressPainter != null) progressPainter!!.getXCenter() else 0f
                pCenterY = if (progressPainter != null) progressPainter!!.getYCenter() else 0f
                val theXDistance = event.x - pCenterX
                val theYDistance = event.y - pCenterY
                val distance =
                    Math.sqrt(theXDistance.toDouble().pow(2.0) + theYDistance.toDouble().pow(2.0))
                // The center x serves as the reach radius: with center x 300, a press 250 px from
                // the center arms dragging, one 320 px away does not.
                if (distance.toFloat() < pCenterX) isPointerHold = true
            }
            MotionEvent.ACTION_MOVE -> {
                if (isPointerHold) {
                    // Any failure, including the dead-zone exception from
                    // getCurrentAngleFromCoordinates or a painter that is not a
                    // ProgressPainterImp, drops this move without changing the value.
                    try {
                        val currentAngle = getCurrentAngleFromCoordinates(event.x, event.y)
                        val progressPainterImpl = progressPainter as ProgressPainterImp
                        progressPainterImpl.setValueByAngle(currentAngle.toFloat())
                        // To update Circular progress
                        updateColorAngle(currentAngle.toFloat())
                    } catch (ignored: Exception) {
                    }

                }
            }
            MotionEvent.ACTION_CANCEL -> isPointerHold = false
            // Drag end is reported on every release, even when no drag was armed, so the listener
            // must be set before the first touch-up.
            MotionEvent.ACTION_UP -> {
                isPointerHold = false
                // To update Circular progress
                circularProgressListener!!.onDragEnd()
            }
            else -> {
                // Other actions disarm dragging and fall back to the default handling.
                isPointerHold = false
                return super.onTouchEvent(event)
            }
        }
        // Consuming the down event keeps the following move and up events coming to this view.
        return true
    }

    @Throws(Exception::class)
    private fun getCurrentAngleFromCoordinates(rX: Float, rY: Float): Int {
        // Angles are measured from the center of a square on the smaller side, anchored at the
        // top-left, not from the painter's center.
        val minDimension = if (width < height) width else height
        val x = rX - minDimension / 2.toDouble()
        val y = rY - minDimension / 2.toDouble()
        // With screen y pointing down, degrees grow clockwise from the positive x axis: a touch
        // straight below the center gives 90.
        val angleRadians = atan2(y, x)
        var currentAngle = Math.toDegrees(angleRadians).toInt()

        // Maps -180..0 into 180..360 so angles run 0..359.
        if (currentAngle < 0) currentAngle += 360

        // This band surrounds straight down (90); entering it disarms the drag, yet this angle is
        // still returned.
        if (currentAngle in 61..119) isPointerHold = false

        val exIsDead: Boolean =
            if (progressPainter != null) progressPainter!!.isDeadZone(rX,rY) else null!!
        // Touches that the painter reports as dead zone abort the move by throwing.
        if (exIsDead) throw Exception()

        return currentAngle
    }


    /**
     * Converts a drag angle into a temperature over a 282 degree sweep and reports it to the
     * listener without storing it.
     */
    private fun updateColorAngle(angle: Float) {

        // Angles between 52 and 130 that lie below the start angle fall in the gap between the
        // arc's ends and are ignored.
        if ((angle - (progressPainter?.getStartAngle() ?: 0f) < 0) && (angle > 52 && angle < 130)) {
            return
        }

        // With range 61..89, angle 0 gives 61 + 230/282 * 28 ≈ 83.8, and 52 gives 61 + 282/282 *
        // 28 = 89, the top of the range.
        if (angle <= 52) {
            // Angles past the wrap-around are shifted by 230 and mapped onto [min, max]
            val newValue = min + (angle + 230) / 282 * (max - min)
            circularProgressListener!!.onSliderChange(newValue)
        } else {
            // If the start angle were 130, angle 200 with range 61..89 would give 61 + 70/282 * 28
            // ≈ 67.95.
            val newValue = min + (angle - (progressPainter?.getStartAngle() ?: 0f)) / 282 * (max - min)
            circularProgressListener!!.onSliderChange(newValue)
        }

    }

    /**
     * Checks the range, recolors, then passes the offset from min to the painter: in Fahrenheit,
     * 75 gives an offset of 14.
     */
    fun updateValue(updateValue: Float) {

        value = getToValidValue(updateValue)

        // A disabled view always uses the inactive color, whatever the value.
        if (!this.isEnabled) {
            setProgressColor(
                ContextCompat.getColor(
                    this.context,
                    R.color.ev_progress_inactive_buttons
                )
            )
        } else {
            // The lower half of the range uses the initial color: with 61..89 the split falls at
            // 75, so 74.9 takes the initial color and 75 the full one.
            if (value >= min && value < min + (max - min) / 2) {
                setProgressColor(
                    ContextCompat.getColor(
                        this.context,
                        R.color.ev_progress_charge_init
                    )
                )
            } else {
                setProgressColor(
                    ContextCompat.getColor(
                        this.context,
                        R.color.ev_progress_charge_full
                    )
                )
            }
        }
        val valueProgress = value - min
        if (progressPainter != null) progressPainter!!.setValue(valueProgress)
    }

    private fun setProgressColor(mProgressColor: Int) {
        // Stored so that setUnit builds its new painter with the current color.
        progressColor = mProgressColor
        progressPainter?.setColor(mProgressColor)
    }

    /**
     * Out-of-range input is not moved to the nearest bound but replaced by the unit's default
     * temperature; both ends count as in range.
     */
    private fun getToValidValue(temperature: Float): Float {
        return if (temperature in min..max) temperature else {
            // A null preference falls back to the Fahrenheit default, matching the initial range.
            if (unitOfMeasurePreference == null || unitOfMeasurePreference == UnitMeasure.FAHRENHEIT) {
                DefaultTemperature.DEFAULT_FAHRENHEIT.temperature
            } else {
                DefaultTemperature.DEFAULT_CELSIUS.temperature
            }
        }
    }

    /**
     * Receives each computed drag value and the end of every touch.
     */
    interface CircularProgressListener {
        fun onDragEnd()
        fun onSliderChange(mValue: Float)
    }
}
