/*
 * Binds one activity-history category row: shows the item's title and sends taps on the whole row
 * to an OnHistoryCategoryListener, along with that item's category.
 */
package com.renlevia.infiniti.connect.viewholders

import android.view.View
import android.widget.TextView

import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.ActivityHistoryCategoryItem
import com.renlevia.infiniti.connect.R
import com.renlevia.infiniti.connect.viewholders.electricvehicle.ElectricVehicleViewHolder

class ActivityHistoryCategoryHolder(itemView: View) : ElectricVehicleViewHolder(itemView) {

    private val categoryName = itemView.findViewById<TextView>(R.id.category_name)

    fun inflateLayout(itemActivity: ActivityHistoryCategoryItem, clickListener: OnHistoryCategoryListener) {
        categoryName.text = itemActivity.title
        // The listener is set on the whole row and captures this item, so binding the row again
        // replaces the previous item's click target.
        itemView.setOnClickListener {
            clickListener.onCategoryClicked(itemActivity.category)
        }
    }

}
