/*
 * On tap, opens the search view for input. In the view and waypoint edit flows it hides the bottom
 * sheet first. It then expands and focuses the search view, clears any previous query without
 * submitting it and asks the search presenter for suggestions.
 */
package com.renlevia.infiniti.connect.activities

import android.view.View
import android.widget.SearchView
import com.renlevia.connect.shared.presenter.viewitem.irp.utils.RoutePlannerType

internal class SearchBarClickListener(private val searchView: SearchView, private val activity: IrpRoutePlannerActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (activity.flowType == RoutePlannerType.VIEW_ROUTE || activity.flowType == RoutePlannerType.WAYPOINT_ADD_EDIT) {
            activity.irpBottomSheet.visibility = View.GONE
        }
        searchView.isIconifiedByDefault = true
        searchView.isFocusable = true
        searchView.isIconified = false
        searchView.requestFocusFromTouch()
        searchView.setQuery("", false)
        activity.searchPresenter.openSearchSuggestions()
    }
}
