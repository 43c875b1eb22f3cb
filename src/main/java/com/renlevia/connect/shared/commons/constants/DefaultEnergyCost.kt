/*
 * Default energy and fuel prices, kept as decimal strings that need parsing before any arithmetic.
 */
package com.renlevia.connect.shared.commons.constants

enum class DefaultEnergyCost(val value: String) {
    ENERGY_COST("0.11"),
    FUEL_COST("1.62"),
}
