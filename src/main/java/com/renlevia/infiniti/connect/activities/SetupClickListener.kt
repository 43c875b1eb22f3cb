/*
 * Handles the trip-setup button on IrpAddEditTripActivity by picking an action from the activity's
 * routeType. On an added trip it asks for confirmation and then leaves the screen. On an edited
 * trip it asks for confirmation and then deletes the planned trip. Other route types do nothing.
 * Both nested listeners show a two-button dialog and act only on the positive button.
 */
package com.renlevia.infiniti.connect.activities

import android.view.View
import com.renlevia.connect.shared.commons.constants.RouteType
import com.renlevia.infiniti.connect.R
import com.renlevia.infiniti.connect.listeners.DialogActionListener
import com.renlevia.infiniti.connect.util.SxmDialogUtil

class SetupClickListener(private val activity: IrpAddEditTripActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        // The delegate listeners are created on each click, and each receives the same view.
        when (activity.routeType) {
            RouteType.ADD_TRIP -> CancelPlannedTripListener(activity).onClick(v)
            RouteType.EDIT_TRIP -> DeletePlannedTripListener(activity).onClick(v)
            else ->
                //flow not handled
                return
        }
    }

    /**
     * A Yes answer calls the activity's back handling, discarding the unsaved trip; No just closes
     * the dialog.
     */
    internal class CancelPlannedTripListener(private val activity: IrpAddEditTripActivity) : View.OnClickListener {
        override fun onClick(v: View) {
            SxmDialogUtil.showTwoButtonDialog(activity, object : DialogActionListener {

                override fun onPositiveButtonClicked() {
                    activity.onBackPressed()
                }

                override fun onNegativeButtonClicked() {}
            }, activity.getString(R.string.irp_are_you_sure),
                activity.getString(R.string.yes),
                activity.getString(R.string.no))
        }
    }

    /**
     * The delete request goes to plannedRouteSetupPresenter using the current route's id.
     */
    internal class DeletePlannedTripListener(private val activity: IrpAddEditTripActivity) : View.OnClickListener {
        override fun onClick(v: View) {
            SxmDialogUtil.showTwoButtonDialog(activity, object : DialogActionListener {

                override fun onPositiveButtonClicked() {
                    // Deletion is allowed only when the backed-up route passes validateEditTrip;
                    // otherwise the activity shows the unable-to-modify message.
                    if (activity.routeBackup.validateEditTrip) {
                        activity.plannedRouteSetupPresenter.deletePlannedTrip(activity.route.id)
                    } else {
                        activity.printErrorMessage(activity.getString(R.string.unable_modify_trip))
                    }
                }

                override fun onNegativeButtonClicked() {}
            }, activity.getString(R.string.sure_delete),
                activity.getString(R.string.delete_trip),
                activity.getString(R.string.cancel))
        }
    }
}
