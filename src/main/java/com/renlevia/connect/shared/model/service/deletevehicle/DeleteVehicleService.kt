/*
 * Callback contract for deleting the vehicle with a given vin under a conversationId.
 * deleteVehicle returns nothing; the outcome arrives on DeleteVehicleCallback as a nullable
 * DeleteVehicleResponse or a nullable SXMTelematicsError, each with a nullable conversationId.
 */
package com.renlevia.connect.shared.model.service.deletevehicle

import com.renlevia.connect.shared.commons.entities.response.deletevehicle.DeleteVehicleResponse
import com.renlevia.connect.shared.model.util.SXMTelematicsError

interface DeleteVehicleService {
    fun deleteVehicle(vin: String, conversationId: String, deleteVehicleCallback: DeleteVehicleCallback)

    interface DeleteVehicleCallback {
        fun onDeleteVehicleSuccess(responseEntity: DeleteVehicleResponse?, conversationId: String?)

        fun onDeleteVehicleFailure(sxmTelematicsError: SXMTelematicsError?, conversationId: String?)
    }
}
