/*
 * Names actions such as trip edits, sending to car, calling, favoriting and route changes, plus
 * their loading and success states.
 */
package com.renlevia.connect.shared.presenter.viewitem.irp.utils

enum class IrpActionType {
    MODIFY_TRIP, SEND_TO_CAR, SENT_TO_CAR, VIEW_ROUTE,
    CALL, ADD_TO_MAP, FAVORITE, ROUTE, REMOVE, LOADING, FAVORITE_LOADING, REMOVE_LOADING,
    ACTION_SUCCESS, REMOVE_FAVORITE, ADD_TO_ROUTE, REMOVE_FROM_ROUTE, CALL_WAYPOINT,
    ADD_EDIT_STOP
}
