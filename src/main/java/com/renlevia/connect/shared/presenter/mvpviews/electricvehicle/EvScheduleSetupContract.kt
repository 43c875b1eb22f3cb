/*
 * Pairs a view that renders EV schedules as ElectricVehicleItem rows with a presenter that loads,
 * adds, edits, removes and toggles them. Removing and toggling identify a schedule by its
 * position.
 */
package com.renlevia.connect.shared.presenter.mvpviews.electricvehicle

import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.presenter.SXMPresenter
import com.renlevia.connect.shared.presenter.mvpviews.SXMMVPView
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.ElectricVehicleItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.ScheduleDetailItem

interface EvScheduleSetupContract {

    interface EvScheduleSetupView : SXMMVPView {

        fun inflateAdapter(items: List<ElectricVehicleItem>)

        fun updateItem(item: ElectricVehicleItem, position: Int)

        fun printErrorMessage(message: String)

        /**
         * Errors reach the view in three forms: a message string, a nullable telematics error, or
         * a list-load failure with no argument.
         */
        fun showErrorMessage(sxmTelematicsError: SXMTelematicsError?)

        fun onGetSchedulesListFailed()
    }

    interface EvScheduleSetupPresenter : SXMPresenter {
        fun getScheduleList()

        fun removeSchedule(position: Int)

        fun toggleScheduleStatus(isChecked: Boolean, position: Int)

        fun addNewSchedule(scheduleDetailItem: ScheduleDetailItem)

        fun editSchedule(scheduleDetailItem: ScheduleDetailItem)

        /**
         * addSchedule is the only presenter call here that returns a value, a Boolean.
         */
        fun addSchedule(): Boolean

        fun evScheduleGetListRequest()
    }
}
