/*
 * Route planner modes, such as view, preview, destination change and waypoint add or edit;
 * Parcelable.
 */
package com.renlevia.connect.shared.presenter.viewitem.irp.utils

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
enum class RoutePlannerType : Parcelable {
    VIEW_ROUTE, PREVIEW_ROUTE, DESTINATION_CHANGE, POI_RESULT, POI_FAVORITE_RESULT,
    CALENDAR_EVENT, WAYPOINT_ADD_EDIT
}
