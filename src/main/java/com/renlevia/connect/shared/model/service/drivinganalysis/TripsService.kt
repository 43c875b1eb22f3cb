/*
 * Callback contract for listing one vehicle's trips between optional start and end date strings.
 * getTrips returns nothing, and TripsCallback receives either a TripsResponse or an
 * SXMTelematicsError.
 */
package com.renlevia.connect.shared.model.service.drivinganalysis

import com.renlevia.connect.shared.model.entities.response.drivingAnalysis.TripsResponse
import com.renlevia.connect.shared.model.util.SXMTelematicsError

interface TripsService {
    fun getTrips(vin: String, conversationId: String, startDate: String?, endDate: String?, tripsCallback: TripsCallback)

    interface TripsCallback {
        fun onTripsSuccess(tripsResponse: TripsResponse)

        fun onTripsFailure(sxmTelematicsError: SXMTelematicsError)
    }
}
