/*
 * Functional callback, usable as a lambda, that receives the EvActionType of a clicked action.
 */
package com.renlevia.infiniti.connect.viewholders.electricvehicle

import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvActionType

fun interface OnActionClickedListener {
    fun onItemClicked(actionType: EvActionType)
}
