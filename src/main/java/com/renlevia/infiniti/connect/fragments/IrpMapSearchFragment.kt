/*
 * Hosts the map tab, which shows the vehicle's stored or freshly found location and the phone's
 * location, and runs a POI search whose results the user can favorite, call, route or send to the
 * car. MapPresenter handles car-finder requests and answers through dispatchGeoCodeObject and
 * showLocationMessage. SearchPresenter handles the search bar, suggestions and result actions, and
 * fills irpAdapter through inflateAdapter. EvDestinationsPresenter sends POIs and favorites and
 * reports status through onDestinationUpdateStatusIcon. Both presenters are created in
 * onViewCreated, so every callback and the helper listener classes need the view to exist first.
 * In demo mode most actions are replaced by a static drawable or a feature-not-available dialog.
 */
package com.renlevia.infiniti.connect.fragments

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SearchView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.apptentive.android.sdk.Apptentive
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.switchmaterial.SwitchMaterial
import com.renlevia.connect.shared.commons.constants.RouteType
import com.renlevia.connect.shared.commons.enums.RemoteServiceType
import com.renlevia.connect.shared.commons.util.SXMAccount
import com.renlevia.connect.shared.commons.util.SXMTelematicsApplication
import com.renlevia.connect.shared.model.entities.response.irp.Route
import com.renlevia.connect.shared.model.entities.response.irp.RouteObj
import com.renlevia.connect.shared.model.entities.response.poi.POIAddress
import com.renlevia.connect.shared.model.entities.response.poi.ReverseGeocodeData
import com.renlevia.connect.shared.presenter.irp.MapPresenter
import com.renlevia.connect.shared.presenter.irp.SearchPresenter
import com.renlevia.connect.shared.presenter.mvpviews.irp.IrpView
import com.renlevia.connect.shared.presenter.mvpviews.irp.SearchContract
import com.renlevia.connect.shared.presenter.mvpviews.irp.VehicleLocationContract
import com.renlevia.connect.shared.presenter.utils.SharedPreferenceUtils
import com.renlevia.connect.shared.presenter.utils.verifyValidPoi
import com.renlevia.connect.shared.presenter.viewitem.irp.AddressItem
import com.renlevia.connect.shared.presenter.viewitem.irp.IrpItem
import com.renlevia.connect.shared.presenter.viewitem.irp.Marker
import com.renlevia.connect.shared.presenter.viewitem.irp.ResultSearchItem
import com.renlevia.connect.shared.presenter.viewitem.irp.RouteTripDetailItem
import com.renlevia.connect.shared.presenter.viewitem.irp.SearchSettings
import com.renlevia.connect.shared.presenter.viewitem.irp.toPOIAddress
import com.renlevia.connect.shared.presenter.viewitem.irp.utils.ActionStatus
import com.renlevia.connect.shared.presenter.viewitem.irp.utils.FinderScreen
import com.renlevia.connect.shared.presenter.viewitem.irp.utils.IrpActionType
import com.renlevia.connect.shared.presenter.viewitem.irp.utils.IrpMarkerType
import com.renlevia.connect.shared.presenter.viewitem.irp.utils.LocatingMsgType
import com.renlevia.connect.shared.presenter.viewitem.irp.utils.PlannedTripErrors
import com.renlevia.connect.shared.presenter.viewitem.irp.utils.RoutePlannerType
import com.renlevia.connect.shared.presenter.viewitem.irp.utils.ShowLocationType
import com.renlevia.infiniti.connect.R
import com.renlevia.infiniti.connect.activities.AppActivity
import com.renlevia.infiniti.connect.activities.IrpCalendarEventActivity
import com.renlevia.infiniti.connect.activities.launchIrpAddEditTripActivity
import com.renlevia.infiniti.connect.adapters.irp.IrpAdapter
import com.renlevia.infiniti.connect.commons.util.LocationUtil
import com.renlevia.infiniti.connect.customviews.ProgressCircleLayout
import com.renlevia.infiniti.connect.customviews.mapview.SxmMapView
import com.renlevia.infiniti.connect.listeners.DialogActionListener
import com.renlevia.infiniti.connect.listeners.LocationUpdatedListener
import com.renlevia.infiniti.connect.presenter.factory.channels.ev.EvDestinationsPresenter
import com.renlevia.infiniti.connect.presenter.factory.channels.ev.InfinitiDestinationsPresenter
import com.renlevia.infiniti.connect.presenter.factory.channels.ev.NissanDestinationsPresenter
import com.renlevia.infiniti.connect.presenter.mvpviews.channels.EvDestinationsContract
import com.renlevia.infiniti.connect.util.ApplicationUtil
import com.renlevia.infiniti.connect.util.InfoDialog
import com.renlevia.infiniti.connect.util.Navigator
import com.renlevia.infiniti.connect.util.SxmDialogUtil
import com.renlevia.infiniti.connect.viewholders.irp.OnActionClickListener
import com.renlevia.infiniti.connect.viewholders.irp.SearchResultClickListener
import com.renlevia.infiniti.connect.viewholders.irp.SuggestionSelectListener
import java.util.Locale
import kotlin.jvm.JvmStatic

/**
 * Event name passed to Apptentive.engage by triggerApptentiveEvent, and only outside demo mode.
 */
private const val CAR_FOUND_SUCCESS = "car_found_success"
/**
 * Dialog tag used by the CALL branch of executeAction when a search result fails the region check.
 */
const val PHONE_OUT_OF_REGION_DIALOG = "tag_phone_out_of_region"

