/*
 * Callback handed the ScheduleDetailItem of the schedule that was clicked.
 */
package com.renlevia.infiniti.connect.viewholders.electricvehicle

import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.ScheduleDetailItem

interface OnScheduleClickListener {
    fun onScheduleClicked(item: ScheduleDetailItem)
}
