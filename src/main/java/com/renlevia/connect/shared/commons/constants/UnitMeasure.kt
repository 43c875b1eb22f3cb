/*
 * Temperature units, each keyed to its one-letter symbol.
 */
package com.renlevia.connect.shared.commons.constants

enum class UnitMeasure(val unit: String) {
    CELSIUS("C"),
    FAHRENHEIT("F"),
}
