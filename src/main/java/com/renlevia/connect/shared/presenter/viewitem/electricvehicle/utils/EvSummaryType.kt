/*
 * Summary sections, each with a type string identical to its constant name.
 */
package com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils

enum class EvSummaryType(val type: String) {
    DRIVING_ANALYSIS(type = "DRIVING_ANALYSIS"),
    ELECTRIC_RATE_SIMULATION(type = "ELECTRIC_RATE_SIMULATION"),
    CO2_SAVINGS(type = "CO2_SAVINGS"),
    CHARGE(type = "CHARGE");
}
