/*
 * Fills one vehicle-status row from a MilsItem, either as an odometer reading or as an expandable
 * warning-lamp row for oil, brakes, engine, ABS or airbags. inflateLayout stores the item's type
 * and picks a branch, and each branch sets the visibilities and text size it touches, so a holder
 * reused for the other kind of row keeps no leftovers. The generic branch stores the click
 * listener and makes the arrow toggle isCollapsed on the item itself, so the item keeps its
 * expanded state across rebinds. Taps on the more text or image reach onClick, which reports the
 * stored type to the listener.
 */
package com.renlevia.infiniti.connect.viewholders.vehiclestatus

import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.renlevia.connect.shared.commons.util.Utils
import com.renlevia.connect.shared.presenter.viewitem.vehicleStatus.MilsItem
import com.renlevia.connect.shared.presenter.viewitem.vehicleStatus.util.MilsType
import com.renlevia.infiniti.connect.R
import com.renlevia.infiniti.connect.listeners.StatusViewDialogListener
import com.renlevia.infiniti.connect.util.StatusViewUtil

class MilsViewHolder(milsView: View) : BaseViewHolder(milsView) {
    /**
     * Set only by setClickListener in the generic branch; onClick reads it, so it must be set
     * before a tap on the more views.
     */
    private lateinit var listener: StatusViewDialogListener
    /**
     * Rewritten on every inflateLayout call, so onClick reports the type of the item last bound to
     * this holder.
     */
    private lateinit var milsType: MilsType
    private val headingImage: ImageView = milsView.findViewById(R.id.iv_heading)
    private val headingText: TextView = milsView.findViewById(R.id.tv_heading)
    private val actionRequiredImage: ImageView = milsView.findViewById(R.id.iv_status)
    private val actionRequiredText: TextView = milsView.findViewById(R.id.tv_action_required)
    private val moreImage: ImageView = milsView.findViewById(R.id.iv_more_link)
    private val arrowImage: ImageView = milsView.findViewById(R.id.sv_mils_arrow)
    private val messageText: TextView = milsView.findViewById(R.id.tv_message)
    private val moreText: TextView = milsView.findViewById(R.id.tv_more)
    private val expandGroup: Group = milsView.findViewById(R.id.sv_mils_group)
    /**
     * TextView.textSize is in pixels. It is captured at construction, before the odometer branch
     * overrides it with 18sp, and the generic branch restores it with COMPLEX_UNIT_PX so no unit
     * conversion happens.
     */
    private val defaultActionTextSize: Float = actionRequiredText.textSize


    fun inflateLayout(milsItem: MilsItem, clickListener: StatusViewDialogListener) {
        milsType = milsItem.milsType
        if (milsItem.milsType == MilsType.ODOMETER) {
            inflateOdometerLayout(milsItem)
        } else {
            inflateGenericLayout(milsItem, clickListener)
        }
    }

    private fun inflateOdometerLayout(milsItem: MilsItem) {
        // The odometer row never expands, so the detail group is hidden here and the arrow, status
        // icon, message and more views are hidden further down.
        expandGroup.visibility = View.GONE
        headingText.text = Utils.getString(R.string.sv_odometer)
        headingImage.setImageResource(R.drawable.ic_odometer)
        actionRequiredText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        var mileageLabel: String
        val mile = milsItem.mileage
        // -3: value is still updating, -4: value is unavailable
        if (mile == -3) {
            mileageLabel = Utils.getString(R.string.sv_updating_ui)
            actionRequiredText.text = mileageLabel
        } else if (mile == null || mile == -4) {
            mileageLabel = Utils.getString(R.string.sv_currently_unavailable_ui)
            actionRequiredText.text = mileageLabel
        } else {
            // The converted value is joined with a fixed English unit word, e.g. a result of 1200
            // gives 1200 miles, with no singular form unlike the fuel row.
            val miles: Int? = StatusViewUtil.kmToMiles(mile)
            mileageLabel = miles.toString() + " " + "miles"
            actionRequiredText.text = mileageLabel
        }
        actionRequiredImage.visibility = View.GONE
        arrowImage.visibility = View.GONE
        messageText.visibility = View.GONE
        moreText.visibility = View.GONE
        moreImage.visibility = View.GONE
    }

    private fun inflateGenericLayout(milsItem: MilsItem, clickListener: StatusViewDialogListener) {
        // The lambda captures this bind's item and replaces any listener set by an earlier bind,
        // so toggling always acts on the current item.
        arrowImage.setOnClickListener { expandCollapseGroup(milsItem) }
        setClickListener(clickListener)
        actionRequiredText.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultActionTextSize)
        actionRequiredImage.visibility = View.VISIBLE
        arrowImage.visibility = View.VISIBLE
        messageText.visibility = View.VISIBLE
        moreText.visibility = View.VISIBLE
        moreImage.visibility = View.VISIBLE
        // Visibility and arrow icon start from the stored isCollapsed flag: collapsed hides the
        // group and shows the expand icon.
        expandGroup.visibility = if (milsItem.isCollapsed) View.GONE else View.VISIBLE
        arrowImage.setImageResource(if (milsItem.isCollapsed) R.drawable.ic_sv_expand_all else R.drawable.ic_sv_collapse_all)

