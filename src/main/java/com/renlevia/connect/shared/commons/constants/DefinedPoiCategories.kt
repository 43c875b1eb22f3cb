/*
 * Point-of-interest categories; each categorySet holds a numeric code as a string, named like the
 * categorySet key in EvIrpConstants.
 */
package com.renlevia.connect.shared.commons.constants

enum class DefinedPoiCategories(val categorySet: String) {
    CHARGING("7309"),
    PHARMACY("7326"),
    SHOPPING("7373"),
    RESTAURANT("7315"),
    ATM("7397"),
    GAS("7311")
}
