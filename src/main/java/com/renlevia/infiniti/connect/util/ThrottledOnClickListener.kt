/*
 * Click listener that forwards an ON_OFF_HVAC action at most once per interval for each view,
 * whichever view was clicked. It remembers per-view click times in a WeakHashMap so the views can
 * still be garbage-collected.
 */
package com.renlevia.infiniti.connect.util

import android.os.SystemClock
import android.view.View
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvActionType
import com.renlevia.infiniti.connect.viewholders.electricvehicle.OnActionClickedListener
import java.util.WeakHashMap

class ThrottledOnClickListener(
        private val onHvacAction: OnActionClickedListener
) : View.OnClickListener {

    private val lastClickMap: MutableMap<View, Long>
    private var minimumInterval: Long

    init {
        lastClickMap = WeakHashMap()
        minimumInterval = 3000
    }

    override fun onClick(clickedView: View) {
        val previousClickTimestamp = lastClickMap[clickedView]
        val currentTimestamp: Long = SystemClock.uptimeMillis()
        // The time is stored even for suppressed clicks, so taps at 0, 2000 and 4000 ms fire only
        // at 0. Each gap is measured from the previous tap, not from the last forwarded one, and
        // must strictly exceed the interval.
        lastClickMap[clickedView] = currentTimestamp
        if (previousClickTimestamp == null || currentTimestamp - previousClickTimestamp > minimumInterval) {
            onHvacAction.onItemClicked(EvActionType.ON_OFF_HVAC)
        }
    }

    /**
     * Changes the interval, 3000 ms by default, for later clicks.
     */
    fun setTimeInterval(time: Long) {
        minimumInterval = time
    }
}
