/*
 * Activity that serves as the view for three presenters. RoutePlannerPresenter fills the stop list
 * and map markers, SearchPresenter fills the search list, and InfinitiDestinationsPresenter sends
 * places to the car and manages favourites. Taps from the two IrpAdapter instances go through
 * executeAction to one of these presenters. The presenters answer through the contract methods
 * overridden here, which fill an adapter, draw on the SxmMapView, or set the activity result and
 * finish. resultSearchItem and indexAux link a user's choice to the answers that arrive later.
 */
package com.renlevia.infiniti.connect.activities

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.SearchView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.renlevia.connect.shared.commons.constants.RouteType
import com.renlevia.connect.shared.commons.util.SXMAccount
import com.renlevia.connect.shared.model.entities.response.irp.Route
import com.renlevia.connect.shared.model.entities.response.irp.RouteObj
import com.renlevia.connect.shared.presenter.irp.RoutePlannerPresenter
import com.renlevia.connect.shared.presenter.irp.SearchPresenter
import com.renlevia.connect.shared.presenter.mvpviews.irp.RoutePlannerContract
import com.renlevia.connect.shared.presenter.mvpviews.irp.SearchContract
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.dateFormatBackendToViewFull
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.metersToKm
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.metersToMiles
import com.renlevia.connect.shared.commons.enums.UnitType
import com.renlevia.connect.shared.presenter.viewitem.irp.AddressItem
import com.renlevia.connect.shared.presenter.viewitem.irp.IrpItem
import com.renlevia.connect.shared.presenter.viewitem.irp.Marker
import com.renlevia.connect.shared.presenter.viewitem.irp.PointLocation
import com.renlevia.connect.shared.presenter.viewitem.irp.ResultSearchItem
import com.renlevia.connect.shared.presenter.viewitem.irp.RouteTripDetailItem
import com.renlevia.connect.shared.presenter.viewitem.irp.ScheduleSaveInputItem
import com.renlevia.connect.shared.presenter.viewitem.irp.ScheduleSaveOutputItem
import com.renlevia.connect.shared.presenter.viewitem.irp.SearchSettings
import com.renlevia.connect.shared.presenter.viewitem.irp.toPOIAddress
import com.renlevia.connect.shared.presenter.viewitem.irp.toRouteObj
import com.renlevia.connect.shared.presenter.viewitem.irp.utils.ActionStatus
import com.renlevia.connect.shared.presenter.viewitem.irp.utils.IrpActionType
import com.renlevia.connect.shared.presenter.viewitem.irp.utils.PlannedTripErrors
import com.renlevia.connect.shared.presenter.viewitem.irp.utils.PreviewReturnType
import com.renlevia.connect.shared.presenter.viewitem.irp.utils.RoutePlannerType
import com.renlevia.infiniti.connect.R
import com.renlevia.infiniti.connect.adapters.irp.IrpAdapter
import com.renlevia.infiniti.connect.commons.util.LocationUtil
import com.renlevia.infiniti.connect.constants.NavigationConstants
import com.renlevia.infiniti.connect.customviews.mapview.SxmMapView
import com.renlevia.infiniti.connect.listeners.DialogActionListener
import com.renlevia.infiniti.connect.presenter.factory.channels.ev.InfinitiDestinationsPresenter
import com.renlevia.infiniti.connect.presenter.mvpviews.channels.EvDestinationsContract
import com.renlevia.infiniti.connect.util.Navigator
import com.renlevia.infiniti.connect.util.SxmDialogUtil
import com.renlevia.infiniti.connect.viewholders.irp.OnActionClickListener
import com.renlevia.infiniti.connect.viewholders.irp.RoutePreviewListener
import com.renlevia.infiniti.connect.viewholders.irp.SearchResultClickListener
import com.renlevia.infiniti.connect.viewholders.irp.SuggestionSelectListener

/**
 * Route planner map. The flow type it is started with decides what it shows: a route with its
 * stops in a bottom sheet (view, preview, waypoint editing), a place from a destination list, or a
 * search whose chosen result is returned as the new destination.
 */
