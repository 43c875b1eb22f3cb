/*
 * Binds a StateOfChargeItem to an electric vehicle battery card shown either as a compact home
 * overview or as a detailed view. inflateLayout first adjusts the layout for overview mode or
 * clears the previous detail rows, then wires the click listeners and fills the charge label,
 * mileage and progress bar. It then branches on the battery charging state to pick label text,
 * plug icon, on/off button state and the detail rows. In detail mode the rows gathered in
 * infoItems are handed to the adapter at the end, so every row must be added before that final
 * step.
 */
package com.renlevia.infiniti.connect.viewholders.electricvehicle

import android.graphics.drawable.AnimatedVectorDrawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat

import com.renlevia.connect.shared.commons.constants.BatteryStatesEnum
import com.renlevia.connect.shared.commons.util.Utils
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.EvChargeDescriptionItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.StateOfChargeItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvActionType
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvInfoType
import com.renlevia.infiniti.connect.R
import com.renlevia.infiniti.connect.adapters.electricvehicle.ElectricVehicleAdapter
import com.renlevia.infiniti.connect.customviews.electricvehicle.BatteryChargeProgressBar
import com.renlevia.infiniti.connect.util.ThrottledOnClickListener

class StateOfChargeViewHolder(itemView: View) : ElectricVehicleViewHolder(itemView) {
    private val chargeProgressBar: BatteryChargeProgressBar = itemView.findViewById(R.id.battery_charge)
    /**
     * A var so the same ImageView can take a different drawable in each state branch.
     */
    private var plugIcon: ImageView = itemView.findViewById(R.id.plug_icon)

    private val chargeLabel: TextView = itemView.findViewById(R.id.charge_label)
    private val remainingMileage: TextView = itemView.findViewById(R.id.remaining_mileage_label)
    /**
     * A var because overview mode swaps it for the smaller unit label; once swapped it is never
     * swapped back for this holder.
     */
    private var unitOfMeasureLabel: TextView = itemView.findViewById(R.id.unit_of_measure_label)
    private val switchChargeButton: Button = itemView.findViewById(R.id.on_off_service)
    private val chargeScheduleButton: Button = itemView.findViewById(R.id.ev_schedule_service)

    private val chargeDetailInfo: RecyclerView = itemView.findViewById(R.id.ev_charge_info_detail)

    /**
     * Detail rows collected during one bind; they reach the RecyclerView only through
     * inflateAdapter.
     */
    private val infoItems = mutableListOf<EvChargeDescriptionItem>()
    private val infoAdapter = ElectricVehicleAdapter()

    /**
     * Assigned only inside the state branches that use it, so it is never read before being set;
     * ACTION_DISABLED leaves it unset.
     */
    private lateinit var chargeStatusDetail: EvChargeDescriptionItem
    private lateinit var chargeTimeDetail: EvChargeDescriptionItem

