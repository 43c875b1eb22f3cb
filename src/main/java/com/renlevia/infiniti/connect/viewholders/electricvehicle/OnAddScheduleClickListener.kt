/*
 * Callback invoked from a click that adds a schedule.
 */
package com.renlevia.infiniti.connect.viewholders.electricvehicle

interface OnAddScheduleClickListener {
    fun onAddScheduleClicked()
}
