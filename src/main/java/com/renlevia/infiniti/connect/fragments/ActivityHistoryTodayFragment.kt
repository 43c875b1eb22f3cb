/*
 * Loads and shows today's activity history for the account's current vehicle. The presenter is
 * built in onCreate and the first request is sent there, before any view exists. Results come back
 * through inflateAdapter, showErrorMessage and printError. So errors are recorded in errorShown,
 * and the adapter lives on the fragment, letting the view pick up state that arrived before it was
 * created. Pull-to-refresh and the Retry button of the failure dialog both run the same request
 * again through getTodayHistory.
 */
package com.renlevia.infiniti.connect.fragments

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.renlevia.connect.shared.commons.constants.ActivityHistoryRequests
import com.renlevia.connect.shared.commons.util.DateUtils
import com.renlevia.connect.shared.commons.util.SXMAccount
import com.renlevia.connect.shared.presenter.RemoteServicesHistoryPresenter
import com.renlevia.connect.shared.presenter.mvpviews.RemoteServicesHistoryContract
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.ElectricVehicleItem
import com.renlevia.infiniti.connect.R
import com.renlevia.infiniti.connect.adapters.electricvehicle.ElectricVehicleAdapter
import com.renlevia.infiniti.connect.listeners.DialogActionListener
import com.renlevia.infiniti.connect.util.SxmDialogUtil
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Fragment to show daily activity history.
 */
class ActivityHistoryTodayFragment : AppFragment(),
        RemoteServicesHistoryContract.RemoteServicesHistoryView {

    /**
     * Created in onCreate and used by getTodayHistory, so no request can be sent before onCreate
     * has run.
     */
    private lateinit var remoteHistoryPresenter: RemoteServicesHistoryPresenter
    private lateinit var recyclerView: RecyclerView
    private lateinit var errorMessage: TextView
    /**
     * Remembers an error reported before onViewCreated, so the message can be shown once the
     * TextView exists.
     */
    private var errorShown = false
    /**
     * Held by the fragment rather than the view, so items delivered before the list is built, or
     * across view recreation, are kept and attached in onViewCreated.
     */
    private val evAdapter: ElectricVehicleAdapter = ElectricVehicleAdapter()

    companion object {
        @JvmStatic
        fun newInstance(): ActivityHistoryTodayFragment =
                ActivityHistoryTodayFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The `!!` throws when no current vehicle is selected, which makes a selected vehicle a
        // precondition for opening this screen.
        val currentVehicle = SXMAccount.getInstance().currentVehicle!!
        remoteHistoryPresenter = RemoteServicesHistoryPresenter(this, currentVehicle.vin)
        // The fetch starts here, before the view exists, so the callbacks must cope with views
        // that are not yet initialized.
        getTodayHistory()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_activity_history_today, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val layoutManager = LinearLayoutManager(context)
        recyclerView = view.findViewById<RecyclerView>(R.id.ev_items_recycler_view).apply {
            this.layoutManager = layoutManager
            adapter = evAdapter
        }

        context?.let {
            val color = ContextCompat.getColor(it, R.color.swipe_refresh_background)
            view.findViewById<SwipeRefreshLayout>(R.id.history_swipe_layout).
                    setProgressBackgroundColorSchemeColor(color)
        }
        view.findViewById<SwipeRefreshLayout>(R.id.history_swipe_layout).setColorSchemeColors(Color.WHITE)
        // Each pull sends a new request and clears the spinner at once, so the spinner does not
        // wait for the response.
        view.findViewById<SwipeRefreshLayout>(R.id.history_swipe_layout).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                getTodayHistory()
                view.findViewById<SwipeRefreshLayout>(R.id.history_swipe_layout).isRefreshing = false
            }
        })
        errorMessage = view.findViewById(R.id.txt_not_available)
        // Applies an error that was recorded while no view existed, or hides the message when
        // there was none.
        errorMessage.visibility = if (errorShown) View.VISIBLE else View.GONE
    }

    private fun getTodayHistory() {

        // Locale.US keeps the digits and symbols of both timestamps in ASCII whatever the device
        // locale is.
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ",
                Locale.US)
        //current time
        val startDate: String = format.format(DateUtils.getTodaysDate().time)
        //mid night
        val endDate: String = format.format(DateUtils.getTodaysDateToMidNight().time)

        // Passes the current vehicle's isPZ1A flag along with the two timestamps, and again
        // requires a current vehicle.
        remoteHistoryPresenter.getTodayActivityHistory(SXMAccount.getInstance().currentVehicle!!.isPZ1A, startDate, endDate)
    }

    override fun getAnalyticName(): String {
        // When the fragment is not attached, this returns an empty name instead of the class name.
        return if (isAdded) {
            this.javaClass.simpleName
        } else ""
    }

    override fun isDefaultTrackingEnabled(): Boolean {
        // Tracking is on only while the fragment is added, and only if the "tracking_enabled"
        // argument is not false. Missing arguments or a missing key count as true.
        return isAdded && (arguments?.getBoolean("tracking_enabled", true) ?: true)
    }

    override fun showErrorMessage() {
        errorShown = true
        // The flag is always set, but the view is touched only after onViewCreated has assigned
        // the TextView.
        if (::errorMessage.isInitialized) {
            errorMessage.visibility = View.VISIBLE
        }
    }

    override fun inflateAdapter(items: List<ElectricVehicleItem>) {
        evAdapter.populateList(items)
    }

    /**
     * Builds one line per failed request and skips any other enum value. For example, a set
     * holding REMOTE_SERVICES_HISTORY and ALERTS_HISTORY gives the remote_services string and the
     * alerts_history string, each followed by "\n", in the set's iteration order.
     */
    override fun printError(failedRequests: Set<ActivityHistoryRequests>) {
        val errorBuilder: StringBuilder = StringBuilder()
        for (request in failedRequests) {
            when(request) {
                ActivityHistoryRequests.REMOTE_SERVICES_HISTORY -> {
                    errorBuilder.append(getString(R.string.remote_services)).append("\n")
                }
                ActivityHistoryRequests.REMOTE_CHARGING_HISTORY -> {
                    errorBuilder.append(getString(R.string.ev_title_charge_history)).append("\n")
                }
                ActivityHistoryRequests.ALERTS_HISTORY -> {
                    errorBuilder.append(getString(R.string.alerts_history)).append("\n")
                }
                else -> {
                }
            }
        }
        // This local value shadows the errorMessage field. The collected names are formatted into
        // the api_error_message template.
        val errorMessage = String.format(getString(R.string.api_error_message), errorBuilder)

        // Retry re-sends the whole today request, not just the requests that failed. Cancel does
        // nothing.
        val dialogActionListener = object : DialogActionListener {
            override fun onPositiveButtonClicked() {
                getTodayHistory()
            }

            override fun onNegativeButtonClicked() {
            }
        }
        SxmDialogUtil.showTwoButtonDialog(activity,
                dialogActionListener, errorMessage, getString(R.string.label_retry),
                getString(R.string.cancel))
    }
}
