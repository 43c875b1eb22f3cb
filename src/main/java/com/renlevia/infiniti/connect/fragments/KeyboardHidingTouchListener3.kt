/*
 * Calls Utils.hideKeyboard whenever the attached view is touched.
 */
package com.renlevia.infiniti.connect.fragments

import android.view.MotionEvent
import android.view.View
import com.renlevia.connect.shared.commons.util.Utils

internal object KeyboardHidingTouchListener3 : View.OnTouchListener {
    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        Utils.hideKeyboard(view)
        // Returning false leaves the touch unconsumed for normal handling.
        return false
    }
}
