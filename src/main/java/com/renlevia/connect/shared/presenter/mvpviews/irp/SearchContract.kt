/*
 * Declares the POI search view and presenter. SearchView extends IrpView.POIView, and so also
 * IrpView. SearchPresenter searches by text, coordinates and SearchSettings, works on results by
 * Int index, and shows results, POIs and events on the map according to a RoutePlannerType.
 */
package com.renlevia.connect.shared.presenter.mvpviews.irp

import com.renlevia.connect.shared.presenter.SXMPresenter
import com.renlevia.connect.shared.presenter.viewitem.irp.Marker
import com.renlevia.connect.shared.presenter.viewitem.irp.ResultSearchItem
import com.renlevia.connect.shared.presenter.viewitem.irp.RouteTripDetailItem
import com.renlevia.connect.shared.presenter.viewitem.irp.SearchSettings
import com.renlevia.connect.shared.presenter.viewitem.irp.utils.IrpActionType
import com.renlevia.connect.shared.presenter.viewitem.irp.utils.RoutePlannerType
import java.io.IOException

interface SearchContract {
    interface SearchView : IrpView.POIView {
        fun clearMap()
        fun addMarker(marker: Marker)
        fun addMarkers(poiMarkers: List<Marker>)
        fun dispatchResultSearchList(resultSearchList: List<ResultSearchItem>)
        fun hideSearchComponent()
        fun dispatchRoutePoint(result: ResultSearchItem)
        /**
         * The POI comes with the IrpActionType it was requested under, matching the argument of
         * requestPoi.
         */
        fun dispatchPoi(result: RouteTripDetailItem, poiSelectedType: IrpActionType)
        fun dispatchPoiPhoneNumber(searchItem: String?)
    }

    interface SearchPresenter : SXMPresenter {

        fun requestPoi(index: Int, poiSelectedType: IrpActionType)
        fun requestSearchResult(index: Int)
        @Throws(IOException::class)
        fun isValidPoiFromSearch(index: Int): Boolean
        fun requestPoiPhoneNumber(index: Int)
        /**
         * useTTomTom defaults to false. Kotlin overrides inherit that default and may not declare
         * their own, so a call that omits it passes false.
         */
        fun searchPoi(query: String, userLat: Double, userLong: Double, searchSettings: SearchSettings, useTTomTom: Boolean = false)
        fun displayPoiFromSearch(result: ResultSearchItem)
        fun searchElectricStations(iteratorSearch: Int, searchSettings: SearchSettings)
        fun displayEventOnMap(query: String, searchSettings: SearchSettings, routePlannerType: RoutePlannerType)
        /**
         * There is a no-argument isValidPoi beside isValidPoiFromSearch(index), so the
         * implementation must hold a current POI of its own.
         */
        fun isValidPoi(): Boolean
        fun openSearchSuggestions()
        fun displayResultOnMap(index: Int, routePlannerType: RoutePlannerType)
        fun nearbyRouteSearchGoogle(query: String, userLat: Double, userLong: Double)
        /**
         * The POI may be null.
         */
        fun displayPoiOnMap(poiItem: RouteTripDetailItem?, routePlannerType: RoutePlannerType)
    }
}
