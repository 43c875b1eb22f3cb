/*
 * Carries a battery status reply as nullable text fields and extends ServiceStatusResponse; most
 * fields are mutable and default to empty strings rather than null.
 */
package com.renlevia.connect.shared.model.entities.response.chargevehicle

import com.renlevia.connect.shared.commons.entities.response.ServiceStatusResponse

/**
 * constSpeedConsumptionPairs has no default and is read-only, so every construction must pass it;
 * remainingMileage alone defaults to null.
 */
data class BatteryStatusResponse(var level: String? = "",
                                 var temperature: String? = "",
                                 var remainingMileage: RemainingMileage? = null,
                                 var totalCapacity: String? = "",
                                 var availableEnergy: String? = "",
                                 var plugStatus: String? = "",
                                 var chargingStatus: String? = "",
                                 var remainingChargeTime: String? = "",
                                 val constSpeedConsumptionPairs: String? ): ServiceStatusResponse()
