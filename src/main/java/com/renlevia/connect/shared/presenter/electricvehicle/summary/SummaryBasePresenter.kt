/*
 * Loads electric-vehicle summaries (driving analysis, CO2 savings or electric rate simulation,
 * chosen by summaryType) and trips for one VIN, and lets the user page through the summaries one
 * at a time. start() or updateNavigationType() calls getTripsSummary(), which picks a date range
 * and aggregator from the selected filter and sends the service requests. The success callbacks
 * turn the responses into items through evSummaryListener, sort the summaries newest first and
 * call updateScreen(). updateScreen() gives the view a list made of the filter button, the current
 * summary and that summary's trips. setListener() must be called before any callback arrives,
 * because the listener is lateinit.
 */
package com.renlevia.connect.shared.presenter.electricvehicle.summary

import android.util.Log

import com.renlevia.connect.shared.commons.enums.UnitType
import com.renlevia.connect.shared.commons.util.SXMAccount
import com.renlevia.connect.shared.commons.util.SXMTelematicsApplication
import com.renlevia.connect.shared.commons.util.Utils
import com.renlevia.connect.shared.model.entities.response.drivingAnalysis.DrivingAnalysisResponse
import com.renlevia.connect.shared.model.entities.response.drivingAnalysis.TripSummary
import com.renlevia.connect.shared.model.entities.response.drivingAnalysis.TripsResponse
import com.renlevia.connect.shared.model.internal.service.drivinganalysis.DrivingAnalysisImpl
import com.renlevia.connect.shared.model.internal.service.drivinganalysis.TripsImpl
import com.renlevia.connect.shared.model.service.drivinganalysis.DrivingAnalysisService
import com.renlevia.connect.shared.model.service.drivinganalysis.TripsService
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.presenter.mvpviews.electricvehicle.summary.DrivingAnalysisContract
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.CO2SavingsItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.DrivingAnalysisItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.ElectricRateSimulationItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.ElectricVehicleItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.FilterButtonItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.SingleLineItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.TripItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.Aggregator
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvItemType
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvSummaryType
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.NavigationType
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.NavigationViewType
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.SingleLineMessageType
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.dayOfTheWeek
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.getCurrentMonth
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.getCurrentYear
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.getDaysAgo
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.getYearMonthDay
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.gramsToKG
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.gramsToLbs
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.kmToMiles
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.monthOfTheYear
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.round
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.stringToDate

import java.util.Calendar

/**
 * This class is responsible for receiving data from the views(fragments) in order to
 * handle data that is going to be displayed.
 *
 * @param  view which is the fragment that owns the mechanics to display the summary details
 * @param summaryType represents which summary we are dealing with.
 */
