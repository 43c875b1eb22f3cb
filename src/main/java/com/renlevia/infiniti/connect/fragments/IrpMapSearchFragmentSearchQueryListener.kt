/*
 * Sends submitted queries to the fragment's search presenter, centered on the map camera's current
 * latitude and longitude and using the shared searchSettings. In demo mode the typed text is
 * replaced by the query_search string. The last flag is true only when the typed text equals the
 * irp_charging_station string.
 */
package com.renlevia.infiniti.connect.fragments

import android.widget.SearchView
import com.renlevia.connect.shared.commons.util.SXMTelematicsApplication
import com.renlevia.infiniti.connect.R

internal class IrpMapSearchFragmentSearchQueryListener(private val searchView: SearchView, private val fragment: IrpMapSearchFragment) : SearchView.OnQueryTextListener {

    override fun onQueryTextSubmit(query: String): Boolean {
        fragment.presenterSearch.searchPoi(
            if (SXMTelematicsApplication.isApplicationInDemoMode()) searchView.resources.getString(R.string.query_search) else query,
            fragment.mapView.getCameraPosition().latitude,
            fragment.mapView.getCameraPosition().longitude,
            fragment.searchSettings,
            query == fragment.getString(R.string.irp_charging_station)
        )
        // Returning false from both callbacks keeps the SearchView's default handling; text
        // changes trigger no searches.
        return false
    }


    override fun onQueryTextChange(newText: String): Boolean {
        return false
    }
}
