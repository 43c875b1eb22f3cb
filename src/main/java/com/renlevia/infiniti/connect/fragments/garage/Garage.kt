/*
 * Base fragment for one vehicle's garage page. It keeps the VIN and the vehicle, feeds
 * ElectricVehicleItem lists and single-item updates into an ElectricVehicleAdapter, and asks for
 * confirmation before remote commands. From onCreate to onDestroy it listens on
 * LocalBroadcastManager for "RemoteServiceEvent" intents and passes those whose vin extra matches
 * its own to the subclass's updateActionStatus. Item updates are dropped while the vehicle is in
 * SVL mode or needs re-enrollment, so vehicle must be set, through updateVehicle or a subclass,
 * before updateItem runs. Subclasses supply command execution, status updates and overlay
 * handling.
 */
package com.renlevia.infiniti.connect.fragments.garage

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.renlevia.connect.shared.commons.constants.ServiceStatesEnum
import com.renlevia.connect.shared.commons.enums.RemoteServiceType
import com.renlevia.connect.shared.commons.util.CollectionUtil
import com.renlevia.connect.shared.commons.util.SXMAccount
import com.renlevia.connect.shared.commons.util.SXMConnectedVehicle
import com.renlevia.connect.shared.model.entities.response.chargevehicle.EvObject
import com.renlevia.connect.shared.presenter.mvpviews.electricvehicle.ElectricVehicleContract
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.ElectricVehicleItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvActionType
import com.renlevia.infiniti.connect.R
import com.renlevia.infiniti.connect.adapters.electricvehicle.ElectricVehicleAdapter
import com.renlevia.infiniti.connect.fragments.HomeFragment
import com.renlevia.infiniti.connect.fragments.SXMDialog
import com.renlevia.infiniti.connect.listeners.DialogActionListener
import com.renlevia.infiniti.connect.listeners.OnFragmentListener
import com.renlevia.infiniti.connect.listeners.TabListener
import com.renlevia.infiniti.connect.util.Navigator

abstract class Garage : HomeFragment(), ElectricVehicleContract.GarageView {
    /**
     * Read from the arguments in onCreate and empty when the argument is missing. Every
     * remote-service broadcast's vin extra is compared against it.
     */
    lateinit var vin: String
    /**
     * isSvlInProgress and isReEnrollmentOverlayAdded read this lateinit field, so both throw until
     * updateVehicle or a subclass assigns it.
     */
    protected lateinit var vehicle: SXMConnectedVehicle
    protected var evAdapter: ElectricVehicleAdapter = ElectricVehicleAdapter()

    protected var tabListener: TabListener? = null
    protected var fragmentListener: OnFragmentListener? = null
    /**
     * Argument key under which the VIN string is passed to this fragment.
     */
    val ARG_VEHICLE: String = "arg.vehicle"

    /**
     * Updates the status of an action item given the service type as command
     * @param commandType command of the remote message received
     * @param status new status to be set
     * @param intentVin VIN of the remote message received
     */
    abstract fun updateActionStatus(commandType: String?, status: ServiceStatesEnum, intentVin: String)
    abstract fun executeRemoteCommand(remoteServiceType: RemoteServiceType)
    abstract fun handleOverlay()

    /**
     * Broadcast receiver for remote commands. It checks the given command, the status,
     * and validates the VIN to execute the update
     */
    private val remoteEventReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val extras = intent.extras
            // Broadcasts missing any of the three extras are ignored.
            if (extras != null &&
                extras.containsKey("command") &&
                extras.containsKey("status") &&
                extras.containsKey("vin")
            ) {
                val command = extras.getString("command")
                // A missing status falls back to READY's value. A string that names no
                // ServiceStatesEnum constant makes valueOf throw inside onReceive.
                val status = extras.getString("status") ?: ServiceStatesEnum.READY.value
                val state = ServiceStatesEnum.valueOf(status)
                val vin = extras.getString("vin") ?: ""
                // A null vin extra becomes empty, so it matches only when this fragment's own vin
                // is empty too.
                if (vin == this@Garage.vin) {
                    updateActionStatus(command, state, vin)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        vin = arguments?.getString(ARG_VEHICLE, "") ?: ""
        context?.let {
            // The receiver is registered here and unregistered in onDestroy, so it lives for the
            // whole fragment lifetime, not only while the view is shown. Both steps are skipped
            // when context is null.
            LocalBroadcastManager.getInstance(it).registerReceiver(remoteEventReceiver, IntentFilter("RemoteServiceEvent"))
        }
    }

    override fun onDestroy() {
        context?.let {
            LocalBroadcastManager.getInstance(it).unregisterReceiver(remoteEventReceiver)
        }
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_garage, container, false)
    }

