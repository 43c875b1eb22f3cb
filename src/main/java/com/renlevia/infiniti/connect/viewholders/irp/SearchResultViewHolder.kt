/*
 * Shows one address search result and reports taps on it. bind writes the main address and first
 * detail, shows or hides the optional second and third details, and attaches a click handler that
 * passes the row's position to the listener.
 */
package com.renlevia.infiniti.connect.viewholders.irp

import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks
import com.renlevia.connect.shared.presenter.viewitem.irp.AddressItem
import com.renlevia.connect.shared.presenter.viewitem.irp.IrpItem
import com.renlevia.infiniti.connect.R

class SearchResultViewHolder(itemView: View,
                             val listener: SearchResultClickListener) : IrpViewHolder(itemView) {
    private val container: ConstraintLayout = itemView.findViewById(R.id.address_container)
    private val addressMain: TextView = itemView.findViewById(R.id.address_main)
    private val addressDetail1: TextView = itemView.findViewById(R.id.address_detail_1)
    private val addressDetail2: TextView = itemView.findViewById(R.id.address_detail_2)
    private val addressDetail3: TextView = itemView.findViewById(R.id.address_detail_3)

    /**
     * Expects an AddressItem; any other IrpItem makes the cast throw ClassCastException.
     */
    override fun bind(item: IrpItem) {
        (item as AddressItem).let {
            addressMain.text = it.address
            addressDetail1.text = it.detail1
            // Both branches set visibility, so a recycled row whose detail2 is null hides the line
            // instead of keeping an older result's text.
            it.detail2?.let {
                addressDetail2.visibility = View.VISIBLE
                addressDetail2.text = it
            } ?: kotlin.run {
                addressDetail2.visibility = View.GONE
            }
            it.detail3?.let {
                addressDetail3.visibility = View.VISIBLE
                addressDetail3.text = it
            } ?: kotlin.run {
                addressDetail3.visibility = View.GONE
            }
            // adapterPosition is read when the tap happens, not at bind time, so the listener gets
            // the row's current position; a new handler is set on every bind.
            InstrumentationCallbacks.setOnClickListenerCalled(container, View.OnClickListener { listener.onResultClicked(this.adapterPosition) })
        }
    }
}
