/*
 * Wires the two buttons of the route preview's action row. Schedule-save and cancel each pass
 * their PreviewReturnType to the RoutePreviewListener, which is required here and never null.
 */
package com.renlevia.infiniti.connect.viewholders.irp

import android.view.View
import android.widget.TextView

import com.renlevia.connect.shared.presenter.viewitem.irp.IrpItem
import com.renlevia.connect.shared.presenter.viewitem.irp.utils.PreviewReturnType
import com.renlevia.infiniti.connect.R

class RouteActionsViewHolder(itemView: View,
                             val listener: RoutePreviewListener) : IrpViewHolder(itemView) {
    private val scheduleSave = itemView.findViewById<TextView>(R.id.schedule_save)
    private val cancel = itemView.findViewById<TextView>(R.id.cancel_trip)

    /**
     * The item carries no data for this row, so bind only attaches the click handlers, replacing
     * any that an earlier bind set.
     */
    override fun bind(item: IrpItem) {
        scheduleSave.setOnClickListener {
            listener.onOptionSelected(PreviewReturnType.SCHEDULE_SAVE)
        }
        cancel.setOnClickListener {
            listener.onOptionSelected(PreviewReturnType.CANCEL)
        }
    }

}
