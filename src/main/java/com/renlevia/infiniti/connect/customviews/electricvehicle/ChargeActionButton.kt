/*
 * Shows a charge toggle whose image and enabled flag follow the last BatteryStatesEnum passed in.
 * The same state decides whether a click listener is kept when it is attached. Because that check
 * runs only inside setOnClickListener, the status must be displayed before the listener is set.
 * After a later status change the listener has to be set again for the check to apply. A separate
 * progress arc inside the button shows or stops a loading animation.
 */
package com.renlevia.infiniti.connect.customviews.electricvehicle

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.renlevia.connect.shared.commons.constants.BatteryStatesEnum
import com.renlevia.infiniti.connect.R
import com.renlevia.infiniti.connect.customviews.RemoteProgress
import android.view.View
import android.widget.ImageView

// The views of charge_action_button, found by id.
private val View.ev_charge_action: ImageView get() = findViewById(R.id.ev_charge_action)
private val View.ev_charge_action_progress: RemoteProgress get() = findViewById(R.id.ev_charge_action_progress)

class ChargeActionButton : ConstraintLayout {
    // Read by setOnClickListener, so it reflects the state at the moment the listener is attached.
    private var currentStatus: BatteryStatesEnum = BatteryStatesEnum.NOT_PLUGGED
    private val progressArc: RemoteProgress

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(R.layout.charge_action_button, this, true)
        // Must follow the inflate call, because the lookup by id finds nothing before the layout
        // is attached.
        progressArc = ev_charge_action_progress
    }

    fun displayChargeButtonStatus(item: BatteryStatesEnum) {
        currentStatus = item
        when (item) {
            BatteryStatesEnum.NOT_PLUGGED, BatteryStatesEnum.NOT_AVAILABLE -> {
                ev_charge_action.isEnabled = false
                ev_charge_action.setImageResource(R.drawable.ev_charge_off_layer_list)
            }
            // Only the background changes here, so whatever image was set by an earlier state
            // stays in place.
            BatteryStatesEnum.SKELETON_VIEW -> {
                ev_charge_action.isEnabled = false
                ev_charge_action.setBackgroundResource(R.drawable.ev_action_disabled_background_icon)
            }
            BatteryStatesEnum.ACTION_DISABLED, BatteryStatesEnum.LOADING , BatteryStatesEnum.ERROR -> {
                ev_charge_action.isEnabled = false
                ev_charge_action?.setImageResource(R.drawable.ev_charge_loading_layer_list)
            }
            BatteryStatesEnum.IN_CHARGE -> {
                ev_charge_action.isEnabled = false
                ev_charge_action.setImageResource(R.drawable.ev_charge_in_progress_layer_list)
            }
            BatteryStatesEnum.NOT_IN_CHARGE_WITH_SCHEDULES, BatteryStatesEnum.NOT_IN_CHARGE -> {
                ev_charge_action.isEnabled = true
                ev_charge_action.setImageResource(R.drawable.ev_charge_on_layer_list)
            }
            BatteryStatesEnum.FULLY_CHARGED -> {
                ev_charge_action.isEnabled = true
                ev_charge_action.setImageResource(R.drawable.ev_charge_full_layer_list)
            }
            else -> {
            }
        }
    }

    override fun setOnClickListener(l: OnClickListener?) {
        super.setOnClickListener(l)
        // Clicks are ignored while charging cannot be toggled
        when (currentStatus) {
            BatteryStatesEnum.SKELETON_VIEW,
            BatteryStatesEnum.NOT_PLUGGED,
            BatteryStatesEnum.NOT_AVAILABLE,
            BatteryStatesEnum.ACTION_DISABLED,
            BatteryStatesEnum.LOADING,
            BatteryStatesEnum.ERROR,
            BatteryStatesEnum.IN_CHARGE -> {
                // This drops the listener that was just attached. FULLY_CHARGED keeps it.
                super.setOnClickListener(null)
            }
            else -> {
            }
        }
    }

    // Turns off the inner fill while loading; hideProgress only stops the animation and leaves the
    // fill as it is.
    fun showProgress() {
        progressArc.showLoadingAnimation()
        progressArc.setFillInnerBackground(false)
    }

    fun hideProgress() {
        progressArc.stopLoadingAnimation()
    }


}
