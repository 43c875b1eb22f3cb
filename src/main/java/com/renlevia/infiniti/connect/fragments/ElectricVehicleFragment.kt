/*
 * Drives the garage screen for one electric vehicle: it builds six presenters for vehicle status,
 * charging, climate control, lights and horn, car finder and doors, then turns user actions into
 * calls on them. Clicks reach this fragment through adapter listeners set in onViewCreated and
 * through the floating charge, climate and door buttons. Most action clicks go to
 * vehicleStatusPresenter.requestData, and the object that comes back arrives in dispatchObject or
 * launchScreen, which route it to the matching presenter or screen. The adapter item at position 1
 * is shared state: it is either an ActionButtonItem or an OverlayItem. Almost every refresh is
 * skipped while isSvlInProgress or isReEnrollmentOverlayAdded is set.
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
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.apptentive.android.sdk.Apptentive
import com.apptentive.android.sdk.util.StringUtils
import com.renlevia.connect.shared.commons.constants.BatteryStatesEnum
import com.renlevia.connect.shared.commons.constants.DoorsStatusEnum
import com.renlevia.connect.shared.commons.constants.HvacStatesEnum
import com.renlevia.connect.shared.commons.constants.ServiceStatesEnum
import com.renlevia.connect.shared.commons.constants.UnitMeasure
import com.renlevia.connect.shared.commons.entities.response.geofence.Address
import com.renlevia.connect.shared.commons.enums.RemoteServiceType
import com.renlevia.connect.shared.commons.enums.UnitType
import com.renlevia.connect.shared.commons.util.SXMAccount
import com.renlevia.connect.shared.commons.util.SXMConnectedVehicle
import com.renlevia.connect.shared.commons.util.SXMTelematicsApplication
import com.renlevia.connect.shared.commons.util.Utils
import com.renlevia.connect.shared.model.entities.response.chargevehicle.BatteryObject
import com.renlevia.connect.shared.model.entities.response.chargevehicle.EvFeatureClientType
import com.renlevia.connect.shared.model.entities.response.chargevehicle.EvObject
import com.renlevia.connect.shared.model.entities.response.evvehiclestatus.VehicleStatusObject
import com.renlevia.connect.shared.model.entities.response.hvacvehicle.HvacObject
import com.renlevia.connect.shared.presenter.electricvehicle.EvCarFinderPresenter
import com.renlevia.connect.shared.presenter.electricvehicle.RemoteChargePresenter
import com.renlevia.connect.shared.presenter.electricvehicle.hvac.RemoteHvacPresenter
import com.renlevia.connect.shared.presenter.electricvehicle.remoteservices.EvRemoteDoorsPresenter
import com.renlevia.connect.shared.presenter.electricvehicle.remoteservices.RemoteLightsPresenter
import com.renlevia.connect.shared.presenter.electricvehicle.vehiclestatus.ElectricVehiclePresenter
import com.renlevia.connect.shared.presenter.mvpviews.electricvehicle.ElectricVehicleContract
import com.renlevia.connect.shared.presenter.mvpviews.electricvehicle.EvRemoteServicesContract
import com.renlevia.connect.shared.presenter.mvpviews.electricvehicle.remoteservices.EvDoorsContract
import com.renlevia.connect.shared.presenter.mvpviews.electricvehicle.remoteservices.RemoteLightsContract
import com.renlevia.connect.shared.presenter.mvpviews.irp.VehicleLocationContract
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.ActionButtonItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.ElectricVehicleItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.LightHornServicesItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.OverlayItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.VehicleDetailItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.VehicleLocationItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvActionType
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvFeatureType
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvItemType
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvRemoteServiceType
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.LocationItemClick
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.getTemperatureUnit
import com.renlevia.connect.shared.presenter.viewitem.irp.utils.FinderScreen
import com.renlevia.infiniti.connect.R
import com.renlevia.infiniti.connect.analytics.AppAnalytics
import com.renlevia.infiniti.connect.constants.NavigationConstants
import com.renlevia.infiniti.connect.customviews.electricvehicle.ChargeActionButton
import com.renlevia.infiniti.connect.customviews.electricvehicle.DoorsActionButton
import com.renlevia.infiniti.connect.customviews.electricvehicle.HvacActionButton
import com.renlevia.infiniti.connect.fragments.garage.Garage
import com.renlevia.infiniti.connect.listeners.EvHeaderListener
import com.renlevia.infiniti.connect.listeners.LocationUpdatedListener
import com.renlevia.infiniti.connect.listeners.OnFragmentListener
import com.renlevia.infiniti.connect.listeners.TabListener
import com.renlevia.infiniti.connect.util.ApplicationUtil
import com.renlevia.infiniti.connect.util.InfinitiApplication
import com.renlevia.infiniti.connect.util.InitiateCallUtil
import com.renlevia.infiniti.connect.util.Navigator
import com.renlevia.infiniti.connect.util.SxmDialogUtil
import com.renlevia.infiniti.connect.util.ThrottledOnClickListener
import com.renlevia.infiniti.connect.viewholders.electricvehicle.ActionButtonUpdateListener
import com.renlevia.infiniti.connect.viewholders.electricvehicle.LocationCardClickListener
import com.renlevia.infiniti.connect.viewholders.electricvehicle.OnActionClickedListener
import com.renlevia.infiniti.connect.viewholders.electricvehicle.OnFeatureClickListener
import com.renlevia.infiniti.connect.viewholders.electricvehicle.OnHvacActionClickedListener
import com.renlevia.infiniti.connect.viewholders.electricvehicle.OverlayClickListener
import com.renlevia.infiniti.connect.viewholders.electricvehicle.RemoteClickListener
import com.renlevia.infiniti.connect.viewholders.electricvehicle.VehicleDetailViewHolder
import java.util.Locale

/**
 * Acts as the view for several presenter contracts at once, so presenters call back into the
 * override methods below. The evAdapter, vin, vehicle, the overlay flags, tabListener and
 * fragmentListener are inherited from Garage.
 */