    /**
     * Overview mode reshapes the card before anything is filled in, while detail mode empties
     * infoItems so rows from an earlier bind of this recycled holder do not pile up.
     */
    fun inflateLayout(item: StateOfChargeItem, action: OnActionClickedListener) {
        if (item.isOverview) {
            setElementsForHomeView()
        } else {
            infoItems.clear()
        }

        // Listeners are set on every bind, so each call replaces the previous callback with the
        // current action.
        setListeners(action)
        chargeLabel.visibility = View.VISIBLE
        // An empty or null levelLabel shows the unavailable text instead of a formatted
        // percentage; the IN_CHARGE and FULLY_CHARGED overview branches below overwrite this text
        // again.
        chargeLabel.text = when {
            TextUtils.isEmpty(item.levelLabel) -> {
                Utils.getString(R.string.ev_cs_unavailable)
            }
            else -> {
                itemView.context.getString(R.string.ev_charge_percentage, item.levelLabel)
            }
        }

        remainingMileage.text = item.value

        unitOfMeasureLabel.visibility = View.VISIBLE

        unitOfMeasureLabel.text = item.uoM
        // The state is set on the progress bar before the level is applied, so the level update
        // runs with the current state.
        chargeProgressBar.batteryState = item.batteryChargingState
        chargeProgressBar.updateChargeProgress(item.level)
        when (item.batteryChargingState) {
            BatteryStatesEnum.IN_CHARGE -> {
                if (item.isOverview) {
                    // In overview mode charging status, level label and remaining time are merged
                    // into the single label, because the detail list is hidden there.
                    chargeLabel.text = itemView.context.getString(R.string.ev_charging_with_time,
                            itemView.context.getString(R.string.ev_cs_charging),
                            item.levelLabel,
                            item.remainingChargeTime)
                } else {
                    setChargeIcon(true)
                    // In detail mode the same facts become two rows instead: status first, then
                    // remaining time.
                    chargeStatusDetail = EvChargeDescriptionItem(EvInfoType.CHARGE_STATUS,
                            itemView.context.getString(R.string.ev_cs_charging))
                    chargeTimeDetail = EvChargeDescriptionItem(EvInfoType.TIME_REMAINING_STATUS,
                            itemView.context.getString(R.string.ev_cs_timer_remaining, item.remainingChargeTime))
                    infoItems.add(chargeStatusDetail)
                    infoItems.add(chargeTimeDetail)
                }
                // The on/off button is disabled while charging or fully charged, when unplugged, in
                // ACTION_DISABLED and in unknown states; it is enabled only when plugged in and not
                // charging.
                switchChargeButton.isEnabled = false
            }
            BatteryStatesEnum.FULLY_CHARGED -> {
                if (item.isOverview) {
                    // Overview shows the full-charge text together with the numeric level rather
                    // than the level label.
                    chargeLabel.text = itemView.context.getString(R.string.ev_charge_and_status, itemView.context
                            .getString(R.string.ev_cs_full_charged), item.level)
                } else {
                    plugIcon.visibility = View.VISIBLE
                    plugIcon.setImageResource(R.drawable.ev_full_charge)
                    chargeStatusDetail = EvChargeDescriptionItem(EvInfoType.CHARGE_STATUS,
                            itemView.context.getString(R.string.ev_cs_full_charged))
                    infoItems.add(chargeStatusDetail)
                }
                switchChargeButton.isEnabled = false
            }
            BatteryStatesEnum.NOT_IN_CHARGE -> {
                setButtonText(item.isOverview)
                if (!item.isOverview) {
                    // Shows the charge animation image but stops it, so a plugged but idle battery
                    // gets a still frame instead of motion.
                    setChargeIcon(false)
                }
                switchChargeButton.isEnabled = true
                setButtonText(item.isOverview)
                chargeStatusDetail = EvChargeDescriptionItem(EvInfoType.CHARGE_STATUS,
                        itemView.context.getString(R.string.ev_cs_not_charging))
                infoItems.add(chargeStatusDetail)
            }
            BatteryStatesEnum.NOT_IN_CHARGE_WITH_SCHEDULES -> {
                setButtonText(item.isOverview)
                if (!item.isOverview) {
                    plugIcon.visibility = View.VISIBLE
                }
                switchChargeButton.isEnabled = true
                chargeStatusDetail = EvChargeDescriptionItem(EvInfoType.CHARGE_STATUS,
                        itemView.context.getString(R.string.ev_cs_scheduled))
                infoItems.add(chargeStatusDetail)
            }
            // Unplugged cars get the start-charge text but a disabled button; only detail mode
            // shows the unplugged icon and status row.
            BatteryStatesEnum.NOT_PLUGGED -> {
                setButtonText(item.isOverview)
                switchChargeButton.isEnabled = false
                if (!item.isOverview) {
                    plugIcon.visibility = View.VISIBLE
                    plugIcon.setImageResource(R.drawable.ev_icon_charge_unplugged)
                    chargeStatusDetail = EvChargeDescriptionItem(EvInfoType.CHARGE_STATUS,
                            itemView.context.getString(R.string.ev_cs_not_plugged))
                    infoItems.add(chargeStatusDetail)
                }
            }
            BatteryStatesEnum.ACTION_DISABLED -> {
                // Only the button is changed here, so the labels keep their generic values and in
                // detail mode the list is empty.
                switchChargeButton.isEnabled = false
            }
            else -> {
                setButtonText(item.isOverview)
                switchChargeButton.isEnabled = false
                if (!item.isOverview) {
                    plugIcon.visibility = View.VISIBLE
                    plugIcon.setImageResource(R.drawable.ev_icon_charge_unplugged)
                    // Any other state shows the unplugged icon with a dash placeholder as its
                    // status row.
                    chargeStatusDetail = EvChargeDescriptionItem(EvInfoType.CHARGE_STATUS, "- -")
                    infoItems.add(chargeStatusDetail)
                }
            }
        }

        // Overview mode skips the adapter because setElementsForHomeView hid the detail list.
        if (!item.isOverview) {
            inflateAdapter()
        }

    }

