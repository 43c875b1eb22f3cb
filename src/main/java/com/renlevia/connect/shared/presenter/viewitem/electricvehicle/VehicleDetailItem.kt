/*
 * An immutable VEHICLE_DETAIL entry whose name, count, indicator position and image id must all be
 * supplied.
 */
package com.renlevia.connect.shared.presenter.viewitem.electricvehicle

import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvItemType

class VehicleDetailItem(
    val vehicleName: String,
    val vehicleCount: Int,
    val vehicleIndicatorPosition: Int,
    val vehicleImageId: String
) : ElectricVehicleItem(EvItemType.VEHICLE_DETAIL)
