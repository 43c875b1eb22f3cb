/*
 * Fills the vehicle status summary card from a VehicleSummaryItem: tire pressures colored by
 * status, battery and range, odometer, lock state, climate values, and a layered car picture whose
 * door, hood and tailgate overlays show what is open. inflateLayout is the entry point and
 * recomputes each section from the item on every bind, which matters because a recycled holder
 * still carries the previous item's state. Status-like fields arrive as strings or numeric codes
 * and are mapped to display text, with dedicated strings for updating and unavailable values. The
 * picture's drawables come from DrawableFactory by vehicle type, and the EV flag switches between
 * a battery-and-climate layout and a fuel layout.
 */
package com.renlevia.infiniti.connect.viewholders.vehiclestatus

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.renlevia.connect.shared.presenter.electricvehicle.hvac.toFahrenheitString
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.toFahrenheitNoDecimal
import com.renlevia.connect.shared.presenter.viewitem.vehicleStatus.VehicleSummaryItem
import com.renlevia.infiniti.connect.R
import com.renlevia.infiniti.connect.viewholders.vehiclestatus.utils.DrawableFactory
import kotlin.math.roundToInt

/**
 * These lower-case strings are compared against the battery, range, lock and climate fields,
 * whereas hvacState is matched against the upper-case ON and OFF values in the companion.
 */
const val STATUS_LOCKED = "locked"
const val STATUS_UNLOCKED = "unlocked"
const val STATUS_UPDATING = "updating"
const val STATUS_UNAVAILABLE = "unavailable"

/**
 * Divides by 1.6093 and truncates toward zero, so 100 becomes 62 and 1 becomes 0.
 */
val Int.toMiles: Int
	get() = this.div(1.6093).toInt()

