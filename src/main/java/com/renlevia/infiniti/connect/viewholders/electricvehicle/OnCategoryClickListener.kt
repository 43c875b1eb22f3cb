/*
 * Callback that receives the CategoryType of a clicked category.
 */
package com.renlevia.infiniti.connect.viewholders.electricvehicle

import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.CategoryType

interface OnCategoryClickListener {
    fun onCategoryClicked(category: CategoryType)
}