open class SummaryBasePresenter(val view: DrivingAnalysisContract.DrivingAnalysisView,
                                val vin: String,
                                private val summaryType: EvSummaryType) : DrivingAnalysisContract.DrivingPresenter,
        DrivingAnalysisService.DrivingAnalysisCallback, TripsService.TripsCallback{

    /**
     * Index into summaryList of the summary on screen. Because orderList sorts newest first, 0 is
     * the newest one, and every successful summary response resets it to 0.
     */
    private var currentSummaryIndex: Int = 0

    /**
     * Turns response entries into view items and filters trips for a summary. Reading it before
     * setListener() throws UninitializedPropertyAccessException, so it must be set before the
     * first callback or updateScreen().
     */
    private lateinit var evSummaryListener: EvSummaryClient

    /**Determine how the summary details are going to display. It can be by day, month or year*/
    protected var filterButtonItem: FilterButtonItem = FilterButtonItem(summaryType, NavigationViewType.DAY)

    /**
     * The same list instance is cleared and refilled on every redraw, then handed to
     * view.inflateAdapter.
     */
    private var itemList: ArrayList<ElectricVehicleItem> = ArrayList()

    /**
     * Sent with each summary request. If the selected filter matches none of the three branches,
     * the value from the previous request is kept.
     */
    private var aggregator: String = Aggregator.DAY.type

    /**contains all information summaries: day, month or year */
    private var summaryList: ArrayList<ElectricVehicleItem> = ArrayList()
    /**
     * Holds the trips from the last trips response. Trips are only requested in the DAY filter, so
     * MONTH and YEAR still show the last trips that were loaded.
     */
    protected val tripList: ArrayList<TripItem> = ArrayList()

    /**
     * Each presenter creates its own service instances and receives both services' callbacks
     * itself.
     */
    private val drivingAnalysisService: DrivingAnalysisService = DrivingAnalysisImpl()
    private val tripsService: TripsService = TripsImpl()


    /**
     * Formats a distance given in kilometres for the account's unit setting: converted to miles
     * when that unit is MILES, rounded to two decimals and given a unit suffix. A null or empty
     * input gives "--" with no unit, while text that is not a number gives "--" with the unit,
     * e.g. "abc" gives "-- km".
     */
    fun getCorrectDistance(distance: String?): String {
        return when {
            distance.isNullOrEmpty() -> "--"
            // The unit setting is read from the account singleton on every call, so a change in
            // settings shows on the next format.
            SXMAccount.getInstance().unitsOfMeasure === UnitType.MILES -> {
                try {
                    val distanceKm = distance?.toDouble()
                    "${distanceKm?.kmToMiles?.round(2)} mi"
                } catch (e: NumberFormatException) {
                    "-- mi"
                }
            }
            else -> {
                try {
                    val distanceKm = distance?.toDouble()
                    "${distanceKm?.round(2)} km"
                } catch (e: NumberFormatException) {
                    "-- km"
                }
            }
        }
    }

    /**
     * Same flow as getCorrectDistance, but for speeds, with the suffixes "mph" and "kmh". Here any
     * exception from parsing is caught, not only NumberFormatException.
     */
    fun getCorrectAvgSpeed(averageSpeed: String?): String {
        return when {
            averageSpeed.isNullOrEmpty() -> "--"
            SXMAccount.getInstance().unitsOfMeasure === UnitType.MILES -> {
                try {
                    val averageSpeedKm = averageSpeed?.toDouble()
                    "${averageSpeedKm?.kmToMiles?.round(2)} mph"
                } catch (e: Exception) {
                    "-- mph"
                }
            }
            else -> {
                try {
                    val averageSpeedKm = averageSpeed?.toDouble()
                    "${averageSpeedKm?.round(2)} kmh"
                } catch (e: Exception) {
                    "-- kmh"
                }
            }
        }
    }

    /**
     * Converts grams to pounds when the unit is MILES, or to kilograms otherwise, and formats the
     * result with two decimals.
     */
    fun convertFromGrams(mass: Double?): String? {
        val massParsed = when (SXMAccount.getInstance().unitsOfMeasure) {
            UnitType.MILES -> mass?.gramsToLbs
            else -> mass?.gramsToKG
        }
        // The unit setting is read a second time to pick the label, and "%.2f" uses the default
        // locale, so the decimal separator follows the device locale.
        return "${"%.2f".format(massParsed)} ${if (SXMAccount.getInstance().unitsOfMeasure === UnitType.MILES) {"lbs"
        } else {"kg"}}"
    }

    /**
     * Logic to get the trip summary details and display them on the UI.
     * Also determine which aggregator to choose based on tab pressed by user.
     */
    override fun getTripsSummary() {

        // The end date is today, formatted by getYearMonthDay. MONTH and YEAR replace it below.
        val date = Calendar.getInstance().time

        var startDate = ""
        var endDate = date.getYearMonthDay

        // The loading indicator is hidden by whichever success or failure callback runs. In DAY
        // two requests are in flight, so it can disappear when the first of them returns.
        view.showLoading(true)

        when (filterButtonItem.filterSelected) {
            NavigationViewType.DAY -> {
                view.showLoading(true)

                aggregator = Aggregator.DAY.type
                // The DAY view covers the last 90 days.
                startDate = 90.getDaysAgo

                // In demo mode null dates are passed, so the service decides the range.
                if (SXMTelematicsApplication.isApplicationInDemoMode()) {
                    tripsService.getTrips(vin, Utils.generateConversationId(), null, null, this)
                } else {
                    tripsService.getTrips(vin, Utils.generateConversationId(), startDate, endDate, this)
                }

            }
            NavigationViewType.MONTH -> {
                aggregator = Aggregator.MONTH.type
                // MONTH spans from January of the current year, the year followed by "01", up to
                // the current month.
                startDate = getCurrentYear + "01"
                endDate = getCurrentYear + getCurrentMonth
            }
            NavigationViewType.YEAR -> {
                // YEAR spans from the fixed start "2015" up to the current year.
                endDate = getCurrentYear
                aggregator = Aggregator.YEAR.type
                startDate = "2015"
            }
            else -> {}
        }

            // Summaries are requested for every filter, DAY included, as well as the trips request
            // above.
            if (SXMTelematicsApplication.isApplicationInDemoMode()) {
                drivingAnalysisService.getTripSummaries(vin, Utils.generateConversationId(), null, null, aggregator, this)
            } else {
                drivingAnalysisService.getTripSummaries(vin, Utils.generateConversationId(), startDate, endDate, aggregator, this)
            }
    }

    /**
     * Summaries are ordered newest first, so LEFT raises the index toward older entries and RIGHT
     * lowers it toward newer ones. A move past either end is ignored.
     */
    override fun navigate(moveTo: NavigationType) {
        when (moveTo) {
            NavigationType.LEFT -> {
                if (allowTransition(currentSummaryIndex + 1)) {
                    currentSummaryIndex++
                    updateScreen()
                }
            }
            NavigationType.RIGHT -> {
                if (allowTransition(currentSummaryIndex - 1)) {
                    currentSummaryIndex--
                    updateScreen()
                }
            }
            else -> {}
        }
    }

    /**
     * Logic to indicate when left and right arrows can present a transition.
     */
    private fun allowTransition(value: Int): Boolean {
        // For an empty summaryList the range is 0..-1, which contains nothing, so no move is
        // allowed.
        val range = 0..summaryList.size - 1
        return range.contains(value)
    }


    /**
     * Changes the selected time span and reloads the summaries.
     */
    override fun updateNavigationType(viewType: NavigationViewType) {
        // The filter change reloads data. The index is reset only when the new summaries arrive.
        filterButtonItem.filterSelected = viewType
        getTripsSummary()
    }

    /**
     * Sets up the view's navigator overlay, then starts the first load.
     */
    override fun start() {
        view.setupNavigatorOverlay()
        getTripsSummary()
    }


    override fun stop() {
    }

    /**
     * Sorts the summaries from newest to oldest by their day, month or year.
     */
    private fun orderList(list: List<TripSummary>): List<TripSummary> {
        // The sort key comes from the first non-null of day, month or year. Each is parsed by
        // stringToDate with a tag that names its granularity.
        return list.sortedByDescending {
            when {
                it.day != null -> stringToDate("day", it.day)
                it.month != null -> stringToDate("month", it.month)
                else -> stringToDate("year", it.year)
            }
        }
    }

    /**
     * Success in getting the trip summary.
     * In this case the implementation is evaluated with successive ifs to properly set a string
     * into a field of the desired Item.
     */
    override fun onDrivingAnalysisSuccess(drivingAnalysisResponse: DrivingAnalysisResponse) {
        // Clearing the list and resetting the index first keeps currentSummaryIndex valid for the
        // new list.
        summaryList.clear()
        currentSummaryIndex = 0

        if (drivingAnalysisResponse.tripSummaries.isNotEmpty()) {
            for (it in orderList(drivingAnalysisResponse.tripSummaries)) {
                when (summaryType) {
                    EvSummaryType.DRIVING_ANALYSIS -> {
                        // The cast assumes the listener returns the item class that matches
                        // summaryType. Any other class throws ClassCastException.
                        val item = evSummaryListener.getItem(it) as DrivingAnalysisItem
                        if (it.day != null) {
                            // Sets the header label: a day becomes its weekday name, a month its
                            // month name, and a year is used as it is.
                            item.currentView = it.day?.dayOfTheWeek

                        } else if (it.month != null) {
                            item.currentView = it.month.monthOfTheYear

                        } else if (it.year != null) {
                            item.currentView = it.year
                        }
                        summaryList.add(item)
                    }
                    EvSummaryType.CO2_SAVINGS -> {
                        val item = evSummaryListener.getItem(it) as CO2SavingsItem
                        if (it.day != null) {
                            item.currentView = it.day?.dayOfTheWeek

                        } else if (it.month != null) {
                            item.currentView = it.month.monthOfTheYear

                        } else if (it.year != null) {
                            item.currentView = it.year

                        }
                        summaryList.add(item)
                    }
                    EvSummaryType.ELECTRIC_RATE_SIMULATION -> {
                        val item = evSummaryListener.getItem(it) as ElectricRateSimulationItem
                        if (it.day != null) {
                            item.currentView = it.day?.dayOfTheWeek

                        } else if (it.month != null) {
                            item.currentView = it.month.monthOfTheYear

                        } else if (it.year != null) {
                            item.currentView = it.year
                        }
                        summaryList.add(item)
                    }
                    else -> {}
                }
            }
            // Shows the newest summary, at index 0.
            updateScreen()
        } else {
            // An empty response shows only the filter button and a "no elements" line. No trips
            // are shown.
            itemList.clear()
            itemList.add(filterButtonItem)
            itemList.add(SingleLineItem(SingleLineMessageType.NO_ELEMENTS))
            view.inflateAdapter(itemList)
        }
        view.showLoading(false)
    }

    /**
     * Only a generic message is shown. summaryList and the screen keep their previous contents.
     */
    override fun onDrivingAnalysisFailure(sxmTelematicsError: SXMTelematicsError) {
        view.showLoading(false)
        view.displayError("Request failed")
    }

    /**
     * Replaces all trips with the journeys in the response, then redraws around the summary that
     * is currently selected.
     */
    override fun onTripsSuccess(tripsResponse: TripsResponse) {
        tripList.clear()
        tripsResponse.journeys.forEach {
            val item = evSummaryListener.getTripItem(it)

            tripList.add(item)
        }
        updateScreen()
        view.showLoading(false)
    }

    /**
     * Builds the adapter list in this order: filter button, current summary, then the trips that
     * evSummaryListener.filterTrips picks for that summary.
     */
    private fun updateScreen() {
        itemList.clear()
        var isFirstElement = false
        var isLastElement = false
        itemList.add(filterButtonItem)

        if (summaryList.isNotEmpty()) {
            val item = summaryList[currentSummaryIndex]
            // The branch for 0 is checked first, so a single summary is flagged both first and
            // last there. For example, with 3 summaries, index 0 gives start=true and end=false,
            // index 2 gives end=true, and index 1 gives neither.
            when (currentSummaryIndex) {
                0 -> {
                    isFirstElement = true
                    isLastElement = summaryList.size == 1
                }
                summaryList.size - 1 -> {
                    isLastElement = true
                }
                else -> {
                    isFirstElement = false
                    isLastElement = false
                }
            }


            itemList.add(item)

            itemList.addAll(evSummaryListener.filterTrips(item))

            /** Set conditions to evaluate if we are at the first or last element of the summary list, also determines which string is set on the header.*/
            when (summaryType) {
                EvSummaryType.DRIVING_ANALYSIS -> {
                    (item as DrivingAnalysisItem).currentView?.let {
                        item.start = isFirstElement
                        item.end = isLastElement

                        view.updateHeader(it)
                    }
                }
                EvSummaryType.CO2_SAVINGS -> {
                    (item as CO2SavingsItem).currentView?.let {
                        item.start = isFirstElement
                        item.end = isLastElement

                        view.updateHeader(it)
                    }
                }
                EvSummaryType.ELECTRIC_RATE_SIMULATION -> {
                    (item as ElectricRateSimulationItem).currentView?.let {
                        item.start = isFirstElement
                        item.end = isLastElement

                        view.updateHeader(it)

                    }
                }
                else -> {}
            }

        }
        view.inflateAdapter(itemList)
    }


    override fun onTripsFailure(sxmTelematicsError: SXMTelematicsError) {
        Log.d("TRIP", "Error")

        view.showLoading(false)
        view.displayError("Request failed")
    }

    fun setListener(listener: EvSummaryClient) {
        evSummaryListener = listener
    }

    /**
     * Sets the unit cost on every electric rate simulation item, not only the one on screen, then
     * redraws.
     */
    protected fun updateElectricRate(electricRate: String) {
        summaryList.forEach {
            if (it.itemType == EvItemType.ELECTRIC_RATE_SIMULATION) {
                (it as ElectricRateSimulationItem).electricityUnitCost = electricRate
            }
        }
        updateScreen()
    }

}
