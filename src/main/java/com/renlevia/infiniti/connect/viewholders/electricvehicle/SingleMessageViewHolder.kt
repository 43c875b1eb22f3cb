/*
 * Shows a single line of text chosen by the item's message type. Most types map to a string
 * resource, the remote-command success types append the current hour and minute, and the version
 * type shows the application version. The view's original colour and size are captured at
 * construction, so a recycled holder can return to them after showing the smaller, coloured
 * version text. The line is hidden whenever the chosen text is empty.
 */
package com.renlevia.infiniti.connect.viewholders.electricvehicle

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.TextView

import com.renlevia.connect.shared.commons.util.DateUtils
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.SingleLineItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.hourMinuteFormat
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.SingleLineMessageType
import com.renlevia.infiniti.connect.R
import com.renlevia.infiniti.connect.util.ApplicationUtil

class SingleMessageViewHolder(itemView: View) : ElectricVehicleViewHolder(itemView) {
    private val message: TextView = itemView.findViewById(R.id.single_line_message)
    private val context: Context = itemView.context
    /**
     * Captured before any binding changes the view, and restored for every type other than
     * VERSION_NUMBER.
     */
    private val defaultTextColors = message.textColors
    /**
     * The textSize getter returns pixels, so the restore uses COMPLEX_UNIT_PX, while the textSize
     * setter below works in sp.
     */
    private val defaultTextSizePx = message.textSize

    fun inflateLayout(item: SingleLineItem) {

        if (item.messageType == SingleLineMessageType.VERSION_NUMBER) {
            message.setTextColor(context.getColor(R.color.version_text_color))
            // Assigning textSize uses sp units, so this is 12sp.
            message.textSize = 12F
        } else {
            message.setTextColor(defaultTextColors)
            message.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSizePx)
        }

        message.text = when (item.messageType) {
            SingleLineMessageType.SERVICE_INITIATED -> context.getString(R.string.request_initiating_service)
            SingleLineMessageType.NO_CHARGE_RECORDS -> context.getString(R.string.no_charge_records)
            // A null type, EMPTY and the else branch all produce empty text, which hides the view
            // below.
            null -> ""
            SingleLineMessageType.NO_ELEMENTS -> context.getString(R.string.no_elemets)
            SingleLineMessageType.EMPTY -> ""
            SingleLineMessageType.ENGINE_START_SUCCESS -> context.getString(R.string.engine_start_success)
            SingleLineMessageType.ENGINE_STOP_SUCCESS -> context.getString(R.string.engine_stop_success)
            // The appended time is read when the row is bound, so each rebind shows the time of
            // that bind.
            SingleLineMessageType.HONK_FLASH_LIGHTS_SUCCESS -> context.getString(R.string.horn_lights_success) + " " + DateUtils.getCurrentDateAndTime().hourMinuteFormat
            SingleLineMessageType.FLASH_LIGHTS_SUCCESS -> context.getString(R.string.lights_only_success) + " " + DateUtils.getCurrentDateAndTime().hourMinuteFormat
            SingleLineMessageType.SERVICE_FAILED -> context.getString(R.string.ev_service_fail)
            SingleLineMessageType.RDL_SUCCESS -> context.getString(R.string.door_lock_success) + " " + DateUtils.getCurrentDateAndTime().hourMinuteFormat
            SingleLineMessageType.RDU_SUCCESS -> context.getString(R.string.door_unlock_success) + " " + DateUtils.getCurrentDateAndTime().hourMinuteFormat
            SingleLineMessageType.HVAC_SUCCESS -> context.getString(R.string.hvac_success) + " " + DateUtils.getCurrentDateAndTime().hourMinuteFormat
            SingleLineMessageType.VERSION_NUMBER -> ApplicationUtil.getApplicationVersion(context)
            else -> ""

        }
        // Visibility is set on every bind, so a recycled holder becomes visible again once it
        // receives non-empty text.
        message.visibility = if (message.text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

}