class IrpRoutePlannerActivity : EvBaseActivity(), RoutePlannerContract.RoutePlannerView,
    SearchContract.SearchView, EvDestinationsContract.EvSendToCarView, RoutePreviewListener {

    /**
     * Read from the intent with !!, so starting this screen without ROUTE_PLANNER_TYPE throws.
     * Both presenters receive this value, and it also decides which views onCreate and
     * resetSearchBar show.
     */
    internal lateinit var flowType: RoutePlannerType
    internal lateinit var mapView: SxmMapView
    internal lateinit var irpBottomSheet: RecyclerView
    internal lateinit var routePresenter: RoutePlannerPresenter
    internal lateinit var searchPresenter: SearchPresenter
    /**
     * coordinatorHeight and minListHeight start at 0, and no method of this class assigns them.
     * Because they are internal, other code in the module can read and set them.
     */
    internal var coordinatorHeight = 0
    internal var minListHeight = 0
    /**
     * Only initBottomSheet sets these two flags to true, and no method here sets them back to
     * false.
     */
    internal var setHalfExpandRatio = false
    internal var setMaxHeight = false

    /**
     * Route passed in the intent under ROUTE_DETAIL_ITEM, which may be absent. In that case the
     * route flows request no route, and the actions in executeAction that fall back to it do
     * nothing.
     */
    private var routeDetailItem: RouteTripDetailItem? = null
    /**
     * The place last chosen from a search or a calendar event. The actions on its card act on it;
     * without one they act on the last destination of routeDetailItem.
     */
    private var resultSearchItem: ResultSearchItem? = null
    private lateinit var irpSearchView: SearchView
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<RecyclerView>
    /**
     * Two separate lists: bottomSheetAdapter shows the route's stops, and searchAdapter shows
     * suggestions and results. indexAux always refers to a row of searchAdapter.
     */
    private val bottomSheetAdapter = IrpAdapter()
    private val searchAdapter = IrpAdapter()
    /**
     * One SearchSettings instance, shared by every typed search and every calendar lookup on this
     * screen; no method here changes it.
     */
    private val searchSettings = SearchSettings()
    /**
     * Created with this activity as its view when the instance is constructed, so it already
     * exists when onCreate runs.
     */
    private val destinationsPresenter = InfinitiDestinationsPresenter(this, destinationsLimit = 6)
    /**
     * Row of the search list the last favourite or send-to-car action targeted.
     */
    private var indexAux = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_irp_route_planner)
        // flowType must be read before the presenters are built on the following lines, because
        // both constructors take it.
        flowType = intent.getParcelableExtra(NavigationConstants.ROUTE_PLANNER_TYPE)!!
        // May be null in every flow; each later use goes through a safe call or is passed on as it
        // is.
        routeDetailItem = intent.getParcelableExtra(ROUTE_DETAIL_ITEM)
        setupToolbar(findViewById<Toolbar>(R.id.toolbar_ev), getString(R.string.irp_route_planner),
            getString(R.string.back), showLeftText = true, showLeftIcon = true)

        routePresenter = RoutePlannerPresenter(this, flowType)
        // Search runs for the account's current vehicle, using the first locale of the
        // configuration and the country code "US".
        searchPresenter = SearchPresenter(this, SXMAccount.getInstance().currentVehicle.vin, flowType,
            resources.configuration.locales[0], "US")

        findViewById<CoordinatorLayout>(R.id.irp_route_coordinator).apply {
            // The coordinator's height is known only after layout, so it is measured in a global
            // layout listener that is given the view and this activity.
            viewTreeObserver.addOnGlobalLayoutListener(CoordinatorHeightListener(this, this@IrpRoutePlannerActivity))
        }
        mapView = findViewById(R.id.sxm_map_view)
        // SxmMapView receives the activity lifecycle by hand, starting here with the saved state;
        // the matching calls are in onStart through onDestroy.
        mapView.onCreate(savedInstanceState)
        mapView.getMapAsync(MapReadyCallback(this))
        // Both setup calls must run before the when block, which uses irpBottomSheet and
        // irpSearchView; those lateinit fields would otherwise throw on first access.
        initBottomSheetList()
        initSearch()

        when (flowType) {
            RoutePlannerType.VIEW_ROUTE, RoutePlannerType.PREVIEW_ROUTE, RoutePlannerType.WAYPOINT_ADD_EDIT -> {
                initBottomSheet()
                // If the intent carried no route, nothing is requested and the sheet stays empty.
                routeDetailItem?.let { routePresenter.requestRoute(it) }
            }
            RoutePlannerType.POI_RESULT, RoutePlannerType.POI_FAVORITE_RESULT -> {
                // In the POI flows both the sheet and the search bar are hidden, and the passed
                // route item, even if null, goes to the search presenter for display on the map.
                irpBottomSheet.visibility = View.GONE
                hideSearchComponent()
                searchPresenter.displayPoiOnMap(routeDetailItem, flowType)
            }
            else -> {
                irpBottomSheet.visibility = View.GONE
                // Every flow not listed above, such as DESTINATION_CHANGE, starts with the search
                // bar clicked, which runs its SearchBarClickListener.
                irpSearchView.performClick()
            }
        }
    }

    private fun initBottomSheetList() {
        irpBottomSheet = findViewById(R.id.irp_route_bottom_sheet)
        irpBottomSheet.layoutManager = LinearLayoutManager(this)
        irpBottomSheet.adapter = bottomSheetAdapter
        bottomSheetAdapter.setPreviewListener(this)
        bottomSheetBehavior = BottomSheetBehavior.from(irpBottomSheet)
        // Turning isFitToContents off makes STATE_HALF_EXPANDED a reachable state, which the
        // callback below handles.
        bottomSheetBehavior.isFitToContents = false
        bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // The full stop list shows only while the sheet is fully expanded.
                when (newState) {
                    BottomSheetBehavior.STATE_EXPANDED -> routePresenter.expandCollapseItems(true)
                    // Dragging, settling and hidden states match no branch, so the list keeps
                    // whichever expansion it last had.
                    BottomSheetBehavior.STATE_HALF_EXPANDED, BottomSheetBehavior.STATE_COLLAPSED ->
                        routePresenter.expandCollapseItems(false)
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })
        // Sizing that depends on measured heights is done after layout by
        // InitBottomSheetLayoutListener, which is given the sheet, this activity and the behavior.
        irpBottomSheet.viewTreeObserver.addOnGlobalLayoutListener(
            InitBottomSheetLayoutListener(irpBottomSheet, this, bottomSheetBehavior))
    }

    private fun initSearch() {
        irpSearchView = findViewById(R.id.irp_search_view)
        irpSearchView.queryHint = getString(R.string.search)
        irpSearchView.setOnClickListener(SearchBarClickListener(irpSearchView, this))
        irpSearchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                // A new LocationUtil reads the device location on every submit. A null location
                // means no fix: the search is skipped and the enable-GPS dialog is shown instead.
                val location = LocationUtil().getLocation(this@IrpRoutePlannerActivity)
                if (location == null) {
                    showEnableGPSDialog()
                } else {
                    searchPresenter.searchPoi(query, location.latitude, location.longitude, searchSettings)
                }
                // Runs in both cases, so the field loses focus whether or not a search was
                // started.
                irpSearchView.clearFocus()
                // Returning true tells SearchView that the submit has been handled, so it takes no
                // default action.
                return true
            }

            // Returning false leaves typing to SearchView's default handling; no search starts
            // until the query is submitted.
            override fun onQueryTextChange(newText: String): Boolean = false
        })

        val searchList = findViewById<RecyclerView>(R.id.irp_search_list)
        searchList.layoutManager = LinearLayoutManager(this)
        searchList.adapter = searchAdapter
        // A suggestion whose text equals R.string.key_option_6 opens the calendar flow instead of
        // being searched. Any other suggestion is set as the query with submit true, which runs
        // onQueryTextSubmit above.
        searchAdapter.setSuggestionSelectListener(SuggestionSelectListener { suggestion ->
            if (suggestion == getString(R.string.key_option_6)) {
                processCalendarEvents()
            } else {
                irpSearchView.setQuery(suggestion, true)
            }
        })
        // The tapped row's position goes to the search presenter, which resolves it against the
        // results it holds.
        searchAdapter.setSearchResultListener(SearchResultClickListener { position ->
            searchPresenter.requestSearchResult(position)
        })
        // Action buttons on search rows pass their action type and row index to executeAction.
        searchAdapter.setOnActionClickListener(OnActionClickListener { type, index -> executeAction(type, index) })
    }

    /**
     * The place chosen from a calendar event is looked up and then handled as a search result.
     */
    private val calendarEvent = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        result.data?.getStringExtra(KEY_CALENDAR_EVENT_LOCATION)?.let { location ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Runs only when the picker returned both a location string and RESULT_OK; a
                // cancelled or empty result does nothing.
                searchPresenter.displayEventOnMap(location, searchSettings, RoutePlannerType.CALENDAR_EVENT)
            }
        }
    }

    /**
     * READ_CALENDAR flow, as on the map screen: open the calendar picker if granted, explain first
     * if the system asks for a rationale, otherwise request the permission.
     */
    private fun processCalendarEvents() {
        when {
            ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED ->
                calendarEvent.launch(Intent(this, IrpCalendarEventActivity::class.java))
            // shouldShowRequestPermissionRationale is false on the first request, so a first-time
            // user goes to the else branch without an explanation.
            shouldShowRequestPermissionRationale(Manifest.permission.READ_CALENDAR) ->
                SxmDialogUtil.showTwoButtonDialog(this, object : DialogActionListener {
                    // Confirming the explanation requests the permission, and permissionLauncher
                    // handles the answer.
                    override fun onPositiveButtonClicked() = permissionLauncher.launch(Manifest.permission.READ_CALENDAR)

                    // Cancelling leaves the permission unrequested and the calendar closed.
                    override fun onNegativeButtonClicked() {}
                }, getString(R.string.irp_calendar_message), getString(R.string.ok), getString(R.string.cancel))
            else -> permissionLauncher.launch(Manifest.permission.READ_CALENDAR)
        }
    }

    /**
     * Registered as a property initializer, so it exists when the activity is constructed. The
     * Activity Result API requires registration before the activity is started.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        if (isGranted) {
            // The picker opens as soon as the permission is granted; a denial does nothing.
            calendarEvent.launch(Intent(this, IrpCalendarEventActivity::class.java))
        }
    }

    private fun executeAction(type: IrpActionType?, index: Int) {
        // type may be null; null and any action type not listed here fall through to the empty
        // else.
        when (type) {
            // CALL works on a search row by its index. CALL_WAYPOINT and the two route edits below
            // take no index and are left to the route presenter.
            IrpActionType.CALL -> searchPresenter.requestPoiPhoneNumber(index)
            IrpActionType.CALL_WAYPOINT -> routePresenter.requestPoiPhoneNumber()
            IrpActionType.ADD_TO_ROUTE -> routePresenter.addWaypointToRoute()
            IrpActionType.REMOVE_FROM_ROUTE -> routePresenter.removeWaypointFromRoute()
            // After removal, later card actions fall back to routeDetailItem, because the chosen
            // place is cleared here as well.
            IrpActionType.REMOVE -> {
                routePresenter.removePoiFromMap()
                resultSearchItem = null
                resetSearchBar()
            }
            IrpActionType.SEND_TO_CAR -> {
                // Saved so that the status answers, which arrive later through
                // onDestinationUpdateStatusIcon and updateElement, update this row.
                indexAux = index
                searchPresenter.updateOperationStatus(index, IrpActionType.SEND_TO_CAR, ActionStatus.LOADING)
                // With a chosen place, it is sent straight to the vehicle. Otherwise the search
                // presenter is asked for the payload of row index.
                resultSearchItem?.let { destinationsPresenter.sendPoiToVehicle(it.toPOIAddress) }
                    ?: searchPresenter.requestPayloadObject(index)
            }
            // Targets the chosen place, or else the route item. With neither present, nothing
            // happens, not even the loading icon.
            IrpActionType.FAVORITE -> (resultSearchItem?.toPOIAddress ?: routeDetailItem?.toPOIAddress)?.let {
                indexAux = index
                searchPresenter.updateOperationStatus(index, IrpActionType.FAVORITE, ActionStatus.FAVORITE_LOADING)
                destinationsPresenter.sendPoiFavorite(it)
            }
            // Removal works by coordinates: the chosen place's point, or else the route's last
            // destination. That destination list must not be empty, because last() throws on an
            // empty list.
            IrpActionType.REMOVE_FAVORITE -> (resultSearchItem?.toPointLocation ?: routeDetailItem?.destinations?.last())?.let {
                indexAux = index
                searchPresenter.updateOperationStatus(index, IrpActionType.REMOVE_FAVORITE, ActionStatus.REMOVE_LOADING)
                destinationsPresenter.requestDeleteFavorite(it.lat, it.lon)
            }
            // A chosen place becomes a one-point RouteObj of type ADD_TRIP. Otherwise the whole
            // route item is converted. Either way, the trip editor opens in ADD_TRIP mode.
            IrpActionType.ROUTE -> (resultSearchItem?.let { RouteObj(arrayListOf(it.toRoutePoint), routeType = RouteType.ADD_TRIP) }
                ?: routeDetailItem?.toRouteObj)?.let {
                launchIrpAddEditTripActivity(this, Route("", it), RouteType.ADD_TRIP)
            }
            else -> {
            }
        }
    }

    override fun onOptionSelected(option: PreviewReturnType) {
        when (option) {
            // SCHEDULE_SAVE only asks for input here; the result is set and the screen closed
            // later, in dispatchSaveInputItem.
            PreviewReturnType.SCHEDULE_SAVE -> routePresenter.requestSaveInputItem()
            PreviewReturnType.CANCEL -> {
                // The cast selects putExtra's Parcelable overload. An enum is always Serializable
                // too, so without the cast the call would match two overloads.
                setResult(Activity.RESULT_OK, Intent().putExtra(NavigationConstants.PREVIEW_RETURN_INSTRUCTION, option as android.os.Parcelable))
                finish()
            }
        }
    }

    override fun dispatchSaveInputItem(saveInputItem: ScheduleSaveInputItem) {
        // lengthInMeters is converted to miles when the account unit is MILES, and to kilometres
        // for any other unit.
        val distance = if (SXMAccount.getInstance().unitsOfMeasure == UnitType.MILES)
            saveInputItem.lengthInMeters.toDouble().metersToMiles else saveInputItem.lengthInMeters.toDouble().metersToKm
        // Arrival time is reformatted from backend to display form, and the distance fills the
        // irp_route_distance_wrapper string.
        val outputItem = ScheduleSaveOutputItem(saveInputItem.arrivalTime.dateFormatBackendToViewFull,
            getString(R.string.irp_route_distance_wrapper, distance))
        setResult(Activity.RESULT_OK, Intent()
            .putExtra(NavigationConstants.PREVIEW_RETURN_INSTRUCTION, PreviewReturnType.SCHEDULE_SAVE as android.os.Parcelable)
            .putExtra(NavigationConstants.KEY_SCHEDULE_SAVE_OUTPUT_ITEM, outputItem))
        // Both extras go back with RESULT_OK before the screen closes, so the caller receives them
        // together.
        finish()
    }

    /**
     * Only sets the result and leaves the screen open; a later setResult call replaces it. Null
     * stops are dropped, and the rest are copied into the ArrayList that
     * putParcelableArrayListExtra requires.
     */
    override fun updateWaypoints(wayPoint: List<PointLocation?>) {
        // The edited stops, the final destination last, go back to the trip editor when this
        // screen closes.
        setResult(Activity.RESULT_OK, Intent().putParcelableArrayListExtra(DESTINATION_WITH_WAYPOINT_LIST,
            ArrayList(wayPoint.filterNotNull())))
    }

    override fun dispatchRoutePoint(result: ResultSearchItem) {
        // Stored first, so the card's actions in executeAction target this place from now on.
        resultSearchItem = result
        if (flowType == RoutePlannerType.DESTINATION_CHANGE) {
            // In DESTINATION_CHANGE the place goes back to the caller at once, and neither
            // presenter processes it.
            setResult(Activity.RESULT_OK, Intent().putExtra(NavigationConstants.DESTINATION_RESULT_ITEM, result))
            finish()
        } else {
            routePresenter.processResultSearchItem(result)
            // A place without coordinates is looked up at 0.0, 0.0.
            routePresenter.findMarkerSelected(result.latitude ?: 0.0, result.longitude ?: 0.0)
        }
    }

    /**
     * Results travel from the search presenter through this view to the route presenter.
     */
    override fun dispatchResultSearchList(resultSearchList: List<ResultSearchItem>) =
        routePresenter.processResultSearchItemList(resultSearchList)

    /**
     * Travels the other way: a place the route presenter selected is handed to the search
     * presenter for display.
     */
    override fun dispatchPoiSelected(poiSelected: ResultSearchItem) = searchPresenter.displayPoiFromSearch(poiSelected)

    override fun dispatchPoi(result: RouteTripDetailItem, poiSelectedType: IrpActionType) {}

    /**
     * A null number is ignored; any other value is passed to Navigator.initiateCall.
     */
    override fun dispatchPoiPhoneNumber(searchItem: String?) {
        searchItem?.let { Navigator.initiateCall(this, it) }
    }

    /**
     * Sends the place built from the route item to the vehicle, the same presenter call
     * SEND_TO_CAR makes for a chosen place.
     */
    override fun processPoiDetails(result: RouteTripDetailItem) = destinationsPresenter.sendPoiToVehicle(result.toPOIAddress)

    /**
     * The status is applied to the row saved in indexAux, so it goes to whichever row the most
     * recent action set.
     */
    override fun onDestinationUpdateStatusIcon(irpActionType: IrpActionType, actionStatus: ActionStatus) =
        searchPresenter.updateOperationStatus(indexAux, irpActionType, actionStatus)

    override fun updateStatusRequest(item: IrpItem, currentAction: IrpActionType, status: ActionStatus) =
        destinationsPresenter.updateIconStatus(item, status, currentAction)

    /**
     * Replaces the searchAdapter row at indexAux with the updated item.
     */
    override fun updateElement(item: AddressItem) = searchAdapter.updateItemByPosition(item, indexAux)

    override fun inflateAdapter(items: List<IrpItem>) = searchAdapter.populateList(items)

    /**
     * Shows the sheet and sets both sizing flags. Presenters can call it through the view
     * contract, not only onCreate.
     */
    override fun initBottomSheet() {
        setHalfExpandRatio = true
        setMaxHeight = true
        irpBottomSheet.visibility = View.VISIBLE
    }

    override fun inflateBottomSheet(list: List<IrpItem>) = bottomSheetAdapter.populateList(list)

    /**
     * Each map change runs inside a getMapAsync callback rather than being called directly on
     * mapView.
     */
    override fun clearMap() = mapView.getMapAsync { mapView.clearMap() }

    override fun addMarker(marker: Marker) = mapView.getMapAsync {
        mapView.addMarker(marker)
        // The camera centres on the marker that was just added.
        mapView.centerCamera(marker)
    }

    override fun addMarkers(markers: List<Marker>) = mapView.getMapAsync {
        mapView.addAllMarkers(markers)
        // The camera centres on the whole set of markers.
        mapView.centerCamera(markers)
    }

    /**
     * Demo markers are drawn and centred exactly like real ones.
     */
    override fun addDemoMarkers(list: List<Marker>) = addMarkers(list)

    override fun addDemoRoute(route: List<Marker>) = mapView.getMapAsync { mapView.addRoute(route) }

    /**
     * The list is cleared and the query emptied without submitting. The sheet reappears only in
     * VIEW_ROUTE and WAYPOINT_ADD_EDIT; other flows leave its visibility unchanged.
     */
    override fun resetSearchBar() {
        searchAdapter.clearList()
        irpSearchView.setQuery("", false)
        irpSearchView.onActionViewCollapsed()
        irpSearchView.visibility = View.VISIBLE
        if (flowType == RoutePlannerType.VIEW_ROUTE || flowType == RoutePlannerType.WAYPOINT_ADD_EDIT) {
            irpBottomSheet.visibility = View.VISIBLE
        }
    }

    override fun hideSearchComponent() {
        irpSearchView.visibility = View.GONE
    }

    override fun displayMaxWaypointsMessage() =
        SxmDialogUtil.showSimpleOkDialog(this, "", getString(R.string.irp_max_waypoints_message))

    override fun onDepartureTimeError() = SxmDialogUtil.showSimpleOkDialog(this, "", getString(R.string.unable_modify_trip))

    override fun displayRouteFailedMessage() = SxmDialogUtil.showSimpleOkDialog(this, "", getString(R.string.irp_route_failure))

    override fun printErrorMessage(message: PlannedTripErrors) {
        // Only SEARCH_ERROR has its own text; every other error shows the generic
        // irp_unable_to_process message.
        val errorMessage = when (message) {
            PlannedTripErrors.SEARCH_ERROR -> getString(R.string.irp_search_error)
            else -> getString(R.string.irp_unable_to_process)
        }
        SxmDialogUtil.showSimpleOkDialog(this, "", errorMessage)
    }

    override fun onToolBarRightTextClicked() {
        //Not Implemented
    }

    override fun onToolBarRightIconClicked() {
        //Not Implemented
    }

    override fun onResume() {
        super.onResume()
        // The map resumes after the activity's own onResume.
        mapView.onResume()
    }

    override fun onStart() {
        super.onStart()
        mapView.onStart()
    }

    override fun onStop() {
        super.onStop()
        mapView.onStop()
    }

    override fun onPause() {
        // The map is paused before the activity's own onPause runs.
        mapView.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        // The map is destroyed before the activity's own teardown.
        mapView.onDestroy()
        super.onDestroy()
    }
}
