/*
 * Shows the current vehicle's EV charging schedules in a swipeable list and passes user actions
 * (toggle, delete, add, edit) to an EvScheduleSetupPresenter. The presenter answers through
 * inflateAdapter, updateItem and the error callbacks. Adding and editing both open
 * EvChargeScheduleAddActivity for a result, and onActivityResult sends the returned
 * ScheduleDetailItem back to the presenter according to the request code. In demo mode every write
 * action shows a not-available dialog instead. The presenter is built in onCreate after the
 * vehicle check and must exist before any listener or setupAddButton runs.
 */
package com.renlevia.infiniti.connect.activities

import android.app.Activity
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
import com.renlevia.connect.shared.presenter.electricvehicle.EvScheduleSetupPresenter
import com.renlevia.connect.shared.presenter.mvpviews.SXMPollingContract
import com.renlevia.connect.shared.presenter.mvpviews.electricvehicle.EvScheduleSetupContract
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.ElectricVehicleItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.ScheduleDetailItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvFeatureType
import com.renlevia.infiniti.connect.R
import com.renlevia.infiniti.connect.adapters.electricvehicle.ElectricVehicleSwipeAdapter
import com.renlevia.infiniti.connect.fragments.SXMDialog
import com.renlevia.infiniti.connect.listeners.DialogActionListener
import com.renlevia.infiniti.connect.util.Navigator
import com.renlevia.infiniti.connect.util.SxmDialogUtil
import com.renlevia.infiniti.connect.util.VehicleUtil
import com.renlevia.infiniti.connect.viewholders.electricvehicle.OnAddScheduleClickListener
import com.renlevia.infiniti.connect.viewholders.electricvehicle.OnCheckedChangeListener
import com.renlevia.infiniti.connect.viewholders.electricvehicle.OnDeleteClickListener
import com.renlevia.infiniti.connect.viewholders.electricvehicle.OnFeatureClickListener
import com.renlevia.infiniti.connect.viewholders.electricvehicle.OnScheduleClickListener
import com.renlevia.infiniti.connect.viewholders.electricvehicle.ScheduleDetailViewHolder

// Request codes for the add / edit schedule screen
private const val ADD_RECURRENT = 222
/**
 * onActivityResult treats every request code other than ADD_RECURRENT as an edit, so a new code
 * added here would also be handled as an edit.
 */
private const val EDIT_SCHEDULE = 223

/**
 * Activity for Electric vehicle charge schedule.
 */
