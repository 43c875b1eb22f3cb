/*
 * Callback a category row uses to report which category was tapped.
 */
package com.renlevia.infiniti.connect.viewholders

import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.ActivityHistoryCategory

interface OnHistoryCategoryListener {
    fun onCategoryClicked(category: ActivityHistoryCategory)
}
