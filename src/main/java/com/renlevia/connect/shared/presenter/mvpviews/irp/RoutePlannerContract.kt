/*
 * Declares the route planner presenter and view. The view extends IrpView, so it also takes item
 * lists, element updates and action status, and it adds map, marker, bottom sheet, waypoint and
 * search-bar operations. Many presenter methods take no arguments, so the route, waypoints and
 * selected POI they work on must be held by the implementation between calls.
 */
package com.renlevia.connect.shared.presenter.mvpviews.irp

import com.renlevia.connect.shared.presenter.SXMPresenter
import com.renlevia.connect.shared.presenter.viewitem.irp.IrpItem
import com.renlevia.connect.shared.presenter.viewitem.irp.Marker
import com.renlevia.connect.shared.presenter.viewitem.irp.PointLocation
import com.renlevia.connect.shared.presenter.viewitem.irp.ResultSearchItem
import com.renlevia.connect.shared.presenter.viewitem.irp.RouteTripDetailItem
import com.renlevia.connect.shared.presenter.viewitem.irp.ScheduleSaveInputItem

interface RoutePlannerContract {

    interface RoutePlannerPresenter : SXMPresenter {
        fun requestRoute(origin: RouteTripDetailItem)
        fun requestSaveInputItem()
        fun expandCollapseItems(isShow: Boolean)
        fun removeWaypointFromRoute()
        fun addWaypointToRoute()
        fun removePoiFromMap()
        /**
         * Returns a Boolean with no argument, so it checks whatever POI the implementation
         * currently holds.
         */
        fun isValidPoi(): Boolean
        fun processResultSearchItem(item: ResultSearchItem)
        /**
         * Search results can be handed over one at a time or as a whole list.
         */
        fun processResultSearchItemList(resultSearchItems: List<ResultSearchItem>)
        fun requestPoiPhoneNumber()
        /**
         * The coordinates are non-null Doubles here, unlike in IrpView.Favorite.
         */
        fun findMarkerSelected(lat: Double, lng: Double)
    }

    interface RoutePlannerView : IrpView {
        fun initBottomSheet()
        fun inflateBottomSheet(list: List<IrpItem>)
        fun clearMap()
        fun addMarker(marker: Marker)
        fun addMarkers(markers: List<Marker>)
        /**
         * Demo markers and a demo route come as lists of Marker, the same type used by addMarkers.
         */
        fun addDemoMarkers(list: List<Marker>)
        fun addDemoRoute(route: List<Marker>)
        fun dispatchSaveInputItem(saveInputItem: ScheduleSaveInputItem)
        fun resetSearchBar()
        /**
         * The list itself is non-null, but its entries may be null.
         */
        fun updateWaypoints(wayPoint: List<PointLocation?>)
        fun displayMaxWaypointsMessage()
        fun onDepartureTimeError()
        fun hideSearchComponent()
        /**
         * The phone number string may be null.
         */
        fun dispatchPoiPhoneNumber(searchItem: String?)
        fun dispatchPoiSelected(poiSelected: ResultSearchItem)
        fun displayRouteFailedMessage()
    }
}
