/*
 * Sizes a bottom sheet from its list's measured height on global layout, in two one-shot steps
 * each guarded by an activity flag: first the half-expanded ratio, then the expanded offset once
 * the list height differs from the first measurement.
 */
package com.renlevia.infiniti.connect.activities

import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior

internal class InitBottomSheetLayoutListener(private val bottomSheetList: RecyclerView, private val activity: IrpRoutePlannerActivity, private val behavior: BottomSheetBehavior<*>) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        if (activity.setHalfExpandRatio && bottomSheetList.measuredHeight != 0) {
            activity.setHalfExpandRatio = false
            activity.minListHeight = bottomSheetList.measuredHeight
            // For example, a 300 px list in a 1200 px coordinator gives a half-expanded ratio of
            // 0.25.
            behavior.halfExpandedRatio = bottomSheetList.measuredHeight.toFloat() / activity.coordinatorHeight
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }

        // The offset leaves exactly the list's current height visible above the coordinator's
        // bottom edge.
        if (activity.setMaxHeight && bottomSheetList.measuredHeight != activity.minListHeight) {
            activity.setMaxHeight = false
            behavior.expandedOffset = activity.coordinatorHeight - bottomSheetList.measuredHeight
            behavior.state = BottomSheetBehavior.STATE_HALF_EXPANDED
        }
    }
}
