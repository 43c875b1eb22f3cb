/*
 * Binds one TiresDoorsItem to a vehicle-status card made of four tire-pressure labels, a lock
 * summary, a tire-pressure summary and a stacked vehicle diagram. All views are looked up once
 * when the holder is built and reused on every bind, so inflateLayout must set each view it owns
 * on each call. Each tire's status decides both its label colour and whether the pressure number
 * or DASH_TIRE_PRESSURE is shown, while tireStatus() picks the overall pressure message. The
 * diagram images come from DrawableFactory for the item's vehicleType, and the door, hood and
 * hatch flags then choose which closed or open overlays are visible.
 */
package com.renlevia.infiniti.connect.viewholders.vehiclestatus

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.renlevia.connect.shared.commons.util.Utils
import com.renlevia.connect.shared.presenter.viewitem.vehicleStatus.TiresDoorsItem
import com.renlevia.infiniti.connect.R
import com.renlevia.infiniti.connect.viewholders.vehiclestatus.utils.DrawableFactory
import com.renlevia.infiniti.connect.viewholders.vehiclestatus.utils.VehicleDrawable

class DoorTireViewHolder(itemView: View) : BaseViewHolder(itemView) {

    /**
     * Labels for the four tires; inflateLayout sets both their text and their colour from the same
     * per-tire status.
     */
    private val tvTireFL: TextView = itemView.findViewById(R.id.tv_tire_F_L)
    private val tvTireFR: TextView = itemView.findViewById(R.id.tv_tire_F_R)
    private val tvTireRL: TextView = itemView.findViewById(R.id.tv_tire_R_L)
    private val tvTireRR: TextView = itemView.findViewById(R.id.tv_tire_R_R)
    private val tvDoors: TextView = itemView.findViewById(R.id.tv_doors_status)
    private val tvPressure: TextView = itemView.findViewById(R.id.tv_pressure_status)
    private val imageViewDoors: ImageView = itemView.findViewById(R.id.iv_sv_doors)
    private val imageViewPressure: ImageView = itemView.findViewById(R.id.iv_sv_tires)
    /**
     * Each door has a closed and an open overlay, and the matching door flag makes exactly one of
     * the pair visible on each bind.
     */
    private val svTruckDoorFrontClosedLeft: ImageView = itemView.findViewById(R.id.sv_truck_door_front_closed_left)
    private val svTruckDoorFrontClosedRight: ImageView = itemView.findViewById(R.id.sv_truck_door_front_closed_right)
    private val svTruckDoorFrontOpenLeft: ImageView = itemView.findViewById(R.id.sv_truck_door_front_open_left)
    private val svTruckDoorFrontOpenRight: ImageView = itemView.findViewById(R.id.sv_truck_door_front_open_right)
    private val svTruckDoorRearClosedLeft: ImageView = itemView.findViewById(R.id.sv_truck_door_rear_closed_left)
    private val svTruckDoorRearClosedRight: ImageView = itemView.findViewById(R.id.sv_truck_door_rear_closed_right)
    private val svTruckDoorRearOpenLeft: ImageView = itemView.findViewById(R.id.sv_truck_door_rear_open_left)
    private val svTruckDoorRearOpenRight: ImageView = itemView.findViewById(R.id.sv_truck_door_rear_open_right)
    private val svTruckHoodOpen: ImageView = itemView.findViewById(R.id.sv_truck_hood_open)
    private val svTruckBase: ImageView = itemView.findViewById(R.id.sv_truck_base)
    private val svTruckTailgateOpen: ImageView = itemView.findViewById(R.id.sv_truck_tailgate_open)

