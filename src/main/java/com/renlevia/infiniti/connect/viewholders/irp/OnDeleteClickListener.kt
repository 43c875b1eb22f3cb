/*
 * Callback that receives the row index for a delete request.
 */
package com.renlevia.infiniti.connect.viewholders.irp

interface OnDeleteClickListener {
    fun onDeleteClicked(index: Int)
}
