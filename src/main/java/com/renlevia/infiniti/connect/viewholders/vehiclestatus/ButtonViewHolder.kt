/*
 * Styles the schedule-service button for a ServiceItem and attaches a click listener supplied by
 * the caller. inflateLayout sets both the text color and the background every time it runs, so
 * each bind overwrites the previous item's style.
 */
package com.renlevia.infiniti.connect.viewholders.vehiclestatus

import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks
import com.renlevia.connect.shared.presenter.viewitem.vehicleStatus.ServiceItem
import com.renlevia.infiniti.connect.R

class ButtonViewHolder(buttonView: View) : BaseViewHolder(buttonView) {
    private val buttonText: TextView = buttonView.findViewById(R.id.tv_schedule_service)

    fun inflateLayout(serviceItem: ServiceItem, clickListener: View.OnClickListener) {
        val color: Int
        // Only a value of exactly 0 gets the sv_dashboard_warning color with the schedule_service
        // background. Any other value gets the no-warning color with the schedule_service_warning
        // background.
        if (serviceItem.isActionRequired == 0) {
            color = ContextCompat.getColor(itemView.context, R.color.sv_dashboard_warning)
            buttonText.setBackgroundResource(R.drawable.schedule_service)
        } else {
            color = ContextCompat.getColor(itemView.context, R.color.sv_dashboard_no_warning)
            buttonText.setBackgroundResource(R.drawable.schedule_service_warning)
        }
        buttonText.setTextColor(color)
        // Uses the listener passed in, not BaseViewHolder's empty onClick.
        InstrumentationCallbacks.setOnClickListenerCalled(buttonText, clickListener)
    }
}
