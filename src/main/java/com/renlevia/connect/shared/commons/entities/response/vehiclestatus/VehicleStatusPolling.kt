/*
 * Declares a polling response type that adds nothing to ServiceStatusResponse.
 */
package com.renlevia.connect.shared.commons.entities.response.vehiclestatus

import com.renlevia.connect.shared.commons.entities.response.ServiceStatusResponse

class VehicleStatusPolling : ServiceStatusResponse()
