/*
 * Shows the current vehicle's climate schedules in a swipeable list and passes every user action
 * on them to a presenter that holds the schedule data. onCreate builds the presenter for the
 * current vehicle's VIN, wires the adapter's delete, feature, toggle and tap callbacks, then asks
 * for the list, which comes back through inflateAdapter or onGetSchedulesListFailed. Adding or
 * editing opens a separate screen, and its result returns through onActivityResult to the
 * presenter. In demo mode, delete, add and toggle show a not-available error and send nothing to
 * the presenter. The last three methods give the polling start delay, timeout and interval.
 */
package com.renlevia.infiniti.connect.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.renlevia.connect.shared.commons.util.SXMAccount
import com.renlevia.connect.shared.commons.util.SXMTelematicsApplication
import com.renlevia.connect.shared.commons.util.Utils
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.presenter.electricvehicle.hvac.EvHvacSetupPresenter
import com.renlevia.connect.shared.presenter.mvpviews.SXMPollingContract
import com.renlevia.connect.shared.presenter.mvpviews.electricvehicle.hvac.EvHvacSetupContract
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.ElectricVehicleItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.ScheduleDetailItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvFeatureType
import com.renlevia.infiniti.connect.R
import com.renlevia.infiniti.connect.adapters.electricvehicle.ElectricVehicleSwipeAdapter
import com.renlevia.infiniti.connect.constants.NavigationConstants
import com.renlevia.infiniti.connect.fragments.SXMDialog
import com.renlevia.infiniti.connect.listeners.DialogActionListener
import com.renlevia.infiniti.connect.util.Navigator
import com.renlevia.infiniti.connect.util.SxmDialogUtil
import com.renlevia.infiniti.connect.util.VehicleUtil
import com.renlevia.infiniti.connect.viewholders.electricvehicle.OnCheckedChangeListener
import com.renlevia.infiniti.connect.viewholders.electricvehicle.OnDeleteClickListener
import com.renlevia.infiniti.connect.viewholders.electricvehicle.OnFeatureClickListener
import com.renlevia.infiniti.connect.viewholders.electricvehicle.OnScheduleClickListener
import com.renlevia.infiniti.connect.viewholders.electricvehicle.ScheduleDetailViewHolder

class EvHvacScheduleActivity : EvBaseActivity(), EvHvacSetupContract.EvScheduleHvacView, SXMPollingContract.ConfigView {

