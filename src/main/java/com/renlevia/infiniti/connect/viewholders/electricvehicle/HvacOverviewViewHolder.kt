/*
 * Binds an HvacOverviewItem to an electric-vehicle climate card made of a thermostat dial, plus
 * and minus buttons, an on/off button, a fan icon and a status line. inflateLayout must run first:
 * it sets the dial unit, then the lateinit range from the dial's min and max, and only after that
 * shows the target. Dial drags and button presses go through updateValue, which clamps and rounds
 * the value, plays the fan animation and reports the target. onNewTargetAvailable then waits
 * DELAY_TIME and sends one follow-up event once the user stops changing the value.
 */
package com.renlevia.infiniti.connect.viewholders.electricvehicle

import android.os.Handler
import android.graphics.drawable.AnimatedVectorDrawable
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import com.renlevia.connect.shared.commons.constants.FanAnimation
import com.renlevia.connect.shared.commons.constants.HvacStatesEnum
import com.renlevia.connect.shared.commons.constants.UnitMeasure
import com.renlevia.connect.shared.commons.util.Utils
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.HvacOverviewItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvActionType
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.getValidValue
import com.renlevia.infiniti.connect.R
import com.renlevia.infiniti.connect.customviews.electricvehicle.circularprogress.HvacComponent
import com.renlevia.infiniti.connect.util.ThrottledOnClickListener
import kotlin.math.roundToInt

/**
 * Quiet period in milliseconds that onNewTargetAvailable waits before sending
 * HVAC_NEXT_TARGET_UPDATE.
 */
const val DELAY_TIME = 3000L

class HvacOverviewViewHolder(itemView: View) : ElectricVehicleViewHolder(itemView) , TargetListener {
    /**
     * Allowed target range taken from the dial. It is read by updateValue and allowUpdate, so it
     * must be set in inflateLayout before either runs.
     */
    private lateinit var range: ClosedFloatingPointRange<Float>
    /**
     * Time of the latest onNewTargetAvailable call. Pending callbacks compare against it so that
     * only the newest one can fire.
     */
    private var lastInvocation: Long = 0

    val handler: Handler = Handler()

    private val thermostat = itemView.findViewById<HvacComponent>(R.id.ev_thermostat_dial)
    private val nextTarget = itemView.findViewById<TextView>(R.id.ev_degrees_value)
    private val fanIcon = itemView.findViewById<ImageView>(R.id.iv_ev_fan)
    private val hvacState = itemView.findViewById<TextView>(R.id.hvacState)
    private val hvacOnOffBtn = itemView.findViewById<Button>(R.id.on_off_service)
    private val gradesMeasure = itemView.findViewById<TextView>(R.id.ev_units)
    private val increaseTemperatureButton = itemView.findViewById<ImageView>(R.id.ev_button_increase)
    private val decreaseTemperatureButton = itemView.findViewById<ImageView>(R.id.ev_button_decrease)
    private val schedulesBtn = itemView.findViewById<Button>(R.id.ev_schedule_service)

