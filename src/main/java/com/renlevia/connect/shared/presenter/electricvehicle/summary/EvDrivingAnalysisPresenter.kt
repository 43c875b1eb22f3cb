/*
 * Turns trip-summary and per-journey responses into driving-analysis view items, then fills in
 * trip start and end addresses by reverse geocoding. getItem and getTripItem build the items,
 * which the base presenter holds in tripList. filterTrips picks the trips of the selected day,
 * formats them into summaryTrips and starts two geocode requests per trip. Each geocode result
 * comes back through onReverseGeocodeSuccess and is matched against summaryTrips by coordinates.
 * Matching rows are then pushed to the view, so late results are matched only against the trips
 * shown at that moment.
 */
package com.renlevia.connect.shared.presenter.electricvehicle.summary

import com.renlevia.connect.shared.commons.enums.UnitType
import com.renlevia.connect.shared.commons.util.CollectionUtil
import com.renlevia.connect.shared.commons.util.SXMAccount
import com.renlevia.connect.shared.commons.util.SXMTelematicsApplication
import com.renlevia.connect.shared.model.entities.requests.poi.Location
import com.renlevia.connect.shared.model.entities.response.drivingAnalysis.Journey
import com.renlevia.connect.shared.model.entities.response.drivingAnalysis.TripSummary
import com.renlevia.connect.shared.model.entities.response.poi.ReverseGeocodeData
import com.renlevia.connect.shared.model.internal.service.geofence.ReverseGeocodeServiceImpl
import com.renlevia.connect.shared.model.service.geofence.ReverseGeocodeService
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.presenter.mvpviews.ReverseGeocodeContract
import com.renlevia.connect.shared.presenter.mvpviews.electricvehicle.summary.DrivingAnalysisContract
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.DrivingAnalysisInfo
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.DrivingAnalysisItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.ElectricVehicleItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.Position
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.TripItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.convertToLocal
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.dayOfTheWeekFromTrip
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.getDurationInMinutes
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.getTime
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.hourMinuteFormat
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.kmToMiles
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.round
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvInfoType
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvItemType
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvSummaryType
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.NavigationViewType

