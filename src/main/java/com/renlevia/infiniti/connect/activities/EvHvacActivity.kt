/*
 * Runs the EV climate-control screen, which lists HVAC items in a RecyclerView and sends user
 * actions to two presenters. ElectricVehiclePresenter builds and refreshes the item list and
 * pushes it back through inflateAdapter and updateItem. RemoteHvacPresenter carries out on/off and
 * next-target requests when dispatchObject hands it an HvacObject. Both presenters must be created
 * in onCreate before initUi wires the adapter listeners and the swipe-to-refresh handler that call
 * them. Target temperatures the user sets are also saved per VIN as a value-and-unit string, which
 * getDefaultTemperature reads back.
 */
package com.renlevia.infiniti.connect.activities

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.renlevia.connect.shared.commons.constants.UnitMeasure
import com.renlevia.connect.shared.commons.enums.UnitType
import com.renlevia.connect.shared.commons.util.SXMAccount
import com.renlevia.connect.shared.commons.util.SXMTelematicsApplication
import com.renlevia.connect.shared.model.entities.response.chargevehicle.EvFeatureClientType
import com.renlevia.connect.shared.model.entities.response.chargevehicle.EvObject
import com.renlevia.connect.shared.model.entities.response.hvacvehicle.HvacObject
import com.renlevia.connect.shared.presenter.electricvehicle.hvac.RemoteHvacPresenter
import com.renlevia.connect.shared.presenter.electricvehicle.vehiclestatus.ElectricVehiclePresenter
import com.renlevia.connect.shared.presenter.mvpviews.electricvehicle.ElectricVehicleContract
import com.renlevia.connect.shared.presenter.mvpviews.electricvehicle.EvRemoteServicesContract
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.ElectricVehicleItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvActionType
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvFeatureType
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.getTemperatureUnit
import com.renlevia.infiniti.connect.R
import com.renlevia.infiniti.connect.adapters.electricvehicle.ElectricVehicleAdapter
import com.renlevia.infiniti.connect.constants.NavigationConstants
import com.renlevia.infiniti.connect.util.ApplicationUtil
import com.renlevia.infiniti.connect.util.Navigator
import com.renlevia.infiniti.connect.util.SxmDialogUtil
import com.renlevia.infiniti.connect.viewholders.electricvehicle.OnActionClickedListener
import com.renlevia.infiniti.connect.viewholders.electricvehicle.OnFeatureClickListener
import com.renlevia.infiniti.connect.viewholders.electricvehicle.OnHvacActionClickedListener