    /**
     * Called on each bind. It sets every click listener again, so each listener captures the
     * current item and listeners.
     */
    fun inflateLayout(item: HvacOverviewItem, action: OnActionClickedListener,
                      hvacAction: OnHvacActionClickedListener) {
        // set unit preference
        thermostat.setUnit(item.unitPreference)

        // Only Celsius and Fahrenheit have min/max labels. Any other unit leaves the labels as
        // they were.
        when (thermostat.getUnitOfMeasurePreference()) {
            UnitMeasure.CELSIUS -> {
                itemView.findViewById<TextView>(R.id.ev_min_degrees).text = itemView.context.getString(R.string.ev_min_celsius)
                itemView.findViewById<TextView>(R.id.ev_max_degrees).text = itemView.context.getString(R.string.ev_max_celsius)
            }
            UnitMeasure.FAHRENHEIT -> {
                itemView.findViewById<TextView>(R.id.ev_min_degrees).text = itemView.context.getString(R.string.ev_min_fahrenheit)
                itemView.findViewById<TextView>(R.id.ev_max_degrees).text = itemView.context.getString(R.string.ev_max_fahrenheit)
            }
            else -> {
            }
        }

        // Built after setUnit so the bounds follow the chosen unit.
        range = thermostat.getMin()..thermostat.getMax()

        // set progress status
        when (item.stateEnum) {
            HvacStatesEnum.LOADING -> {
                hvacOnOffBtn.text = itemView.context.getText(R.string.ev_progress_turn_on)
                enableOnOffBtn(action, false)
                thermostat?.isEnabled = false
            }
            HvacStatesEnum.SUCCESS_ON, HvacStatesEnum.ERROR_OFF -> {
                // set turn off button
                hvacOnOffBtn.text = itemView.context.getText(R.string.ev_progress_turn_off)
                enableOnOffBtn(action, true)
                thermostat?.isEnabled = true
            }
            HvacStatesEnum.ON -> {
                // set turn off button
                hvacOnOffBtn.text = itemView.context.getText(R.string.ev_progress_turn_off)
                enableOnOffBtn(action, true)
                thermostat?.isEnabled = true
            }
            HvacStatesEnum.ERROR_ON, HvacStatesEnum.SUCCESS_OFF -> {
                hvacOnOffBtn.text = itemView.context.getText(R.string.ev_progress_turn_on)
                enableOnOffBtn(action, true)
                thermostat?.isEnabled = false
            }
            HvacStatesEnum.OFF -> {
                hvacOnOffBtn.text = itemView.context.getText(R.string.ev_progress_turn_on)
                enableOnOffBtn(action, true)
                thermostat?.isEnabled = false
            }
            HvacStatesEnum.SKELETON_VIEW-> {
                hvacOnOffBtn.text = itemView.context.getText(R.string.ev_progress_turn_on)
                enableOnOffBtn(action, false)
                thermostat?.isEnabled = false
            }
        }

        // No hvacAction is passed here, so binding only shows the value and sends no
        // HVAC_SET_NEW_TARGET.
        updateValue(item.target,item.unitPreference)

        if (item.isClimateControl){
            hideHeader()
        }else {
            displayButton()
        }

        schedulesBtn.text = Utils.getString(R.string.ev_hvac_schedule)
        schedulesBtn.setOnClickListener { action.onItemClicked(EvActionType.LAUNCH_HVAC_SCHEDULES) }

        itemView.setOnClickListener { action.onItemClicked(EvActionType.LAUNCH_CLIMATE_CONTROL) }
        increaseTemperatureButton.setOnClickListener {
            // Steps that leave the range are ignored. With a range of 16..30 and the dial at 30,
            // 31 fails contains() and nothing happens.
            if (allowUpdate(thermostat.getValue() + 1)) {
                updateValue(thermostat.getValue() + 1f, item.unitPreference, hvacAction)
                onNewTargetAvailable(action)
            }
        }
        decreaseTemperatureButton.setOnClickListener {
            if (allowUpdate(thermostat.getValue() - 1)) {
                updateValue(thermostat.getValue() - 1f, item.unitPreference, hvacAction)
                onNewTargetAvailable(action)
            }
        }

        thermostat.setCircularProgressListener(object : HvacComponent.CircularProgressListener {
            override fun onSliderChange(value: Float) {
                // Stops the parent from taking over the drag gesture while the dial is being
                // moved.
                itemView.parent.requestDisallowInterceptTouchEvent(true)
                // Each slider move reports a new target right away, while the delayed follow-up is
                // only scheduled in onDragEnd.
                updateValue(value, item.unitPreference, hvacAction)
            }

            override fun onDragEnd() {
                onNewTargetAvailable(action)
            }
        })

        gradesMeasure.text = itemView.context.getString(R.string.ev_hvac_unit, item.unitOfMeasure)

        // A missing or empty reading and the "- -" placeholder both show as "- -" without a degree
        // symbol.
        val temperature = if (item.internal == "- -" || item.internal.isNullOrEmpty()) {
            "- -"
        } else {
            itemView.context.getString(R.string.ev_degrees_symbol, item.internal)
        }

        hvacState.text = itemView.context.getString(R.string.ev_hvac_status_and_temperature, item.state, temperature)
    }

