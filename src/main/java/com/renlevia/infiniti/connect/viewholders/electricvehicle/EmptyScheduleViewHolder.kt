/*
 * Binds the empty-schedule row by finding the add_schedule_listener text view once and, on each
 * bind, forwarding its clicks to the given OnAddScheduleClickListener.
 */
package com.renlevia.infiniti.connect.viewholders.electricvehicle

import android.view.View
import android.widget.TextView

import com.renlevia.infiniti.connect.R

class EmptyScheduleViewHolder(itemView: View) : ElectricVehicleViewHolder(itemView) {

    private val buttonListener: TextView

    init {
        buttonListener = itemView.findViewById(R.id.add_schedule_listener)
    }

    fun inflateLayout(clickListener: OnAddScheduleClickListener) {
        buttonListener.setOnClickListener { clickListener.onAddScheduleClicked() }
    }
}