class EvHvacActivity : EvBaseActivity(), EvRemoteServicesContract.EvRemoteServicesView,
        ElectricVehicleContract.ElectricVehicleView {


    /**
     * Built when the activity is constructed, so the listeners in initUi and the inflateAdapter
     * and updateItem callbacks always find an adapter.
     */
    private val evAdapter = ElectricVehicleAdapter()

    /**
     * Both presenters are assigned in onCreate; any callback that runs before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var remoteHvacPresenter: RemoteHvacPresenter
    private lateinit var hvacStatusPresenter: ElectricVehiclePresenter


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ev_hvac)

        remoteHvacPresenter = RemoteHvacPresenter(this, getTemperatureUnit("US"), SXMAccount.getInstance().currentVehicle.vin)
        hvacStatusPresenter = ElectricVehiclePresenter(this, SXMAccount.getInstance().currentVehicle, isHomeScreen = false, locale = resources.configuration.locales[0])
        // The HVAC item list is requested before a passed-in HvacObject is applied, so the update
        // has items to change.
        hvacStatusPresenter.getItemList(EvFeatureClientType.HVAC)
        // With a "Bundle" extra, the passed HvacObject seeds the list and
        // remoteHvacPresenter.start() is skipped. If the bundle has no "HvacItem", neither branch
        // updates anything.
        if (intent.getBundleExtra("Bundle") != null) {
            val hvacItem = intent.getBundleExtra("Bundle")?.getParcelable<HvacObject>("HvacItem")
            if (hvacItem != null) {
                hvacStatusPresenter.updateEvItemValue(EvFeatureClientType.HVAC, hvacItem)
            }
        } else {
            remoteHvacPresenter.start()
        }
        initUi()
    }

    private fun initUi() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar_ev)
        setupToolbar(toolbar, getString(R.string.ev_climate_control), resources.getString(R.string.back),
                showLeftIcon = true, showLeftText = true, showRightIcon = false, showRightText = false)

        evAdapter.setChargeOverviewClickListener(object: OnActionClickedListener {
            override fun onItemClicked(it: EvActionType) = setActionClickListener(actionType = it)
        })

        evAdapter.setFeatureClickListener(object: OnFeatureClickListener {
            override fun onFeatureClicked(it: EvFeatureType) = setFeatureListener(it)
        })

        evAdapter.setHvacOverviewClickListener(object : OnHvacActionClickedListener{
            override fun onItemClicked(evActionType: EvActionType, f: Float) = setHvacActionClickListener(evActionType, f)
        })

        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.ev_items_recycler_view).apply {
            this.layoutManager = layoutManager
            adapter = evAdapter
        }

        findViewById<SwipeRefreshLayout>(R.id.hvac_refresh_layout).setProgressBackgroundColorSchemeColor(ContextCompat.getColor(this, R.color.swipe_refresh_background))
        findViewById<SwipeRefreshLayout>(R.id.hvac_refresh_layout).setColorSchemeColors(Color.WHITE)
        // isRefreshing is cleared right after the refresh request is made, so the spinner closes
        // at once and does not wait for the status to arrive.
        findViewById<SwipeRefreshLayout>(R.id.hvac_refresh_layout).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                hvacStatusPresenter.refreshVehicleStatus(EvFeatureClientType.HVAC)
                findViewById<SwipeRefreshLayout>(R.id.hvac_refresh_layout).isRefreshing = false
            }
        })
    }

    /**
     * Feature types other than the two HVAC ones are ignored.
     */
    private fun setFeatureListener(evFeatureType: EvFeatureType) {
        when (evFeatureType) {
            EvFeatureType.HVAC_SCHEDULE -> Navigator.launchEvHvacScheduleScreen(this, NavigationConstants.SCHEDULES_HVAC_REQUEST_CODE)
            EvFeatureType.HVAC_NOTIFICATION -> launchNotificationDetailActivity(this)
            else -> { }
        }
    }

    private fun setHvacActionClickListener(actionType: EvActionType, value: Float) {
        when (actionType) {
            // The new target is saved locally before the presenter is told, so
            // getDefaultTemperature can return it even if the remote update fails.
            EvActionType.HVAC_SET_NEW_TARGET -> {
                saveLocalTemperature(value)
                hvacStatusPresenter.updateTarget(value)
            }
            else -> { }
        }
    }

    private fun saveLocalTemperature(value: Float) {
        // In demo mode nothing is saved, so any earlier saved value stays in place.
        if(SXMTelematicsApplication.isApplicationInDemoMode()){
            return
        }
        // The unit follows the account's distance setting: MILES gives Fahrenheit, and any other
        // value gives Celsius. For example, 72.0 with MILES is saved as "72.0_" followed by
        // FAHRENHEIT.unit.
        val typeUnit = if (SXMAccount.getInstance().unitsOfMeasure === UnitType.MILES) {
            UnitMeasure.FAHRENHEIT.unit
        } else {
            UnitMeasure.CELSIUS.unit
        }
        ApplicationUtil.saveHvacTemperaturePreference(this, SXMAccount.getInstance().currentVehicle.vin, value.toString() + "_" + typeUnit)
    }

    private fun setActionClickListener(actionType: EvActionType){
        when (actionType) {
            // Action types not listed here do nothing.
            EvActionType.ON_OFF_HVAC -> hvacStatusPresenter.requestData(actionType)
            EvActionType.HVAC_NEXT_TARGET_UPDATE -> hvacStatusPresenter.onNextTemperatureUpdated()
            else -> { }
        }
    }

    /**
     * These toolbar, refresh and feedback hooks are deliberately left empty on this screen.
     */
    override fun triggerApptentive(type: String) {}
    override fun onToolBarRightTextClicked() {}
    override fun onToolBarRightIconClicked(){}
    override fun onRefreshStarted(){}
    override fun onRefreshFinished(){}

    override fun updateVehicleStatusObj(evFeatureClientType: EvFeatureClientType, item: EvObject) { hvacStatusPresenter.updateEvItemValue(evFeatureClientType, item) }
    /**
     * Both error paths show the same generic request-failed dialog with an empty title.
     */
    override fun displayEvError() {
        SxmDialogUtil.showSimpleOkDialog(this, "", getString(R.string.remote_request_failed))
    }
    override fun refreshEvStatus(feature: EvFeatureClientType) {
        hvacStatusPresenter.refreshVehicleStatus(feature)
    }

    /**
     * The message argument is not shown; the user sees only the fixed request-failed text.
     */
    override fun printErrorMessage(message: String) {
        SxmDialogUtil.showSimpleOkDialog(this.viewContext, "", getString(R.string.remote_request_failed))
    }

    /**
     * Reads from the same current-VIN key that saveLocalTemperature writes to, so the string has
     * the form value_unit.
     */
    override fun getDefaultTemperature(): String {
        return ApplicationUtil
                .getHvacTemperaturePreference(viewContext, SXMAccount.getInstance().currentVehicle.vin)
    }

    /**
     * Call select method from com.renlevia.connect.shared.presenter.electricvehicle.hvac.RemoteHvacPresenter
     */
    override fun dispatchObject(actionType: EvActionType, evObjc: EvObject) {
        // The cast is unchecked, so a non-HvacObject throws ClassCastException. Any action other
        // than on/off or next-target is ignored.
        val hvacObject = evObjc as HvacObject
        when (actionType) {
            EvActionType.ON_OFF_HVAC -> remoteHvacPresenter.onOffHvacStatus(hvacObject)
            EvActionType.HVAC_NEXT_TARGET_UPDATE -> remoteHvacPresenter.onNextTemperatureUpdated(hvacObject)
            else -> { }
        }
    }

    override fun launchScreen(actionType: EvActionType, evObjc: EvObject) {
        // actionType is ignored. The object is sent under "HvacItem", the same key that onCreate
        // reads from the "Bundle" extra.
        sendNewData("HvacItem", evObjc)
    }

    override fun inflateAdapter(data: List<ElectricVehicleItem>) {
        evAdapter.populateList(data)
    }

    override fun updateItem(item: ElectricVehicleItem){
      // Replaces the adapter entry that matches the item's type instead of rebuilding the whole
      // list.
      evAdapter.updateByItemType(item.itemType, item, false)
    }

    override fun onBackPressed() {
        // The garage-return request is sent before super.onBackPressed() finishes the activity,
        // while the presenter is still usable.
        hvacStatusPresenter.requestData(EvActionType.TO_GARAGE_FROM_HVAC)
        super.onBackPressed()
    }

    /**
     * to display the saved hvac schedule list in the dashboard
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only resultCode is checked, so an OK result from any launched screen shows the schedule
        // items again, not just the schedule screen.
        if (resultCode == Activity.RESULT_OK) {
            hvacStatusPresenter.displayItems(EvFeatureClientType.HVAC_SCHEDULE)
        }
    }
}
