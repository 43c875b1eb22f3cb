/*
 * Binds the service button row. The label is set only for ButtonType.SERVICE and is empty for any
 * other type, and the caller's click listener is attached to the container rather than to the text
 * view.
 */
package com.renlevia.infiniti.connect.viewholders.vehiclestatus

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.renlevia.connect.shared.commons.util.Utils
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.ButtonType
import com.renlevia.connect.shared.presenter.viewitem.vehicleStatus.EvServiceItem
import com.renlevia.infiniti.connect.R

class EvServiceButtonViewHolder(itemView: View) : BaseViewHolder(itemView) {

    private val evButton: TextView = itemView.findViewById(R.id.ev_button)
    private val evButtonContainer: LinearLayout = itemView.findViewById(R.id.ev_button_container)

    fun inflateLayout(item: EvServiceItem, listener: View.OnClickListener) {
        evButton.text = when (item.buttonType) {
            ButtonType.SERVICE -> Utils.getString(R.string.sv_schedule_service)
            else -> ""
        }
        // Setting the listener on the container makes the whole button area respond to taps, not
        // just the label.
        evButtonContainer.setOnClickListener(listener)
    }
}
