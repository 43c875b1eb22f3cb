/*
 * Click handler for the search bar. It hides the map buttons, asks the search presenter for
 * suggestions, then expands and focuses the SearchView and clears its query without submitting.
 */
package com.renlevia.infiniti.connect.fragments

import android.view.View
import android.widget.SearchView

internal class IrpMapSearchFragmentSearchBarClickListener(private val searchView: SearchView, private val fragment: IrpMapSearchFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.handleMapButtons(false)
        fragment.presenterSearch.openSearchSuggestions()
        searchView.isIconifiedByDefault = true
        searchView.isFocusable = true
        searchView.isIconified = false
        searchView.requestFocusFromTouch()
        searchView.setQuery("", false)
    }
}
