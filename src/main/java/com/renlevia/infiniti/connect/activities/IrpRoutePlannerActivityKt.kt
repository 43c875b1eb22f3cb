/*
 * Builds the intent that opens the route planner and picks how to start it from the planner type:
 * view mode is started plainly, and the other handled types are started for a result, each under
 * its own request code. The type always travels as the "ROUTE_PLANNER_TYPE" extra. The route item
 * is attached under ROUTE_DETAIL_ITEM for every handled type except destination change. Any other
 * type builds the intent but starts nothing.
 */
@file:JvmName("IrpRoutePlannerActivityKt")

package com.renlevia.infiniti.connect.activities

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import com.renlevia.connect.shared.presenter.viewitem.irp.RouteTripDetailItem
import com.renlevia.connect.shared.presenter.viewitem.irp.utils.RoutePlannerType
import com.renlevia.infiniti.connect.constants.NavigationConstants

/**
 * Request code that the waypoint add or edit launch returns with, so the calling activity's result
 * handler can match it.
 */
const val ROUTE_PLANNER_WAYPOINT_REQUEST_CODE: Int = 505

const val DESTINATION_WITH_WAYPOINT_LIST = "waypointList"
const val ROUTE_DETAIL_ITEM = "routeDetailItem"

fun launchRoutePlannerScreenViewMode(callingActivity: Activity,
                                     type: RoutePlannerType,
                                     routeObject: RouteTripDetailItem? = null) {
    val intent = Intent()
    intent.setClass(callingActivity, IrpRoutePlannerActivity::class.java)
    // The cast selects the Parcelable overload of putExtra and throws ClassCastException at
    // runtime if the enum is not Parcelable.
    intent.putExtra("ROUTE_PLANNER_TYPE", type as Parcelable)
    when (type) {
        RoutePlannerType.VIEW_ROUTE -> {
            // A null routeObject still writes the key, with a null value.
            intent.putExtra(ROUTE_DETAIL_ITEM, routeObject as Parcelable?)
            callingActivity.startActivity(intent)
        }
        RoutePlannerType.PREVIEW_ROUTE -> {
            intent.putExtra(ROUTE_DETAIL_ITEM, routeObject as Parcelable?)
            callingActivity.startActivityForResult(intent, NavigationConstants.ROUTE_PLANNER_PREVIEW_REQUEST_CODE)
        }
        RoutePlannerType.DESTINATION_CHANGE -> {
            // Destination changes carry only the planner type, with no route item.
            callingActivity.startActivityForResult(intent, NavigationConstants.MODIFY_DESTINATION_REQUEST_CODE)
        }
        RoutePlannerType.POI_RESULT, RoutePlannerType.POI_FAVORITE_RESULT-> {
            intent.putExtra(ROUTE_DETAIL_ITEM, routeObject as Parcelable?)
            // Both POI types return under the same literal code 1001.
            callingActivity.startActivityForResult(intent, 1001)
        }
        RoutePlannerType.WAYPOINT_ADD_EDIT -> {
            intent.putExtra(ROUTE_DETAIL_ITEM, routeObject as Parcelable?)
            callingActivity.startActivityForResult(intent, ROUTE_PLANNER_WAYPOINT_REQUEST_CODE)
        }
        else -> {
        }
    }

}