class ElectricVehicleFragment :
        Garage(),
        ElectricVehicleContract.ElectricVehicleView,
        EvRemoteServicesContract.EvRemoteServicesView,
        RemoteLightsContract.EvVehicleStatusView,
        VehicleLocationContract.VehicleLocationHomeView,
        EvDoorsContract.EvRemoteDoorsView,
        EvRemoteServicesContract.ActionButton {

    /**
     * Each presenter is created in onCreate, so any callback or click handler that runs before
     * onCreate would hit an uninitialised lateinit property.
     */
    private lateinit var vehicleStatusPresenter: ElectricVehiclePresenter
    private lateinit var remoteLightsPresenter: RemoteLightsPresenter
    private lateinit var remoteChargePresenter: RemoteChargePresenter
    private lateinit var remoteHvacPresenter: RemoteHvacPresenter
    private lateinit var evCarFinderPresenter: EvCarFinderPresenter
    private lateinit var remoteDoorsPresenter: EvRemoteDoorsPresenter
    /**
     * Container of the floating action buttons. It starts hidden in setupActionButtonsOverlay and
     * is shown or hidden only by headerListener.
     */
    private var evButtonsLayout: ConstraintLayout? = null
    /**
     * The three button references are looked up inside the action_button_overlay view in
     * onViewCreated and stay null until then. Every use goes through a safe call, so calls made
     * before that do nothing.
     */
    private var chargeActionButton: ChargeActionButton? = null
    private var hvacActionButton: HvacActionButton? = null
    private var remoteDoorsButton: DoorsActionButton? = null
    /**
     * Set from the host activity in onAttach and cleared in onDetach. It is used only to report
     * that the vehicle location changed.
     */
    private var locationUpdatedListener: LocationUpdatedListener? = null

    override fun getAnalyticName() = ""

    override fun isDefaultTrackingEnabled(): Boolean {
        return true
    }

    override fun printErrorMessage(errorMsg: String) {
        // Ignored
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // In demo mode the presenters are built for the account's current vehicle, not for the vin
        // this fragment was created with.
        val vinValue = if (SXMTelematicsApplication.isApplicationInDemoMode()) {
            SXMAccount.getInstance().currentVehicle.vin
        } else {
            this.vin
        }
        updateVehicle()
        remoteChargePresenter = RemoteChargePresenter(this, SXMAccount.getInstance().accountId, vinValue)
        remoteHvacPresenter = RemoteHvacPresenter(this, getTemperatureUnit("US"), vinValue)
        remoteLightsPresenter = RemoteLightsPresenter(this, vinValue)
        evCarFinderPresenter = EvCarFinderPresenter(this, vinValue)
        remoteDoorsPresenter = EvRemoteDoorsPresenter(this)
        // The vehicle at vehiclePosition must be an SXMConnectedVehicle and the index must lie
        // within sxmVehicles, otherwise the cast or the lookup throws here.
        vehicleStatusPresenter = ElectricVehiclePresenter(
                this,
                SXMAccount.getInstance().sxmVehicles[vehiclePosition] as SXMConnectedVehicle,
                this,
                true,
                resources.configuration.locales[0]
        )
        // Climate control starts even while an overlay flag is set. Car finder, the login status
        // refresh and lights only start when neither overlay flag is set.
        remoteHvacPresenter.start()
        if (!isSvlInProgress && !isReEnrollmentOverlayAdded) {
            evCarFinderPresenter.start()
            vehicleStatusPresenter.refreshVehicleStatus(EvFeatureClientType.LOGIN)
            remoteLightsPresenter.start()
        }
        // Runs in both cases and receives the overlay flags, so the garage layout is built even
        // when the data requests above were skipped.
        vehicleStatusPresenter.initGarageViews(isSvlInProgress, isReEnrollmentOverlayAdded, vehicleTotalCount, vehiclePosition)
    }

    /**
     * Only door lock and unlock commands are forwarded, each with its own service value. Any other
     * command type is ignored.
     */
    override fun updateActionStatus(commandType: String?, status: ServiceStatesEnum, intentVin: String) {
        when {
            Utils.isDoorLockService(commandType) -> remoteDoorsPresenter.setDoorStatus(status, RemoteServiceType.LOCK.value)
            Utils.isDoorUnlockService(commandType) ->
                remoteDoorsPresenter.setDoorStatus(status, RemoteServiceType.UNLOCK.value)
        }
    }

    /**
     * Registers this fragment as the application's current fragment. onDestroyView clears it again
     * with null, so the two calls must stay paired.
     */
    override fun onResume() {
        super.onResume()
        (requireActivity().application as InfinitiApplication).setCurrentFragment(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_electric_vehicle, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each adapter callback is forwarded to a private handler or listener in this class. The
        // adapter itself does not act on the clicks.
        evAdapter.setFeatureClickListener(OnFeatureClickListener { setFeatureListener(it) })
        evAdapter.setChargeOverviewClickListener(OnActionClickedListener { setActionClickListener(it) })
        evAdapter.setHvacOverviewClickListener(OnHvacActionClickedListener { actionType, value ->
            setHvacActionClickListener(actionType, value)
        })
        // tabListener is null after onDetach, so a tab click that arrives after detaching is
        // dropped by the safe call.
        evAdapter.setTabClickListener(object : VehicleDetailViewHolder.TabClickListener {
            override fun onTabClickListener(position: Int) {
                tabListener?.onTabItemClicked(position)
            }
        })
        // headerListener is a property initialised while the fragment is constructed, so it
        // already exists here even though it is declared further down.
        evAdapter.setDrawHeaderListener(headerListener)
        evAdapter.setRemoteClickListener(object : RemoteClickListener {
            override fun onRemoteClickListener(action: EvRemoteServiceType) {
                setRemoteListener(action)
            }
        })
        evAdapter.setLocationClickListener(object : LocationCardClickListener {
            override fun onLocationCardClickListener(locationItemClick: LocationItemClick) {
                onMapCardClick(locationItemClick)
            }
        })
        evAdapter.setOverlayClickListener(object : OverlayClickListener {
            override fun onOverlayCallClickListener() {
                // Skips the customer care call when the fragment is no longer attached to an
                // activity.
                activity?.let {
                    InitiateCallUtil.initiateCustomerCareCall(it)
                }
            }
        })
        evAdapter.setUpdateActionButtonListener(object : ActionButtonUpdateListener {
            override fun onActionUpdateListener(item: ActionButtonItem) {
                updateActionButton(item)
            }
        })

        val layoutManager = LinearLayoutManager(context)
        val recyclerView: RecyclerView = view.findViewById(R.id.ev_items_recycler_view)
        recyclerView.layoutManager = layoutManager
        recyclerView.setAdapter(evAdapter)
        // Pull-to-refresh is offered only for vehicles with lights and horn active.
        // onRefreshFinished applies the same rule when it turns the gesture back on.
        if (vehicle.isFlashLightsHornActive) {
            context?.let {
                val textColor = ContextCompat.getColor(it, R.color.swipe_refresh_background)
                requireView().findViewById<SwipeRefreshLayout>(R.id.home_refresh_layout).setProgressBackgroundColorSchemeColor(textColor)
            }
            requireView().findViewById<SwipeRefreshLayout>(R.id.home_refresh_layout).setColorSchemeColors(Color.WHITE)
            requireView().findViewById<SwipeRefreshLayout>(R.id.home_refresh_layout).setOnRefreshListener {
                // While an overlay flag is set the gesture refreshes nothing, but the spinner is
                // still cleared at once. The refresh runs without the spinner, because
                // isRefreshing is reset straight after the requests are sent.
                if (!isSvlInProgress && !isReEnrollmentOverlayAdded) {
                    refreshCards()
                }
                requireView().findViewById<SwipeRefreshLayout>(R.id.home_refresh_layout).isRefreshing = false
            }
        } else {
            requireView().findViewById<SwipeRefreshLayout>(R.id.home_refresh_layout).isEnabled = false
        }
        // The three buttons sit inside the overlay view, so each one is found through it rather
        // than through the root view.
        chargeActionButton = view.findViewById<View>(R.id.action_button_overlay).findViewById(R.id.charge_action_button)
        hvacActionButton = view.findViewById<View>(R.id.action_button_overlay).findViewById(R.id.hvac_action_button)
        remoteDoorsButton = view.findViewById<View>(R.id.action_button_overlay).findViewById(R.id.doors_action_button)
        // Must run after the three button references above are assigned. Otherwise the safe calls
        // inside it attach no click listeners.
        setupActionButtonsOverlay()
    }

    /**
     * The host must implement TabListener, OnFragmentListener and LocationUpdatedListener. The
     * checks run in that order, and the first interface that is missing raises a RuntimeException
     * naming the context.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is TabListener) {
            tabListener = context
        } else {
            throw RuntimeException("$context must implement TabListener")
        }

        if (context is OnFragmentListener) {
            fragmentListener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentListener")
        }

        if (context is LocationUpdatedListener) {
            locationUpdatedListener = context
        } else {
            throw RuntimeException("$context must implement LocationUpdatedListener")
        }
    }

    /**
     * Drops the host references so that late callbacks reach no detached activity, as the safe
     * calls on them show.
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
     * In demo mode only the doors action is blocked with a dialog. Charge and climate actions
     * still go to the presenter.
     */
    private fun setActionClickListener(actionType: EvActionType) {
        if (SXMTelematicsApplication.isApplicationInDemoMode() && actionType == EvActionType.DOORS_ACTION) {
            SxmDialogUtil.showSimpleOkDialog(context, "", getString(R.string.not_available_in_demo))
            return
        }
        when (actionType) {
            // These five types ask the presenter for data. The replies are handled by
            // dispatchObject (on/off and door actions) or launchScreen (the two launch actions).
            EvActionType.ON_OFF_CHARGE,
            EvActionType.ON_OFF_HVAC,
            EvActionType.LAUNCH_SOC,
            EvActionType.LAUNCH_CLIMATE_CONTROL,
            EvActionType.DOORS_ACTION -> vehicleStatusPresenter.requestData(actionType)
            EvActionType.LAUNCH_CHARGE_SCHEDULES -> Navigator.launchEvChargeScheduleScreen(activity, NavigationConstants.SCHEDULES_CHARGE_REQUEST_CODE)
            EvActionType.LAUNCH_HVAC_SCHEDULES -> Navigator.launchEvHvacScheduleScreen(activity, NavigationConstants.SCHEDULES_HVAC_REQUEST_CODE)
            EvActionType.HVAC_NEXT_TARGET_UPDATE -> vehicleStatusPresenter.onNextTemperatureUpdated()
            else -> {
            }
        }
    }

    /**
     * Only HVAC_SET_NEW_TARGET is handled. The value is stored locally before the presenter is
     * told, so getDefaultTemperature can already return it.
     */
    private fun setHvacActionClickListener(actionType: EvActionType, value: Float) {
        when (actionType) {
            EvActionType.HVAC_SET_NEW_TARGET -> {
                saveLocalTemperature(value)
                vehicleStatusPresenter.updateTarget(value)
            }
            else -> {
            }
        }
    }

    /**
     * Stores the value with a unit suffix chosen from the account's distance units: miles means
     * Fahrenheit and any other value means Celsius. For example, 21.5 becomes "21.5_" followed by
     * the Celsius unit string, saved under this vin. Nothing is stored in demo mode.
     */
    private fun saveLocalTemperature(value: Float) {
        if (SXMTelematicsApplication.isApplicationInDemoMode()) return

        val unit = when (SXMAccount.getInstance().unitsOfMeasure) {
            UnitType.MILES -> UnitMeasure.FAHRENHEIT.unit
            else -> UnitMeasure.CELSIUS.unit
        }
        ApplicationUtil.saveHvacTemperaturePreference(context, vin, value.toString() + "_" + unit)
    }

    /**
     * Each supported action records its own analytics event and then asks the presenter to run the
     * matching service. Other remote service types do nothing.
     */
    private fun setRemoteListener(action: EvRemoteServiceType) {
        when (action) {
            EvRemoteServiceType.FLASH_LIGHTS -> {
                AppAnalytics.trackAction("remoteservicesscreenremotelightsbuttonpressed")
                remoteLightsPresenter.executeRemoteLightsOnlyService()
            }
            EvRemoteServiceType.HONK_FLASH_LIGHTS -> {
                AppAnalytics.trackAction("remoteservicesscreenremotehornlightsbuttonpressed")
                remoteLightsPresenter.executeRemoteLightsAndHornService()
            }
            else -> {
            }
        }
    }

    private fun onMapCardClick(locationItemClick: LocationItemClick) {
        fragmentListener?.onVehicleLocationClicked(locationItemClick)
    }

    /**
     * Sends the item to the status presenter. This differs from the public updateActionButton
     * override further down, which takes a status type.
     */
    private fun updateActionButton(item: ActionButtonItem) {
        vehicleStatusPresenter.updateStatus(item)
    }

    /**
     * Used by pull-to-refresh and handleOverlay. It asks for the car location first and then
     * refreshes vehicle status with the DASHBOARD_REFRESH client type.
     */
    private fun refreshCards() {
        evCarFinderPresenter.findMyCar(RemoteServiceType.CAR_FINDER)
        vehicleStatusPresenter.refreshVehicleStatus(EvFeatureClientType.DASHBOARD_REFRESH)
    }

    private fun setFeatureListener(featureType: EvFeatureType) {
        when (featureType) {
            EvFeatureType.VEHICLE_STATUS -> Navigator.launchEvVehicleStatusScreen(activity)
            EvFeatureType.HVAC_SCHEDULE -> Navigator.launchEvHvacScheduleScreen(activity, NavigationConstants.SCHEDULES_HVAC_REQUEST_CODE)
            // MARKETPLACE reacts only in demo mode, where it shows the not-available dialog.
            // Outside demo mode this click does nothing.
            EvFeatureType.MARKETPLACE -> if (SXMTelematicsApplication.isApplicationInDemoMode()) {
                SxmDialogUtil.showSimpleOkDialog(context, "", getString(R.string.not_available_in_demo))
            }
            else -> {
            }
        }
    }

    override fun updateVehicleStatusObj(evFeatureClientType: EvFeatureClientType, objc: EvObject) {
        vehicleStatusPresenter.updateEvItemValue(evFeatureClientType, objc)
    }

    /**
     * A null service type is ignored. Otherwise generateRemoteMessage is called and commandType
     * plays no part.
     */
    override fun launchCommand(serviceType: RemoteServiceType?, commandType: Int) {
        if (serviceType != null) {
            generateRemoteMessage(serviceType)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Returning from the state of charge screen
            NavigationConstants.NEW_SOC_AVAILABLE -> {
                // A missing intent, a missing "Bundle" extra or a missing item key all give null,
                // and then nothing is updated.
                val evObject: EvObject? = if (data != null) {
                    data.getBundleExtra("Bundle")?.getParcelable<BatteryObject>("StateOfChargeItem")
                } else {
                    null
                }
                evObject?.let { vehicleStatusPresenter.updateEvItemValue(EvFeatureClientType.BATTERY, it) }
            }
            // Returning from the climate control screen
            NavigationConstants.NEW_HVAC_AVAILABLE -> {
                val evObject: EvObject? = if (data != null) {
                    data.getBundleExtra("Bundle")?.getParcelable<HvacObject>("HvacItem")
                } else {
                    null
                }
                evObject?.let { vehicleStatusPresenter.updateEvItemValue(EvFeatureClientType.HVAC, it) }
            }
            // Returning from the PIN entry screen
            NavigationConstants.CODE_PIN_REQUEST -> if (data != null) {
                // When the PIN screen returns data, it must carry a RemoteServiceType under this
                // key. A missing or wrong value makes this non-null cast throw.
                val remoteServiceType = data.getSerializableExtra("remote.service.type") as RemoteServiceType
                var pin = ""
                if (data.hasExtra("arg.pin.result")) {
                    pin = data.getStringExtra("arg.pin.result") ?: ""
                }
                // Defaults to -1 when the extra is absent, so the command only runs when the PIN
                // screen reports 0, the result is RESULT_OK and a non-empty PIN was returned.
                val pinLaunch = data.getIntExtra("arg.pin.requested.for", -1)
                if (pinLaunch == 0 && resultCode == Activity.RESULT_OK && !StringUtils.isNullOrEmpty(pin)) {
                    executeRemoteCommand(remoteServiceType)
                }
            }
        }
        // The superclass receives every result after the branches above, including request codes
        // this method does not handle.
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The failure dialog appears only while the fragment is resumed. Errors reported while it is
     * in the background are dropped.
     */
    override fun displayEvError() {
        if (isResumed) {
            SxmDialogUtil.showSimpleOkDialog(context, "", getString(R.string.remote_request_failed))
        }
    }

    /**
     * Records Apptentive success events outside demo mode only. The plain and remote door variants
     * of lock and unlock share one event each, and any other action records nothing.
     */
    override fun triggerApptentive(remoteAction: String) {
        if (!SXMTelematicsApplication.isApplicationInDemoMode()) {
            when {
                remoteAction == RemoteServiceType.LOCK.value || remoteAction == RemoteServiceType.REMOTE_DOOR_LOCK.value ->
                    Apptentive.engage(activity, "door_lock_success")
                remoteAction == RemoteServiceType.UNLOCK.value || remoteAction == RemoteServiceType.REMOTE_DOOR_UNLOCK.value ->
                    Apptentive.engage(activity, "door_unlock_success")
                remoteAction == RemoteServiceType.LIGHT_ONLY.value -> Apptentive.engage(activity, "lights_only_success")
                remoteAction == RemoteServiceType.HORN_LIGHT.value -> Apptentive.engage(activity, "lights_horn_success")
            }
        }
    }

    override fun refreshEvStatus(feature: EvFeatureClientType) {
        vehicleStatusPresenter.refreshVehicleStatus(feature)
    }

    /**
     * Rebuilds the header item at adapter position 0 after the superclass handles the indicator. A
     * nickname such as "my car" is shown as "MY CAR" in the default locale, and a missing nickname
     * falls back to "Vehicle".
     */
    override fun refreshVehicleIndicator(vehicleCount: Int, position: Int) {
        super.refreshVehicleIndicator(vehicleCount, position)
        updateVehicle()
        evAdapter.updateAdapterByPosition(
                0,
                VehicleDetailItem(vehicle.nickName?.uppercase(Locale.getDefault()) ?: "Vehicle", vehicleCount, position, vehicle.vehicleImage ?: ""))
    }

    /**
     * All three buttons wrap their handlers in ThrottledOnClickListener. Only the doors handler
     * gets an explicit interval of 1000, and the other two keep the default.
     */
    private fun setupActionButtonsOverlay() {
        evButtonsLayout = view?.findViewById(com.nissan.infinitiintouchservice.R.id.action_button_overlay)
        evButtonsLayout?.let { buttonsLayout ->
            val chargeActionListener = OnActionClickedListener {
                setActionClickListener(EvActionType.ON_OFF_CHARGE)
            }
            chargeActionButton?.setOnClickListener(ThrottledOnClickListener(chargeActionListener))

            val hvacActionListener = OnActionClickedListener {
                // Assumes the item at position 1 is an ActionButtonItem. If the overlay item is
                // there, this cast throws.
                val item = evAdapter.getItemByPosition(1) as ActionButtonItem
                item.apply {
                    // Toggles the climate state before any server reply: OFF becomes ON, and any
                    // other state, including a loading one, becomes OFF. The adapter and the
                    // button animation are updated first, then the request is sent.
                    if (hvacStatesEnum == HvacStatesEnum.OFF) {
                        hvacStatesEnum = HvacStatesEnum.ON
                    } else {
                        hvacStatesEnum = HvacStatesEnum.OFF
                    }
                }
                evAdapter.updateByItemType(item.itemType, item)
                item.hvacStatesEnum?.let { hvacState ->
                    hvacActionButton?.animateButton(hvacState)
                }
                setActionClickListener(EvActionType.ON_OFF_HVAC)
            }
            hvacActionButton?.setOnClickListener(ThrottledOnClickListener(hvacActionListener))

            // The overlay starts hidden. headerListener makes it visible once the header has been
            // drawn.
            buttonsLayout.visibility = View.GONE
            val remoteDoorsListener = OnActionClickedListener {
                setActionClickListener(EvActionType.DOORS_ACTION)
            }
            val throttledOnClickListener = ThrottledOnClickListener(remoteDoorsListener)
            throttledOnClickListener.setTimeInterval(1000)
            remoteDoorsButton?.setOnClickListener(throttledOnClickListener)
        }
    }

    /**
     * Each state that is present sets the button's look right away, but posts the show or hide of
     * its progress indicator to the UI thread. If the fragment has no activity, that progress step
     * is skipped.
     */
    private fun updateActionButtonsOverlay(item: ActionButtonItem) {
        item.batteryStatesEnum?.let { batteryState ->
            chargeActionButton?.displayChargeButtonStatus(batteryState)
            activity?.runOnUiThread {
                if (item.batteryStatesEnum == BatteryStatesEnum.LOADING) {
                    chargeActionButton?.showProgress()
                } else {
                    chargeActionButton?.hideProgress()
                }
            }
        }
        item.hvacStatesEnum?.let { hvacState ->
            hvacActionButton?.setHvacButtonStatus(hvacState, false)
            activity?.runOnUiThread {
                if (item.hvacStatesEnum == HvacStatesEnum.LOADING) {
                    hvacActionButton?.showProgress()
                } else {
                    hvacActionButton?.hideProgress()
                }
            }
        }
        item.doorsStatus?.let { doorsState ->
            remoteDoorsButton?.displayDoorsButtonStatus(doorsState)
            activity?.runOnUiThread {
                // The two disabled door states are the ones that show the door button's loading
                // indicator. Any other door state hides it.
                if (item.doorsStatus == DoorsStatusEnum.LOCKED_DISABLE || item.doorsStatus == DoorsStatusEnum.UNLOCKED_DISABLE) {
                    remoteDoorsButton?.showProgressLoading()
                } else {
                    remoteDoorsButton?.hideLoading()
                }
            }
        }
    }

    /**
     * The overlay is updated from the incoming item, but only the field named by statusType is
     * copied into the adapter item at position 1. For example, "hvacButton" copies hvacStatesEnum
     * alone. An unknown statusType copies nothing, though the item is still passed to updateItem.
     */
    override fun updateActionButton(item: ActionButtonItem, statusType: String) {
        if (!isSvlInProgress && !isReEnrollmentOverlayAdded) {
            updateActionButtonsOverlay(item)
            val newItem = evAdapter.getItemByPosition(1) as ActionButtonItem
            if (statusType == "batteryButton") {
                newItem.apply {
                    batteryStatesEnum = item.batteryStatesEnum
                }
            }
            if (statusType == "hvacButton") {
                newItem.apply {
                    hvacStatesEnum = item.hvacStatesEnum
                }
            }
            if (statusType == "remoteDoorsButton") {
                newItem.apply {
                    doorsStatus = item.doorsStatus
                }
            }
            updateItem(newItem)
        }
    }

    /**
     * The item must be a LightHornServicesItem, or this cast throws.
     */
    override fun enableButtons(item: ElectricVehicleItem) {
        updateItem(item as LightHornServicesItem)
    }

    /**
     * The location card is only updated when the locator feature is active and no overlay flag is
     * set. A missing address or street clears address1, while the coordinates are always written.
     */
    override fun showLocationInCard(latitude: Double, longitude: Double, address: Address?, vin: String) {
        if (!isSvlInProgress && !isReEnrollmentOverlayAdded && vehicle.isVehicleLocatorActive) {
            (evAdapter.getItemByType(EvItemType.VEHICLE_LOCATION) as VehicleLocationItem).apply {
                this.address1 = address?.street ?: ""
                this.latitude = latitude
                this.longitude = longitude
                updateItem(this)
            }
        }
    }

    /**
     * Only tells the host activity that the map screen should refresh. The coordinates reach the
     * card through showLocationInCard instead.
     */
    override fun updateLocationInMap() {
        locationUpdatedListener?.onVehicleLocationUpdated(FinderScreen.MAP_SCREEN)
    }

    /**
     * Reads back the value that saveLocalTemperature stored for this vin, including its unit
     * suffix.
     */
    override fun getDefaultTemperature(): String {
        return ApplicationUtil.getHvacTemperaturePreference(viewContext, vin)
    }

    /**
     * Each action type requires a matching object class: BatteryObject for charging, HvacObject
     * for the climate actions and VehicleStatusObject for doors. A mismatch throws
     * ClassCastException, and other action types are ignored.
     */
    override fun dispatchObject(actionType: EvActionType, evObjc: EvObject) {
        when (actionType) {
            EvActionType.ON_OFF_CHARGE -> {
                remoteChargePresenter.switchChargingStatus(evObjc as BatteryObject)
            }
            EvActionType.ON_OFF_HVAC -> {
                remoteHvacPresenter.onOffHvacStatus(evObjc as HvacObject)
            }
            EvActionType.HVAC_NEXT_TARGET_UPDATE -> {
                remoteHvacPresenter.onNextTemperatureUpdated(evObjc as HvacObject)
            }
            EvActionType.DOORS_ACTION -> {
                remoteDoorsPresenter.setRemoteServiceType(evObjc as VehicleStatusObject)
            }
            else -> {
            }
        }
    }

    /**
     * The swipe gesture is turned off while a refresh runs, so a second refresh cannot start on
     * top of it.
     */
    override fun onRefreshStarted() {
        view?.findViewById<SwipeRefreshLayout>(R.id.home_refresh_layout)?.isEnabled = false
    }

    override fun onRefreshFinished() {
        view?.findViewById<SwipeRefreshLayout>(R.id.home_refresh_layout)?.isEnabled = vehicle.isFlashLightsHornActive
    }

    /**
     * LAUNCH_SOC uses the NEW_SOC_AVAILABLE request code. Any other type uses NEW_HVAC_AVAILABLE,
     * which decides which branch of onActivityResult handles the returned object.
     */
    override fun launchScreen(actionType: EvActionType, aObject: EvObject) {
        Navigator.launchEvScreen(
                activity,
                aObject,
                if (actionType == EvActionType.LAUNCH_SOC) NavigationConstants.NEW_SOC_AVAILABLE else NavigationConstants.NEW_HVAC_AVAILABLE)
    }

    /**
     * Reached directly or after a successful PIN entry in onActivityResult. Lock and unlock record
     * different analytics events but make the same argument-free call to the doors presenter. This
     * class gives that presenter the service type only through setRemoteServiceType and
     * setDoorStatus.
     */
    override fun executeRemoteCommand(remoteServiceType: RemoteServiceType) {
        when (remoteServiceType) {
            RemoteServiceType.LOCK, RemoteServiceType.REMOTE_DOOR_LOCK -> {
                AppAnalytics.trackAction("remoteservicescreenremotedoorlockbuttonpressed")
                remoteDoorsPresenter.executeRemoteService()
            }
            RemoteServiceType.UNLOCK, RemoteServiceType.REMOTE_DOOR_UNLOCK -> {
                AppAnalytics.trackAction("remoteservicesscreenremotedoorunlockbuttonpressed")
                remoteDoorsPresenter.executeRemoteService()
            }
            else -> {
            }
        }
    }

    /**
     * Handles two mismatches between the flags and the adapter. If the flags are clear but the
     * overlay item is still shown, the cards are refreshed and the views rebuilt. If a flag is set
     * but no overlay is shown, the views are only rebuilt. When flags and adapter already agree,
     * nothing happens.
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
     * Relies on position 1 holding either the overlay item or the action button item.
     */
    private fun isOverlayShowing(): Boolean {
        return evAdapter.getItemByPosition(1) is OverlayItem
    }

    /**
     * On a header draw, the buttons are synced from the item at position 1 and shown, but only if
     * they were hidden. Repeated draws therefore do not reapply state. A header clear hides them
     * again.
     */
    private val headerListener = object : EvHeaderListener {
        override fun onDrawHeaderListener() {
            if (evButtonsLayout?.visibility == View.GONE) {
                updateActionButtonsOverlay(evAdapter.getItemByPosition(1) as ActionButtonItem)
                evButtonsLayout?.visibility = View.VISIBLE
            }
        }

        override fun onClearHeaderListener() {
            evButtonsLayout?.visibility = View.GONE
        }
    }

    /**
     * Asks the car finder presenter for its stored location instead of starting a new find
     * request.
     */
    fun updateVehicleLocation() {
        evCarFinderPresenter.getStoredLocation()
    }

    /**
     * Back in the foreground, only the DOORS feature is reset before the simple status requests
     * run again. This happens only when lights and horn are active and no overlay flag is set.
     */
    override fun onAppForeground() {
        super.onAppForeground()
        if (!isSvlInProgress && !isReEnrollmentOverlayAdded && vehicle.isFlashLightsHornActive) {
            vehicleStatusPresenter.resetFeatureList(listOf(EvFeatureClientType.DOORS))
            vehicleStatusPresenter.executeSimpleGetRequests()
        }
    }

    companion object {

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param vin             The car for this fragment
         * @param vehiclePosition Vehicle's position
         * @param totalCount      How many vehicles
         * @return A new instance of fragment [ElectricVehicleFragment].
         */
        @JvmStatic
        fun newInstance(vin: String, vehiclePosition: Int, totalCount: Int): ElectricVehicleFragment {
            return ElectricVehicleFragment().apply {
                val args = Bundle()
                args.putString(ARG_VEHICLE, vin)
                // The position and page count use literal keys while the vin uses ARG_VEHICLE, so
                // any code reading these arguments must use the same strings.
                args.putInt("arg.vehicle.position", vehiclePosition)
                args.putInt("arg.pages.count", totalCount)
                arguments = args
            }
        }
    }
}
