/*
 * Shows a category's title and optional description, and reports the item's category when the row
 * is tapped.
 */
package com.renlevia.infiniti.connect.viewholders.electricvehicle

import android.view.View
import android.widget.TextView

import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.CategoryItem
import com.renlevia.infiniti.connect.R

class CategoryViewHolder(itemView: View) : ElectricVehicleViewHolder(itemView) {
    private val primaryMessage: TextView = itemView.findViewById(R.id.primary_message)
    private val secondaryMessage: TextView = itemView.findViewById(R.id.secondary_message)

    fun inflateLayout(item: CategoryItem, clickListener: OnCategoryClickListener) {
        primaryMessage.text = item.title
        // An empty description hides the secondary line.
        if (item.description.isNotEmpty()) {
            // Visibility is set in both branches because a recycled holder may still be hidden
            // from a previous item.
            secondaryMessage.visibility = View.VISIBLE
            secondaryMessage.text = item.description
        } else {
            secondaryMessage.visibility = View.GONE
        }
        // Captures this bind's item, so the click reports the category of the item currently
        // shown.
        itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                clickListener.onCategoryClicked(item.category)
            }
        })
    }
}
