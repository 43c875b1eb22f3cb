/*
 * Draws battery charge as a progress bar whose drawable depends on batteryState. Each
 * updateChargeProgress call animates over 800 ms from the last reported value to the new one.
 * previousProgress carries that start point between calls, so batteryState should be set before
 * each update.
 */
package com.renlevia.infiniti.connect.customviews.electricvehicle

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.widget.ProgressBar
import androidx.core.content.res.ResourcesCompat
import com.renlevia.connect.shared.commons.constants.BatteryStatesEnum
import com.renlevia.infiniti.connect.R

class BatteryChargeProgressBar : ProgressBar {

    var maxValue: Int = 100
    var minValue: Int = 0

    /**
     * The change from previousProgress to the requested value, which is the distance the animation
     * covers.
     */
    private var newProgress: Int = 0
    private var previousProgress: Int = 0
    var batteryState: BatteryStatesEnum = BatteryStatesEnum.NOT_PLUGGED

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }


    private fun init(context: Context, attrs: AttributeSet) {
        setWillNotDraw(false)
        // The TypedArray is recycled right after the attributes are copied into fields, so it is
        // not read later.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.BatteryChargeProgressBar)
        initAttributes(typedArray)
        typedArray.recycle()
    }

    private fun initAttributes(attributes: TypedArray) {
        maxValue = attributes.getFloat(0, maxValue.toFloat()).toInt()
        minValue = attributes.getFloat(0, minValue.toFloat()).toInt()
    }

    fun updateChargeProgress(progress: Int) {

        // Example: the last value was 40 and the call passes 65, so the delta is 25 and the bar
        // animates from 40 to 65.
        newProgress = progress - previousProgress
        when {
            batteryState == BatteryStatesEnum.ACTION_DISABLED || batteryState == BatteryStatesEnum.PLUGGED || batteryState == BatteryStatesEnum.NOT_IN_CHARGE
                    || batteryState == BatteryStatesEnum.NOT_IN_CHARGE_WITH_SCHEDULES || batteryState == BatteryStatesEnum.IN_CHARGE
                    || batteryState == BatteryStatesEnum.FULLY_CHARGED -> {
                progressDrawable = ResourcesCompat.getDrawable(resources, R.drawable.battery_charge_progress_enabled, null)
            }
            // When unplugged, a level of 10 or less uses the low drawable; 11 or more uses the
            // disabled one.
            batteryState == BatteryStatesEnum.NOT_PLUGGED -> {
                progressDrawable = if (progress > 10)
                    ResourcesCompat.getDrawable(resources, R.drawable.battery_charge_progress_disabled, null)
                else
                    ResourcesCompat.getDrawable(resources, R.drawable.battery_charge_progress_enabled_low, null)
            }
            else -> return
        }

        // With a zero delta the animation runs from progress to progress, so the bar jumps to the
        // new value without a visible sweep.
        if (batteryState == BatteryStatesEnum.ACTION_DISABLED) {
            previousProgress = progress
            newProgress = 0
        }

        val anim =
            ProgressBarAnimation(this, previousProgress, previousProgress + newProgress).apply{
                duration = 800
            }

        startAnimation(anim)
        previousProgress = progress

    }

}
