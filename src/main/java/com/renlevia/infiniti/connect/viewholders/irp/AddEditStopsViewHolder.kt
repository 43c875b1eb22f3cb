/*
 * Binds one stop row of an address list. It shows the stop's 1-based position, then its address
 * and distance, with the distance converted to miles or kilometers by the account's unit setting.
 * A delete icon reports the row to a listener. The holder looks up its three views once, at
 * construction, and every bind reuses them.
 */
package com.renlevia.infiniti.connect.viewholders.irp

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.renlevia.connect.shared.commons.enums.UnitType
import com.renlevia.connect.shared.commons.util.SXMAccount
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.metersToKm
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.metersToMiles
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.round
import com.renlevia.connect.shared.presenter.viewitem.irp.AddressItem
import com.renlevia.connect.shared.presenter.viewitem.irp.IrpItem
import com.renlevia.connect.shared.presenter.viewitem.irp.utils.IrpActionType
import com.renlevia.infiniti.connect.R

class AddEditStopsViewHolder(itemView: View, private val addEditStopsClickListener: OnAddEditStopsClickListener) :
    IrpViewHolder(itemView) {


    private val tvStopNumber: TextView = itemView.findViewById(R.id.tv_stops_number)
    private val tvStopAddressDistance: TextView = itemView.findViewById(R.id.tv_stops_address_distance)
    private val ivStopDelete: ImageView = itemView.findViewById(R.id.iv_stops_delete)

    override fun bind(item: IrpItem) {
        // The cast throws ClassCastException if this holder is given any IrpItem that is not an
        // AddressItem.
        val irpItem = item as AddressItem
        var address: String? = ""
        // Distance is stored in meters; show it in the account's unit
        if (SXMAccount.getInstance().unitsOfMeasure == UnitType.MILES) {
            address += "${irpItem.distance?.toDouble()?.metersToMiles?.round(2)} mi"
        } else {
            address += "${irpItem.distance?.toDouble()?.metersToKm?.round(2)} km"
        }
        // adapterPosition is zero-based, so the first row shows "1".
        tvStopNumber.text = "${adapterPosition.plus(1)}"
        // Produces text such as "Main St | 1.5 km".
        tvStopAddressDistance.text = String.format("%s | %s", irpItem.address, address)
        // adapterPosition is read when the click happens, so the index reported is the row's
        // position at that moment.
        ivStopDelete.setOnClickListener { addEditStopsClickListener.onDeleteStopClicked(IrpActionType.ADD_EDIT_STOP, adapterPosition) }
    }

    /**
     * Supplied through the constructor, so the owning list decides how a deletion is handled.
     */
    interface OnAddEditStopsClickListener {
        fun onDeleteStopClicked(type: IrpActionType, index: Int)
    }
}
