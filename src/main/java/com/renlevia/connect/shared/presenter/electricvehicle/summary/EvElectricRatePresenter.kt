/*
 * Backs the electric-rate simulation summary. It fetches the car's electricity unit cost, lets the
 * user post a new one, and turns trip summaries and journeys into view items that carry that cost.
 * getRate shows loading and calls the rate service. Either rate callback hides loading and calls
 * the inherited start, so the summary goes on with the fetched rate or, on failure, the current
 * one, which is DefaultEnergyCost.ENERGY_COST until a fetch or post succeeds. setRate posts a body
 * with the new electricity cost; on success the stored rate is replaced by the value the server
 * returns and passed to updateElectricRate.
 */
package com.renlevia.connect.shared.presenter.electricvehicle.summary

import com.renlevia.connect.shared.commons.constants.DefaultEnergyCost
import com.renlevia.connect.shared.commons.util.Utils
import com.renlevia.connect.shared.model.entities.response.drivingAnalysis.Journey
import com.renlevia.connect.shared.model.entities.response.drivingAnalysis.TripSummary
import com.renlevia.connect.shared.model.entities.response.summary.CarData
import com.renlevia.connect.shared.model.entities.response.summary.CostAttributes
import com.renlevia.connect.shared.model.entities.response.summary.EnergyUnitCostBody
import com.renlevia.connect.shared.model.entities.response.summary.EnergyUnitCostResponse
import com.renlevia.connect.shared.model.internal.service.summary.ElectricRateServiceImpl
import com.renlevia.connect.shared.model.internal.service.summary.ElectricRateServicePostImpl
import com.renlevia.connect.shared.model.service.summary.ElectricRateService
import com.renlevia.connect.shared.model.service.summary.ElectricRateServicePost
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.presenter.mvpviews.electricvehicle.summary.DrivingAnalysisContract
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.DrivingAnalysisInfo
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.ElectricRateSimulationItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.ElectricVehicleItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.TripItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.convertToLocal
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.getDurationInMinutes
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.gramsToLbsorKgString
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvInfoType
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvItemType
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvSummaryType
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.NavigationViewType

/**
 * Serves as its own callback for both rate services and, through the init block, as the
 * EvSummaryClient passed to the base class.
 */
