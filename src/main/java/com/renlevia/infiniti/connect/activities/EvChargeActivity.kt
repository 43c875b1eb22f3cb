/*
 * Shows the state-of-charge screen for the current vehicle as a RecyclerView list driven by two
 * presenters. ElectricVehiclePresenter builds, updates and refreshes the list items, and
 * RemoteChargePresenter handles charging on/off requests. The screen is filled either from a
 * BatteryObject passed in the intent's "Bundle" extra or, when that extra is missing, by starting
 * the remote presenter. Its results come back through the view callbacks, pass through
 * updateEvItemValue and reach the adapter. Both presenters are built in onCreate before initUi
 * wires the click and refresh listeners that call them.
 */
package com.renlevia.infiniti.connect.activities

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.renlevia.connect.shared.commons.util.SXMAccount
import com.renlevia.connect.shared.model.entities.response.chargevehicle.BatteryObject
import com.renlevia.connect.shared.model.entities.response.chargevehicle.EvFeatureClientType
import com.renlevia.connect.shared.model.entities.response.chargevehicle.EvObject
import com.renlevia.connect.shared.presenter.electricvehicle.RemoteChargePresenter
import com.renlevia.connect.shared.presenter.electricvehicle.vehiclestatus.ElectricVehiclePresenter
import com.renlevia.connect.shared.presenter.mvpviews.electricvehicle.ElectricVehicleContract
import com.renlevia.connect.shared.presenter.mvpviews.electricvehicle.EvRemoteServicesContract
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.ElectricVehicleItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvActionType
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvFeatureType
import com.renlevia.infiniti.connect.R
import com.renlevia.infiniti.connect.adapters.electricvehicle.ElectricVehicleAdapter
import com.renlevia.infiniti.connect.constants.NavigationConstants
import com.renlevia.infiniti.connect.util.ApplicationUtil
import com.renlevia.infiniti.connect.util.Navigator
import com.renlevia.infiniti.connect.util.SxmDialogUtil
import com.renlevia.infiniti.connect.viewholders.electricvehicle.OnActionClickedListener
import com.renlevia.infiniti.connect.viewholders.electricvehicle.OnFeatureClickListener

/**
 * Electric Vehicle status screen.
 *
 */