    /**
     * Pushes the collected rows to the shared adapter and attaches a new LinearLayoutManager on
     * each detail bind.
     */
    private fun inflateAdapter() {
        infoAdapter.populateList(infoItems)
        val layoutManager = LinearLayoutManager(itemView.context)
        val recyclerView = itemView.findViewById<RecyclerView>(com.nissan.infinitiintouchservice.R.id.ev_charge_info_detail)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = infoAdapter
    }

    /**
     * Converts the card into its compact home form: shows the chevron, divider and schedule
     * button, hides the header, plug icon and detail list, and shrinks the progress bar.
     */
    private fun setElementsForHomeView() {
        unitOfMeasureLabel = itemView.findViewById(R.id.unit_of_measure_label_small)
        itemView.findViewById<ImageView>(R.id.right_chevron).visibility = View.VISIBLE
        itemView.findViewById<View>(R.id.divider10).visibility = View.VISIBLE
        itemView.findViewById<Button>(R.id.ev_schedule_service).visibility = View.VISIBLE
        itemView.findViewById<View>(R.id.ev_charge_header).visibility = View.GONE
        // getDimension returns pixels as a float; toInt truncates it, so a value like 6.75 becomes
        // a 6 pixel height.
        chargeProgressBar.layoutParams.height = itemView.resources.getDimension(R.dimen.d6dp).toInt()
        chargeProgressBar.layoutParams.width = itemView.resources.getDimension(R.dimen.ev_battery_overview).toInt()
        // The size is passed as pixels because getDimension has already scaled the sp value;
        // passing it as sp would scale it twice.
        remainingMileage.setTextSize(TypedValue.COMPLEX_UNIT_PX, (itemView.resources.getDimension(R.dimen.s23sp)))
        plugIcon.visibility = View.GONE
        chargeDetailInfo.visibility = View.GONE
    }

    /**
     * The overview card and the detail view use different texts for the same on/off button.
     */
    private fun setButtonText(isOverview: Boolean) {
        switchChargeButton.text = when {
            isOverview -> itemView.context.getText(R.string.ev_charge_now)
            else -> itemView.context.getText(R.string.ev_start_charging)
        }
    }

    private fun setListeners(action: OnActionClickedListener) {
        itemView.setOnClickListener {
            action.onItemClicked(EvActionType.LAUNCH_SOC)
        }
        // The on/off action goes through ThrottledOnClickListener, while the item and schedule
        // clicks are plain listeners.
        switchChargeButton.setOnClickListener(ThrottledOnClickListener(OnActionClickedListener {
            action.onItemClicked(EvActionType.ON_OFF_CHARGE)
        }))
        chargeScheduleButton.setOnClickListener {
            action.onItemClicked(EvActionType.LAUNCH_CHARGE_SCHEDULES)
        }
    }

    /**
     * With animate true the charging animation plays, with false it stays on a stopped frame.
     */
    private fun setChargeIcon(animate: Boolean) {
        plugIcon.visibility = View.VISIBLE
        plugIcon.setImageResource(R.drawable.ev_charge_in_progress_animation)

        val drawable = plugIcon.drawable

        // The loaded drawable may be either the compat or the platform animated vector class, so
        // both are checked; any other drawable is shown without starting or stopping it.
        if (drawable is AnimatedVectorDrawableCompat) {
            if (animate) {
                drawable.start()
            } else {
                drawable.stop()
            }
        } else if (drawable is AnimatedVectorDrawable) {
            if (animate) {
                drawable.start()
            } else {
                drawable.stop()
            }
        }
    }

}
