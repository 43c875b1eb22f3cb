/*
 * Callback for a delete click, handed the View that was clicked.
 */
package com.renlevia.infiniti.connect.viewholders.electricvehicle

import android.view.View

interface OnDeleteClickListener {
    fun onDeleteClicked(view: View)
}
