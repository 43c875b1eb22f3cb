/*
 * Fallback temperature values, one per unit: 25 for Celsius, 75 for Fahrenheit.
 */
package com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils

enum class DefaultTemperature(val temperature: Float) {
    DEFAULT_CELSIUS(temperature = 25F), DEFAULT_FAHRENHEIT(temperature = 75F)
}
