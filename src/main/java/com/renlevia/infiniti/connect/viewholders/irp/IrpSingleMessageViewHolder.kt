/*
 * Shows a single line of text in the IRP list. bind ignores its item and always shows the same
 * string resource, looked up through the view's context.
 */
package com.renlevia.infiniti.connect.viewholders.irp

import android.view.View
import android.widget.TextView

import com.renlevia.connect.shared.presenter.viewitem.irp.IrpItem
import com.renlevia.infiniti.connect.R

class IrpSingleMessageViewHolder(itemView: View) : IrpViewHolder(itemView) {
    private val context = itemView.context
    private val message = itemView.findViewById<TextView>(R.id.single_line_message)
    override fun bind(item: IrpItem) {
        message.text = context.getString(R.string.ev_route_planner_no_trips_error)
    }
}
