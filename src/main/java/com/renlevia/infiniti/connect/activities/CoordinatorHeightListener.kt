/*
 * Records the coordinator layout's measured height on the activity after every global layout pass,
 * so bottom sheet sizing can use it.
 */
package com.renlevia.infiniti.connect.activities

import android.view.ViewTreeObserver
import androidx.coordinatorlayout.widget.CoordinatorLayout

internal class CoordinatorHeightListener(private val coordinatorLayout: CoordinatorLayout, private val activity: IrpRoutePlannerActivity) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        activity.coordinatorHeight = coordinatorLayout.measuredHeight
    }
}
