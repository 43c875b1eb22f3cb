/*
 * Groups four per-wheel pressure readings, each with its own separate nullable integer status.
 */
package com.renlevia.connect.shared.commons.entities.response.vehiclestatus

data class Pressure (
    val flPressure:FlPressure?,
    val frPressure:FrPressure?,
    val rlPressure:RlPressure?,
    val rrPressure:RrPressure?,
    val flStatus:Int?,
    val frStatus:Int?,
    val rlStatus:Int?,
    val rrStatus:Int?
)