class IrpMapSearchFragment : AppFragment(), VehicleLocationContract.MapsSearchView,
    SearchContract.SearchView, EvDestinationsContract.EvSendToCarView, IrpView.POIView {

    /**
     * Internal so that the device-location callback and the query listener in this package can
     * draw on the map and read its camera position.
     */
    internal lateinit var mapView: SxmMapView
    /**
     * Adapter position of the last favorite, remove-favorite or send-to-car action.
     * onDestinationUpdateStatusIcon and updateElement update that row when the destinations
     * presenter answers later. A second action started before the first answer arrives moves the
     * target to the new row.
     */
    private var indexAux: Int = 0
    /**
     * Last reverse-geocoded vehicle location. showLastLocation and showCarLocation set it, and it
     * is reset to null whenever the vehicle locator is inactive.
     */
    private var currentKnownLocation: ReverseGeocodeData? = null

    private lateinit var progressFindDirections: ProgressCircleLayout
    private lateinit var progressFindUser: ProgressCircleLayout
    private lateinit var progressFindCar: ProgressCircleLayout
    private lateinit var irpSearchCard: CardView
    private lateinit var progressMessage: TextView
    private lateinit var infoButton: ImageView
    private lateinit var searchMapsButtons: View
    /**
     * Set only in dispatchRoutePoint. Because it is lateinit, executeAction and
     * dispatchPoiPhoneNumber throw UninitializedPropertyAccessException if they run before any
     * result has been dispatched.
     */
    private lateinit var resultSearchItem: ResultSearchItem
    private lateinit var presenter: MapPresenter
    private lateinit var irpSearchView: SearchView
    private lateinit var irpSettingsIcon: ImageView
    private lateinit var demoStaticMap: ImageView
    private lateinit var irpSearchSetting: CardView
    /**
     * Read once in onViewCreated from the current vehicle. It decides whether the stored vehicle
     * location is fetched and whether handleMapButtons keeps the car-locator controls.
     */
    private var activeVehicleLocator: Boolean = false
    /**
     * True from a car-finder tap until showLocationMessage finishes handling the result. It
     * separates a user-started lookup from a passive location update.
     */
    private var isLocationClick: Boolean = false
    /**
     * Set by showVehicleLocation while the fragment is not resumed. onResume then runs
     * setLocationOnMap once and clears the flag.
     */
    private var updateVehicleLocationWhenResumed: Boolean = false
    /**
     * The host activity, checked in onAttach and cleared in onDetach. It receives the home-screen
     * update from updateLocationInHomeScreen.
     */
    private var locationUpdatedListener: LocationUpdatedListener? = null
    /**
     * Created with the fragment itself, with this fragment as the send-to-car view and a
     * destination limit of 6; it reports back through the EvSendToCarView callbacks implemented
     * below.
     */
    private val destinationsPresenter: EvDestinationsPresenter = if ("infiniti".equals("infiniti", true)) {
        InfinitiDestinationsPresenter(this, destinationsLimit = 6)
    } else {
        NissanDestinationsPresenter(this, destinationsLimit = 6)
    }
    private val irpAdapter = IrpAdapter()
    /**
     * Internal so the search bar click and query listeners can open suggestions and run searches.
     * It is only valid after onViewCreated.
     */
    internal lateinit var presenterSearch: SearchPresenter
    /**
     * Search options shared by the settings card and the presenters. initUserPreferences and the
     * switch listeners keep chargingNear, range and the connectors collection in step with the
     * switches. searchPoi, searchElectricStations and displayEventOnMap receive the same object.
     */
    internal val searchSettings = SearchSettings()
    companion object {
        private val instance: IrpMapSearchFragment? = null
        private const val MAPVIEW_BUNDLE_KEY = "MapViewBundleKey"

        // Returns the stored instance when one is present, and otherwise a new fragment.
        @JvmStatic
        fun newInstance(): IrpMapSearchFragment = getInstance() ?: IrpMapSearchFragment()
        fun getInstance() = instance
    }

    /**
     * Throws RuntimeException if the host context does not implement LocationUpdatedListener, so
     * the listener is set for the whole time the fragment is attached.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        locationUpdatedListener = if (context is LocationUpdatedListener) {
            context
        } else {
            throw RuntimeException(context.toString() + "must implement LocationUpdatedListener")
        }
    }

    /**
     * Dropping the reference on detach turns updateLocationInHomeScreen into a no-op until the
     * next attach.
     */
    override fun onDetach() {
        super.onDetach()
        locationUpdatedListener = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_irp_map_search, container, false)
    }

    /**
     * Order matters here. The presenters are created first because the search bar listeners call
     * presenterSearch. The settings card is found before initSearchBar and initSettings. The map
     * gets onCreate with any saved bundle before any other map call. activeVehicleLocator is read
     * before handleMapButtons uses it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter = MapPresenter(this, SXMAccount.getInstance().currentVehicle.vin)
        // The search presenter gets the same VIN, the first locale of the current configuration,
        // and a fixed country code of "US".
        presenterSearch = SearchPresenter(
            this,
            SXMAccount.getInstance().currentVehicle.vin,
            locale = resources.configuration.locales[0],
            countryCode = "US")
        // Holds the map state that onSaveInstanceState stored under MAPVIEW_BUNDLE_KEY, or null on
        // a first creation.
        var mapViewBundle: Bundle? = null
        if (savedInstanceState != null) {
            mapViewBundle = savedInstanceState.getBundle(MAPVIEW_BUNDLE_KEY)
        }
        irpSearchCard = view.findViewById(R.id.irp_search_card)
        irpSearchSetting = view.findViewById(R.id.irp_search_settings_card)
        initSearchBar()
        // initSettings can call requireView() here because the fragment's view is already set when
        // onViewCreated runs.
        initSettings()
        mapView = view.findViewById(R.id.sxm_map_view)
        mapView.onCreate(mapViewBundle)
        searchMapsButtons = view.findViewById(R.id.search_maps_buttons)
        activeVehicleLocator = SXMAccount.getInstance().currentVehicle.isVehicleLocatorActive()
        handleMapButtons(true)
        progressFindDirections = searchMapsButtons.findViewById(R.id.btn_door_to_door_progress)
        progressMessage = searchMapsButtons.findViewById(R.id.tv_car_finder_msg)
        progressFindUser = searchMapsButtons.findViewById(R.id.btn_user_location_progress)
        progressFindCar = searchMapsButtons.findViewById(R.id.fabProgressCircle)
        infoButton = view.findViewById(R.id.iv_info_btn_car_finder)
        // Door-to-door tap: the button is made unclickable until showDoorToDoor or
        // showDirectionsError turns it back on, so a repeat tap cannot start a second request.
        searchMapsButtons.findViewById<ImageView>(R.id.btn_door_to_door).setOnClickListener {
            if (SXMTelematicsApplication.isApplicationInDemoMode()) {
                showDemoModeDialog()
            } else {
                searchMapsButtons.findViewById<ImageView>(R.id.btn_door_to_door).isClickable = false
                presenter.findMyCar(RemoteServiceType.CAR_FINDER_DIRECTIONS)
                animateArc(progressFindDirections)
            }
        }
        searchMapsButtons.findViewById<ImageView>(R.id.btn_user_location).setOnClickListener {
            if (SXMTelematicsApplication.isApplicationInDemoMode()) {
                showDemoModeDialog()
            } else {
                setCurrentDeviceLocation()
            }
        }
        // Car-finder tap: it marks the request as user-started and disables the button.
        // showLocationMessage turns the button back on after CANT_FIND_CAR, or 10000 ms after
        // FOUND_YOUR_CAR. Unlike the other two buttons, this handler has no demo-mode check.
        searchMapsButtons.findViewById<ProgressCircleLayout>(R.id.fabProgressCircle).setOnClickListener {
            isLocationClick = true
            searchMapsButtons.findViewById<ProgressCircleLayout>(R.id.fabProgressCircle).isClickable = false
            presenter.findMyCar(RemoteServiceType.CAR_FINDER)
            animateArc(progressFindCar)
        }
        infoButton.setOnClickListener { launchInfoDialog() }

        // In demo mode the live map and the door-to-door button are hidden and a static drawable
        // is shown instead. Otherwise, once the map is ready, the phone's location is drawn if one
        // is available, and with an active locator the stored vehicle location is requested.
        demoStaticMap = view.findViewById(R.id.demo_static_map)
        if (SXMTelematicsApplication.isApplicationInDemoMode()) {
            searchMapsButtons.findViewById<ImageView>(R.id.btn_door_to_door).visibility = View.GONE
            mapView.visibility = View.GONE
            showStaticMap("_finder")
        } else {
            searchMapsButtons.findViewById<ImageView>(R.id.btn_door_to_door).visibility = View.VISIBLE
            demoStaticMap.visibility = View.GONE
            mapView.getMapAsync { _ ->
                val location = LocationUtil().getLocation(context)
                if (location != null) {
                    mapView.showMyCurrentLocationOnMap(location)
                }
                if (activeVehicleLocator) {
                    presenter.getStoredLocation()
                }
            }
        }
    }

    /**
     * Shows the demo dialog only when the host is an AppActivity; with any other host nothing
     * happens.
     */
    private fun showDemoModeDialog() {
        val activity = activity
        (activity as? AppActivity)?.showFeatureNotAvailableInDemoError()
    }

    /**
     * verifyActiveLocation returns null after showing the enable-GPS dialog when no location is
     * available, and in that case nothing is drawn. Otherwise the location is drawn once the map
     * is ready.
     */
    private fun setCurrentDeviceLocation() {
        if (SXMTelematicsApplication.isApplicationInDemoMode()) {
            showStaticMap("_finder")
            return
        }
        val location = verifyActiveLocation()
        location?.let { nonNullLocation ->
            // Launch user location
            mapView.getMapAsync(IrpMapSearchFragmentDeviceLocationCallback(nonNullLocation, this))
        }
    }

    private fun animateArc(objProgress: ProgressCircleLayout) = objProgress.show()

    /**
     * Replaces everything on the map with this one marker and centers on it. addMarkers below adds
     * to the existing markers without clearing them.
     */
    override fun addMarker(poiMarker: Marker) {
        mapView.getMapAsync {
            mapView.clearMap()
            mapView.addMarker(poiMarker)
            mapView.centerCamera(poiMarker)
        }
    }

    override fun addMarkers(poiMarker: List<Marker>) {
        mapView.getMapAsync {
            mapView.addAllMarkers(poiMarker)
            mapView.centerCamera(poiMarker)
        }
    }

    override fun clearMap() = mapView.clearMap()

    /**
     * Stores the result for later actions before the demo check, so executeAction works in demo
     * mode too. In demo mode the drawable suffix is "_search", or "_search_ev" for a PZ1A vehicle.
     */
    override fun dispatchRoutePoint(result: ResultSearchItem) {
        resultSearchItem = result
        if (SXMTelematicsApplication.isApplicationInDemoMode()) {
            val account = SXMAccount.getInstance().currentVehicle
            showStaticMap("_search" + if (account.isPZ1A()) "_ev" else "")
            return
        }
        // Missing parts turn into empty strings. For example, with no addressLine2, addressLine1
        // "1 Main St", city "Austin", state "TX" and postalCode "78701", the result is " 1 Main
        // St, Austin, TX 78701" with a leading space.
        val address = "${result.addressLine2 ?: ""} ${result.addressLine1?.plus(", ") ?: ""}${result.city?.plus(", ") ?: ""}${result.state ?: ""} ${result.postalCode ?: ""}"
        // Missing coordinates fall back to 0.0, which places the marker at latitude 0, longitude
        // 0.
        val marker = Marker(lat = result.latitude ?: 0.0,
            lng = result.longitude ?: 0.0,
            markerType = IrpMarkerType.POI_MARKER,
            title = result.name,
            info = address)
        addMarker(marker)
    }

    /**
     * Resets the search bar, then dials the phone number held by resultSearchItem. When that
     * number is null nothing is dialed.
     */
    override fun dispatchPoiPhoneNumber(number: String?) {
        resetSearchBar()
        resultSearchItem.phoneNumber?.let { phoneNumber ->
            Navigator.initiateCall(activity, phoneNumber)
        }
    }

    override fun updateStatusRequest(
        item: IrpItem,
        current: IrpActionType,
        newStatus: ActionStatus
    ) {
        destinationsPresenter.updateIconStatus(item, newStatus, current)
    }

    /**
     * Converts the trip detail to a POIAddress and hands it to the destinations presenter to send
     * to the vehicle.
     */
    override fun processPoiDetails(routeTripDetailItem: RouteTripDetailItem) {
        destinationsPresenter.sendPoiToVehicle(routeTripDetailItem.toPOIAddress)
    }

    override fun inflateAdapter(items: List<IrpItem>) = irpAdapter.populateList(items)

    /**
     * Updates the row recorded in indexAux by executeAction, so the status reaches the row the
     * user acted on.
     */
    override fun updateElement(item: AddressItem) {
        if (irpAdapter.itemCount >= indexAux) { irpAdapter.updateItemByPosition(item, indexAux)}
    }

    /**
     * SEARCH_ERROR gets the search-specific text. Every other error gets the generic
     * unable-to-process text. Both are shown with an empty title.
     */
    override fun printErrorMessage(message: PlannedTripErrors) {
        val errorMessage : String
        when(message) {
            PlannedTripErrors.SEARCH_ERROR -> errorMessage = getString(R.string.irp_search_error)
            else -> errorMessage = getString(R.string.irp_unable_to_process)
        }
        SxmDialogUtil.showSimpleOkDialog(context, "", errorMessage)
    }

    /**
     * Draws the vehicle marker, stops the progress arc and re-enables the door-to-door button,
     * then asks the user to confirm. OK opens a walking-directions map URL built from the
     * vehicle's latitude and longitude through ACTION_VIEW; Cancel does nothing.
     */
    private fun showDoorToDoor(data: ReverseGeocodeData) {
        val marker = getMarkerInf(data)
        marker?.let {
            mapView.getMapAsync {
                mapView.addInfoLastLocationMarker(marker)
                mapView.centerCamera(marker)
            }
        }
        progressFindDirections.hide()
        searchMapsButtons.findViewById<ImageView>(R.id.btn_door_to_door).isClickable = true
        val myAlertDialog = SXMDialog.Builder(getString(R.string.door_to_door_text), true)
        myAlertDialog.positiveButtonText(getString(android.R.string.ok))
        myAlertDialog.negativeButtonText(getString(R.string.label_cancel))
        myAlertDialog.dialogActionListener(object : DialogActionListener {
            override fun onPositiveButtonClicked() {
                val uri = "http://maps.google.com/maps?daddr=" + data.location.latitude + "," + data.location.longitude + "&mode=walking&dirflg=w"
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
                startActivity(intent)
            }

            override fun onNegativeButtonClicked() {}
        })
        myAlertDialog.build(activity, "CONFIRM_DIRECTIONS_DIALOG")
    }
    /**
     * Unlike showCarLocation, this adds the marker without clearing the map first, so existing
     * markers stay.
     */
    private fun showLastLocation(data: ReverseGeocodeData) {
        if(SXMTelematicsApplication.isApplicationInDemoMode()){
            showStaticMap("_finder")
            return
        }
        // With the locator inactive, the result is dropped and the known location is cleared.
        if (!activeVehicleLocator) {
            currentKnownLocation = null
            return
        }
        currentKnownLocation = data
        val marker = getMarkerInf(currentKnownLocation)
        marker?.let {
            mapView.getMapAsync {
                mapView.addInfoLastLocationMarker(marker)
                mapView.centerCamera(marker)
            }
        }
    }

    /**
     * The progress arc is hidden before the demo check, so it stops in both modes.
     */
    private fun showCarLocation(data: ReverseGeocodeData) {
        progressFindCar.hide()
        if(SXMTelematicsApplication.isApplicationInDemoMode()){
            showStaticMap("_finder")
            return
        }
        currentKnownLocation = data

        val marker = getMarkerInf(currentKnownLocation)
        marker?.let {
            mapView.getMapAsync {
                mapView.clearMap()
                mapView.addInfoLastLocationMarker(marker)
                mapView.centerCamera(marker)
            }
        }
    }

    /**
     * Routes a reverse-geocode result by the way it was requested. Any other ShowLocationType is
     * ignored.
     */
    override fun dispatchGeoCodeObject(
        reverseGeocodeData: ReverseGeocodeData,
        showLocationType: ShowLocationType
    ) {
        when (showLocationType) {
            ShowLocationType.DOOR_TO_DOOR -> showDoorToDoor(reverseGeocodeData)
            ShowLocationType.LAST_LOCATION -> showLastLocation(reverseGeocodeData)
            ShowLocationType.CAR_LOCATION -> showCarLocation(reverseGeocodeData)
            else -> {}
        }
    }

    override fun showLocationError() {
        progressFindCar.hide()
    }

    override fun showDirectionsError() {
        progressFindDirections.hide()
        searchMapsButtons.findViewById<ImageView>(R.id.btn_door_to_door).isClickable = true
    }

    /**
     * The context check avoids getString after detach. For FOUND_YOUR_CAR, a user-started lookup
     * confirmed by the API shows the found text and, 10000 ms later, the refresh text. A passive
     * update writes the found text only if the refresh text is not already shown. A user-started
     * lookup that is not from the API changes nothing.
     */
    override fun showLocationMessage(infoMessage: LocatingMsgType, fromAPICall: Boolean) {
        if (context != null) {
            when (infoMessage) {
                LocatingMsgType.FINDING_CAR -> progressMessage.text = getString(R.string.finding_car)
                LocatingMsgType.CANT_FIND_CAR -> {
                    progressMessage.text = getString(R.string.cant_find_car)
                    isLocationClick = false
                    searchMapsButtons.findViewById<ProgressCircleLayout>(R.id.fabProgressCircle).isClickable = true
                }
                LocatingMsgType.REFRESH -> progressMessage.text = getString(R.string.refresh)
                LocatingMsgType.FOUND_YOUR_CAR -> {
                    if (isLocationClick && fromAPICall) {
                        progressMessage.text = getString(R.string.found_your_car)
                        // The delayed block re-checks context only before setting the text. It
                        // clears isLocationClick and re-enables the car-finder button either way.
                        Handler().postDelayed({
                            if (context != null) progressMessage.text = getString(R.string.refresh)
                            isLocationClick = false
                            searchMapsButtons.findViewById<ProgressCircleLayout>(R.id.fabProgressCircle).isClickable = true
                        }, 10000)
                    } else if (!isLocationClick){
                        if (progressMessage.text != getString(R.string.refresh)) {
                            progressMessage.text = getString(R.string.found_your_car)
                        }
                    }
                }
                LocatingMsgType.RESET -> progressMessage.text = ""
                else -> {}
            }
        }
    }

    override fun updateLocationInHomeScreen() {
        locationUpdatedListener?.onVehicleLocationUpdated(FinderScreen.HOME_SCREEN)
    }

    override fun triggerApptentiveEvent() {
        if(!SXMTelematicsApplication.isApplicationInDemoMode()) {
            Apptentive.engage(activity, CAR_FOUND_SUCCESS)
        }
    }

    override fun hideSearchComponent() {
        irpSearchView.visibility = View.GONE
        irpSettingsIcon.visibility = View.GONE
    }

    /**
     * Runs a vehicle-location display that was deferred by showVehicleLocation while the fragment
     * was not resumed, then clears the flag so it runs only once.
     */
    override fun onResume() {
        super.onResume()
        mapView.onResume()
        if (updateVehicleLocationWhenResumed) {
            setLocationOnMap()
            updateVehicleLocationWhenResumed = false
        }
    }

    override fun onStart() {
        super.onStart()
        mapView.onStart()
    }

    override fun onStop() {
        super.onStop()
        mapView.onStop()
    }

    /**
     * The map is paused before the fragment's own onPause, and in onDestroy it is destroyed before
     * super.
     */
    override fun onPause() {
        mapView.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        mapView.onDestroy()
        super.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mapView.onLowMemory()
    }

    /**
     * Reuses the nested bundle if one is already present, otherwise creates and stores it, so the
     * map state always ends up under MAPVIEW_BUNDLE_KEY for onViewCreated to restore.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        var mapViewBundle = outState.getBundle(MAPVIEW_BUNDLE_KEY)
        if (mapViewBundle == null) {
            mapViewBundle = Bundle()
            outState.putBundle(MAPVIEW_BUNDLE_KEY, mapViewBundle)
        }
        mapView.onSaveInstanceState(mapViewBundle)
    }

    /**
     * A null input gives null, and callers then skip drawing. The title is the formatted vehicle
     * address. The info line is the stored vehicle-finder time for the current VIN, converted to
     * text.
     */
    private fun getMarkerInf(data: ReverseGeocodeData?) = data?.let {
        val address = ApplicationUtil.getVehicleAddress(data.address)
        val dateTime = SharedPreferenceUtils.getVehicleFinderInTime(SXMAccount.getInstance().currentVehicle.vin).toString()
        Marker(lat = data.location.latitude, lng = data.location.longitude, markerType = IrpMarkerType.VEHICLE_LOCATION, title = address, info = dateTime)
    }

    /**
     * Called from onViewCreated and again from every resetSearchBar, so all the listeners below
     * are set again each time; each setter replaces the previous listener. The settings icon is
     * hidden unless the vehicle is PZ1A.
     */
    private fun initSearchBar() {
        irpSearchCard.findViewById<CardView>(com.nissan.infinitiintouchservice.R.id.irp_search_card).visibility = View.VISIBLE
        irpSettingsIcon = irpSearchCard.findViewById(R.id.irp_settings_icon)

        val currentVehicle = SXMAccount.getInstance().currentVehicle
        if(!currentVehicle.isPZ1A()) {
            irpSettingsIcon.visibility = View.GONE
        }

        // Swaps the search bar for the settings card, reloads the switches from stored preferences
        // and hides the map buttons. When the vehicle reports remaining EV mileage, that number is
        // written into the reachable-area switch label.
        irpSettingsIcon.setOnClickListener {
            irpSearchSetting.visibility = View.VISIBLE
            irpSearchView.visibility = View.GONE
            irpSettingsIcon.visibility = View.GONE
            initUserPreferences()
            handleMapButtons(false)

            val evRemainingMileage = SXMAccount.getInstance().currentVehicle.evRemainingMileage
            evRemainingMileage?.let {
                val withinReachable = requireView().findViewById<SwitchMaterial>(R.id.irp_settings_reachable)
                val newText = String.format(resources.getString(R.string.within_reachable_area_value_mi_range), it)
                withinReachable.text = newText
            }
        }

        val irpRecyclerView: RecyclerView = irpSearchCard.findViewById(R.id.irp_search_list)
        val layoutManager = LinearLayoutManager(irpRecyclerView.context)
        irpRecyclerView.layoutManager = layoutManager
        irpRecyclerView.adapter = irpAdapter

        //init search bar
        irpSearchView = irpSearchCard.findViewById(R.id.irp_search_view)
        irpSearchView.queryHint = irpSearchView.context.getString(R.string.search)
        irpSearchView.setOnClickListener(IrpMapSearchFragmentSearchBarClickListener(irpSearchView, this))

        // Expanding the search icon hides the map buttons and asks the presenter for the
        // suggestion list.
        irpSearchView.setOnSearchClickListener{
            handleMapButtons(false)
            presenterSearch.openSearchSuggestions()
        }

        // Closing search brings the map buttons back, empties the list and, outside demo mode,
        // clears the map. Returning false lets the SearchView collapse as it normally does.
        irpSearchView.setOnCloseListener {
            handleMapButtons(true)
            irpAdapter.clearList()
            if (!SXMTelematicsApplication.isApplicationInDemoMode()) {
                mapView.clearMap()
            }
            false
        }

        irpSearchView.setOnQueryTextListener(IrpMapSearchFragmentSearchQueryListener(irpSearchView, this))

        // A suggestion whose text matches the key_option_6 string starts the calendar flow. Any
        // other suggestion is put in the bar with submit set to true, which triggers
        // onQueryTextSubmit.
        irpAdapter.setSuggestionSelectListener(SuggestionSelectListener { suggestion ->
            if (SXMTelematicsApplication.isApplicationInDemoMode()) {
                showDemoModeDialog()
            } else if (suggestion == getString(R.string.key_option_6)) {
                processCalendarEvents()
            } else {
                irpSearchView.setQuery(suggestion,true)
            }

        })

        irpAdapter.setOnActionClickListener(OnActionClickListener { type, actionPosition ->
            executeAction(type, actionPosition)
        })

        // Tapping a result hides the search bar and settings icon. When chargingNear is set it
        // also searches for charging stations, then requests the result details and shows the
        // result on the map.
        irpAdapter.setSearchResultListener(SearchResultClickListener { position ->
            irpSearchView.visibility = View.GONE
            irpSettingsIcon.visibility = View.GONE
            if (searchSettings.chargingNear) {
                presenterSearch.searchElectricStations(position, searchSettings)
            }
            presenterSearch.requestSearchResult(position)
            presenterSearch.displayResultOnMap(position, RoutePlannerType.POI_RESULT)
        })

    }

    /**
     * Rebuilds the search bar through initSearchBar. For a PZ1A vehicle it then shows the settings
     * icon and syncs the calendar switch. Finally it clears the query without submitting,
     * collapses the view and makes it visible.
     */
    fun resetSearchBar() {
        irpAdapter.clearList()
        handleMapButtons(true)
        initSearchBar()
        irpSearchView = irpSearchCard.findViewById(R.id.irp_search_view)
        val currentVehicle = SXMAccount.getInstance().currentVehicle
        if(currentVehicle.isPZ1A()) {
            irpSettingsIcon.visibility = View.VISIBLE
            setCalendarToggleState()
        }
        irpSearchView.setQuery("", false)
        irpSearchView.onActionViewCollapsed()
        irpSearchView.visibility = View.VISIBLE
    }

    /**
     * The switch is checked only when a VIN is present, the calendar sync preference for that VIN
     * is on, and READ_CALENDAR has been granted.
     */
    private fun setCalendarToggleState() {
        val irpCalendarSwitch: SwitchMaterial = requireView().findViewById(R.id.irp_settings_calendar)
        val isCalendarPermitted = SXMAccount.getInstance()?.currentVehicle?.vin != null
                && ApplicationUtil.getCalendarSyncPreference(context, SXMAccount.getInstance().currentVehicle.vin)
                && ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED

        irpCalendarSwitch.isChecked = isCalendarPermitted
    }

    /**
     * The stored preferences are applied before the listeners are attached, so this first pass
     * does not run the save logic in the listeners.
     */
    private fun initSettings() {
        initUserPreferences()

        //init settings
        val irpChargeSwitch: SwitchMaterial = requireView().findViewById(R.id.irp_settings_charge_station)
        // In demo mode the charge-station switch is forced back on and the dialog is shown.
        // Otherwise the choice goes into searchSettings and is saved globally, not per VIN.
        irpChargeSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            if (SXMTelematicsApplication.isApplicationInDemoMode()) {
                showDemoModeDialog()
                buttonView.isChecked = true
            } else {
                searchSettings.chargingNear = isChecked
                SharedPreferenceUtils.setChargeStationAround(isChecked)
            }
        }

        val irpReachable: SwitchMaterial = requireView().findViewById(R.id.irp_settings_reachable)
        // In demo mode the reachable-area switch is forced back off. Otherwise the choice sets
        // searchSettings.range and is saved globally.
        irpReachable.setOnCheckedChangeListener { buttonView, isChecked ->
            if (SXMTelematicsApplication.isApplicationInDemoMode()) {
                showDemoModeDialog()
                buttonView.isChecked = false
            } else {
                searchSettings.range = isChecked
                SharedPreferenceUtils.setWithinReachableArea(isChecked)
            }
        }

        // Closing the settings card brings back the map buttons, the search bar and the settings
        // icon.
        val irpCloseIcon: ImageView = requireView().findViewById(R.id.irp_settings_icon_close)
        irpCloseIcon.setOnClickListener {
            irpSearchSetting.visibility = View.GONE
            handleMapButtons(true)
            irpSearchView.visibility = View.VISIBLE
            irpSettingsIcon.visibility = View.VISIBLE
        }
        setCalendarToggleState()
        val irpCalendarSwitch: SwitchMaterial = requireView().findViewById(R.id.irp_settings_calendar)
        // Only presses by the user count. Changes made in code by setCalendarToggleState, the
        // rationale dialog or the permission result do not save the preference or restart the
        // calendar flow.
        irpCalendarSwitch.setOnCheckedChangeListener { buttonView, isChecked ->

            if (buttonView.isPressed) {

                if(SXMTelematicsApplication.isApplicationInDemoMode()) {
                    showDemoModeDialog()
                    buttonView.isChecked = false
                } else {
                    ApplicationUtil.saveCalendarSyncPreference(context, SXMAccount.getInstance().currentVehicle.vin, isChecked)
                    if (isChecked) {
                        processCalendarEvents()
                    }
                }
            }
        }
        val irpPlugCCSSwitch: SwitchMaterial = requireView().findViewById(R.id.irp_settings_plug_css_sae)
        // In demo mode the switch stays on, and the dialog appears only on an attempt to turn it
        // off; the re-entry with true exits quietly. Otherwise the connector id is added at most
        // once or removed, and the state is saved under the key prefix followed by the VIN.
        irpPlugCCSSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            if (SXMTelematicsApplication.isApplicationInDemoMode()) {
                if (!isChecked) showDemoModeDialog()
                buttonView.isChecked = true
                return@setOnCheckedChangeListener
            }
            if (isChecked && !searchSettings.connectors.contains("IEC62196Type1CCS")) {
                searchSettings.connectors.add("IEC62196Type1CCS")
            } else if(!isChecked){
                searchSettings.connectors.remove("IEC62196Type1CCS")
            }
            SharedPreferenceUtils.setPlugTypeByVin("key_plug_type_css_" + SXMAccount.getInstance().currentVehicle.vin, isChecked)
        }
        val irpPlugJ1772Switch: SwitchMaterial = requireView().findViewById(R.id.irp_settings_plug_j_1772)
        // Same rules as the switch above, applied to the second connector id and its own key
        // prefix.
        irpPlugJ1772Switch.setOnCheckedChangeListener { buttonView, isChecked ->
            if (SXMTelematicsApplication.isApplicationInDemoMode()) {
                if (!isChecked) showDemoModeDialog()
                buttonView.isChecked = true
                return@setOnCheckedChangeListener
            }
            if (isChecked && !searchSettings.connectors.contains("IEC62196Type1")) {
                searchSettings.connectors.add("IEC62196Type1")
            } else if(!isChecked) {
                searchSettings.connectors.remove("IEC62196Type1")
            }
            SharedPreferenceUtils.setPlugTypeByVin("key_plug_type_j1_" + SXMAccount.getInstance().currentVehicle.vin, isChecked)
        }
    }

    /**
     * Empties connectors first and then rebuilds the collection, so repeated calls never duplicate
     * entries. Demo mode uses fixed values: charge stations on, reachable area off, both plugs on.
     * Otherwise every switch and setting comes from stored preferences, with the plug choices
     * stored per VIN.
     */
    private fun initUserPreferences() {
        searchSettings.connectors.clear()
        //init settings and user preferences
        if (SXMTelematicsApplication.isApplicationInDemoMode()) {
            val irpChargeSwitch: SwitchMaterial = requireView().findViewById(R.id.irp_settings_charge_station)
            irpChargeSwitch.isChecked = true
            val irpReachable: SwitchMaterial = requireView().findViewById(R.id.irp_settings_reachable)
            irpReachable.isChecked = false
            val irpPlugCCSSwitch: SwitchMaterial = requireView().findViewById(R.id.irp_settings_plug_css_sae)
            irpPlugCCSSwitch.isChecked = true
            val irpPlugJ1772Switch: SwitchMaterial = requireView().findViewById(R.id.irp_settings_plug_j_1772)
            irpPlugJ1772Switch.isChecked =true
            searchSettings.connectors.addAll(listOf("IEC62196Type1CCS", "IEC62196Type1"))
        } else {
            val isShowStationAround = SharedPreferenceUtils.getChargeStationAround()
            val irpChargeSwitch: SwitchMaterial = requireView().findViewById(R.id.irp_settings_charge_station)
            irpChargeSwitch.isChecked = isShowStationAround
            searchSettings.chargingNear = isShowStationAround

            val isReachableArea = SharedPreferenceUtils.getWithinReachableArea()
            val  irpReachable: SwitchMaterial = requireView().findViewById(R.id.irp_settings_reachable)
            irpReachable.isChecked = isReachableArea
            searchSettings.range = isReachableArea

            val isCssVisible = SharedPreferenceUtils.getPlugTypeByVin("key_plug_type_css_" + SXMAccount.getInstance().currentVehicle.vin)
            val irpPlugCCSSwitch: SwitchMaterial = requireView().findViewById(R.id.irp_settings_plug_css_sae)
            irpPlugCCSSwitch.isChecked = isCssVisible

            if (isCssVisible){
                searchSettings.connectors.add("IEC62196Type1CCS")
            }

            val isJ1Visible = SharedPreferenceUtils.getPlugTypeByVin("key_plug_type_j1_" + SXMAccount.getInstance().currentVehicle.vin)
            val irpPlugJ1772Switch: SwitchMaterial = requireView().findViewById(R.id.irp_settings_plug_j_1772)
            irpPlugJ1772Switch.isChecked = isJ1Visible

            if (isJ1Visible){
                searchSettings.connectors.add("IEC62196Type1")
            }
        }
    }

    /**
     * resultSearchItem is read before the branch, so every action needs a result dispatched first.
     * In demo mode, favorite, remove and send report success at once, while call and route show
     * the demo dialog.
     */
    private fun executeAction(type: IrpActionType?, actionPosition: Int) {
        val poiAddress : POIAddress = resultSearchItem.toPOIAddress
        when (type) {
            IrpActionType.FAVORITE -> {
                if(SXMTelematicsApplication.isApplicationInDemoMode()){
                    presenterSearch.updateOperationStatus(actionPosition, IrpActionType.FAVORITE, ActionStatus.FAVORITE_SUCCESSFULLY)
                    return
                }
                // For a valid POI, the row is recorded, shown as loading, and the favorite is
                // sent. The final status comes back through onDestinationUpdateStatusIcon for row
                // indexAux. An invalid POI shows the out-of-region dialog.
                if (poiAddress.verifyValidPoi) {
                    indexAux = actionPosition
                    presenterSearch.updateOperationStatus(
                        indexAux,
                        IrpActionType.FAVORITE,
                        ActionStatus.FAVORITE_LOADING
                    )
                    destinationsPresenter.sendPoiFavorite(poiAddress)
                } else {
                    showPoiOutOfRegion()
                }
            }
            IrpActionType.REMOVE_FAVORITE -> {
                if(SXMTelematicsApplication.isApplicationInDemoMode()){
                    presenterSearch.updateOperationStatus(actionPosition, IrpActionType.REMOVE_FAVORITE, ActionStatus.REMOVE_SUCCESSFULLY)
                    return
                }
                if (poiAddress.verifyValidPoi) {
                    indexAux = actionPosition
                    presenterSearch.updateOperationStatus(
                        indexAux,
                        IrpActionType.REMOVE_FAVORITE,
                        ActionStatus.REMOVE_LOADING
                    )
                    // Deletion is requested by the result's coordinates rather than by the POI
                    // object.
                    destinationsPresenter.requestDeleteFavorite(resultSearchItem.latitude, resultSearchItem.longitude)
                } else {
                    showPoiOutOfRegion()
                }
            }
            IrpActionType.CALL -> {
                if(SXMTelematicsApplication.isApplicationInDemoMode()){
                    showDemoModeDialog()
                    return
                }
                // A valid POI has its phone number requested, which is answered through
                // dispatchPoiPhoneNumber. Otherwise a dialog that cannot be cancelled warns the
                // user, and OK still requests the number.
                if (presenterSearch.isValidPoiFromSearch(actionPosition)) {
                    presenterSearch.requestPoiPhoneNumber(actionPosition)
                } else {
                    val title = getString(R.string.phone_call_out_of_region_alert)
                    val dialog = SXMDialog.Builder(title, true)
                    dialog.positiveButtonText(getString(R.string.ok))
                    dialog.negativeButtonText(getString(R.string.label_cancel))
                    dialog.setCancellable(false)
                    dialog.dialogActionListener(object : DialogActionListener {
                        override fun onPositiveButtonClicked() {
                            presenterSearch.requestPoiPhoneNumber(actionPosition)
                        }

                        override fun onNegativeButtonClicked() {}
                    })
                    dialog.build(activity, PHONE_OUT_OF_REGION_DIALOG)
                }
            }
            IrpActionType.SEND_TO_CAR -> {
                if(SXMTelematicsApplication.isApplicationInDemoMode()){
                    presenterSearch.updateOperationStatus(actionPosition, IrpActionType.SEND_TO_CAR, ActionStatus.FINISHED_SUCCESSFULLY)
                    return
                }

                // For a vehicle without navigation, a dialog offers to open driving directions in
                // the Google Maps app package. The dialog does not end this branch: the POI check
                // and the send below still run.
                if (!SXMAccount.getInstance().currentVehicle.hasNavi()) {
                    val latitude = resultSearchItem.latitude
                    val longitude = resultSearchItem.longitude

                      val dialog = SXMDialog.Builder(
                        getString(R.string.navigation_send_maps),
                        true
                    )
                    dialog.positiveButtonText(getString(android.R.string.ok))
                    dialog.negativeButtonText(getString(R.string.label_cancel))
                    dialog.dialogActionListener(object : DialogActionListener {
                        override fun onPositiveButtonClicked() {
                            val uri =
                                "http://maps.google.com/maps?daddr=$latitude,$longitude&mode=driving&dirflg=d"
                            val intent = Intent(
                                Intent.ACTION_VIEW, Uri.parse(uri)
                            )
                            intent.setPackage("com.google.android.apps.maps")
                            startActivity(intent)
                        }
                        override fun onNegativeButtonClicked() {}
                    })
                    dialog.setCancellable(false)
                    dialog.build(activity, "tag_no_network_fragment")
                }

                if (poiAddress.verifyValidPoi) {
                    indexAux = actionPosition
                    presenterSearch.updateOperationStatus(
                        indexAux,
                        IrpActionType.SEND_TO_CAR,
                        ActionStatus.LOADING
                    )
                    destinationsPresenter.sendPoiToVehicle(poiAddress)
                } else {
                    showPoiOutOfRegion()
                }
            }
            // Opens the add-trip screen with a route whose id is "" and whose only destination is
            // this result, then resets the search bar.
            IrpActionType.ROUTE -> {
                if(SXMTelematicsApplication.isApplicationInDemoMode()){
                    showDemoModeDialog()
                    return
                }
                launchIrpAddEditTripActivity(
                    requireActivity(),
                    Route(
                        "",
                        RouteObj(
                            destinations = arrayListOf(resultSearchItem.toRoutePoint),
                            routeType = RouteType.ADD_TRIP
                        )
                    ),
                    RouteType.ADD_TRIP
                )
                resetSearchBar()
                irpSearchView.visibility = View.VISIBLE

            }
            else -> {}
        }
    }

    private fun showPoiOutOfRegion(){
        val title = getString(R.string.poi_unable_to_save_destination)
        val msg = getString(R.string.poi_destination_out_of_region)
        SxmDialogUtil.showSimpleOkDialog(context, title, msg)
    }

    /**
     * With READ_CALENDAR granted, the event picker activity opens. If the system asks for a
     * rationale, the explanation dialog is shown first. Otherwise the permission is requested
     * directly.
     */
    private fun processCalendarEvents() {
        if (SXMTelematicsApplication.isApplicationInDemoMode()) {
            return
        }

        when {
            ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.READ_CALENDAR
            ) == PackageManager.PERMISSION_GRANTED -> {
                startForResult.launch(Intent(requireContext(), IrpCalendarEventActivity::class.java))
            }
            shouldShowRequestPermissionRationale(Manifest.permission.READ_CALENDAR) -> {
                createRationaleMessage()
            }
            else -> {
                permissionLauncher.launch(Manifest.permission.READ_CALENDAR)
            }
        }
    }

    /**
     * Positive requests the permission. Negative unchecks the calendar switch, and since that is
     * not a user press its listener does not save anything.
     */
    private fun createRationaleMessage() {
        SxmDialogUtil.showTwoButtonDialog(
            requireContext(),
            object : DialogActionListener {
                override fun onPositiveButtonClicked() {
                    permissionLauncher.launch(Manifest.permission.READ_CALENDAR)
                }

                override fun onNegativeButtonClicked() {
                    val irpCalendarSwitch: SwitchMaterial =
                        requireView().findViewById(R.id.irp_settings_calendar)
                    irpCalendarSwitch.isChecked = false
                }

            },
            getString(R.string.irp_calendar_message),
            getString(R.string.ok),
            getString(R.string.cancel)
        )
    }
    /**
     * Registered in a property initializer, that is, while the fragment is being constructed,
     * which the Activity Result API requires before the fragment reaches the created state. A
     * denial unchecks the calendar switch.
     */
    private val permissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted: Boolean ->

            if (isGranted) {
                startForResult.launch(Intent(requireContext(), IrpCalendarEventActivity::class.java))
            } else {
                val irpCalendarSwitch: SwitchMaterial = requireView().findViewById(R.id.irp_settings_calendar)
                irpCalendarSwitch.isChecked = false
            }
        }
    /**
     * On RESULT_OK, the "calendar_event_location" extra is shown on the map using the current
     * search settings. A cancelled result or a missing extra is ignored.
     */
    private val startForResult =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val intent = result.data
                intent?.getStringExtra("calendar_event_location")?.let { location ->
                    presenterSearch.displayEventOnMap(location, searchSettings, RoutePlannerType.CALENDAR_EVENT)
                }
            }
        }

    override fun dispatchPoi(result: RouteTripDetailItem, type: IrpActionType) {

    }

    /**
     * Applies the destinations presenter's status to the row stored in indexAux.
     */
    override fun onDestinationUpdateStatusIcon(irpActionType: IrpActionType, actionStatus: ActionStatus) {
        presenterSearch.updateOperationStatus(indexAux, irpActionType, actionStatus)
    }

    /**
     * Casts the activity to AppActivity without a check. When no location is available it shows
     * the enable-GPS dialog and returns null.
     */
    fun verifyActiveLocation(): Location? {
        val location = LocationUtil().getLocation(context)
        if (location == null) {
            // Show dialog informing the GPS is not enabled
            (activity as AppActivity).showEnableGPSDialog()
        }
        return location
    }

    /**
     * Fetches the stored vehicle location when the locator is active, and otherwise clears the
     * known location.
     */
    fun updateVehicleLocation() {
        if (activeVehicleLocator) {
            presenter.getStoredLocation()
        } else {
            currentKnownLocation = null
        }
    }

    /**
     * performClick triggers IrpMapSearchFragmentSearchBarClickListener, which expands the bar and
     * loads suggestions.
     */
    fun displaySuggestions() {
        irpSearchView.performClick()
    }

    /**
     * Looks up a drawable named with a fixed prefix followed by type, for example the "_finder"
     * suffix; getIdentifier returns 0 when there is no match. Glide loads that drawable, using the
     * same drawable as placeholder, only while a context is present. Tapping the image shows the
     * demo dialog.
     */
    private fun showStaticMap(type: String) {
        demoStaticMap.visibility = View.VISIBLE
        demoStaticMap.setOnClickListener {
            showDemoModeDialog()
        }

        var resId = resources.getIdentifier("map_us_nissan_north_america$type", "drawable", context?.packageName)
        if ("US" == "CA" && Locale.getDefault().language.lowercase() == "fr") {
            resId = resources.getIdentifier("$type", "drawable", context?.packageName)
        }
        context?.let {
            Glide.with(it).load(resId).apply(RequestOptions().placeholder(resId)).into(demoStaticMap)
        }
    }

    /**
     * Shows or hides the whole button group. Without an active locator it also hides the
     * door-to-door and car-locator containers, and this method never makes them visible again.
     */
    internal fun handleMapButtons(show: Boolean) {
        if (activeVehicleLocator) {
            searchMapsButtons.visibility = if (show) View.VISIBLE else View.GONE
        } else {
            searchMapsButtons.visibility = if (show) View.VISIBLE else View.GONE
            searchMapsButtons.findViewById<RelativeLayout>(R.id.btn_door_to_door_location_progress_container).visibility = View.GONE
            searchMapsButtons.findViewById<RelativeLayout>(R.id.parent_car_locator).visibility = View.GONE
        }
    }

    /**
     * Draws now if the fragment is resumed. Otherwise it defers to onResume through
     * updateVehicleLocationWhenResumed.
     */
    fun showVehicleLocation() {
        if (isResumed) {
            setLocationOnMap()
        } else {
            updateVehicleLocationWhenResumed = true
        }
    }

    /**
     * Resets the search bar and clears the map once it is ready. Then it shows the phone location
     * when the locator is inactive, or requests the stored vehicle location when it is active.
     */
    private fun setLocationOnMap() {
        resetSearchBar()
        mapView.getMapAsync {
            mapView.clearMap()
        }
        if (!activeVehicleLocator) {
            setCurrentDeviceLocation()
        } else {
            presenter.getStoredLocation()
        }
    }

    private fun launchInfoDialog() {
        InfoDialog.newInstance(4).show(parentFragmentManager, "INFO_DIALOG")
    }

    /**
     * Returns an empty analytics name, and default tracking is off.
     */
    override fun getAnalyticName(): String = ""

    override fun isDefaultTrackingEnabled(): Boolean  = false

    override fun dispatchResultSearchList(resultList: List<ResultSearchItem>) {

    }
}
