/*
 * Common base for the electric-vehicle list holders, carrying an empty click handler; subclasses
 * set their own listeners.
 */
package com.renlevia.infiniti.connect.viewholders.electricvehicle

import android.view.View

import androidx.recyclerview.widget.RecyclerView

open class ElectricVehicleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
    override fun onClick(v: View) {
    }
}
