/*
 * Fills an overlay card for one of three overlay types (stolen vehicle, account expired or service
 * unavailable). Each type sets its own header and detail text, and each of the three branches
 * labels the button with the call string. Button clicks are then routed to the given
 * OverlayClickListener.
 */
package com.renlevia.infiniti.connect.viewholders.electricvehicle

import android.view.View
import android.widget.TextView

import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.OverlayItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.OverlayType
import com.renlevia.infiniti.connect.R

class OverlayViewHolder(itemView: View) : ElectricVehicleViewHolder(itemView) {

    private val overlayHeader: TextView = itemView.findViewById(R.id.txt_overlay_header)
    private val overlayDetail: TextView = itemView.findViewById(R.id.txt_overlay_detail)
    private val overlayCall: TextView = itemView.findViewById(R.id.btn_overlay_call)

    fun inflateLayout(item: OverlayItem, listener: OverlayClickListener) {
        when (item.overlayType) {
            OverlayType.STOLEN_VEHICLE -> {
                overlayHeader.text = itemView.context.getString(R.string.svl_header)
                overlayDetail.text = itemView.context.getString(R.string.svl_message)
                overlayCall.text = itemView.context.getString(R.string.label_call)
            }
            OverlayType.ACCOUNT_EXPIRED -> {
                overlayHeader.text = itemView.context.getString(R.string.account_expired)
                overlayDetail.text = itemView.context.getString(R.string.problem_with_your_services)
                overlayCall.text = itemView.context.getString(R.string.label_call)
            }
            // Account expired and service unavailable share the same detail message and differ
            // only in the header.
            OverlayType.SERVICE_UNAVAILABLE -> {
                overlayHeader.text = itemView.context.getString(R.string.services_unavailable)
                overlayDetail.text = itemView.context.getString(R.string.problem_with_your_services)
                overlayCall.text = itemView.context.getString(R.string.label_call)
            }
        }

        // The click listener is set again on each bind, replacing the one from any earlier item,
        // so only the latest listener is called.
        overlayCall.setOnClickListener {
            listener.onOverlayCallClickListener()
        }
    }
}
