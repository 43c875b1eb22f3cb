/*
 * A custom ConstraintLayout that shows an electric vehicle's charge state as an icon, a circular
 * progress bar for the charge percentage and a text for the remaining mileage. manageStatusChange
 * maps a battery state to the icon's image, its enabled flag and the progress drawable.
 * manageStatusCharge and loadStatusCharge fill in the texts, delegate to manageStatusChange, and
 * then set the progress. loadStatusCharge also stores its input so that setLastState can replay
 * it. A new view starts in the SKELETON_VIEW state with progress 0.
 */
package com.renlevia.infiniti.connect.ui.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.renlevia.connect.shared.commons.constants.BatteryStatesEnum
import com.renlevia.connect.shared.commons.constants.RemoteCommandState
import com.renlevia.connect.shared.commons.entities.wear.EvServicesState
import com.renlevia.connect.shared.commons.enums.UnitType
import com.renlevia.infiniti.connect.R
import java.util.Locale

/**
 * JvmOverloads generates the one-, two- and three-argument constructors that Android uses when it
 * builds the view from code or from XML.
 */
class ChargeComponentButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * With attachToRoot set to true, inflate adds the layout's children to this view and returns
     * this view, so the lookups below search those children.
     */
    private val customLayout = LayoutInflater.from(context).inflate(R.layout.main_charge_ev, this, true)

    private val progressBar = customLayout.findViewById<ProgressBar>(R.id.determinateBar)
    private val tvMileage = customLayout.findViewById<TextView>(R.id.mileageRemain)
    private val tvProgress = customLayout.findViewById<TextView>(R.id.chargeLevel)
    private val componentButtonImage = customLayout.findViewById<ImageView>(R.id.ev_component_icon)
    /**
     * Holds the state last passed to manageStatusChange or manageStatusCharge. evServicesState is
     * set only by loadStatusCharge.
     */
    var buttonState: RemoteCommandState? = null
    var evServicesState: EvServicesState? = null

    init {
        val view: ImageView = findViewById(R.id.ev_component_animation)
        // GONE frees the animation's space at start. Both update methods later set it to
        // INVISIBLE, which keeps its space in the layout.
        view.visibility = GONE
        progressBar.progress = 0
        manageStatusChange(RemoteCommandState.BatteryState(BatteryStatesEnum.SKELETON_VIEW))
    }

    fun manageStatusChange(state: RemoteCommandState) {
        buttonState = state
        // Callers must pass a BatteryState. Any other RemoteCommandState subtype fails this cast
        // with a ClassCastException.
        when ((state as RemoteCommandState.BatteryState).state) {
            BatteryStatesEnum.NOT_IN_CHARGE, BatteryStatesEnum.NOT_IN_CHARGE_WITH_SCHEDULES -> {
                componentButtonImage.isEnabled = true
                componentButtonImage.setImageResource(R.drawable.ev_charge_on_layer_list)
                progressBar.progressDrawable = ContextCompat.getDrawable(context, R.drawable.progress_circle_not_in_charge)
                // Only this branch makes the progress bar visible. The other branches leave its
                // visibility as it was.
                progressBar.visibility = VISIBLE
            }
            BatteryStatesEnum.IN_CHARGE -> {
                componentButtonImage.isEnabled = false
                componentButtonImage.setImageResource(R.drawable.ev_charge_in_progress_layer_list)
                progressBar.progressDrawable = ContextCompat.getDrawable(context, R.drawable.progress_circle_in_charge)
            }
            BatteryStatesEnum.NOT_PLUGGED, BatteryStatesEnum.PLUG_ERROR -> {
                componentButtonImage.isEnabled = false
                componentButtonImage.setImageResource(R.drawable.ev_charge_off_layer_list)
                progressBar.progressDrawable = ContextCompat.getDrawable(context, R.drawable.progress_circle)
            }
            BatteryStatesEnum.FULLY_CHARGED -> {
                componentButtonImage.isEnabled = true
                componentButtonImage.setImageResource(R.drawable.ev_charge_full_layer_list)
                progressBar.progressDrawable = ContextCompat.getDrawable(context, R.drawable.progress_circle_in_charge)
            }
            BatteryStatesEnum.NOT_AVAILABLE -> {
                // This branch and ACTION_DISABLED keep whatever progress drawable the previous
                // state set.
                componentButtonImage.isEnabled = false
                componentButtonImage.setImageResource(R.drawable.ev_charge_off_layer_list)
            }
            BatteryStatesEnum.ACTION_DISABLED -> {
                componentButtonImage.isEnabled = false
                componentButtonImage.setImageResource(R.drawable.ev_charge_loading_layer_list)
            }
            BatteryStatesEnum.PLUGGED -> {
                componentButtonImage.isEnabled = true
                componentButtonImage.setImageResource(R.drawable.ev_charge_full_layer_list)
                progressBar.progressDrawable = ContextCompat.getDrawable(context, R.drawable.progress_circle_in_charge)
            }
            BatteryStatesEnum.SKELETON_VIEW -> {
              componentButtonImage.isEnabled = false
              // This branch and else change the background, not the image, so the image from an
              // earlier state stays on top. No other branch resets this background.
              componentButtonImage.setBackgroundResource(R.drawable.ev_action_disabled_background_icon)            
            }
            else -> {
              componentButtonImage.isEnabled = false
              componentButtonImage.setBackgroundResource(R.drawable.ev_action_disabled_background_icon)            
            }
        }
    }

    fun manageStatusCharge(
        state: RemoteCommandState,
        showAnimation: Boolean = false,
        progress: Int,
        mileage: Int
    ) {
        findViewById<ImageView>(R.id.ev_component_animation)?.apply {
            visibility = INVISIBLE
        }
        buttonState = state
        // A progress of zero or less is shown as 0 in the formatted percentage string.
        tvProgress.text = if(progress > 0) context.getString(R.string.charge_percentage_title,progress) else context.getString(R.string.charge_percentage_title,0)
        // A mileage of 0 or less is shown as "--" instead of a number.
        tvMileage.text = if (mileage > 0) mileage.toString() else "--"
        val batteryState = state as RemoteCommandState.BatteryState
        manageStatusChange(state)
        // The progress is set after manageStatusChange has swapped the drawable, so the value is
        // drawn with the new state's drawable.
        progressBar.progress = if(progress > 0) progress else 0
    }

    fun loadStatusCharge(state: EvServicesState) {
        evServicesState = state
        findViewById<ImageView>(R.id.ev_component_animation)?.apply {
            visibility = INVISIBLE
        }
        val plugStatus =
            if(state.plugStatus == null) BatteryStatesEnum.SKELETON_VIEW else BatteryStatesEnum.valueOf(state.plugStatus!!)
        val remoteCommandState = RemoteCommandState.BatteryState(plugStatus)
        // Only the digits of the reported values are kept; missing or empty values count as 0
        val charge = state.wearableLevel?.filter{Character.isDigit(it)}?.let{if(it.isNullOrEmpty()) 0 else it.toInt()} ?: 0
        // For example, "1,204 km" filters to "1204", which becomes 1204. A digit run too large for
        // an Int makes toInt throw a NumberFormatException.
        val mileage = state.remainingMileageValue?.filter{Character.isDigit(it)}?.let{if(it.isNullOrEmpty()) 0 else it.toInt()} ?: 0
        // The uom is compared with the lowercased enum values. Only a kilometers match gives "km";
        // anything else, null included, gives "miles". Unlike manageStatusCharge, a mileage of 0
        // shows as "0 miles".
        val mileageRemain =
            if (state.uom == UnitType.MILES.value.lowercase(Locale.getDefault()))
                "$mileage miles"
            else
                if (state.uom == UnitType.KILOMETERS.value.lowercase(Locale.getDefault()))
                    "$mileage km"
                else
                    "$mileage miles"
        tvProgress.text = context.getString(R.string.charge_percentage_title,charge)
        tvMileage.text = mileageRemain
        manageStatusChange(remoteCommandState)
        // The charge is never negative because only digits are kept. ProgressBar clamps values
        // above its maximum.
        progressBar.progress = charge
    }

    /**
     * Re-applies the last data given to loadStatusCharge. It does nothing if none was loaded, and
     * states from manageStatusCharge alone are not replayed.
     */
    fun setLastState(){
        evServicesState?.let{
            loadStatusCharge(it)
        }
    }
}