class VehicleSummaryViewHolder(itemView: View) :
    BaseViewHolder(itemView) {

    // Both colors are resolved once per holder and reused on every bind.
    private val colorFlatTire = ContextCompat.getColor(itemView.context, R.color.sv_dashboard_flat_tire)
    private val colorDefault = ContextCompat.getColor(itemView.context, R.color.sv_tires_default)

    private val tvTireFL: TextView = itemView.findViewById(R.id.tv_tire_F_L)
    private val tvTireFR: TextView = itemView.findViewById(R.id.tv_tire_F_R)
    private val tvTireRL: TextView = itemView.findViewById(R.id.tv_tire_R_L)
    private val tvTireRR: TextView = itemView.findViewById(R.id.tv_tire_R_R)
    // Each door and the tailgate have separate open and closed image views, and inflateLayout
    // gives them drawables from the vehicle type and shows one view of each pair.
    private val svSuvBase: ImageView = itemView.findViewById(R.id.sv_suv_base)
    private val svSuvDoorFrontClosedLeft: ImageView =
        itemView.findViewById(R.id.sv_suv_door_front_closed_left)
    private val svSuvDoorFrontClosedRight: ImageView =
        itemView.findViewById(R.id.sv_suv_door_front_closed_right)
    private val svSuvDoorFrontOpenLeft: ImageView =
        itemView.findViewById(R.id.sv_suv_door_front_open_left)
    private val svSuvDoorFrontOpenRight: ImageView =
        itemView.findViewById(R.id.sv_suv_door_front_open_right)
    private val svSuvDoorRearClosedLeft: ImageView =
        itemView.findViewById(R.id.sv_suv_door_rear_closed_left)
    private val svSuvDoorRearClosedRight: ImageView =
        itemView.findViewById(R.id.sv_suv_door_rear_closed_right)
    private val svSuvDoorRearOpenLeft: ImageView =
        itemView.findViewById(R.id.sv_suv_door_rear_open_left)
    private val svSuvDoorRearOpenRight: ImageView =
        itemView.findViewById(R.id.sv_suv_door_rear_open_right)
    private val svSuvTailgateOpen: ImageView =
        itemView.findViewById(R.id.sv_suv_tailgate_open)
    private val svSuvTailgateClosed: ImageView =
        itemView.findViewById(R.id.sv_suv_tailgate_closed)
    // The hood has only an open view, which is hidden whenever the hood is shut.
    private val svSuvHoodOpen: ImageView =
        itemView.findViewById(R.id.sv_suv_hood_open)

    private val batteryCapacity: TextView = itemView.findViewById(R.id.battery_capacity)
    private val milesRange: TextView = itemView.findViewById(R.id.battery_mile_range)

    private val odometerRange : TextView = itemView.findViewById(R.id.odometer_range)
    private val doorStatus: TextView = itemView.findViewById(R.id.doors_status)

    private val hvacInternalValue: TextView = itemView.findViewById(R.id.internal_value)
    private val hvacCurrentSetting: TextView = itemView.findViewById(R.id.current_setting_value)
    private val hvacStateValue: TextView = itemView.findViewById(R.id.hvac_state_value)

    // These are matched against hvacState only.
    companion object {
        private const val STATUS_OFF = "OFF"
        private const val STATUS_ON = "ON"
    }

    // Colors and fills each tire label from its status code. A status of 1 or 2 selects the
    // flat-tire color, any other non-null status selects the default color, and a null status
    // leaves the label's current color unchanged. The pressure text appears only when the status
    // is 0, 1 or 2; otherwise, or when the pressure is null, the label reads "--". For example,
    // status 0 shows the value in the default color, status 2 shows it in the flat-tire color, and
    // status 3 shows "--" in the default color.
    private fun setTiresValue(item: VehicleSummaryItem) {

        val iTireFL = item.statusTireFL
        val iTireFR = item.statusTireFR
        val iTireRL = item.statusTireRL
        val iTireRR = item.statusTireRR

        if (null != iTireFL) {
            val colorFL = if (1 > iTireFL || 2 < iTireFL) colorDefault else colorFlatTire
            tvTireFL.setTextColor(colorFL)
        }

        if (null != iTireFR) {
            val colorFR = if (1 > iTireFR || 2 < iTireFR) colorDefault else colorFlatTire
            tvTireFR.setTextColor(colorFR)
        }

        if (null != iTireRL) {
            val colorRL = if (1 > iTireRL || 2 < iTireRL) colorDefault else colorFlatTire
            tvTireRL.setTextColor(colorRL)
        }

        if (null != iTireRR) {
            val colorRR = if (1 > iTireRR || 2 < iTireRR) colorDefault else colorFlatTire
            tvTireRR.setTextColor(colorRR)
        }

        (item.tireFL?.let {
            if (null != item.statusTireFL &&
                (0..2).contains(item.statusTireFL ?: -1)
            ) it.toString() else "--"
        } ?: "--").also(tvTireFL::setText)

        (item.tireFR?.let {
            if (null != item.statusTireFR &&
                (0..2).contains(item.statusTireFR ?: -1)
            ) it.toString() else "--"
        } ?: "--").also(tvTireFR::setText)

        (item.tireRL?.let {
            if (null != item.statusTireRL &&
                (0..2).contains(item.statusTireRL ?: -1)
            ) it.toString() else "--"
        } ?: "--").also(tvTireRL::setText)

        (item.tireRR?.let {
            if (null != item.statusTireRR &&
                (0..2).contains(item.statusTireRR ?: -1)
            ) it.toString() else "--"
        } ?: "--").also(tvTireRR::setText)
    }

    /**
     * inflate layout
     *
     * @param item VehicleSummaryItem
     */
    fun inflateLayout(item: VehicleSummaryItem) {
        setTiresValue(item)

        // null and "unavailable" share the unavailable text, and any other string is passed
        // unchanged as the format argument of ev_charge_percentage.
        val batteryCapacityValue = when (item.batteryCapacity) {
            null -> itemView.context.getString(R.string.sv_unavailable_ui)
            STATUS_UNAVAILABLE -> itemView.context.getString(R.string.sv_unavailable_ui)
            STATUS_UPDATING -> itemView.context.getString(R.string.sv_updating_ui)
            else -> itemView.context.getString(
                R.string.ev_charge_percentage,
                item.batteryCapacity
            )
        }
        batteryCapacity.text = batteryCapacityValue

        // For null, unavailable or updating, the range line is hidden instead of showing
        // placeholder text.
        when (item.batteryMiles) {
            null,
            STATUS_UNAVAILABLE,
            STATUS_UPDATING
            -> milesRange.visibility = View.GONE
            else -> {
                milesRange.apply {
                    visibility = View.VISIBLE
                    text = itemView.context.getString(R.string.sv_battery_unit_range, item.batteryMiles)
                }
            }
        }

        // This block runs after the range block, so for a non-EV item the range view forced GONE
        // below overrides that block's choice, while for an EV item the choice stands. Every other
        // view touched here is set in both branches, so a recycled holder switches cleanly between
        // the battery-and-climate layout and the fuel layout.
        if (item.isEV) {
            itemView.findViewById<View>(R.id.divider5).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.fuel_label).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.fuel_status).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.fuel_mileage_status).visibility = View.GONE
            itemView.findViewById<View>(R.id.divider1).visibility = View.VISIBLE
            batteryCapacity.visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.battery_label).visibility = View.VISIBLE
            itemView.findViewById<View>(R.id.divider4).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.climate_label).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.hvac_state_value).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.current_setting_label).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.current_setting_value).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.internal_label).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.internal_value).visibility = View.VISIBLE


        } else {
            itemView.findViewById<View>(R.id.divider5).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.fuel_label).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.fuel_status).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.fuel_mileage_status).visibility = View.VISIBLE
            // INVISIBLE, unlike GONE, keeps these dividers' space in the layout.
            itemView.findViewById<View>(R.id.divider1).visibility = View.INVISIBLE
            batteryCapacity.visibility = View.GONE
            itemView.findViewById<TextView>(R.id.battery_label).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.battery_mile_range).visibility = View.GONE
            itemView.findViewById<View>(R.id.divider4).visibility = View.INVISIBLE
            itemView.findViewById<TextView>(R.id.climate_label).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.hvac_state_value).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.current_setting_label).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.current_setting_value).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.internal_label).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.internal_value).visibility = View.GONE


            // The fuel mileage text is written only for non-EV items, because the EV branch hides
            // that view.
            itemView.findViewById<TextView>(R.id.fuel_mileage_status).text =
                itemView.context.getString(R.string.sv_odometer_units, item.fuelMileage)
        }

        // -3 means the odometer is updating, -4 means it is unavailable
        val odometerValue = when (item.odometer) {
            -3 -> itemView.context.getString(R.string.sv_updating_ui)
            -4 -> itemView.context.getString(R.string.sv_unavailable_ui)
            null -> itemView.context.getString(R.string.sv_unavailable_ui)
            else -> {
                // Any other odometer value is passed through toMiles before formatting, so 100 is
                // displayed as 62.
                val miles = if ("US" == "US") {
                    item.odometer?.toMiles
                } else {
                    item.odometer
                }
                itemView.context.getString(
                    R.string.sv_odometer_units,
                    miles
                )
            }
        }
        odometerRange.text = odometerValue

        //main door

        val mainDoorStatus = when (item.lockStatus) {
            // A lock string that matches none of these falls to the else branch and clears the
            // text.
            null -> itemView.context.getString(R.string.sv_unavailable_ui)
            STATUS_LOCKED -> itemView.context.getString(R.string.sv_door_locked)
            STATUS_UNLOCKED -> itemView.context.getString(R.string.sv_door_unlocked)
            STATUS_UNAVAILABLE -> itemView.context.getString(R.string.sv_unavailable_ui)
            STATUS_UPDATING -> itemView.context.getString(R.string.sv_updating_ui)
            else -> ""
        }
        doorStatus.text = mainDoorStatus

        //hvac

        val itemState = when (item.hvacState) {
            // Matching uses the upper-case ON and OFF values plus the lower-case updating value,
            // so null, "unavailable" and any other value show the unavailable text.
            STATUS_ON -> itemView.context.getString(R.string.sv_hvac_on)
            STATUS_OFF -> itemView.context.getString(R.string.sv_hvac_off)
            STATUS_UPDATING -> itemView.context.getString(R.string.sv_updating_ui)
            else -> itemView.context.getString(R.string.sv_unavailable_ui)
        }
        hvacStateValue.text = itemState

        val currentSetting = when (item.hvacCurrentSetting) {
            null -> itemView.context.getString(R.string.sv_unavailable_ui)
            STATUS_UPDATING -> itemView.context.getString(R.string.sv_updating_ui)
            STATUS_UNAVAILABLE -> itemView.context.getString(R.string.sv_unavailable_ui)
            else -> when {
                "US" == "US" -> {
                    // The setting goes through toFahrenheitString, is turned into a Double and is
                    // printed with %.0f, which rounds to a whole number, so 71.6 becomes 72.
                    val temp = item.hvacCurrentSetting?.let { it.toFahrenheitString }?.toDouble()
                    itemView.context.getString(
                        R.string.sv_unit_temperature, String.format(
                            "%.0f",
                            temp
                        )
                    )
                }
                else -> itemView.context.getString(
                    R.string.sv_unit_temperature,
                    item.hvacCurrentSetting?.toDouble()?.roundToInt().toString()
                )
            }
        }
        hvacCurrentSetting.text = currentSetting

        // null and the two status strings are handled first, and any other value is formatted
        // through toFahrenheitNoDecimal.
        val interiorTemp = when (item.temperature) {
            null -> itemView.context.getString(R.string.sv_unavailable_ui)
            STATUS_UPDATING -> itemView.context.getString(R.string.sv_updating_ui)
            STATUS_UNAVAILABLE -> itemView.context.getString(R.string.sv_unavailable_ui)
            else ->
                itemView.context.getString(
                    R.string.sv_unit_temperature,
                    when ("US") {
                        "US" ->
                            item.temperature?.toFahrenheitNoDecimal
                        else -> item.temperature?.toDouble()?.roundToInt().toString()
                    }
                )
        }
        hvacInternalValue.text = interiorTemp

        // Vehicle image
        val drawableSet = DrawableFactory.createVehicleDrawables(item.vehicleType)
        svSuvBase.setImageResource(drawableSet.vehicleBase)
        svSuvDoorFrontClosedLeft.setImageResource(drawableSet.frontLeftDoorClosed)
        svSuvDoorFrontClosedRight.setImageResource(drawableSet.frontRightDoorClosed)
        svSuvDoorFrontOpenLeft.setImageResource(drawableSet.frontLeftDoorOpen)
        svSuvDoorFrontOpenRight.setImageResource(drawableSet.frontRightDoorOpen)
        svSuvDoorRearClosedLeft.setImageResource(drawableSet.rearLeftDoorClosed)
        svSuvDoorRearClosedRight.setImageResource(drawableSet.rearRightDoorClosed)
        svSuvDoorRearOpenLeft.setImageResource(drawableSet.rearLeftDoorOpen)
        svSuvDoorRearOpenRight.setImageResource(drawableSet.rearRightDoorOpen)
        svSuvHoodOpen.setImageResource(drawableSet.hoodOpen)
        svSuvTailgateOpen.setImageResource(drawableSet.trunkOpen)
        svSuvTailgateClosed.setImageResource(drawableSet.trunkClosed)

        //hide or show based on opened closed visibilities
        svSuvDoorFrontClosedLeft.visibility = if (item.isDoorFL) View.INVISIBLE else View.VISIBLE
        // Each open/closed pair is complementary, with exactly one view VISIBLE. INVISIBLE, unlike
        // GONE, keeps the hidden view's space in the layout.
        svSuvDoorFrontClosedRight.visibility = if (item.isDoorFR) View.INVISIBLE else View.VISIBLE
        svSuvDoorFrontOpenLeft.visibility = if (item.isDoorFL) View.VISIBLE else View.INVISIBLE
        svSuvDoorFrontOpenRight.visibility = if (item.isDoorFR) View.VISIBLE else View.INVISIBLE

        svSuvDoorRearClosedLeft.visibility = if (item.isDoorRL) View.INVISIBLE else View.VISIBLE
        svSuvDoorRearClosedRight.visibility = if (item.isDoorRR) View.INVISIBLE else View.VISIBLE
        svSuvDoorRearOpenLeft.visibility = if (item.isDoorRL) View.VISIBLE else View.INVISIBLE
        svSuvDoorRearOpenRight.visibility = if (item.isDoorRR) View.VISIBLE else View.INVISIBLE

        // Only the open-hood image is toggled, so a shut hood shows no hood overlay.
        svSuvHoodOpen.visibility = if (item.isHood) View.VISIBLE else View.INVISIBLE

        // The tailgate works as a pair like the doors, but for bodies whose trunkClosed is 0 the
        // visible closed view has no image.
        svSuvTailgateOpen.visibility = if (item.isHatch) View.VISIBLE else View.INVISIBLE
        svSuvTailgateClosed.visibility = if (item.isHatch) View.INVISIBLE else View.VISIBLE
    }
}
