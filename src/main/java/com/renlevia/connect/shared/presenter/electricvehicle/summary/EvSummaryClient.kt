/*
 * Declares what a summary presenter supplies: a detail label, the current electricity rate, trip
 * filtering, and the mapping of TripSummary and Journey responses to view items.
 */
package com.renlevia.connect.shared.presenter.electricvehicle.summary

import com.renlevia.connect.shared.model.entities.response.drivingAnalysis.Journey
import com.renlevia.connect.shared.model.entities.response.drivingAnalysis.TripSummary
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.ElectricVehicleItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.TripItem

interface EvSummaryClient {
    val detailType: String
    val electricRate: String
    fun filterTrips(item: ElectricVehicleItem): List<ElectricVehicleItem>
    fun getItem(response: TripSummary): ElectricVehicleItem
    fun getTripItem(response: Journey): TripItem
}
