/*
 * Binds one schedule entry to a swipeable card. The header, time, on/off switch and highlighted
 * weekdays all come from the ScheduleDetailItem passed to inflateLayout, which also stores that
 * item. The stored item is read later by the card's click handler and by getClimateHeader. Card
 * taps go to the schedule click listener with the stored item, taps on the revealed delete area go
 * to the delete listener, and switch changes are reported with the holder's adapter position.
 */
package com.renlevia.infiniti.connect.viewholders.electricvehicle

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat

import com.renlevia.connect.shared.commons.util.Utils
import com.renlevia.connect.shared.presenter.electricvehicle.hvac.toFahrenheitString
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.ScheduleDetailItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.daysList
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvScheduleType
import com.renlevia.infiniti.connect.R
import com.renlevia.infiniti.connect.customviews.swipelayout.SwipeLayout
import com.renlevia.infiniti.connect.enums.SwipeLayoutEnums

class ScheduleDetailViewHolder(itemView: View) : ElectricVehicleViewHolder(itemView) {
    private val scheduleDetailLayout: CardView = itemView.findViewById(R.id.ev_schedule_detail_layout)
    private val daysContainer: ConstraintLayout = itemView.findViewById(R.id.days_container)
    private val scheduleHeader: TextView = itemView.findViewById(R.id.ev_schedule_header)
    private val scheduleTime: TextView = itemView.findViewById(R.id.ev_schedule_time)
    private val scheduleStatus: SwitchCompat = itemView.findViewById(R.id.ev_schedule_status)
    private val swipeLayout: SwipeLayout = itemView.findViewById(R.id.ev_swipe_layout)
    private val deleteLayout: LinearLayout = itemView.findViewById(R.id.ev_delete_layout)

    /**
     * Set by inflateLayout, and reading it before the first bind throws, so card clicks and the
     * climate header rely on a prior bind.
     */
    private lateinit var item: ScheduleDetailItem

    fun inflateLayout(
        item: ScheduleDetailItem,
        clickListener: OnScheduleClickListener,
        deleteListener: OnDeleteClickListener,
        swipeListener: SwipeLayout.SwipeListener,
        toggleListener: OnCheckedChangeListener
    ) {

        this.item = item
        // Climate schedules get a numbered header with a temperature, while battery schedules show
        // the item's header unchanged.
        scheduleHeader.text = when (item.type) {
            EvScheduleType.CLIMATE -> getClimateHeader()
            EvScheduleType.BATTERY -> item.header
        }

        scheduleTime.text = when (item.type) {
            EvScheduleType.CLIMATE -> item.time
            // Battery schedules show a range, and a null end time leaves a trailing dash, e.g.
            // "22:00 - ".
            EvScheduleType.BATTERY -> ("${item.time} - ${item.endTime ?: ""}")
        }

        // The listener is detached while isChecked is set, so restoring a recycled row's state
        // does not report a toggle to toggleListener. It is then reattached to report user
        // changes.
        scheduleStatus.setOnCheckedChangeListener(null)
        scheduleStatus.isChecked = item.status
        scheduleStatus.setOnCheckedChangeListener { _, isChecked ->
            toggleListener.onOnCheckedChange(isChecked, adapterPosition)
        }
        swipeLayout.addDrag(SwipeLayoutEnums.DragEdge.Right, itemView.findViewById(R.id.ev_delete_layout))
        swipeLayout.addSwipeListener(swipeListener)

        setScheduleListener(clickListener)
        deleteLayout.setOnClickListener { deleteListener.onDeleteClicked(it) }

        // Both views carry this holder as their tag, so a listener that receives only the view,
        // such as onDeleteClicked, can get back to the holder.
        swipeLayout.tag = this
        deleteLayout.tag = this

        // Each entry of daysList is also the tag of a TextView in daysContainer. Days found in
        // item.dayOfTheWeek get the selected style, and the rest get the default style.
        daysList.forEach {
            daysContainer.findViewWithTag<TextView>(it).setTextAppearance(if (item.dayOfTheWeek.contains(it)) R.style.EvSelectedScheduleDay else R.style.EvDefaultScheduleDay)
        }
    }

    /**
     * Builds the header text as header, space, 1-based adapter position, " - ", whole-number
     * temperature and unit. For example, header "Climate" at position 0 with a value of 72 gives
     * "Climate 1 - 72" followed by the Fahrenheit unit string.
     */
    private fun getClimateHeader(): String {
        val string: String
        // The market is fixed to US, so temperatures are always shown in Fahrenheit
        val hvacTemperature =
            if ("US" == "US") {
                string = Utils.getString(R.string.ev_unit_fahrenheit)
                // The converted string is parsed and then truncated toward zero, so "72.6" becomes
                // 72, and a null anywhere in the chain leaves the value null.
                item.temperature?.toFahrenheitString?.toDouble()?.toInt()
            } else {
                string = Utils.getString(R.string.ev_unit_celsius)
                item.temperature?.toDouble()?.toInt()
            }
        return item.header +
                ' ' +
                (adapterPosition + 1) +
                " - " +
                hvacTemperature +
                string
    }

    /**
     * Passing null leaves the card clickable with no effect. The lambda reads item at click time,
     * so it always reports the most recently bound item.
     */
    fun setScheduleListener(clickListener: OnScheduleClickListener?) {
        scheduleDetailLayout.setOnClickListener {
            clickListener?.onScheduleClicked(item)
        }
    }

    /**
     * Chooses between two float resources for the card radius, one for the swipe-open state and
     * one for the swipe-closed state.
     */
    fun setupItemCornerRadius(swipeOpenRadius: Boolean) {
        scheduleDetailLayout.radius = if (swipeOpenRadius) {
            ResourcesCompat.getFloat(itemView.context.resources, R.dimen.ev_swipe_open_corner_radius)
        } else {
            ResourcesCompat.getFloat(itemView.context.resources, R.dimen.ev_swipe_close_corner_radius)
        }
    }
}
