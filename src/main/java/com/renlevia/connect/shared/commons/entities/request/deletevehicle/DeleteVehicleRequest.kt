/*
 * Immutable payload pairing a vin string with an unlinkReason string.
 */
package com.renlevia.connect.shared.commons.entities.request.deletevehicle

data class DeleteVehicleRequest(val vin : String, val unlinkReason : String){}