    override fun inflateAdapter(data: List<ElectricVehicleItem>) {
        evAdapter.populateList(data)
    }

    override fun updateItem(item: ElectricVehicleItem) {
        // Both checks read vehicle, so it must be initialized before any item update arrives.
        if (isSvlInProgress || isReEnrollmentOverlayAdded) return

        // The adapter change is posted to the UI thread. With no attached activity the update is
        // lost without notice.
        this@Garage.activity?.runOnUiThread {
            evAdapter.updateByItemType(item.itemType, item)
        }
    }

    protected fun updateVehicle() {
        val vehicles = SXMAccount.getInstance().sxmVehicles
        val vehicleCount = vehicles.size
        // An index outside the account's vehicle list leaves vehicle unchanged. With three
        // vehicles, only positions 0 to 2 replace it.
        if (vehiclePosition in 0 until vehicleCount) {
            vehicle = vehicles[vehiclePosition]
        }
    }

    /**
     * Dispatched EV objects are ignored here, and subclasses can override this.
     */
    override fun dispatchObject(actionType: EvActionType, evObjc: EvObject) {
    }

    val isSvlInProgress: Boolean
        get() = vehicle.isSVLInProgress

    /**
     * True when the vehicle has no subscriptions or its status is exactly "CANCEL" or
     * "NON_RENEWAL". For example, an "ACTIVE" vehicle with one subscription gives false.
     */
    val isReEnrollmentOverlayAdded: Boolean
        get() = CollectionUtil.isEmpty(vehicle.subscriptionList)
                || vehicle.status == "CANCEL"
                || vehicle.status == "NON_RENEWAL"

    fun generateRemoteMessage(serviceType: RemoteServiceType) {
        val listener = object : DialogActionListener {
            override fun onPositiveButtonClicked() {
                // Yes asks for the PIN; the command is sent from onActivityResult (request 101)
                // once the PIN is verified. No does nothing.
                Navigator.launchPinScreen(activity, serviceType, 0)
            }

            override fun onNegativeButtonClicked() { }
        }
        // LOCK and UNLOCK each share a message with their REMOTE_DOOR counterpart. Any type not
        // listed shows the generic unknown-error text.
        val message = when (serviceType) {
            RemoteServiceType.START -> {
                getString(R.string.remote_start_command_message)
            }
            RemoteServiceType.REMOTE_START -> {
                getString(R.string.remote_stop_command_message)
            }
            RemoteServiceType.LOCK, RemoteServiceType.REMOTE_DOOR_LOCK -> {
                getString(R.string.remote_lock_command_message)
            }
            RemoteServiceType.UNLOCK, RemoteServiceType.REMOTE_DOOR_UNLOCK -> {
                getString(R.string.remote_unlock_command_message)
            }
            else -> {
                getString(R.string.unknown_error_msg)
            }
        }
        // The message is shown in a yes/no dialog tagged "two_buttons_dialog". Only Yes acts,
        // through the listener above.
        SXMDialog.Builder(message, true)
                .negativeButtonText(getString(R.string.no))
                .positiveButtonText(getString(R.string.yes))
                .dialogActionListener(listener)
                .build(this@Garage.activity, "two_buttons_dialog")
    }

    /**
     * Implemented by the host of the vehicle pager; the value is the visibility for its expand
     * bar.
     */
    interface StatusViewListener {
        fun hideExpandBottomBar(visibility: Int)
    }

    /**
     * The host of the vehicle pages must implement this.
     */
    interface OnFragmentInteractionListener
}