    /**
     * When disabled, the click listener is removed along with the enabled flag, so no stale action
     * stays attached.
     */
    private fun enableOnOffBtn(onActionClickedListener: OnActionClickedListener, enableButton: Boolean) {
        if (enableButton) {
            hvacOnOffBtn.isEnabled = true
            hvacOnOffBtn.setOnClickListener(
                    ThrottledOnClickListener(OnActionClickedListener {
                        onActionClickedListener.onItemClicked(EvActionType.ON_OFF_HVAC)
                        // The fan plays forward on every accepted tap, whatever the current state.
                        animateFan(FanAnimation.FORWARD)
                    })
            )
        } else {
            hvacOnOffBtn.setOnClickListener(null)
            hvacOnOffBtn.isEnabled = false
        }
    }

    private fun hideHeader() {
        itemView.findViewById<Group>(R.id.hvac_header_group).visibility = View.GONE
        val layoutParams = hvacState.layoutParams as ConstraintLayout.LayoutParams
        val dimension = itemView.resources.getDimension(R.dimen.d14dp)
        layoutParams.apply {
            // A value of 0 is ConstraintLayout's parent id, so the status text is centred
            // horizontally in the parent once the header group is gone.
            startToStart = 0
            endToEnd = 0
            // getDimension returns pixels as a float, and the fractional part is dropped here.
            topMargin = dimension.toInt()
        }
        hvacState.layoutParams = layoutParams
    }

    /**
     * Used only when the card is not in climate-control mode, to show the schedule button and its
     * divider.
     */
    private fun displayButton() {
        (itemView.findViewById(R.id.divider10) as View).visibility = View.VISIBLE
        (itemView.findViewById(R.id.ev_schedule_service) as Button).visibility = View.VISIBLE
    }

    /**
     * Any other FanAnimation value keeps the current drawable and simply restarts its animation.
     */
    private fun animateFan(movement: FanAnimation) {
        if (movement == FanAnimation.BACKWARDS) {
            fanIcon.setImageResource(R.drawable.hvac_fan_animation_backwards)
        } else if (movement == FanAnimation.FORWARD) {
            fanIcon.setImageResource(R.drawable.hvac_fan_animation)
        }

        val animation = fanIcon.drawable
        // Handles both the compat and platform animated vector types, because the loaded drawable
        // may be either one.
        when (animation) {
            is AnimatedVectorDrawableCompat -> animation.start()
            is AnimatedVectorDrawable -> animation.start()
        }
    }

    private fun updateValue(value: Float, unitMeasure: UnitMeasure, onActionClickedListener: OnHvacActionClickedListener? = null) {
        // The fan direction comes from comparing the checked value with the dial's current value.
        // An equal value counts as backwards.
        val validValue = getValidValue(value, range, unitMeasure)
        if (validValue > thermostat.getValue()) {
            animateFan(FanAnimation.FORWARD)
        } else {
            animateFan(FanAnimation.BACKWARDS)
        }

        // Rounded to whole degrees and capped at the dial max before reporting. For example, 21.6
        // is sent as 22, and anything above max is sent as max.
        var smoothValue = validValue.roundToInt().toFloat()
        if (smoothValue > thermostat.getMax()) {
            smoothValue = thermostat.getMax()
        }

        onActionClickedListener?.onItemClicked(EvActionType.HVAC_SET_NEW_TARGET, smoothValue)
        // The dial receives the rounded value without the max cap. The label below then shows the
        // dial's own value as an integer.
        thermostat.updateValue(validValue.roundToInt().toFloat())

        nextTarget.text = itemView.context.getString(R.string.ev_hvac_grades, thermostat.getValue().toInt())
    }

    /**
     * Inclusive check, so both range ends are accepted.
     */
    private fun allowUpdate(value: Float): Boolean {
        return range.contains(value)
    }

    /**
     * Every call restarts the wait, and a callback fires only if DELAY_TIME has passed since the
     * latest call and the dial is still enabled. For example, with calls at 0 ms and 1000 ms, the
     * first callback runs at 3000 with a diff of 2000 and skips, while the second runs at 4000
     * with a diff of 3000 and fires once.
     */
    override fun onNewTargetAvailable(listener: OnActionClickedListener) {
        lastInvocation = System.currentTimeMillis()
        handler.postDelayed({
            val diff = System.currentTimeMillis() - lastInvocation
            if (diff >= DELAY_TIME && thermostat.isEnabled){
                listener.onItemClicked(EvActionType.HVAC_NEXT_TARGET_UPDATE)
            }
        }, DELAY_TIME)
    }
}
