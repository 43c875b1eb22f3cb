/*
 * Binds the expand-all/close-all control, whose label and icon reflect the control item's own
 * collapsed flag. Tapping either the text or the icon flips that flag and copies it to every
 * collapsable item in the list. It then calls notifyDataSetChanged so that each row rebinds from
 * its updated flag.
 */
package com.renlevia.infiniti.connect.viewholders.vehiclestatus

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.renlevia.connect.shared.presenter.viewitem.vehicleStatus.ExpandCollapseItem
import com.renlevia.connect.shared.presenter.viewitem.vehicleStatus.StatusViewItem
import com.renlevia.infiniti.connect.R

class ExpandViewHolder(itemView: View) : BaseViewHolder(itemView) {

    private val expandText = itemView.findViewById<TextView>(R.id.sv_expand_text_item)
    private val expandIcon = itemView.findViewById<ImageView>(R.id.sv_expand_icon)

    fun inflateLayout(item: ExpandCollapseItem, items: List<StatusViewItem>, adapter: RecyclerView.Adapter<*>) {
        expandText.setText(if (item.isCollapsed)
            R.string.sv_expand_all
        else
            R.string.sv_close_all)
        expandIcon.setImageResource(if (item.isCollapsed)
            R.drawable.ic_sv_expand_all
        else
            R.drawable.ic_sv_collapse_all)
        expandText.setOnClickListener { expandCollapseCard(item, items, adapter) }
        expandIcon.setOnClickListener { expandCollapseCard(item, items, adapter) }
    }

    private fun expandCollapseCard(expandCollapseItem: ExpandCollapseItem, items: List<StatusViewItem>, adapter: RecyclerView.Adapter<*>) {
        expandCollapseItem.isCollapsed = !expandCollapseItem.isCollapsed
        // For example, if the control was collapsed, a tap sets it to expanded and sets every
        // collapsable row's isCollapsed to false, overriding rows that were toggled one by one.
        // Non-collapsable items are left untouched.
        items.filter { it.isCollapsable }.forEach { it.isCollapsed = expandCollapseItem.isCollapsed }
        // A full refresh is used because the changed rows can be anywhere in the list, and this
        // control's own label and icon must flip as well.
        adapter.notifyDataSetChanged()
    }
}
