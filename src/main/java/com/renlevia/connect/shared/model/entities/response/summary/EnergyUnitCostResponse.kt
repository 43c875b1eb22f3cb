/*
 * Adds a CarData payload to the status fields inherited from ServiceStatusResponse.
 */
package com.renlevia.connect.shared.model.entities.response.summary

import com.renlevia.connect.shared.commons.entities.response.ServiceStatusResponse

class EnergyUnitCostResponse(val data: CarData): ServiceStatusResponse()
