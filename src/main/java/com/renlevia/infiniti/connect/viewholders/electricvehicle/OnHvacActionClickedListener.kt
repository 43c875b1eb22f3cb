/*
 * Functional callback that receives an EvActionType together with a Float value for that action.
 */
package com.renlevia.infiniti.connect.viewholders.electricvehicle

import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvActionType

fun interface OnHvacActionClickedListener {
    fun onItemClicked(actionType: EvActionType, value: Float)
}
