/*
 * Feature sections of the EV views, from vehicle status through marketplace.
 */
package com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils

enum class EvFeatureType {
    VEHICLE_STATUS,
    CLIMATE_CONTROL,
    CHARGE_SCHEDULE,
    CHARGE_HISTORY,
    CHARGE_NOTIFICATION,
    HVAC_SCHEDULE,
    HVAC_NOTIFICATION,
    MARKETPLACE
}
