/*
 * A VEHICLE_LOCATION entry whose coordinates and button flag must be supplied; only the address
 * may stay null.
 */
package com.renlevia.connect.shared.presenter.viewitem.electricvehicle

import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvItemType

class VehicleLocationItem(
    var address1: String? = null,
    var latitude: Double,
    var longitude: Double,
    var showButtons: Boolean
) : ElectricVehicleItem(EvItemType.VEHICLE_LOCATION)
