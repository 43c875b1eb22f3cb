package com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils

import android.text.TextUtils
import com.renlevia.connect.shared.commons.constants.UnitMeasure
import kotlin.ranges.ClosedFloatingPointRange

/**
 * fetch the unit of temperature based on country code value
 * if country code is empty then default to celsius
 * @param countryCode country code
 * @return UnitMeasure
 */
fun getTemperatureUnit(countryCode: String) =
  if (!TextUtils.isEmpty(countryCode)) {
    // Substring match, so any code containing "US" picks Fahrenheit.
    if (countryCode.contains("US")) UnitMeasure.FAHRENHEIT else UnitMeasure.CELSIUS
  } else {
    UnitMeasure.CELSIUS
  }

/**
 * Helper method used to provide valid value base on range and preference
 * of temperature
 */
fun getValidValue(value: Float,
                  range: ClosedFloatingPointRange<Float>,
                  unitOfMeasurePreference: UnitMeasure?): Float {
  return when {
    range.contains(value) -> value
    // Values less than 2 outside the range snap to the nearest bound. With range 16F..32F, 15F
    // gives 16F, but 14F gets the default.
    value < range.start && value > range.start - 2F -> range.start
    value > range.endInclusive && value < range.endInclusive + 2F -> range.endInclusive
    else ->
      when (unitOfMeasurePreference) {
        // A null preference gets the Celsius default.
        UnitMeasure.FAHRENHEIT ->
          DefaultTemperature.DEFAULT_FAHRENHEIT.temperature
        else ->
          DefaultTemperature.DEFAULT_CELSIUS.temperature
      }
  }
}
