/*
 * Dialog callback that deletes the route point at index from the passed stop list, in place, when
 * the positive button is pressed. It then pushes the changed list back to IrpAddEditTripActivity.
 * The Save button is only toggled on edit trips; the add-stop button and the adapter are refreshed
 * for every route type. Cancelling leaves the list untouched.
 */
package com.renlevia.infiniti.connect.activities

import com.renlevia.connect.shared.commons.constants.RouteType
import com.renlevia.connect.shared.model.entities.response.irp.RoutePoint
import com.renlevia.infiniti.connect.listeners.DialogActionListener

class ExecuteActionListener(private val list: MutableList<RoutePoint>, private val activity: IrpAddEditTripActivity, val index: Int) : DialogActionListener {
    override fun onPositiveButtonClicked() {
        val size = list.size
        list.removeAt(index)
        if (list.size == size && !activity.validateTripEdited()) {
            if (activity.routeType == RouteType.EDIT_TRIP) {
                activity.enableSaveButton(false)
            }
        } else {
            if (activity.routeType == RouteType.EDIT_TRIP) {
                activity.enableSaveButton(true)
            }
        }
        // Both branches end here, so the add-stop state and the shown stops always follow the
        // shortened list.
        activity.enableAddStopButton(list)
        activity.setAdapterData(list)
    }

    override fun onNegativeButtonClicked() {
    }
}