class EvElectricRatePresenter(
    view: DrivingAnalysisContract.DrivingAnalysisView,
    vin: String,
    summaryType: EvSummaryType = EvSummaryType.ELECTRIC_RATE_SIMULATION
) : SummaryBasePresenter(view, vin, summaryType), EvSummaryClient,
    ElectricRateService.ElectricRateServiceCallback,
    ElectricRateServicePost.ElectricRateServicePostCallback {
    private val electricRateService: ElectricRateService = ElectricRateServiceImpl()
    private val electricRateServicePost: ElectricRateServicePost = ElectricRateServicePostImpl()
    /**
     * Only the two success callbacks change this, so a failed fetch or post leaves the last value
     * in place.
     */
    override var electricRate: String = DefaultEnergyCost.ENERGY_COST.value
        private set

    init {
        // Passes this object, as an EvSummaryClient, to the inherited setListener as soon as the
        // presenter is built.
        setListener(this)
    }

    /**
     * Returns a new empty list for any item, so filtering yields no entries for this summary type.
     */
    override fun filterTrips(item: ElectricVehicleItem): List<ElectricVehicleItem> {
        return ArrayList()
    }

    override val detailType: String
        get() {
            // Stays "today" when no filter is selected, when the filter is DAY, or when it is any
            // value other than MONTH or YEAR; for example, YEAR gives "this year".
            var type = "today"
            filterButtonItem.filterSelected?.let {
                when (it) {
                    NavigationViewType.MONTH -> {
                        type = "this month"
                    }
                    NavigationViewType.YEAR -> {
                        type = "this year"
                    }
                    NavigationViewType.DAY -> {
                    }
                    else -> {
                    }
                }
            }
            return type

        }

    override fun getItem(response: TripSummary): ElectricVehicleItem {
        // Missing energy figures become empty strings and a missing trip count shows as "--"; the
        // travel-time entry is always added with an empty value.
        val electricTraveled = response.consumedElectricity ?: ""
        val savedFuel = response.savedElectricity ?: ""
        val numberOfTips = response.tripsNumber ?: "--"
        val drivingInfos = mutableListOf<DrivingAnalysisInfo>()
        drivingInfos.add(DrivingAnalysisInfo(EvInfoType.NUMBER_OF_TIPS, numberOfTips))
        drivingInfos.add(
                DrivingAnalysisInfo(
                        EvInfoType.DISTANCE,
                        getCorrectDistance(response.distance)
                )
        )
        drivingInfos.add(DrivingAnalysisInfo(EvInfoType.TRAVEL_TIME, ""))

        // The unit cost is whatever electricRate holds at call time, so items built before a
        // successful fetch carry the earlier value.
        return ElectricRateSimulationItem(
                electricityUnitCost = electricRate,
                avgEnergyConsumption = electricTraveled,
                avgEnergyEconomy = savedFuel,
                details = drivingInfos
        )
    }

    override fun getTripItem(response: Journey): TripItem {
        val formattedDate = response.startDate.convertToLocal
        // A missing duration becomes 0 minutes and a missing CO2 saving shows as "--"; a present
        // saving is read as grams and turned into a pounds or kilograms string by
        // gramsToLbsorKgString.
        val duration = response.duration?.getDurationInMinutes ?: 0
        val distance = getCorrectDistance(response.distance)
        val co2Saving = response.co2Saving?.let { grams ->
            grams.toDouble().gramsToLbsorKgString
        } ?: "--"
        val drivingInfos = mutableListOf<DrivingAnalysisInfo>()
        drivingInfos.add(
                DrivingAnalysisInfo(
                        EvInfoType.DISTANCE,
                        distance
                )
        )
        drivingInfos.add(
                DrivingAnalysisInfo(
                        EvInfoType.CO2_SAVINGS,
                        co2Saving
                )
        )

        // Trip items are always tagged ELECTRIC_RATE_SIMULATION, whatever summaryType was passed
        // to the constructor.
        return TripItem(
                tripCategory = EvItemType.TRIP,
                tripType = EvSummaryType.ELECTRIC_RATE_SIMULATION,
                date = formattedDate,
                duration = duration,
                details = drivingInfos
        )
    }

    /* Network*/
    fun getRate() {
        // Loading is shown before the request, and both rate callbacks hide it again.
        view.showLoading(true)
        electricRateService.executeElectricRate(
                Utils.generateConversationId(),
                vin,
                this
        )
    }

    override fun onElectricRateSuccess(
        energyUnitCostResponse: EnergyUnitCostResponse,
        conversationId: String?
    ) {
        view.showLoading(false)
        electricRate = energyUnitCostResponse.data.attributes.electricityUnitCost
        // start is called only after electricRate is updated, so anything it triggers sees the
        // fetched cost.
        start()
    }

    override fun onElectricRateFailure(
        sxmTelematicsError: SXMTelematicsError,
        conversationId: String?
    ) {
        view.showLoading(false)
        // A failed fetch still calls start and keeps the previous rate.
        start()
    }

    fun setRate(newValue: String) {
        // The body always carries the default fuel cost next to the new electricity cost; only the
        // electricity part varies.
        val objRate = EnergyUnitCostBody(
                CarData(
                        "Car",
                        null,
                        CostAttributes(
                                newValue,
                                DefaultEnergyCost.FUEL_COST.value
                        )
                )
        )
        electricRateServicePost.executeElectricRatePost(
                Utils.generateConversationId(),
                vin,
                objRate,
                this
        )
    }

    override fun onElectricRatePostSuccess(
        energyUnitCostResponse: EnergyUnitCostResponse,
        conversationId: String?
    ) {
        view.showLoading(false)
        // Stores the cost returned by the server rather than newValue, then hands it to the
        // inherited updateElectricRate.
        electricRate = energyUnitCostResponse.data.attributes.electricityUnitCost
        updateElectricRate(electricRate)
    }

    override fun onElectricRatePostFailure(
        sxmTelematicsError: SXMTelematicsError,
        conversationId: String?
    ) {
        // On failure the rate stays unchanged and updateElectricRate is not called.
        view.showLoading(false)
    }
}