class EvChargeScheduleActivity : EvBaseActivity(), EvScheduleSetupContract.EvScheduleSetupView,
    SXMPollingContract.ConfigView {

    /**
     * Assigned only after onCreate finds a current vehicle; setupAddButton and all the adapter
     * listeners read it, so none of them may run before that assignment.
     */
    private lateinit var remoteChargePresenter: EvScheduleSetupPresenter
    /**
     * Listeners are attached to it in onCreate before the first list load.
     */
    private var evAdapter = ElectricVehicleSwipeAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ev_charge_schedule)

        // Without a current vehicle the screen closes before the presenter is built, so nothing
        // below runs.
        if (SXMAccount.getInstance().currentVehicle == null) {
            finish()
            return
        }

        // The presenter is tied to this vehicle's VIN and to the first configured locale.
        remoteChargePresenter = EvScheduleSetupPresenter(
            this,
            this,
            SXMAccount.getInstance().currentVehicle.vin,
            resources.configuration.locales[0]
        )

        val toolbar: Toolbar = findViewById(R.id.toolbar_ev)
        setupToolbar(
            toolbar,
            resources.getString(R.string.ev_title_add_charging_schedule),
            resources.getString(R.string.back),
            resources.getString(R.string.label_add),
            true,
            true,
            true
        )

        // Must come after the presenter assignment, because the button colour depends on the
        // presenter's answer.
        setupAddButton()

        val evRv = findViewById<RecyclerView>(R.id.ev_items_recycler_view)
        evRv.layoutManager = LinearLayoutManager(this)
        evRv.adapter = evAdapter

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
            override fun onOnCheckedChange(isChecked: Boolean, position: Int) {
                // In demo mode the switch has already moved on screen, so the list is requested
                // again to redraw the rows from the presenter's data.
                if (SXMTelematicsApplication.isApplicationInDemoMode()) {
                    showFeatureNotAvailableInDemoError()
                    remoteChargePresenter.getScheduleList()
                } else {
                    // The position is the adapter row index of the switched schedule.
                    remoteChargePresenter.toggleScheduleStatus(isChecked, position)
                }
            }
        })

        evAdapter.setScheduleClickListener(object : OnScheduleClickListener {
            override fun onScheduleClicked(it: ScheduleDetailItem) {
                // Passes the tapped schedule so the add screen opens in edit mode. The result
                // comes back under EDIT_SCHEDULE.
                Navigator.launchEvChargeAddScreen(
                    this@EvChargeScheduleActivity,
                    EvChargeScheduleAddActivity::class.java,
                    it,
                    EDIT_SCHEDULE
                )
            }
        })

        evAdapter.setButtonClickListener(object : OnAddScheduleClickListener {
            override fun onAddScheduleClicked() {
                addSchedule()
            }
        })

        // This is the initial load; the result arrives through inflateAdapter, or through
        // onGetSchedulesListFailed if the load fails.
        remoteChargePresenter.getScheduleList()
    }

    /**
     * Uses the primary colour when presenter.addSchedule() returns true (another schedule may be
     * added) and grey otherwise. Only the colour changes; the text stays clickable, and
     * addSchedule checks the limit again.
     */
    private fun setupAddButton() {
        val tvToolbarRight = findViewById<TextView>(R.id.tv_toolbar_right_text)
        tvToolbarRight.setTextColor(
            if (remoteChargePresenter.addSchedule()) getColor(R.color.ev_color_primary)
            else getColor(R.color.disabled_grey)
        )
    }

    /**
     * Always reports RESULT_OK to the caller when leaving by back.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    /**
     * Only CHARGE_NOTIFICATION opens a screen; every other feature type is ignored.
     */
    private fun setFeatureListener(featureType: EvFeatureType) {
        when (featureType) {
            EvFeatureType.CHARGE_NOTIFICATION -> {
                launchNotificationDetailActivity(this)
            }
            else -> {
            }
        }
    }

    /**
     * The add screen returns a Bundle extra "Bundle" containing a Parcelable "ScheduleDetailItem".
     * If the result is cancelled or either key is missing, the presenter is not called. super is
     * called in every case.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_OK) {
            val bundle: Bundle? = data?.getBundleExtra("Bundle")
            bundle?.getParcelable<ScheduleDetailItem>("ScheduleDetailItem")?.run {
                if (requestCode == ADD_RECURRENT) {
                    remoteChargePresenter.addNewSchedule(this)
                } else {
                    remoteChargePresenter.editSchedule(this)
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun sendDeleteRequest(it: View) {
        if (SXMTelematicsApplication.isApplicationInDemoMode()) {
            showFeatureNotAvailableInDemoError()
        } else {
            // The clicked view's tag must hold its ScheduleDetailViewHolder; its adapterPosition
            // at click time becomes the index the presenter removes.
            val deleteItem = it.tag as ScheduleDetailViewHolder
            remoteChargePresenter.removeSchedule(deleteItem.adapterPosition)
        }
    }

    override fun onToolBarRightTextClicked() {
        addSchedule()
    }

    override fun onToolBarRightIconClicked() {
        //not used
    }

    /**
     * Shared by the toolbar text and the adapter's add row. The demo-mode check comes first; after
     * that, presenter.addSchedule() decides between opening the add screen with no item and
     * showing the maximum-schedules message.
     */
    private fun addSchedule() {
        if (SXMTelematicsApplication.isApplicationInDemoMode()) {
            showFeatureNotAvailableInDemoError()
        } else {
            if (remoteChargePresenter.addSchedule()) {
                Navigator.launchEvChargeAddScreen(
                    this,
                    EvChargeScheduleAddActivity::class.java,
                    null,
                    ADD_RECURRENT
                )
            } else {
                printErrorMessage(getString(R.string.ev_max_schedules_reached))
            }
        }
    }

    /**
     * The schedule count may have changed, so the add button colour is recomputed after each
     * repopulation.
     */
    override fun inflateAdapter(items: List<ElectricVehicleItem>) {
        evAdapter.populateList(items)
        setupAddButton()
    }

    /**
     * Replaces a single row, for example after a status toggle, without rebuilding the whole list.
     */
    override fun updateItem(item: ElectricVehicleItem, position: Int) {
        evAdapter.updateItemByPosition(item, position)
    }

    /**
     * Shows the message in an OK dialog with an empty title.
     */
    override fun printErrorMessage(message: String) {
        SxmDialogUtil.showSimpleOkDialog(this, "", message)
    }

    /**
     * The dialog cannot be dismissed by cancelling, and OK closes the screen, since there is no
     * schedule list to show.
     */
    override fun onGetSchedulesListFailed() {
        val builder = SXMDialog.Builder(
            getString(R.string.ev_schedule_charge),
            getString(R.string.ev_get_schedule_service_error)
        )
        builder.positiveButtonText(Utils.getString(R.string.ok))
        builder.dialogActionListener(object : DialogActionListener {
            override fun onPositiveButtonClicked() {
                finish()
            }

            override fun onNegativeButtonClicked() {
                //do nothing
            }
        })
        builder.setCancellable(false)
        builder.build(this, "tag_no_network_fragment")
    }

    override fun showErrorMessage(sxmTelematicsError: SXMTelematicsError?) {
        // classifyError returns true when it has already handled the error. Only when it returns
        // false is the generic schedule-service dialog shown.
        val classifiedError = SxmDialogUtil.classifyError(sxmTelematicsError, this)
        if (!classifiedError)
            SxmDialogUtil.showSimpleOkDialog(
                this,
                getString(R.string.ev_schedule_charge),
                getString(R.string.ev_schedule_service_error)
            )
    }

    /**
     * serviceType is ignored; the first poll waits 5 * 1000 = 5000 ms in demo mode and 11000 ms
     * otherwise.
     */
    override fun getStartDelay(serviceType: String): Long =
        if (SXMTelematicsApplication.isApplicationInDemoMode()) 5 * 1000L else 11 * 1000L

    /**
     * Every service type uses the same remote-services timeout.
     */
    override fun getRequestTimedOut(serviceType: String): Long = VehicleUtil.getRemoteServicesTimeOut()

    /**
     * After the start delay, polls repeat every 5000 ms in demo mode and every 7000 ms otherwise,
     * whatever the service type.
     */
    override fun getPollingDelay(serviceType: String): Long =
        if (SXMTelematicsApplication.isApplicationInDemoMode()) 5 * 1000L else 7 * 1000L
}
