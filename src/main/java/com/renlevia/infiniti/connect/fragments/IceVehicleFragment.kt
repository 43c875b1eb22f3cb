/*
 * Shows one vehicle's garage page: a vertical card list whose clicks drive remote lights and horn,
 * engine start and stop, door lock and unlock, the car finder and the vehicle status screen.
 * onAttach requires the host to implement three listener interfaces, onCreate builds the four
 * presenters, and onViewCreated then wires the adapter's click callbacks to them. Presenter
 * results come back through the contract methods, which change adapter items in place. The
 * inherited evAdapter, vehicle, isSvlInProgress and isReEnrollmentOverlayAdded are shared by most
 * paths; the two flags block refreshes and commands while either holds.
 */
package com.renlevia.infiniti.connect.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.apptentive.android.sdk.Apptentive
import com.apptentive.android.sdk.util.StringUtils
import com.renlevia.connect.shared.commons.constants.ServiceStatesEnum
import com.renlevia.connect.shared.commons.entities.response.geofence.Address
import com.renlevia.connect.shared.commons.enums.RemoteServiceType
import com.renlevia.connect.shared.commons.util.SXMAccount
import com.renlevia.connect.shared.commons.util.SXMConnectedVehicle
import com.renlevia.connect.shared.commons.util.SXMTelematicsApplication
import com.renlevia.connect.shared.commons.util.Utils
import com.renlevia.connect.shared.model.entities.response.chargevehicle.EvFeatureClientType
import com.renlevia.connect.shared.model.entities.response.chargevehicle.EvObject
import com.renlevia.connect.shared.presenter.electricvehicle.EvCarFinderPresenter
import com.renlevia.connect.shared.presenter.electricvehicle.remoteservices.RemoteEnginePresenter
import com.renlevia.connect.shared.presenter.electricvehicle.remoteservices.RemoteLightsPresenter
import com.renlevia.connect.shared.presenter.electricvehicle.vehiclestatus.IceVehiclePresenter
import com.renlevia.connect.shared.presenter.mvpviews.electricvehicle.ElectricVehicleContract
import com.renlevia.connect.shared.presenter.mvpviews.electricvehicle.EvRemoteServicesContract
import com.renlevia.connect.shared.presenter.mvpviews.electricvehicle.remoteservices.EvRemoteContract
import com.renlevia.connect.shared.presenter.mvpviews.electricvehicle.remoteservices.RemoteLightsContract
import com.renlevia.connect.shared.presenter.mvpviews.irp.VehicleLocationContract
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.ElectricVehicleItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.LightHornServicesItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.OverlayItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.RemoteButtonItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.VehicleDetailItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.VehicleLocationItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvFeatureType
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvItemType
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvRemoteIceServiceType
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvRemoteServiceType
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.LocationItemClick
import com.renlevia.connect.shared.presenter.viewitem.irp.utils.FinderScreen
import com.renlevia.infiniti.connect.R
import com.renlevia.infiniti.connect.analytics.AppAnalytics
import com.renlevia.infiniti.connect.constants.NavigationConstants
import com.renlevia.infiniti.connect.fragments.garage.Garage
import com.renlevia.infiniti.connect.listeners.LocationUpdatedListener
import com.renlevia.infiniti.connect.listeners.OnFragmentListener
import com.renlevia.infiniti.connect.listeners.TabListener
import com.renlevia.infiniti.connect.util.InfinitiApplication
import com.renlevia.infiniti.connect.util.InitiateCallUtil
import com.renlevia.infiniti.connect.util.Navigator
import com.renlevia.infiniti.connect.util.SxmDialogUtil
import com.renlevia.infiniti.connect.viewholders.electricvehicle.LocationCardClickListener
import com.renlevia.infiniti.connect.viewholders.electricvehicle.OnFeatureClickListener
import com.renlevia.infiniti.connect.viewholders.electricvehicle.OverlayClickListener
import com.renlevia.infiniti.connect.viewholders.electricvehicle.RemoteClickListener
import com.renlevia.infiniti.connect.viewholders.electricvehicle.RemotePresenterUpdateListener
import com.renlevia.infiniti.connect.viewholders.electricvehicle.RemoteServiceClickListener
import com.renlevia.infiniti.connect.viewholders.electricvehicle.VehicleDetailViewHolder

