/*
 * Shows and edits the notification switches for one category of the current vehicle. The
 * launcher's extra picks the category. The category sets the toolbar title and is passed, with the
 * vehicle VIN, to a lazily built presenter. The presenter calls back through inflateAdapter and
 * printErrorMessage. Switch changes from the adapter go to the presenter, except in demo mode,
 * where an error is shown and the list is reloaded instead.
 */
package com.renlevia.infiniti.connect.activities

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renlevia.connect.shared.commons.util.SXMAccount
import com.renlevia.connect.shared.commons.util.SXMTelematicsApplication
import com.renlevia.connect.shared.presenter.electricvehicle.notification.EvNotificationSettingPresenter
import com.renlevia.connect.shared.presenter.mvpviews.electricvehicle.EvNotificationSettingContract
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.ElectricVehicleItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvItemType
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvNotificationCategory
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvPreferenceCategoryType
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvPreferenceServiceType
import com.renlevia.infiniti.connect.R
import com.renlevia.infiniti.connect.adapters.electricvehicle.ElectricVehicleAdapter
import com.renlevia.infiniti.connect.util.SxmDialogUtil
import com.renlevia.infiniti.connect.viewholders.electricvehicle.OnNotificationSettingChanged

class EvNotificationsDetailActivity : EvBaseActivity(), EvNotificationSettingContract.EvNotificationView {

    private val evAdapter = ElectricVehicleAdapter()
    private lateinit var notificationType: EvNotificationCategory
    /**
     * Built on first access, so notificationType must be assigned before then or the lateinit read
     * throws. onCreate sets it before the first use, which is the initial load.
     */
    private val notificationPresenter : EvNotificationSettingPresenter by lazy {
        EvNotificationSettingPresenter(this, SXMAccount.getInstance().currentVehicle.vin,notificationType)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ev_notifications_detail)
        // A missing extra falls back to EV_SETTINGS, the same default the launcher uses.
        notificationType = intent.getParcelableExtra(NOTIFICATION_TYPE) ?: EvNotificationCategory.EV_SETTINGS
        // The when has no else, so a new EvNotificationCategory value stops this from compiling
        // until it gets a title.
        val headerTitle = when(notificationType) {
            EvNotificationCategory.REMOTE_SERVICE-> R.string.remote_services
            EvNotificationCategory.MONITORING_ALERT -> R.string.monitoring_alerts
            EvNotificationCategory.EV_SETTINGS -> R.string.ev_notifications
        }
        setupToolbar(findViewById(R.id.toolbar_ev), resources.getString(headerTitle), resources.getString(R.string.back), "", true, true, false, false)

        val linearLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.ev_items_recycler_view).apply {
            layoutManager = linearLayoutManager
            adapter = evAdapter
            // A pool limit of zero means detached detail rows are not kept for reuse, so each one
            // is created anew rather than rebound from the pool.
            recycledViewPool.setMaxRecycledViews(EvItemType.NOTIFICATION_DETAIL.type, 0)
        }
        evAdapter.setNotificationDetailListener(object : OnNotificationSettingChanged {
            override fun onSettingChange(enabled: Boolean,
                                         type: EvPreferenceServiceType?,
                                         category: EvPreferenceCategoryType) {
                if (SXMTelematicsApplication.isApplicationInDemoMode()) {
                    showFeatureNotAvailableInDemoError()
                    // to revert back the switch state to its initial state
                    notificationPresenter.getNotificationList()
                }
                else {
                    // Outside demo mode the new switch state is sent with its nullable service
                    // type and its category.
                    notificationPresenter.updateNotificationPreference(enabled, type, category)
                }
            }
        })

        // Initial load; this first access also creates the presenter.
        notificationPresenter.getNotificationList()

    }

    /**
     * Called by the presenter with the rows to show.
     */
    override fun inflateAdapter(items: List<ElectricVehicleItem>) {
        evAdapter.populateList(items)
    }

    override fun printErrorMessage(message : String) {
        SxmDialogUtil.showSimpleOkDialog(this, "", message)
    }


    /**
     * The toolbar's right text and icon do nothing on this screen.
     */
    override fun onToolBarRightTextClicked() {
    }

    override fun onToolBarRightIconClicked() {
    }
}