class EvDrivingAnalysisPresenter(view: DrivingAnalysisContract.DrivingAnalysisView, vin: String, summaryType: EvSummaryType = EvSummaryType.DRIVING_ANALYSIS) :
    SummaryBasePresenter(view, vin, summaryType), EvSummaryClient, ReverseGeocodeContract.UserActionsListener, ReverseGeocodeService.ReverseGeocodeCallback {

    /**
     * Trips shown for the current tab; filterTrips clears and refills it, and returnAddress reads
     * it to place geocoded addresses.
     */
    private val summaryTrips: MutableList<TripItem> = mutableListOf()
    private val reverseGeocodeService = ReverseGeocodeServiceImpl()
    /**
     * Flipped on every demo-mode geocode call to choose which of two fixed conversation ids is
     * sent; filterTrips never resets it, so its value carries over between calls.
     */
    private var isFirstDemoGeoCodeAddress = true

    /**
     * Passes this presenter to setListener so the base class uses it as its client.
     */
    init {
        this.setListener(this)
    }

    /**
     * Missing counts fall back to "--" or "- -". Energy values are cut to whole kWh by toInt, so
     * "12.8" shows as "12 kWh" and a missing value as "- - kWh". The unit of average consumption
     * comes from detailType, which follows the selected filter.
     */
    override fun getItem(response: TripSummary): ElectricVehicleItem {
        return DrivingAnalysisItem(avgEnergyConsumption = getAverageEnergyConsumption(response) ?: "",
            avgEnergyConsumptionType = detailType,
            avgEnergyEconomy = getAverageEnergyEconomy(response) ?: "- -",
            avgEnergySaved = getAverageEnergySaved(response) ?: "- -",
            details = mutableListOf(
                DrivingAnalysisInfo(EvInfoType.NUMBER_OF_TIPS, response.tripsNumber ?: "--"),
                DrivingAnalysisInfo(EvInfoType.DISTANCE, getCorrectDistance(response.distance)),
                DrivingAnalysisInfo(EvInfoType.TRAVEL_TIME, "${ response.duration?.let { it.getDurationInMinutes.getTime } ?: "--"}"),
                DrivingAnalysisInfo(EvInfoType.AVG_SPEED, getCorrectAvgSpeed(response.averageSpeed)),
                DrivingAnalysisInfo(EvInfoType.ENERGY_CONSUMED, "${response.consumedElectricity?.let { it.toDouble().toInt() } ?: "- -"} kWh"
                        ?: "--"),
                DrivingAnalysisInfo(EvInfoType.ENERGY_SAVED, "${response.savedElectricity?.let { it.toDouble().toInt() } ?: "- -"} kWh"
                        ?: "--"),
                DrivingAnalysisInfo(EvInfoType.CO2_SAVINGS, convertFromGrams(response.co2Saving.toDouble()).toString()
                        ?: "--")))
    }

    override fun getTripItem(response: Journey): TripItem {
        // Distance is taken as kilometres and converted to miles only when the account's unit
        // setting is MILES, then rounded to two places. Missing coordinates become 0.0 and a
        // missing duration 0, so such trips still build. Energy here is parsed as Float before
        // truncation and labelled "KwH".
        return TripItem(tripCategory = EvItemType.DRIVING_TRIP,
            date = response.startDate.convertToLocal,
            distance = if (SXMAccount.getInstance().unitsOfMeasure == UnitType.MILES) "${response.distance.toDouble().kmToMiles.round(2)} mi" else "${response.distance.toDouble().round(2)} km",
            duration = response.duration?.getDurationInMinutes ?: 0,
            startTime = response.startDate.convertToLocal,
            endTime = response.endDate.convertToLocal, departurePoint = Position(
                response.startLatitude?.toDouble() ?: 0.toDouble(),
                response.startLongitude?.toDouble() ?: 0.toDouble()),
            destinationPoint = Position(
                response.endLatitude?.toDouble() ?: 0.toDouble(),
                response.endLongitude?.toDouble() ?: 0.toDouble()),
            details = listOf(DrivingAnalysisInfo(EvInfoType.AVG_SPEED, getCorrectAvgSpeed(response.averageSpeed)),
                    DrivingAnalysisInfo(EvInfoType.ENERGY_CONSUMED, "${response.consumedElectricity?.let { it.toFloat().toInt() } ?: "- -"} KwH"),
                    DrivingAnalysisInfo(EvInfoType.ENERGY_SAVED, "${response.savedElectricity?.let { it.toFloat().toInt()} ?: "- -"} KwH"),
                    DrivingAnalysisInfo(EvInfoType.CO2_SAVINGS, convertFromGrams(response.co2Saving?.toDouble() ?: 0.toDouble()).toString())
                    ))
    }

    /**
     * Positions are counted only over matching trips, but every trip in tripList is stamped with
     * the current counter. For trips on Mon, Tue and Mon with Monday selected, the trips get 1, 2
     * and 2, and only the first and third are kept. Returns summaryTrips itself, which later
     * geocode callbacks update.
     */
    override fun filterTrips(item: ElectricVehicleItem): List<ElectricVehicleItem> {
        val currentTabSelection = item as DrivingAnalysisItem

        // Clearing first drops rows from the previous tab, so late geocode results are matched
        // only against trips now shown.
        summaryTrips.clear()
        // One pair of Location objects is refilled for each matching trip just before that trip's
        // two requests.
        val departureLocation = Location()
        val arrivalLocation = Location()
        var tripPosition = 1

        if (tripList.isNotEmpty()) {
            tripList.forEach {
                val trip = it as TripItem
                trip.position = tripPosition
                val dayOfTheWeek = trip.date?.let { it1 -> it1.dayOfTheWeekFromTrip }

                if (dayOfTheWeek == currentTabSelection.currentView) {
                    summaryTrips.add(trip)
                    tripPosition++
                    trip.durationAndDistance = "${trip.duration.getTime} (${trip.distance})"
                    trip.startEndTime = "${(trip.startTime?.let { it.hourMinuteFormat })} - ${(trip.endTime?.let { it.hourMinuteFormat })}"
                    arrivalLocation.latitude = trip.destinationPoint?.lat ?: 0.0
                    arrivalLocation.longitude = trip.destinationPoint?.long ?: 0.0
                    departureLocation.latitude = trip.departurePoint?.lat ?: 0.0
                    departureLocation.longitude = trip.departurePoint?.long ?: 0.0
                    // Arrival is requested before departure, and in demo mode this order decides
                    // which fixed conversation id each request gets.
                    initiateReverseGeocode(this.vin, arrivalLocation, "")
                    initiateReverseGeocode(this.vin, departureLocation, "")
                }
            }
        }

        return summaryTrips
    }

    /**
     * Unit label for average consumption: the day view shows kWh, the month view kWh per day, the
     * year view kWh per month, and any other filter "trip".
     */
    override val detailType: String get() {
        return when (filterButtonItem.filterSelected) {
            NavigationViewType.DAY -> "kWh"
            NavigationViewType.MONTH -> "kWh/day"
            NavigationViewType.YEAR -> "kWh/month"
            else -> "trip"
        }
    }

    /**
     * Builds a Position from the result's coordinates and checks each shown trip's departure point
     * before its destination, so a trip that starts and ends at the same spot only gets address1.
     * Street, city and postal code fall back to "--".
     */
    private fun returnAddress(address: ReverseGeocodeData) {
        val position = Position(address.location.latitude, address.location.longitude)
        for (trip in summaryTrips) {
            if (trip.departurePoint == position) {
                trip.address1 = "${address.address.street ?: "--"}, ${address.address.city ?: "--"}, ${address.address.state} ${address.address.postalCode ?: "--"}"
            } else if (trip.destinationPoint == position) {
                trip.address2 = "${address.address.street ?: "--"}, ${address.address.city ?: "--"}, ${address.address.state} ${address.address.postalCode ?: "--"}"
            }
            // Every shown trip is refreshed at position + 1 whether or not it matched, so each
            // result redraws all rows.
            view.updateItem(trip, trip.position + 1)
        }
    }

    /**
     * Distance, in miles when the account uses miles, divided by saved energy and rounded to two
     * places: 120 km with "40" saved gives 3.0. A missing or empty distance or saved value gives
     * "- -".
     */
    private fun getAverageEnergyEconomy(response: TripSummary): String? =
        when {
            response.distance.isNullOrEmpty() || response.savedElectricity.isNullOrEmpty() -> "- -"
            else -> "${((if (SXMAccount.getInstance().unitsOfMeasure == UnitType.MILES) response.distance.toDouble().kmToMiles else response.distance.toDouble())/response.savedElectricity?.toDouble()!!).round(2)}"
        }

    /**
     * Consumed energy per trip: "45" kWh over "6" trips gives 7.5. A missing or empty value gives
     * "- -".
     */
    private fun getAverageEnergyConsumption(response: TripSummary): String? =
        when {
            response.consumedElectricity.isNullOrEmpty() || response.tripsNumber.isNullOrEmpty() -> "- -"
            else -> "${response.consumedElectricity?.let { (it.toDouble() / response.tripsNumber.toDouble()).round(2) }}"
        }

    /**
     * The same per-trip average for saved energy, e.g. "18" over "4" gives 4.5.
     */
    private fun getAverageEnergySaved(response: TripSummary): String? =
        when {
            response.savedElectricity.isNullOrEmpty() || response.tripsNumber.isNullOrEmpty() -> "- -"
            else -> "${response.savedElectricity?.let { (it.toDouble() / response.tripsNumber.toDouble()).round(2) }}"
        }

    /**
     * Only the first returned entry is used, and an empty list leaves the trips unchanged.
     */
    override fun onReverseGeocodeSuccess(reverseGeocodeData: List<ReverseGeocodeData>, conversationId: String?) {
        if (CollectionUtil.isNotEmpty(reverseGeocodeData)) {
            val data = reverseGeocodeData[0]
            returnAddress(data)
        }
    }

    /**
     * Each failed lookup shows its own error, so if both requests for one trip fail, the error is
     * shown twice.
     */
    override fun onReverseGeocodeFailure(sxmTelematicsError: SXMTelematicsError?, conversationId: String?) {
        view.displayError("Requested Failed")
    }

    override fun initiateReverseGeocode(vin: String?, location: Location?, dateRequest: String?) {
        if (SXMTelematicsApplication.isApplicationInDemoMode()) {
            // Demo mode alternates between two fixed conversation ids
            if (isFirstDemoGeoCodeAddress) {
                reverseGeocodeService.reverseGeocodeAddress(vin, location, "29B627E0-D8B3-11E9-8344-0A58A9FEAC2B", this)
                isFirstDemoGeoCodeAddress = false
            } else {
                reverseGeocodeService.reverseGeocodeAddress(vin, location, "29B627E0-D8B3-11E9-8344-0A58A9FEAC2C", this)
                isFirstDemoGeoCodeAddress = true
            }
        } else {
            // Outside demo mode no conversation id is passed, and this presenter is still handed
            // over to receive the callbacks.
            reverseGeocodeService.reversrGeocodeAddress(vin, location, this)
        }
    }

    /**
     * Always empty in driving analysis.
     */
    override val electricRate: String get() {
        return ""
    }
}