    /**
     * Colours are resolved once from the item view's context, so a bind does not look them up
     * again.
     */
    private val colorFlatTire: Int =
            ContextCompat.getColor(itemView.context, R.color.sv_dashboard_flat_tire)
    private val colorDefault: Int =
            ContextCompat.getColor(itemView.context, R.color.sv_tires_default)
    /**
     * Fills every view from the item; a branch that matches nothing (an unlisted lock string or
     * tireStatus value, or a null per-tire status for colour) leaves whatever the previous bind
     * set.
     */
    @SuppressLint("SetTextI18n")
    fun inflateLayout(tiresDoorsItem: TiresDoorsItem) {

        // Status 1 or 2 paints the label in the flat-tire colour, any other number resets it to
        // the default colour, and a null status skips the colour change.
        tiresDoorsItem.statusTireFL?.let {
            if (it.toInt() in 1..2) {
                tvTireFL.setTextColor(colorFlatTire)
            } else {
                tvTireFL.setTextColor(colorDefault)
            }
        }
        tiresDoorsItem.statusTireFR?.let {
            if (it.toInt() in 1..2) {
                tvTireFR.setTextColor(colorFlatTire)
            } else {
                tvTireFR.setTextColor(colorDefault)
            }
        }
        tiresDoorsItem.statusTireRL?.let {
            if (it.toInt() in 1..2) {
                tvTireRL.setTextColor(colorFlatTire)
            } else {
                tvTireRL.setTextColor(colorDefault)
            }
        }
        tiresDoorsItem.statusTireRR?.let {
            if (it.toInt() in 1..2) {
                tvTireRR.setTextColor(colorFlatTire)
            } else {
                tvTireRR.setTextColor(colorDefault)
            }
        }

        // The pressure number shows only when the status is 0 to 2. For example, tireFL 32 with
        // status 1 shows "32" in the flat-tire colour, while status 3, a null status or a null
        // pressure shows DASH_TIRE_PRESSURE.
        tvTireFL.text =
                tiresDoorsItem.tireFL?.toString()?.takeIf {
                    tiresDoorsItem.statusTireFL?.toInt() in 0..2
                } ?: DASH_TIRE_PRESSURE

        tvTireFR.text =
                tiresDoorsItem.tireFR?.toString()?.takeIf {
                    tiresDoorsItem.statusTireFR?.toInt() in 0..2
                } ?: DASH_TIRE_PRESSURE

        tvTireRL.text =
                tiresDoorsItem.tireRL?.toString()?.takeIf {
                    tiresDoorsItem.statusTireRL?.toInt() in 0..2
                } ?: DASH_TIRE_PRESSURE

        tvTireRR.text =
                tiresDoorsItem.tireRR?.toString()?.takeIf {
                    tiresDoorsItem.statusTireRR?.toInt() in 0..2
                } ?: DASH_TIRE_PRESSURE

        // Matching is exact and case-sensitive; a string outside the four listed ones changes
        // neither the text nor the icon.
        when (tiresDoorsItem.lockStatus) {
            "locked" -> {
                tvDoors.text = Utils.getString(R.string.sv_door_locked)
                imageViewDoors.setImageResource(R.drawable.ic_locks_icon)
            }
            "unavailable" -> {
                tvDoors.text = Utils.getString(R.string.sv_unavailable_ui)
                imageViewDoors.setImageResource(R.drawable.ic_sv_lock_unavailable)
            }
            "unlocked" -> {
                tvDoors.text = Utils.getString(R.string.sv_door_unlocked)
                imageViewDoors.setImageResource(R.drawable.ic_unlocks_icon)
            }
            "updating" -> {
                tvDoors.text = Utils.getString(R.string.sv_updating_ui)
                imageViewDoors.setImageResource(R.drawable.ic_sv_lock_unavailable)
            }
            // A missing lock status is shown exactly like "unavailable".
            null -> {

                tvDoors.text = Utils.getString(R.string.sv_unavailable_ui)
                imageViewDoors.setImageResource(R.drawable.ic_sv_lock_unavailable)
            }
        }
        // tireStatus() is computed by the item. 1 and 2 both read as a pressure check, 3 as
        // updating, and 4 or -1 as unavailable, and 3, 4 and -1 all use the unavailable icon.
        when (tiresDoorsItem.tireStatus()) {
            0 -> {
                tvPressure.text = Utils.getString(R.string.sv_pressure_ok)
                imageViewPressure.setImageResource(R.drawable.ic_sv_tire_pressure_ok)
            }
            1, 2 -> {
                tvPressure.text = Utils.getString(R.string.sv_pressure_check)
                imageViewPressure.setImageResource(R.drawable.ic_sv_tire_pressure_ok)
            }
            3 -> {
                tvPressure.text = Utils.getString(R.string.sv_updating_ui)
                imageViewPressure.setImageResource(R.drawable.ic_sv_tire_pressure_unavailable)
            }
            4 -> {
                tvPressure.text = Utils.getString(R.string.sv_unavailable_ui)
                imageViewPressure.setImageResource(R.drawable.ic_sv_tire_pressure_unavailable)
            }
            -1 -> {
                tvPressure.text = Utils.getString(R.string.sv_unavailable_ui)
                imageViewPressure.setImageResource(R.drawable.ic_sv_tire_pressure_unavailable)
            }
        }

        // Image resources are set on every bind, before visibility, so a holder reused for another
        // vehicle type swaps its whole diagram.
        val drawable: VehicleDrawable =
            DrawableFactory.createVehicleDrawables(tiresDoorsItem.vehicleType)
        svTruckBase.setImageResource(drawable.vehicleBase)
        svTruckDoorFrontClosedLeft.setImageResource(drawable.frontLeftDoorClosed)
        svTruckDoorFrontClosedRight.setImageResource(drawable.frontRightDoorClosed)
        svTruckDoorFrontOpenLeft.setImageResource(drawable.frontLeftDoorOpen)
        svTruckDoorFrontOpenRight.setImageResource(drawable.frontRightDoorOpen)
        svTruckDoorRearClosedLeft.setImageResource(drawable.rearLeftDoorClosed)
        svTruckDoorRearClosedRight.setImageResource(drawable.rearRightDoorClosed)
        svTruckDoorRearOpenLeft.setImageResource(drawable.rearLeftDoorOpen)
        svTruckDoorRearOpenRight.setImageResource(drawable.rearRightDoorOpen)
        svTruckHoodOpen.setImageResource(drawable.hoodOpen)
        svTruckTailgateOpen.setImageResource(drawable.trunkOpen)

        // A true flag means open, so the open overlay is shown and the closed one hidden;
        // INVISIBLE keeps the hidden view's space in the layout, unlike GONE.
        svTruckDoorFrontClosedLeft.visibility =
            if (tiresDoorsItem.isDoorFL) View.INVISIBLE else View.VISIBLE
        svTruckDoorFrontClosedRight.visibility =
                if (tiresDoorsItem.isDoorFR) View.INVISIBLE else View.VISIBLE
        svTruckDoorFrontOpenLeft.visibility =
                if (tiresDoorsItem.isDoorFL) View.VISIBLE else View.INVISIBLE
        svTruckDoorFrontOpenRight.visibility =
                if (tiresDoorsItem.isDoorFR) View.VISIBLE else View.INVISIBLE

        svTruckDoorRearClosedLeft.visibility =
                if (tiresDoorsItem.isDoorRL) View.INVISIBLE else View.VISIBLE
        svTruckDoorRearClosedRight.visibility =
                if (tiresDoorsItem.isDoorRR) View.INVISIBLE else View.VISIBLE
        svTruckDoorRearOpenLeft.visibility =
                if (tiresDoorsItem.isDoorRL) View.VISIBLE else View.INVISIBLE
        svTruckDoorRearOpenRight.visibility =
                if (tiresDoorsItem.isDoorRR) View.VISIBLE else View.INVISIBLE

        // Hood and tailgate have only open overlays, drawn over the base image when their flag is
        // true.
        svTruckHoodOpen.visibility = if (tiresDoorsItem.isHood) View.VISIBLE else View.INVISIBLE
        svTruckTailgateOpen.visibility = if (tiresDoorsItem.isHatch) View.VISIBLE else View.INVISIBLE
    }
}
