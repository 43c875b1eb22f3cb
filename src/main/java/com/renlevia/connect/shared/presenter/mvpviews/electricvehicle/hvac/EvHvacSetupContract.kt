/*
 * Declares the view and presenter interfaces for setting up HVAC schedules, and the enclosing
 * class only groups them. The presenter adds, edits, removes and toggles schedules. The view can
 * take a full item list, a single item with its position, or one of three error callbacks: a
 * message string, a nullable SXMTelematicsError, or a list-load failure with no arguments.
 */
package com.renlevia.connect.shared.presenter.mvpviews.electricvehicle.hvac

import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.presenter.SXMPresenter
import com.renlevia.connect.shared.presenter.mvpviews.SXMMVPView
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.ElectricVehicleItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.ScheduleDetailItem

/**
 * [EvHvacSetupContract] is responsible for declaring the contract between the [EvScheduleHvacView]
 * and the [EvScheduleHvacPresenter].
 */
class EvHvacSetupContract {

    interface EvScheduleHvacView : SXMMVPView {
        fun inflateAdapter(items: List<ElectricVehicleItem>)
        fun updateItem(item: ElectricVehicleItem, position: Int)
        fun printErrorMessage(message: String)
        /**
         * The error is nullable, so an implementation must handle a null error as well as a real
         * one.
         */
        fun showErrorMessage(sxmTelematicsError: SXMTelematicsError?)
        fun onGetSchedulesListFailed()
    }

    interface EvScheduleHvacPresenter : SXMPresenter {
        /**
         * Unlike the other presenter methods, this one returns a Boolean for the caller to act on.
         */
        fun addSchedule(): Boolean
        fun getScheduleList()
        fun addNewSchedule(schedule: ScheduleDetailItem)
        fun editSchedule(schedule: ScheduleDetailItem)
        /**
         * Removing and toggling address a schedule by Int position, while adding and editing take
         * a ScheduleDetailItem. The interface puts no bound on the position.
         */
        fun removeSchedule(position: Int)
        fun toggleScheduleStatus(isScheduleEnabled: Boolean, position: Int)
    }
}
