/*
 * Shows a paged list of history entries for one request type, read from the launching intent. A
 * presenter loads the data and calls back into this view through inflateAdapter, showEmptyState or
 * showErrorMessage. The type decides the route: a case-insensitive match with the remote door lock
 * value uses the remote-services history calls, and any other type uses the breach-history calls
 * with the type passed along. The same check runs for the first load, for the load-more button in
 * the list and for retry after an error. The type also picks the toolbar title.
 */
package com.renlevia.infiniti.connect.activities

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renlevia.connect.shared.commons.enums.RemoteServiceType
import com.renlevia.connect.shared.presenter.ActivityHistoryDetailPresenter
import com.renlevia.connect.shared.presenter.mvpviews.ActivityHistoryDetailContract
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.ElectricVehicleItem
import com.renlevia.infiniti.connect.R
import com.renlevia.infiniti.connect.adapters.electricvehicle.ElectricVehicleAdapter
import com.renlevia.infiniti.connect.listeners.DialogActionListener
import com.renlevia.infiniti.connect.util.SxmDialogUtil
import com.renlevia.infiniti.connect.viewholders.electricvehicle.ButtonViewHolder

class ActivityHistoryDetail : EvBaseActivity(), ActivityHistoryDetailContract.ActivityHistoryDetailView {

    private lateinit var recyclerView : RecyclerView
    private lateinit var errorMessage: TextView
    private lateinit var requestType : String
    private lateinit var activityHistoryDetailPresenter : ActivityHistoryDetailPresenter
    /**
     * Created when the object is constructed, so initUI can attach the button listener before the
     * RecyclerView gets the adapter.
     */
    private val evAdapter =  ElectricVehicleAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_history_detail)
        if (intent?.hasExtra("breach.history.type") != null) {
            requestType = intent.getStringExtra("breach.history.type").orEmpty()
            requestType.let { Log.d(TAG, "onCreate: request type $it") }

        } else {
            finish()
        }
        // initUI has to run before initPresenter. That way the lateinit list and error views
        // already exist when the presenter calls showEmptyState or inflateAdapter.
        initUI()
        initPresenter()
    }

    private fun initPresenter() {
        activityHistoryDetailPresenter = ActivityHistoryDetailPresenter(this)
        if (requestType.equals(RemoteServiceType.REMOTE_DOOR_LOCK.value, true)){
            activityHistoryDetailPresenter.getRemoteServicesHistoryDetail()
        } else {
            activityHistoryDetailPresenter.getBreachHistoryDetail(requestType)
        }
    }

    private fun initUI() {
        setupToolbar(
            childToolbar = findViewById(R.id.toolbar_ev),
            title = getTitleByType(),
            leftButtonText = resources.getString(R.string.back),
            showLeftText = true,
            showLeftIcon = true
        )

        val linearLayoutManager = LinearLayoutManager(this)

        // A button row inside the list asks for the next page, so the list is extended on demand
        // rather than by scroll position.
        evAdapter.setButtonClickListener(object : ButtonViewHolder.OnButtonClickListener{
            override fun onButtonClicked() {
                onLoadMoreListener()
            }
        })

        recyclerView = findViewById<RecyclerView>(R.id.ev_items_recycler_view).apply {
                layoutManager = linearLayoutManager
                adapter = evAdapter
        }
        // The "not available" text starts hidden and only showEmptyState makes it visible.
        errorMessage = findViewById<TextView>(R.id.txt_not_available).apply {
            visibility = View.GONE
        }
    }

    private fun onLoadMoreListener() {
        if (requestType.equals(RemoteServiceType.REMOTE_DOOR_LOCK.value, true)){
            activityHistoryDetailPresenter.loadMoreRemoteHistory()
        } else {
            activityHistoryDetailPresenter.loadMoreBreachHistory(requestType)
        }
    }

    /**
     * The match ignores case. For example, "geofence" gets the geofence alerts label, while any
     * type not listed, including remote door lock, falls through to the remote services title.
     */
    private fun getTitleByType(): String {
        return if(requestType.equals("SPEED_ALERT", true)) getString(R.string.label_speed_alerts)
        else if(requestType.equals("GEOFENCE", true)) getString(R.string.label_geofence_alerts)
        else if(requestType.equals("CURFEW_ALERT", true)) getString(R.string.label_curfew_alerts)
        else if(requestType.equals("VALET", true)) getString(R.string.label_valet_alerts)
        else getString(R.string.remote_services)
    }

    override fun showErrorMessage() {

        //Show pop up with retry and cancel option in case of error
        SxmDialogUtil.showTwoButtonDialog(this, object: DialogActionListener {
            // Retry goes through the load-more calls rather than the first-load calls, using the
            // same type dispatch as onLoadMoreListener.
            override fun onPositiveButtonClicked() {
                if (requestType.equals(RemoteServiceType.REMOTE_DOOR_LOCK.value, true)){
                    activityHistoryDetailPresenter.loadMoreRemoteHistory()
                } else {
                    activityHistoryDetailPresenter.loadMoreBreachHistory(requestType)
                }
            }

            override fun onNegativeButtonClicked() {
              //DO nothing;
            }
        }, getString(R.string.activity_history_failure),getString(R.string.ok), getString(R.string.cancel) )
    }

    override fun showEmptyState() {
        errorMessage.visibility = View.VISIBLE
    }

    override fun inflateAdapter(items: List<ElectricVehicleItem>) {
        evAdapter.populateList(items)
    }

    override fun onToolBarRightIconClicked() {
    }

    override fun onToolBarRightTextClicked() {
    }
}
