/*
 * Describes one schedule entry with its times, weekdays, on/off status and optional temperature,
 * and can be parcelled.
 */
package com.renlevia.connect.shared.presenter.viewitem.electricvehicle

import android.os.Parcelable

import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvItemType
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvScheduleType

import kotlinx.android.parcel.Parcelize

@Parcelize
class ScheduleDetailItem(
        var id: String = "",
        var startDate: String = "",
        val header: String = "",
        var time: String,
        var endTime: String? = null,
        var status: Boolean = false,
        var dayOfTheWeek: List<String>,
        var temperature: String? = null,
        var uom: String? = null,
        var position: Int = -1,
        val type: EvScheduleType = EvScheduleType.BATTERY) : ElectricVehicleItem(EvItemType.SCHEDULE_DETAIL), Parcelable
