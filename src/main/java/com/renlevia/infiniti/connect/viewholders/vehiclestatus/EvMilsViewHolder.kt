/*
 * Binds one malfunction-indicator row of the vehicle status list. The row has a header with icon,
 * title, status text and status icon, plus an expandable group that holds a message. inflateLayout
 * first wires the arrow and applies the item's collapsed flag. It then picks the title, icon and
 * two candidate messages from milsType, and finally lets lampWarning choose which status and
 * message appear. The arrow toggles isCollapsed on the item itself, so the state lives in the data
 * and is reapplied whenever the row is bound again.
 */
package com.renlevia.infiniti.connect.viewholders.vehiclestatus

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group

import com.renlevia.connect.shared.commons.util.Utils
import com.renlevia.connect.shared.presenter.viewitem.vehicleStatus.EvMilsItem
import com.renlevia.connect.shared.presenter.viewitem.vehicleStatus.util.MilsType
import com.renlevia.infiniti.connect.R

class EvMilsViewHolder(itemView: View) : BaseViewHolder(itemView) {

    /**
     * Both messages start as the unavailable text and are overwritten during each bind. They
     * persist on the holder, so a milsType that falls to the empty else branch keeps whatever an
     * earlier bind left here.
     */
    private var milNoWarningMessage = Utils.getString(R.string.sv_currently_unavailable_ui)
    private var milWarningMessage = Utils.getString(R.string.sv_currently_unavailable_ui)

    /**
     * The header views are found through the included header_include layout rather than directly
     * on itemView.
     */
    private val milIcon = itemView.findViewById<View>(R.id.header_include).findViewById<ImageView>(R.id.ev_mil_icon)
    private val milTitle = itemView.findViewById<View>(R.id.header_include).findViewById<TextView>(R.id.ev_mil_title)
    private val milStatus = itemView.findViewById<View>(R.id.header_include).findViewById<TextView>(R.id.ev_mil_status)
    private val milStatusIcon = itemView.findViewById<View>(R.id.header_include).findViewById<ImageView>(R.id.ev_mil_status_icon)
    private val milArrow = itemView.findViewById<View>(R.id.header_include).findViewById<ImageView>(R.id.expande_collapse_arrow)
    private val milMessage = itemView.findViewById<TextView>(R.id.mils_generic_message)
    private val milGroup = itemView.findViewById<Group>(R.id.sv_ev_mils_group)

    fun inflateLayout(item: EvMilsItem) {
        // The listener captures this bind's item, and each bind replaces it, so a recycled holder
        // only ever toggles the item it currently shows.
        milArrow.setOnClickListener { expandCollapseGroup(item) }
        milGroup.visibility = if (item.isCollapsed) View.GONE else View.VISIBLE
        milArrow.setImageResource(if (item.isCollapsed) R.drawable.ev_ic_decrease else R.drawable.ev_ic_increase)

        // This step only sets the title, the icon and the two message fields. Which message is
        // actually displayed is decided by the lampWarning step below, which must run after this
        // one.
        when (item.milsType) {
            MilsType.OIL -> {
                milTitle.text = Utils.getString(R.string.sv_oil)
                milIcon.setImageResource(R.drawable.ic_oil_can)
                milNoWarningMessage = item.vehicleStatusString.itemOilNoWarning
                milWarningMessage = item.vehicleStatusString.itemOilWarning
            }
            MilsType.BRAKES -> {
                milTitle.text = Utils.getString(R.string.sv_brakes)
                milIcon.setImageResource(R.drawable.sv_brake_icon)
                milNoWarningMessage = item.vehicleStatusString.itemBrakeNoWarning
                milWarningMessage = item.vehicleStatusString.itemBrakeWarning
            }
            MilsType.ENGINE -> {
                milTitle.text = Utils.getString(R.string.sv_engine)
                milIcon.setImageResource(R.drawable.sv_engine_capacity)
                milNoWarningMessage = item.vehicleStatusString.itemEngineNoWarning
                milWarningMessage = item.vehicleStatusString.itemEngineWarning
            }
            MilsType.ABS -> {
                milTitle.text = Utils.getString(R.string.sv_ev_braking_system)
                milIcon.setImageResource(R.drawable.sv_abs_warning_icon)
                milNoWarningMessage = item.vehicleStatusString.itemAbsNoWarning
                milWarningMessage = item.vehicleStatusString.itemAbsWarning
            }
            MilsType.AIRBAGS -> {
                milTitle.text = Utils.getString(R.string.sv_air_bags)
                milIcon.setImageResource(R.drawable.sv_airbag_icon)
                milNoWarningMessage = item.vehicleStatusString.itemAirbagNoWarning
                milWarningMessage = item.vehicleStatusString.itemAirbagWarning
            }
            MilsType.TIRE_PRESSURE -> {
                milTitle.text = Utils.getString(R.string.sv_tire_pressure)
                milIcon.setImageResource(R.drawable.sv_tire_pressure_warning)
                milNoWarningMessage = item.vehicleStatusString.itemTirePressureNoWarning
                milWarningMessage = item.vehicleStatusString.itemTirePressureWarning
            }
            else -> {
            }
        }

        // A value of 0 shows the no-warning message and 1 shows the warning message. A value of 3
        // puts the updating text in both the status and the message, and 4 or null does the same
        // with the unavailable text.
        when (item.lampWarning) {
            0 -> {
                milStatus.text = Utils.getString(R.string.sv_no_action_required)
                milStatusIcon.setImageResource(R.drawable.ic_status_ok)
                // The brand placeholder is replaced with the fixed brand name, lowercased and then
                // capitalized, so an all-caps name is shown in title case.
                milMessage.text = milNoWarningMessage.replace("<<Brand>>", "INFINITI".lowercase().capitalize())
            }
            1 -> {
                milStatus.text = Utils.getString(R.string.sv_action_required)
                milStatusIcon.setImageResource(R.drawable.ic_status_warning)
                milMessage.text = milWarningMessage.replace("<<Brand>>", "INFINITI".lowercase().capitalize())
            }
            3 -> {
                milStatus.text = Utils.getString(R.string.sv_updating_ui)
                milStatusIcon.setImageResource(R.drawable.ic_sv_unavailable_mils)
                milMessage.text = Utils.getString(R.string.sv_updating_ui)
            }
            4, null -> {
                milStatus.text = Utils.getString(R.string.sv_currently_unavailable_ui)
                milStatusIcon.setImageResource(R.drawable.ic_sv_unavailable_mils)
                milMessage.text = Utils.getString(R.string.sv_currently_unavailable_ui)
            }

        }
    }

    private fun expandCollapseGroup(milsItem: EvMilsItem) {
        // The toggle changes the shared item, so later binds of this position keep the new state.
        // The views are updated directly here, without notifying the adapter.
        milsItem.isCollapsed = !milsItem.isCollapsed
        milArrow.setImageResource(if (milsItem.isCollapsed) R.drawable.ev_ic_decrease else R.drawable.ev_ic_increase)
        milGroup.visibility = if (milsItem.isCollapsed) View.GONE else View.VISIBLE
    }
}
