/*
 * Opens the wrapped date picker dialog whenever the view this listener is attached to is clicked.
 */
package com.renlevia.infiniti.connect.activities

import android.app.DatePickerDialog
import android.view.View

class DatePickerClickListener(private val datePickerDialog: DatePickerDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        datePickerDialog.show()
    }
}
