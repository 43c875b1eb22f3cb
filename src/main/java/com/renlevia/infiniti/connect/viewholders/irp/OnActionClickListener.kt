/*
 * Reports an action type, which may be null, and the row index.
 */
package com.renlevia.infiniti.connect.viewholders.irp

import com.renlevia.connect.shared.presenter.viewitem.irp.utils.IrpActionType

fun interface OnActionClickListener {
    fun onActionClicked(type: IrpActionType?, index: Int)
}
