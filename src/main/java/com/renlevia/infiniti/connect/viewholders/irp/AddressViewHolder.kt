/*
 * Fills an address row of the IRP list from an AddressItem: a main line, one detail line, up to
 * two optional detail lines and an icon that is shown only when the item asks for it. Views are
 * looked up once when the holder is built, and bind updates them each time the row is reused.
 * Tapping the card reports a VIEW_ROUTE action and the row position to the optional listener.
 */
package com.renlevia.infiniti.connect.viewholders.irp

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.renlevia.connect.shared.presenter.viewitem.irp.AddressItem
import com.renlevia.connect.shared.presenter.viewitem.irp.IrpItem
import com.renlevia.connect.shared.presenter.viewitem.irp.utils.IrpActionType
import com.renlevia.infiniti.connect.R

class AddressViewHolder(itemView: View, private val addressClickListener: OnAddressClickListener?) : IrpViewHolder(itemView) {
    private val addressMain = itemView.findViewById<View>(R.id.irp_include).findViewById<TextView>(R.id.address_main)
    private val addressDetail1 = itemView.findViewById<View>(R.id.irp_include).findViewById<TextView>(R.id.address_detail_1)
    private val addressDetail2 = itemView.findViewById<View>(R.id.irp_include).findViewById<TextView>(R.id.address_detail_2)
    private val addressDetail3 = itemView.findViewById<View>(R.id.irp_include).findViewById<TextView>(R.id.address_detail_3)
    private val redirectListener = itemView.findViewById<CardView>(R.id.address_item_id)
    private val mainIcon = itemView.findViewById<ImageView>(R.id.irp_main_icon)
    override fun bind(item: IrpItem) {
        // The cast throws ClassCastException unless the adapter binds only AddressItem instances
        // to this holder.
        val addressItem = item as AddressItem
        addressMain.text = addressItem.address
        addressDetail1.text = addressItem.detail1
        // Visibility is set in both branches because a recycled holder keeps the state of the row
        // it showed before; a null detail uses GONE, so the line takes no space.
        if (addressItem.detail2 != null) {
            addressDetail2.visibility = View.VISIBLE
            addressDetail2.text = addressItem.detail2
        } else {
            addressDetail2.visibility = View.GONE
        }
        if (addressItem.detail3 != null) {
            addressDetail3.visibility = View.VISIBLE
            addressDetail3.text = addressItem.detail3
        } else {
            addressDetail3.visibility = View.GONE
        }
        // adapterPosition is read at tap time rather than bind time, and a null listener makes the
        // tap do nothing.
        redirectListener.setOnClickListener { addressClickListener?.onAddressClicked(IrpActionType.VIEW_ROUTE, adapterPosition) }
        mainIcon.visibility = if (addressItem.displayIcon) View.VISIBLE else View.GONE
    }

    interface OnAddressClickListener {
        fun onAddressClicked(type: IrpActionType?, index: Int)
    }

}