/**
 * Garage view that implements five presenter contracts, so each presenter built in onCreate can
 * call back into this fragment with results, errors and item updates.
 */
class IceVehicleFragment : Garage(), ElectricVehicleContract.GarageView,
        EvRemoteServicesContract.GarageRemoteServicesView,
        RemoteLightsContract.EvVehicleStatusView,
        VehicleLocationContract.VehicleLocationHomeView,
        EvRemoteContract.IceRemoteView {

    /**
     * Built in onCreate for the VIN chosen there; drives the location card and the pull-to-refresh
     * location lookup.
     */
    private lateinit var evCarFinderPresenter: EvCarFinderPresenter
    /**
     * Holds the host between onAttach and onDetach; it is null outside that span, so
     * updateLocationInMap does nothing then.
     */
    private var locationUpdatedListener: LocationUpdatedListener? = null
    /**
     * Lateinit presenters are assigned only in onCreate; a click or callback that reaches one
     * before then throws UninitializedPropertyAccessException.
     */
    private lateinit var remoteLightsPresenter: RemoteLightsPresenter
    private lateinit var remoteEnginePresenter: RemoteEnginePresenter
    private lateinit var vehicleStatusPresenter: IceVehiclePresenter

    override fun getAnalyticName() = ""

    override fun isDefaultTrackingEnabled(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // In demo mode the lights and finder presenters use the account's current vehicle VIN
        // instead of the fragment's own vin.
        val currentVin = if (SXMTelematicsApplication.isApplicationInDemoMode()) {
            SXMAccount.getInstance().currentVehicle.vin
        } else {
            vin
        }
        updateVehicle()
        remoteLightsPresenter = RemoteLightsPresenter(this, currentVin)
        evCarFinderPresenter = EvCarFinderPresenter(this, currentVin)
        // The engine and status presenters take the account vehicle at vehiclePosition, not the
        // VIN above; an out-of-range position throws, and so does an entry that is not an
        // SXMConnectedVehicle.
        remoteEnginePresenter = RemoteEnginePresenter(
                this,
                SXMAccount.getInstance().getSxmVehicles()[vehiclePosition] as SXMConnectedVehicle
        )
        vehicleStatusPresenter = IceVehiclePresenter(
                this,
                SXMAccount.getInstance().getSxmVehicles()[vehiclePosition] as SXMConnectedVehicle
        )
        // While an SVL is in progress or the re-enrollment overlay is added, the finder, the login
        // status refresh and the lights presenter are not started.
        if (!isSvlInProgress && !isReEnrollmentOverlayAdded) {
            evCarFinderPresenter.start()
            vehicleStatusPresenter.refreshVehicleStatus(EvFeatureClientType.LOGIN)
            remoteLightsPresenter.start()
        }
        // Runs in every case and gets both flags with the count and position.
        vehicleStatusPresenter.initGarageViews(isSvlInProgress, isReEnrollmentOverlayAdded, vehicleTotalCount, vehiclePosition)
    }

    /**
     * Only door lock and door unlock results go to the engine presenter; any other command type is
     * dropped.
     */
    override fun updateActionStatus(commandType: String?, status: ServiceStatesEnum, intentVin: String) {
        if (Utils.isDoorLockService(commandType)) {
            remoteEnginePresenter.setDoorStatus(status, RemoteServiceType.LOCK.value)
        } else if (Utils.isDoorUnlockService(commandType)) {
            remoteEnginePresenter.setDoorStatus(status, RemoteServiceType.UNLOCK.value)
        }
    }

    /**
     * Registers this fragment with the application each time it resumes; onDestroyView clears it
     * again.
     */
    override fun onResume() {
        super.onResume()
        (requireActivity().application as InfinitiApplication).setCurrentFragment(this)
    }


    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_electric_vehicle, container, false)
    }

    /**
     * Every adapter callback is set before the adapter goes onto the RecyclerView, so no bound
     * card can fire without a listener in place.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        evAdapter.setRemoteClickListener(object : RemoteClickListener {
            override fun onRemoteClickListener(remoteServiceType: EvRemoteServiceType) {
                setRemoteListener(remoteServiceType)
            }
        })

        evAdapter.setFeatureClickListener(object : OnFeatureClickListener {
            override fun onFeatureClicked(featureType: EvFeatureType) {
                setFeatureListener(featureType)
            }
        })

        evAdapter.setLocationClickListener(object : LocationCardClickListener {
            override fun onLocationCardClickListener(locationItemClick: LocationItemClick) {
                onMapCardClick(locationItemClick)
            }
        })

        evAdapter.setTabClickListener(object : VehicleDetailViewHolder.TabClickListener {
            override fun onTabClickListener(selectedIndex: Int) {
                // tabListener is null after onDetach, and a tab click then does nothing.
                tabListener?.onTabItemClicked(selectedIndex)
            }
        })

        evAdapter.setOverlayClickListener(object : OverlayClickListener {
            override fun onOverlayCallClickListener() {
                // The support call is skipped when the fragment has no activity.
                activity?.let { InitiateCallUtil.initiateCustomerCareCall(it) }
            }
        })

        evAdapter.setEngineClickListener(object : RemoteServiceClickListener {
            override fun onRemoteClickListener(remoteServiceType: EvRemoteIceServiceType) {
                onEngineClick(remoteServiceType)
            }
        })

        evAdapter.setUpdateButtonItemListener(object : RemotePresenterUpdateListener {
            override fun onRemoteUpdateListener(remoteButtonItem: RemoteButtonItem) {
                updateRemoteButton(remoteButtonItem)
            }

        })

        // Vertical list layout for the vehicle cards.
        val mLayoutManager = LinearLayoutManager(context)
        val recyclerView = view.findViewById<RecyclerView>(R.id.ev_items_recycler_view)
        recyclerView.layoutManager = mLayoutManager
        recyclerView.adapter = evAdapter

        // Pull-to-refresh is on only for a vehicle that is both an AVK vehicle and has flash
        // lights and horn active; onRefreshFinished applies the same test.
        if (vehicle.isAVKVehicle && vehicle.isFlashLightsHornActive) {
            context?.let {
                // The background color needs a Context, so it is set only while one is present;
                // the white spinner color does not need one.
                val refreshBackgroundColor = ContextCompat.getColor(it, R.color.swipe_refresh_background)
                requireView().findViewById<SwipeRefreshLayout>(R.id.home_refresh_layout).setProgressBackgroundColorSchemeColor(refreshBackgroundColor)
            }
            requireView().findViewById<SwipeRefreshLayout>(R.id.home_refresh_layout).setColorSchemeColors(Color.WHITE)
            requireView().findViewById<SwipeRefreshLayout>(R.id.home_refresh_layout).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    // When either blocking flag is set, a pull does nothing but clear the spinner.
                    if (!isSvlInProgress && !isReEnrollmentOverlayAdded) {
                        refreshCards()
                    }
                    // The spinner is cleared right away; it does not wait for the refresh results.
                    requireView().findViewById<SwipeRefreshLayout>(R.id.home_refresh_layout).isRefreshing = false
                }

            })
        } else {
            requireView().findViewById<SwipeRefreshLayout>(R.id.home_refresh_layout).isEnabled = false
        }
    }

    /**
     * The host must implement TabListener, OnFragmentListener and LocationUpdatedListener. The
     * checks run in that order, and the first interface it lacks is named in the RuntimeException.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context !is TabListener) {
            throw RuntimeException("$context must implement TabListener")
        }
        tabListener = context
        if (context !is OnFragmentListener) {
            throw RuntimeException("$context must implement OnFragmentListener")
        }
        fragmentListener = context
        if (context !is LocationUpdatedListener) {
            throw RuntimeException("$context must implement LocationUpdatedListener")
        }
        locationUpdatedListener = context
    }

    /**
     * Clearing the host references makes the nullable callbacks in this class do nothing once the
     * fragment is detached.
     */
    override fun onDetach() {
        super.onDetach()
        tabListener = null
        fragmentListener = null
        locationUpdatedListener = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        (requireActivity().application as InfinitiApplication).setCurrentFragment(null)
    }

    /**
     * Each lights button records its analytics action before asking the lights presenter to send
     * the command.
     */
    private fun setRemoteListener(remoteServiceType: EvRemoteServiceType) {
        when (remoteServiceType) {
            EvRemoteServiceType.FLASH_LIGHTS -> {
                AppAnalytics.trackAction("remoteservicesscreenremotelightsbuttonpressed")
                remoteLightsPresenter.executeRemoteLightsOnlyService()
            }
            EvRemoteServiceType.HONK_FLASH_LIGHTS -> {
                AppAnalytics.trackAction("remoteservicesscreenremotehornlightsbuttonpressed")
                remoteLightsPresenter.executeRemoteLightsAndHornService()
            }
        }
    }

    private fun onMapCardClick(locationItemClick: LocationItemClick) {
        fragmentListener?.onVehicleLocationClicked(locationItemClick)
    }

    /**
     * Turns a card button into a remote service type. STOP is sent as REMOTE_START, which
     * executeRemoteCommand handles by calling executeCancelRemoteService.
     */
    private fun onEngineClick(actionType: EvRemoteIceServiceType) {
        when (actionType) {
            EvRemoteIceServiceType.START -> {
                generateRemoteMessage(RemoteServiceType.START)
            }
            EvRemoteIceServiceType.STOP -> {
                generateRemoteMessage(RemoteServiceType.REMOTE_START)
            }
            EvRemoteIceServiceType.LOCK -> {
                generateRemoteMessage(RemoteServiceType.LOCK)
            }
            EvRemoteIceServiceType.UNLOCK -> {
                generateRemoteMessage(RemoteServiceType.UNLOCK)
            }
        }
    }

    /**
     * The engine presenter decides the button's new state.
     */
    private fun updateRemoteButton(remoteButtonItem: RemoteButtonItem) {
        remoteEnginePresenter.updateRemoteItem(remoteButtonItem)
    }

    /**
     * Used by pull-to-refresh and handleOverlay. Vehicle status always refreshes with the
     * DASHBOARD_REFRESH client type, but the location lookup runs only when the vehicle locator is
     * active.
     */
    private fun refreshCards() {
        vehicleStatusPresenter.refreshVehicleStatus(EvFeatureClientType.DASHBOARD_REFRESH)
        if (vehicle.isVehicleLocatorActive) {
            evCarFinderPresenter.findMyCar(RemoteServiceType.CAR_FINDER)
        }
    }

    /**
     * Presenter-driven launch; a null service type is ignored.
     */
    override fun launchIceCommand(serviceType: RemoteServiceType?, commandType: Int) {
        serviceType?.let {
            generateRemoteMessage(serviceType)
        }
    }

    override fun refreshIceStatus(item: RemoteButtonItem) {
        updateItem(item)
    }

    /**
     * Demo mode sends no Apptentive events. Otherwise each of six service-type values has its own
     * event name, compared as strings; any other value sends nothing.
     */
    override fun triggerApptentive(type: String) {
        if (!SXMTelematicsApplication.isApplicationInDemoMode()) {
            if (type == RemoteServiceType.START.value) {
                Apptentive.engage(activity, "engine_start_success")
            } else if (type == RemoteServiceType.STOP.value) {
                Apptentive.engage(activity, "engine_stop_success")
            } else if (type == RemoteServiceType.LOCK.value) {
                Apptentive.engage(activity, "door_lock_success")
            } else if (type == RemoteServiceType.UNLOCK.value) {
                Apptentive.engage(activity, "door_unlock_success")
            } else if (type == RemoteServiceType.LIGHT_ONLY.value) {
                Apptentive.engage(activity, "lights_only_success")
            } else if (type == RemoteServiceType.HORN_LIGHT.value) {
                Apptentive.engage(activity, "lights_horn_success")
            }
        }
    }

    /**
     * Hands a status object from the contract straight to the status presenter, which decides how
     * to apply it.
     */
    override fun updateVehicleStatusObj(evFeatureClientType: EvFeatureClientType, item: EvObject) {
        vehicleStatusPresenter.updateEvItemValue(evFeatureClientType, item)
    }

    /**
     * A PIN result runs the command only when three things hold: the requested-for extra is 0, the
     * result is RESULT_OK and the PIN is not empty. For example, a cancelled PIN screen returns a
     * code other than RESULT_OK and nothing runs.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 101: result of the PIN entry screen
        if (requestCode == NavigationConstants.CODE_PIN_REQUEST && data != null) {
            // A request-101 result with no Intent is skipped here; a missing service-type extra
            // fails the cast.
            val serviceType = data!!.getSerializableExtra("remote.service.type") as RemoteServiceType
            // An absent PIN extra and a null one both become an empty string, which fails the PIN
            // test.
            val pin = if (data.hasExtra("arg.pin.result")) data.getStringExtra("arg.pin.result") ?: "" else ""
            // A missing requested-for extra reads as -1, which never matches 0.
            val returnRequestCode = data.getIntExtra("arg.pin.requested.for", -1)
            if (returnRequestCode == 0 && resultCode == Activity.RESULT_OK && !StringUtils.isNullOrEmpty(pin)) {
                executeRemoteCommand(serviceType)
            }
        }
        // The superclass gets every result, after this handling, whatever the request code.
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Errors that arrive while the fragment is not resumed are dropped, not shown later.
     */
    override fun displayEvError() {
        if (isResumed) {
            SxmDialogUtil.showSimpleOkDialog(context, "", getString(R.string.remote_request_failed))
        }
    }

    /**
     * Adapter position 0 holds the header card. It is rebuilt after the parent refresh and
     * updateVehicle, so it reflects the vehicle now selected. For example, nickname "my car"
     * becomes "MY CAR", a null nickname becomes "Vehicle" and a null image becomes an empty
     * string.
     */
    override fun refreshVehicleIndicator(totalVehicleCount: Int, selectedPosition: Int) {
        super.refreshVehicleIndicator(totalVehicleCount, selectedPosition)
        updateVehicle()
        val name = vehicle.nickName?.uppercase() ?: "Vehicle"
        val evVehicleImage = vehicle.vehicleImage ?: ""
        evAdapter.updateAdapterByPosition(0, VehicleDetailItem(name, totalVehicleCount, selectedPosition, evVehicleImage))
    }

    /**
     * The presenter must pass a LightHornServicesItem; any other item type throws
     * ClassCastException.
     */
    override fun enableButtons(item: ElectricVehicleItem) {
        updateItem(item as LightHornServicesItem)
    }

    /**
     * A location result changes the card only when neither blocking flag is set and the locator is
     * active. The existing location item is changed in place and then pushed, and a null address
     * or street leaves the first address line empty.
     */
    override fun showLocationInCard(latitude: Double, longitude: Double, address: Address?, vin: String) {
        if (!isSvlInProgress && !isReEnrollmentOverlayAdded && vehicle.isVehicleLocatorActive) {
            val item = evAdapter.getItemByType(EvItemType.VEHICLE_LOCATION) as VehicleLocationItem

            item.address1 = address?.street ?: ""
            item.latitude = latitude
            item.longitude = longitude
            updateItem(item)
        }
    }

    /**
     * Asks the host to refresh its map screen.
     */
    override fun updateLocationInMap() {
        locationUpdatedListener?.onVehicleLocationUpdated(FinderScreen.MAP_SCREEN)
    }

    /**
     * Door commands go to executeDoorRemoteService, with UNLOCK and REMOTE_DOOR_UNLOCK handled the
     * same way. START calls executeRemoteService and REMOTE_START calls
     * executeCancelRemoteService; both record the same start/stop analytics action. Any other type
     * does nothing.
     */
    override fun executeRemoteCommand(remoteServiceType: RemoteServiceType) {
        when (remoteServiceType) {
            RemoteServiceType.LOCK -> {
                AppAnalytics.trackAction("remoteservicescreenremotedoorlockbuttonpressed")
                remoteEnginePresenter.executeDoorRemoteService(remoteServiceType)
            }

            RemoteServiceType.UNLOCK, RemoteServiceType.REMOTE_DOOR_UNLOCK -> {
                AppAnalytics.trackAction("remoteservicesscreenremotedoorunlockbuttonpressed")
                remoteEnginePresenter.executeDoorRemoteService(remoteServiceType)
            }

            RemoteServiceType.START -> {
                AppAnalytics.trackAction("remoteservicesscreenremotestartstopbuttonpressed")
                remoteEnginePresenter.executeRemoteService(remoteServiceType)
            }
            RemoteServiceType.REMOTE_START -> {
                AppAnalytics.trackAction("remoteservicesscreenremotestartstopbuttonpressed")
                remoteEnginePresenter.executeCancelRemoteService(remoteServiceType)
            }
            else -> {
            }
        }
    }

    override fun refreshEvStatus(feature: EvFeatureClientType) {

    }

    /**
     * Brings the list in line with the blocking flags. If neither flag is set but the overlay
     * still shows, the cards refresh and the views rebuild. If a flag is set and no overlay shows,
     * only the views rebuild. When the flags and the overlay already agree, nothing runs.
     */
    override fun handleOverlay() {
        if (!isSvlInProgress && !isReEnrollmentOverlayAdded && isOverlayShowing()) {
            refreshCards()
            vehicleStatusPresenter.initGarageViews(isSvlInProgress, isReEnrollmentOverlayAdded, vehicleTotalCount, vehiclePosition)
        } else if ((isSvlInProgress || isReEnrollmentOverlayAdded) && !isOverlayShowing()) {
            vehicleStatusPresenter.initGarageViews(isSvlInProgress, isReEnrollmentOverlayAdded, vehicleTotalCount, vehiclePosition)
        }
    }

    /**
     * The overlay, when present, is taken to be at adapter position 1, right after the header at
     * 0.
     */
    private fun isOverlayShowing(): Boolean {
        return evAdapter.getItemByPosition(1) is OverlayItem
    }

    /**
     * Public hook that asks the finder presenter to look up its stored location.
     */
    fun updateVehicleLocation() {
        evCarFinderPresenter.getStoredLocation()
    }

    companion object {

        /**
         * The arguments Bundle is restored with the fragment when the system recreates it, so the
         * VIN, position and count outlive process death. The VIN key comes from the new instance's
         * ARG_VEHICLE.
         */
        @JvmStatic
        fun newInstance(vin: String, vehiclePosition: Int, totalCount: Int): IceVehicleFragment {
            val fragment = IceVehicleFragment()
            val args = Bundle()
            args.putString(fragment.ARG_VEHICLE, vin)
            args.putInt("arg.vehicle.position", vehiclePosition)
            args.putInt("arg.pages.count", totalCount)
            fragment.arguments = args
            return fragment
        }


    }

    /**
     * On return to the foreground, a supported vehicle that is not blocked has its feature list
     * reset to DOORS and its status fetched, in that order.
     */
    override fun onAppForeground() {
        super.onAppForeground()

        if (!isSvlInProgress && !isReEnrollmentOverlayAdded) {
            val vehicle = SXMAccount.getInstance().getCurrentVehicle()
            // Both conditions are checked on this.vehicle, the fragment's own vehicle; both must
            // hold.
            if (this.vehicle.isAVKVehicle && this.vehicle.isFlashLightsHornActive) {
                vehicleStatusPresenter.resetFeatureList(listOf(EvFeatureClientType.DOORS))
                vehicleStatusPresenter.getVehicleStatus()
            }
        }
    }

    /**
     * Only VEHICLE_STATUS opens a screen; other feature types are ignored.
     */
    private fun setFeatureListener(featureType: EvFeatureType) {
        when (featureType) {
            EvFeatureType.VEHICLE_STATUS -> {
                Navigator.launchEvVehicleStatusScreen(activity)
            }
            else -> {
            }
        }
    }
    /**
     * Turns off the pull gesture while a refresh runs; requireView throws IllegalStateException if
     * this is called with no view.
     */
    override fun onRefreshStarted() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.home_refresh_layout)?.let { it.isEnabled = false }
    }

    /**
     * Turns the gesture back on only for the same vehicle types that onViewCreated allows.
     */
    override fun onRefreshFinished() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.home_refresh_layout)?.let { it.isEnabled = vehicle.isAVKVehicle && vehicle.isFlashLightsHornActive }
    }
}