class EvChargeActivity : EvBaseActivity(), EvRemoteServicesContract.EvRemoteServicesView,
        ElectricVehicleContract.ElectricVehicleView {

    /**
     * Assigned in onCreate before initUi runs; any listener or callback firing before that would
     * throw UninitializedPropertyAccessException.
     */
    private lateinit var statusChargePresenter: ElectricVehiclePresenter
    private lateinit var remoteChargePresenter: RemoteChargePresenter
    /**
     * Created with the activity so initUi can attach listeners and the presenter callbacks
     * inflateAdapter and updateItem can fill it.
     */
    private val evAdapter = ElectricVehicleAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ev_charge)
        // Both presenters read the account id and current vehicle from the SXMAccount singleton,
        // so a current vehicle must be set before this screen opens.
        remoteChargePresenter = RemoteChargePresenter(this, SXMAccount.getInstance().accountId, SXMAccount.getInstance().currentVehicle.vin)
        statusChargePresenter = ElectricVehiclePresenter(this, SXMAccount.getInstance().currentVehicle,
                isHomeScreen = false, locale = resources.configuration.locales[0])

        // When a BatteryObject arrives under "StateOfChargeItem", the screen is filled from it and
        // the remote presenter is not started. If the bundle exists but holds no such object,
        // nothing is loaded at this point.
        if (intent.getBundleExtra("Bundle") != null) {
            intent.getBundleExtra("Bundle")?.getParcelable<BatteryObject>("StateOfChargeItem")?.let {
                it.isOverview = false
                // The battery item list is requested first, and then the passed values are written
                // into it.
                statusChargePresenter.getItemList(EvFeatureClientType.BATTERY)
                statusChargePresenter.updateEvItemValue(EvFeatureClientType.BATTERY, it)
            }
        }else {
            remoteChargePresenter.start()
        }
        initUi()
    }

    private fun initUi() {
        setupToolbar(findViewById(R.id.toolbar_ev), getString(R.string.ev_state_of_charge_title),
                getString(R.string.back), showLeftIcon = true, showLeftText = true, showRightIcon = false,
                showRightText = false)
        evAdapter.setChargeOverviewClickListener(object : OnActionClickedListener {
            override fun onItemClicked(type: EvActionType) {
                setActionClickListener(type)
            }
        })

        evAdapter.setFeatureClickListener(object : OnFeatureClickListener {
            override fun onFeatureClicked(featureType: EvFeatureType) {
                setFeatureListener(featureType)
            }
        })

        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.ev_items_recycler_view).apply {
            this.layoutManager = layoutManager
            adapter = evAdapter
        }
        // The same SwipeRefreshLayout is looked up again for each setting; only its colours change
        // here.
        findViewById<SwipeRefreshLayout>(R.id.refresh_layout).setProgressBackgroundColorSchemeColor(ContextCompat.getColor(this, R.color.swipe_refresh_background))
        findViewById<SwipeRefreshLayout>(R.id.refresh_layout).setColorSchemeColors(Color.WHITE)

        // A pull asks for a fresh battery status and hides the spinner at once. The spinner never
        // tracks the request, and onRefreshStarted and onRefreshFinished are empty.
        findViewById<SwipeRefreshLayout>(R.id.refresh_layout).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                statusChargePresenter.refreshVehicleStatus(EvFeatureClientType.BATTERY)
                findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isRefreshing = false
            }

        })
    }

    /**
     * Only the schedule screen is launched for a result, and its RESULT_OK is handled in
     * onActivityResult. Feature types not listed are ignored.
     */
    private fun setFeatureListener(featureType: EvFeatureType) {
        when (featureType) {
            EvFeatureType.CHARGE_SCHEDULE -> { Navigator.launchEvChargeScheduleScreen(this, NavigationConstants.SCHEDULES_CHARGE_REQUEST_CODE) }
            EvFeatureType.CHARGE_HISTORY -> { Navigator.launchEvChargeHistoryScreen(this) }
            EvFeatureType.CHARGE_NOTIFICATION -> { launchNotificationDetailActivity(this) }
            else -> { }
        }
    }

    /**
     * Only ON_OFF_CHARGE taps reach the status presenter; every other action type is dropped.
     */
    private fun setActionClickListener(type: EvActionType) {
        when (type) {
            EvActionType.ON_OFF_CHARGE -> {
                statusChargePresenter.requestData(type)
            }
            else -> { }
        }
    }

    override fun onToolBarRightTextClicked() {
        Log.d(TAG, "onToolBarRightTextClicked: ")
    }

    override fun onToolBarRightIconClicked() {
        Log.d(TAG, "onToolBarRightIconClicked: ")
    }

    override fun onRefreshStarted() {

    }

    override fun onRefreshFinished() {

    }

    override fun updateItem(item: ElectricVehicleItem) {
        evAdapter.updateByItemType(item.itemType, item, false)
    }

    /**
     * Objects delivered to this view are handed to the status presenter, which updates the
     * matching list item.
     */
    override fun updateVehicleStatusObj(evFeatureClientType: EvFeatureClientType, item: EvObject) {
        statusChargePresenter.updateEvItemValue(evFeatureClientType, item)
    }

    override fun displayEvError() {
        SxmDialogUtil.showSimpleOkDialog(this, "", getString(R.string.remote_request_failed))
    }

    override fun refreshEvStatus(feature: EvFeatureClientType) {
        statusChargePresenter.refreshVehicleStatus(feature)
    }

    /**
     * actionType is ignored; evObj is passed on through sendNewData under the same
     * "StateOfChargeItem" key that onCreate reads.
     */
    override fun launchScreen(actionType: EvActionType, evObj: EvObject) {
        sendNewData("StateOfChargeItem", evObj)
    }

    override fun triggerApptentive(type: String) {
        //Do nothing.
    }

    override fun printErrorMessage(message: String) {
        // Shows the same fixed failure text as displayEvError; the message argument is not
        // displayed.
        SxmDialogUtil.showSimpleOkDialog(viewContext, "", getString(R.string.remote_request_failed))
    }

    override fun getDefaultTemperature(): String {
        return ApplicationUtil.getHvacTemperaturePreference(viewContext, SXMAccount.getInstance().currentVehicle.vin)
    }

    /**
     * The cast means any EvObject that is not a BatteryObject throws ClassCastException, and
     * actionType is unused.
     */
    override fun dispatchObject(actionType: EvActionType, evObjc: EvObject) {
            remoteChargePresenter.switchChargingStatus(evObjc as BatteryObject)
    }

    override fun inflateAdapter(data: List<ElectricVehicleItem>) {
        evAdapter.populateList(data)
    }

    /**
     * TO_GARAGE_FROM_SOC is requested before the default back handling finishes the activity.
     */
    override fun onBackPressed() {
        statusChargePresenter.requestData(EvActionType.TO_GARAGE_FROM_SOC)
        super.onBackPressed()

    }

    /**
     * requestCode is not checked, so any RESULT_OK reloads the charge schedule items. The schedule
     * screen is the only one launched for a result here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(RESULT_OK == resultCode){
            statusChargePresenter.displayItems(EvFeatureClientType.CHARGE_SCHEDULE)
        }
    }

}