    /**
     * Created with the activity so it can be given to the RecyclerView and have its listeners set
     * in onCreate.
     */
    private var evAdapter: ElectricVehicleSwipeAdapter = ElectricVehicleSwipeAdapter()
    /**
     * Set only once onCreate has found a current vehicle. If onCreate returns early it stays
     * unset, and reading it would throw UninitializedPropertyAccessException.
     */
    private lateinit var hvacSchedulePresenter: EvHvacSetupContract.EvScheduleHvacPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_ev_hvac_schedule)

        // Without a current vehicle there is no VIN to build the presenter from, so the screen
        // closes before anything else is set up.
        if (SXMAccount.getInstance().currentVehicle == null) {
            finish()
            return
        }

        // The activity is passed twice, with the vehicle's VIN and the first configured locale.
        hvacSchedulePresenter = EvHvacSetupPresenter(this, this, SXMAccount.getInstance().currentVehicle.vin, resources.configuration.locales[0])

        val toolbar = findViewById<Toolbar>(R.id.toolbar_ev)
        val title = resources.getString(R.string.ev_title_climate_schedule)
        val rightTextString = resources.getString(R.string.back)
        val rightSubTitle = resources.getString(R.string.label_add)

        // The right-side text is the Add label. Taps on it go to onToolBarRightTextClicked.
        setupToolbar(toolbar, title, rightTextString, rightSubTitle, true, true, true)
        // Must come after the presenter is built, because the label's color depends on
        // hvacSchedulePresenter.addSchedule().
        setupAddButton()

        val evRecycler = findViewById<RecyclerView>(R.id.ev_items_recycler_view)
        evRecycler.layoutManager = LinearLayoutManager(this)
        evRecycler.adapter = evAdapter

        evAdapter.setDeleteClickListener(object : OnDeleteClickListener {
            override fun onDeleteClicked(it: View) {
                sendDeleteRequest(it)
            }
        })

        evAdapter.setFeatureClickListener(object : OnFeatureClickListener {
            override fun onFeatureClicked(it: EvFeatureType) {
                setFeatureListener(it)
            }
        })

        evAdapter.setCheckedChangeListener(object : OnCheckedChangeListener {
            override fun onOnCheckedChange(it: Boolean, position: Int) {
                // In demo mode the switch change is not sent, and the list is requested again
                // instead.
                if (SXMTelematicsApplication.isApplicationInDemoMode()) {
                    showFeatureNotAvailableInDemoError()
                    hvacSchedulePresenter.getScheduleList()
                } else {
                    hvacSchedulePresenter.toggleScheduleStatus(it, position)
                }
            }
        })

        // Request code 225 edits an existing schedule
        evAdapter.setScheduleClickListener(object : OnScheduleClickListener {
            override fun onScheduleClicked(it: ScheduleDetailItem) {
                Navigator.launchEvClimateAddScreen(this@EvHvacScheduleActivity, EvHvacScheduleAddActivity::class.java, it, NavigationConstants.EDIT_HVAC_REQUEST_CODE)
            }
        })
        // Starts the first load once every adapter callback is in place.
        hvacSchedulePresenter.getScheduleList()
    }

    private fun setupAddButton() {
        val rightSubTitle = findViewById<TextView>(R.id.tv_toolbar_right_text)
        // addSchedule() is read as a yes/no on whether another schedule may be added: primary
        // color when true, grey when false.
        rightSubTitle.setTextColor(if (hvacSchedulePresenter.addSchedule()) getColor(R.color.ev_color_primary) else getColor(R.color.disabled_grey))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, it: Intent?) {
        if (resultCode == RESULT_OK) {
            val bundle = it?.getBundleExtra("Bundle")
            // Only an OK result whose "Bundle" extra holds a "ScheduleDetailItem" parcelable
            // reaches the presenter. A cancel or missing data does nothing here.
            val scheduleDetailItem = if (it != null && bundle != null) bundle.getParcelable<ScheduleDetailItem>("ScheduleDetailItem") else null
            // Request code 224 adds a new schedule, any other edits one
            if (scheduleDetailItem != null) if (requestCode == NavigationConstants.ADD_HVAC_REQUEST_CODE) hvacSchedulePresenter.addNewSchedule(scheduleDetailItem) else hvacSchedulePresenter.editSchedule(scheduleDetailItem)
        }
        // Runs for every result, whether or not a schedule was found.
        super.onActivityResult(requestCode, resultCode, it)
    }

    override fun onBackPressed() {
        // Every back press reports RESULT_OK to the caller, even if no schedule changed.
        setResult(RESULT_OK)
        super.onBackPressed()
    }

    /**
     * Replaces the whole list, then recolors Add because the schedule count may have changed.
     */
    override fun inflateAdapter(items: List<ElectricVehicleItem>) {
        evAdapter.populateList(items)
        setupAddButton()
    }

    override fun updateItem(item: ElectricVehicleItem, position: Int) {
        evAdapter.updateItemByPosition(item, position)
    }

    private fun sendDeleteRequest(it: View) {
        if (SXMTelematicsApplication.isApplicationInDemoMode()) {
            showFeatureNotAvailableInDemoError()
        } else {
            // Depends on the delete view carrying its ScheduleDetailViewHolder as its tag.
            // adapterPosition is read at click time, so the index is correct even after earlier
            // rows were removed.
            val scheduleViewHolder = it.tag as ScheduleDetailViewHolder
            hvacSchedulePresenter.removeSchedule(scheduleViewHolder.adapterPosition)
        }
    }

    override fun printErrorMessage(message: String) {
        SxmDialogUtil.showSimpleOkDialog(this, "", message)
    }

    override fun onGetSchedulesListFailed() {
        // Can't be cancelled, and OK closes the screen, so a failed load never leaves an empty
        // list on display. The negative button does nothing.
        val dialog = SXMDialog.Builder(getString(R.string.ev_title_climate_schedule), getString(R.string.ev_get_schedule_service_error))
        dialog.positiveButtonText(Utils.getString(R.string.ok))
        dialog.dialogActionListener(object : DialogActionListener {
            override fun onPositiveButtonClicked() {
                this@EvHvacScheduleActivity.finish()
            }

            override fun onNegativeButtonClicked() {
            }
        })
        dialog.setCancellable(false)
        dialog.build(this, "tag_no_network_fragment")
    }

    private fun setFeatureListener(it: EvFeatureType) {
        when (it) {
            // Only the notification feature opens a screen; every other feature type is ignored.
            EvFeatureType.HVAC_NOTIFICATION -> launchNotificationDetailActivity(this)
            else -> {
            }
        }
    }

    override fun showErrorMessage(sxmTelematicsError: SXMTelematicsError?) {
        // A generic dialog is shown only when classifyError returns false for this error.
        if (!SxmDialogUtil.classifyError(sxmTelematicsError, this)) {
            SxmDialogUtil.showSimpleOkDialog(this, getString(R.string.ev_schedule_charge), getString(R.string.ev_schedule_service_error))
        }
    }

    override fun onToolBarRightIconClicked() {
    }

    override fun onToolBarRightTextClicked() {
        if (SXMTelematicsApplication.isApplicationInDemoMode()) {
            showFeatureNotAvailableInDemoError()
        } else {
            // A new schedule starts with a null item and ADD_HVAC_REQUEST_CODE. When addSchedule()
            // is false, a max-reached message appears instead.
            if (hvacSchedulePresenter.addSchedule()) Navigator.launchEvChargeAddScreen(this, EvHvacScheduleAddActivity::class.java, null, NavigationConstants.ADD_HVAC_REQUEST_CODE) else printErrorMessage(getString(R.string.ev_max_schedules_reached))
        }
    }

    override fun getStartDelay(serviceType: String?): Long {
        // The first poll waits 5000 ms in demo mode and 11000 ms otherwise.
        return if (SXMTelematicsApplication.isApplicationInDemoMode()) 5000L else 11000L
    }

    override fun getRequestTimedOut(serviceType: String?): Long {
        return VehicleUtil.getRemoteServicesTimeOut()
    }

    override fun getPollingDelay(serviceType: String?): Long {
        // After that, polls repeat every 5000 ms in demo mode and every 7000 ms otherwise.
        return if (SXMTelematicsApplication.isApplicationInDemoMode()) 5000L else 7000L
    }
}