        // Both texts default to the unavailable string, which stays in place only for a type not
        // handled by the when below.
        var message = Utils.getString(R.string.sv_currently_unavailable_ui)
        var warningMessage = Utils.getString(R.string.sv_currently_unavailable_ui)

        when (milsItem.milsType) {
            MilsType.OIL -> {
                headingText.text = Utils.getString(R.string.sv_oil)
                headingImage.setImageResource(R.drawable.ic_oil_can)
                message = milsItem.vehicleStatusString.itemOilNoWarning
                warningMessage = milsItem.vehicleStatusString.itemOilWarning
            }
            MilsType.BRAKES -> {
                headingText.text = Utils.getString(R.string.sv_brakes)
                headingImage.setImageResource(R.drawable.ic_brake)
                message = milsItem.vehicleStatusString.itemBrakeNoWarning
                warningMessage = milsItem.vehicleStatusString.itemBrakeWarning
            }
            MilsType.ENGINE -> {
                headingText.text = Utils.getString(R.string.sv_engine)
                headingImage.setImageResource(R.drawable.ic_engine)
                message = milsItem.vehicleStatusString.itemEngineNoWarning
                warningMessage = milsItem.vehicleStatusString.itemEngineWarning
            }
            MilsType.ABS -> {
                headingText.text = Utils.getString(R.string.sv_braking_system)
                headingImage.setImageResource(R.drawable.ic_abs_warning)
                message = milsItem.vehicleStatusString.itemAbsNoWarning
                warningMessage = milsItem.vehicleStatusString.itemAbsWarning
            }
            MilsType.AIRBAGS -> {
                headingText.text = Utils.getString(R.string.sv_air_bags)
                headingImage.setImageResource(R.drawable.ic_airbag)
                message = milsItem.vehicleStatusString.itemAirbagNoWarning
                warningMessage = milsItem.vehicleStatusString.itemAirbagWarning
            }
            else -> {
            }
        }

        // 0: no warning, 1: warning, 3: updating, 4 or missing: unavailable
        when (milsItem.lampWarning) {
            // Lamp status 0 uses the type's no-warning message. Its <<Brand>> placeholder is
            // filled with the code's brand literal, lowercased and then capitalized so only the
            // first letter is upper case.
            0 -> {
                actionRequiredText.text = Utils.getString(R.string.sv_no_action_required)
                actionRequiredImage.setImageResource(R.drawable.ic_status_ok)
                message = message.replace("<<Brand>>", "ACME".lowercase().capitalize())
                messageText.text = message
            }
            // Status 1 shows the warning text with the same placeholder fill.
            1 -> {
                actionRequiredText.text = Utils.getString(R.string.sv_action_required)
                actionRequiredImage.setImageResource(R.drawable.ic_status_warning)
                warningMessage = warningMessage.replace("<<Brand>>", "ACME".lowercase().capitalize())
                messageText.text = warningMessage
            }
            3 -> {
                actionRequiredText.text = Utils.getString(R.string.sv_updating_ui)
                actionRequiredImage.setImageResource(R.drawable.ic_sv_unavailable_mils)
                messageText.text = Utils.getString(R.string.sv_updating_ui)
            }
            // A missing value is treated like 4, showing unavailable in both the status and
            // message texts.
            4, null -> {
                actionRequiredText.text = Utils.getString(R.string.sv_currently_unavailable_ui)
                actionRequiredImage.setImageResource(R.drawable.ic_sv_unavailable_mils)
                messageText.text = Utils.getString(R.string.sv_currently_unavailable_ui)
            }
        }
    }

    private fun expandCollapseGroup(milsItem: MilsItem) {
        // Flipping the flag on the item rather than in the holder keeps the choice when the row is
        // bound again. The arrow and group are updated at once, so no rebind is needed.
        milsItem.isCollapsed = !milsItem.isCollapsed
        arrowImage.setImageResource(if (milsItem.isCollapsed) R.drawable.ic_sv_expand_all else R.drawable.ic_sv_collapse_all)
        expandGroup.visibility = if (milsItem.isCollapsed) View.GONE else View.VISIBLE
    }

    override fun onClick(v: View) {
        // The base handling runs first, then the listener is told which type was tapped.
        super.onClick(v)
        listener.onItemSelected(milsType)
    }

    private fun setClickListener(listener: StatusViewDialogListener) {
        this.listener = listener
        // The holder itself is the click listener, so taps on either more view arrive at onClick.
        moreImage.setOnClickListener(this)
        moreText.setOnClickListener(this)
    }
}
