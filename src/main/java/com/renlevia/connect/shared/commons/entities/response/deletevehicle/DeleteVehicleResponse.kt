/*
 * Declares a response type with no fields, so its instances carry no data.
 */
package com.renlevia.connect.shared.commons.entities.response.deletevehicle

class DeleteVehicleResponse
