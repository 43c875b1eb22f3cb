/*
 * Callback contract for driving summaries of one vehicle. getTripSummaries takes a vin, a
 * conversationId, optional start and end date strings and an aggregator string. The result comes
 * back on DrivingAnalysisCallback as a DrivingAnalysisResponse or an SXMTelematicsError, without
 * the conversation id.
 */
package com.renlevia.connect.shared.model.service.drivinganalysis

import com.renlevia.connect.shared.model.entities.response.drivingAnalysis.DrivingAnalysisResponse
import com.renlevia.connect.shared.model.util.SXMTelematicsError

interface DrivingAnalysisService {
    fun getTripSummaries(vin: String, conversationId: String, startDate: String?, endDate: String?, aggregator: String, drivingAnalysisCallback: DrivingAnalysisCallback)

    interface DrivingAnalysisCallback {
        fun onDrivingAnalysisSuccess(drivingAnalysisResponse: DrivingAnalysisResponse)

        fun onDrivingAnalysisFailure(sxmTelematicsError: SXMTelematicsError)
    }
}
