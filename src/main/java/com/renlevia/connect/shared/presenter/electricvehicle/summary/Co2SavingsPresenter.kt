/*
 * Builds the CO2-savings view items for the driving-analysis summary from trip data. The presenter
 * passes itself to the base class's setListener, and its overrides answer that base class's
 * requests. getItem turns an aggregated TripSummary into one CO2SavingsItem, and getTripItem turns
 * each Journey into a TripItem. filterTrips then keeps the trips from the base class's tripList
 * whose weekday matches the view shown on the current item. CO2 amounts are formatted in pounds or
 * kilograms, depending on the account's unit setting.
 */
package com.renlevia.connect.shared.presenter.electricvehicle.summary

import com.renlevia.connect.shared.commons.enums.UnitType
import com.renlevia.connect.shared.commons.util.SXMAccount
import com.renlevia.connect.shared.model.entities.response.drivingAnalysis.Journey
import com.renlevia.connect.shared.model.entities.response.drivingAnalysis.TripSummary
import com.renlevia.connect.shared.presenter.mvpviews.electricvehicle.summary.DrivingAnalysisContract
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.CO2SavingsItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.DrivingAnalysisInfo
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.ElectricVehicleItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.TripItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvInfoType
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvItemType
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvSummaryType
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.NavigationViewType
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.convertToLocal
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.dayOfTheWeekFromTrip
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.getDurationInMinutes
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.getTime
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.gramsToKG
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.gramsToLbs

class Co2SavingsPresenter(
        view: DrivingAnalysisContract.DrivingAnalysisView,
        vin: String,
        type: EvSummaryType = EvSummaryType.CO2_SAVINGS
) : SummaryBasePresenter(view, vin, type), EvSummaryClient {

    init {
        // Registers this presenter as the EvSummaryClient, so the base class's summary callbacks
        // reach the overrides below.
        setListener(this)
    }

    override fun getItem(response: TripSummary): ElectricVehicleItem {
        val formattedValue: String = gramsToLbsorKg(response.co2Saving.toDouble())
        // A missing duration counts as 0 minutes.
        val duration : Int = response.duration ?.let { it.getDurationInMinutes } ?: 0

        // Details fall back to "--" when the trip count or duration is absent, and travel time
        // shows the formatted minutes.
        return CO2SavingsItem(
                avgEnergyConsumptionType = detailType,
                co2Saved = formattedValue,
                duration = duration,
                details = listOf(
                        DrivingAnalysisInfo(EvInfoType.NUMBER_OF_TIPS, response.tripsNumber ?: "--"),
                        DrivingAnalysisInfo(EvInfoType.DISTANCE, getCorrectDistance(response.distance)),
                        DrivingAnalysisInfo(EvInfoType.TRAVEL_TIME, (response.duration?.getDurationInMinutes?.getTime ?: "--")
                                .toString())
                ))
    }

    override fun getTripItem(response: Journey): TripItem {
        // A journey without co2Saving reports 0.0 grams, and one without a duration reports 0
        // minutes.
        return TripItem(
                tripCategory = EvItemType.TRIP,
                tripType = EvSummaryType.CO2_SAVINGS,
                date = response.startDate.convertToLocal,
                duration = response.duration?.getDurationInMinutes ?: 0,
                details = listOf(
                        DrivingAnalysisInfo(EvInfoType.DISTANCE, getCorrectDistance(response.distance)),
                        DrivingAnalysisInfo(EvInfoType.CO2_SAVINGS,
                                convertFromGrams(response.co2Saving?.toDouble() ?: 0.0).toString())
                )
        )
    }

    override fun filterTrips(item: ElectricVehicleItem): List<ElectricVehicleItem> {
        // Both casts here assume the item is a CO2SavingsItem and every entry in tripList is a
        // TripItem; any other type throws ClassCastException.
        val currentItem = item as CO2SavingsItem
        var pos = 1
        var travelTime : Int = 0
        val trip = ArrayList<ElectricVehicleItem>()
        if (tripList.isNotEmpty()) for (ev in tripList) {
            val tripItem = ev as TripItem
            // Every trip gets a position stamped on it, but pos only advances on a match, so kept
            // trips are numbered 1, 2, 3 in order. For example, with trips on Mon, Tue and Mon and
            // Mon shown, the positions are 1, 2, 2 and the kept trips are 1 and 2.
            tripItem.position = pos
            if ((tripItem.date?.dayOfTheWeekFromTrip) == currentItem.currentView) {
                trip.add(tripItem)
                pos++
                travelTime += tripItem.duration
            }
        }
        return trip
    }

    override val detailType: String get() {
        // Maps the selected filter to a label key; any filter other than MONTH or YEAR yields
        // "today".
        return when (filterButtonItem.filterSelected) {
            NavigationViewType.MONTH -> "ev_this_month"
            NavigationViewType.YEAR -> "ev_this_year"
            else -> "today"
        }
    }

    override val electricRate: String get() = ""

    private fun gramsToLbsorKg(response: Double): String {
        var formattedValue = ""
        // Uses String.format with the default locale and two decimals, so the decimal separator
        // follows the device locale. MILES selects pounds and any other unit selects kilograms.
        formattedValue += String.format("%.2f", if (SXMAccount.getInstance()
                        .getUnitsOfMeasure() == UnitType.MILES) response.gramsToLbs else response.gramsToKG)
        // The result always ends with a space; for example, a converted value of 2.5 becomes "2.50
        // ".
        return "$formattedValue "
    }
}
