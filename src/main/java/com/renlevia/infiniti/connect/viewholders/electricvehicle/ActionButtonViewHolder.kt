/*
 * Binds one item's charge, climate and door states to three action buttons. Each button shows
 * progress while its state is loading and otherwise shows the state. A finished result (success or
 * error) is rewritten in the item at once to a settled state. Five seconds later the update
 * listener receives the item and the button redraws from it. Each click passes through a
 * ThrottledOnClickListener and reports one fixed action type to the action listener.
 */
package com.renlevia.infiniti.connect.viewholders.electricvehicle

import android.os.Handler
import android.view.View

import com.renlevia.connect.shared.commons.constants.BatteryStatesEnum
import com.renlevia.connect.shared.commons.constants.DoorsStatusEnum
import com.renlevia.connect.shared.commons.constants.HvacStatesEnum
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.ActionButtonItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvActionType
import com.renlevia.infiniti.connect.R
import com.renlevia.infiniti.connect.customviews.electricvehicle.ChargeActionButton
import com.renlevia.infiniti.connect.customviews.electricvehicle.DoorsActionButton
import com.renlevia.infiniti.connect.customviews.electricvehicle.HvacActionButton
import com.renlevia.infiniti.connect.util.ThrottledOnClickListener

class ActionButtonViewHolder(itemView: View) : ElectricVehicleViewHolder(itemView) {
    /**
     * Set on every bind before any reset can post. The delayed runnables read it, so it is
     * initialised whenever they run.
     */
    private lateinit var updateL: ActionButtonUpdateListener

    private val chargeAction: ChargeActionButton = itemView.findViewById(R.id.charge_action_button)
    private val doorsAction: DoorsActionButton = itemView.findViewById(R.id.doors_action_button)
    private val hvacActionButton: HvacActionButton = itemView.findViewById(R.id.hvac_action_button)

    /**
     * A null state leaves its button untouched. Click listeners are replaced on every bind, so a
     * recycled holder reports to the latest listeners and item.
     */
    fun inflateLayout(item: ActionButtonItem, action: OnActionClickedListener, update: ActionButtonUpdateListener) {
        updateL = update
        item.batteryStatesEnum?.let { state ->
            chargeAction.displayChargeButtonStatus(state)
            // LOADING only shows progress. Every other state hides it and may start a delayed
            // reset.
            when (state) {
                BatteryStatesEnum.LOADING -> {
                    chargeAction.showProgress()
                }
                else -> {
                    chargeAction.hideProgress()
                    resetChargeButton(item)
                }
            }
        }

        item.hvacStatesEnum?.let { state ->
            hvacActionButton.setHvacButtonStatus(state, false)
            when (state) {
                HvacStatesEnum.LOADING -> {
                    hvacActionButton.showProgress()
                }
                else -> {
                    hvacActionButton.hideProgress()
                    resetHvacButton(item)
                }
            }
        }

        item.doorsStatus?.let { state ->
            doorsAction.displayDoorsButtonStatus(state)
            when (state) {
                // The two DISABLE states are treated as an action in progress and show the loading
                // indicator instead of starting a reset.
                DoorsStatusEnum.LOCKED_DISABLE, DoorsStatusEnum.UNLOCKED_DISABLE -> {
                    doorsAction.showProgressLoading()
                }
                else -> {
                    doorsAction.hideLoading()
                    resetDoorsButton(item)
                }
            }
        }

        chargeAction.setOnClickListener(ThrottledOnClickListener(object : OnActionClickedListener {
            override fun onItemClicked(actionType: EvActionType) {
                // The actionType passed to the wrapper is ignored, and ON_OFF_CHARGE is always
                // reported.
                action.onItemClicked(EvActionType.ON_OFF_CHARGE)
            }
        }))

        hvacActionButton.setOnClickListener(ThrottledOnClickListener(object : OnActionClickedListener {
            override fun onItemClicked(actionType: EvActionType) {
                // Anything other than OFF, including LOADING or a null state, becomes OFF or ON as
                // follows: OFF turns to ON and every other value turns to OFF. The button animates
                // optimistically before the action is reported.
                item.hvacStatesEnum = if (item.hvacStatesEnum == HvacStatesEnum.OFF) HvacStatesEnum.ON else HvacStatesEnum.OFF
                hvacActionButton.animateButton(item.hvacStatesEnum!!)
                action.onItemClicked(EvActionType.ON_OFF_HVAC)
            }
        }))

        // This wrapper is given a 1000 ms interval through setTimeInterval. The other two keep the
        // wrapper's own setting.
        doorsAction.setOnClickListener(ThrottledOnClickListener(object : OnActionClickedListener {
            override fun onItemClicked(actionType: EvActionType) {
                action.onItemClicked(EvActionType.DOORS_ACTION)
            }
        }).apply { setTimeInterval(1000L) })
    }

    /**
     * A result state is rewritten in the item at once, while the button keeps showing the result
     * for five seconds. A rebind in that window therefore sees the settled state and posts no
     * second reset.
     */
    private fun resetDoorsButton(item: ActionButtonItem) {
        item.doorsStatus?.let {
            when (it) {
                DoorsStatusEnum.LOCK_SUCCESS -> item.doorsStatus = DoorsStatusEnum.LOCKED
                DoorsStatusEnum.UNLOCK_SUCCESS-> item.doorsStatus = DoorsStatusEnum.UNLOCKED
                // Errors map to the matching settled state: a lock error becomes LOCKED and an
                // unlock error becomes UNLOCKED. Any other state returns without posting.
                DoorsStatusEnum.LOCK_ERROR -> item.doorsStatus = DoorsStatusEnum.LOCKED
                DoorsStatusEnum.UNLOCK_ERROR -> item.doorsStatus = DoorsStatusEnum.UNLOCKED
                else -> return
            }

            // Show the settled state after the result has been visible for a while
            Handler().postDelayed({
                // The runnable reads item.doorsStatus when it runs, not when it was posted, so a
                // change made during the delay is what gets displayed.
                updateL.onActionUpdateListener(item)
                item.doorsStatus?.let { state ->
                    doorsAction.displayDoorsButtonStatus(state)
                }
            }, 5000L)
        }
    }

    private fun resetChargeButton(item: ActionButtonItem) {
        item.batteryStatesEnum?.let {
            when (it) {
                // Both outcomes settle to NOT_PLUGGED. Example: a bind with SUCCESS shows SUCCESS
                // for 5000 ms, and then the listener is called and the button shows NOT_PLUGGED.
                BatteryStatesEnum.SUCCESS, BatteryStatesEnum.ERROR -> {
                    item.batteryStatesEnum = BatteryStatesEnum.NOT_PLUGGED
                    Handler().postDelayed({
                        updateL.onActionUpdateListener(item)
                        item.batteryStatesEnum?.let { state ->
                            chargeAction.displayChargeButtonStatus(state)
                        }
                    }, 5000L)
                }
                else -> {}
            }
        }
    }

    private fun resetHvacButton(item: ActionButtonItem) {
        item.hvacStatesEnum?.let {
            when (it) {
                HvacStatesEnum.SUCCESS_ON -> item.hvacStatesEnum = HvacStatesEnum.ON
                HvacStatesEnum.SUCCESS_OFF -> item.hvacStatesEnum = HvacStatesEnum.OFF
                // A failed attempt falls back to the state it started from: ERROR_ON (turning on
                // failed) settles to OFF, and ERROR_OFF settles to ON.
                HvacStatesEnum.ERROR_ON -> item.hvacStatesEnum = HvacStatesEnum.OFF
                HvacStatesEnum.ERROR_OFF -> item.hvacStatesEnum = HvacStatesEnum.ON
                else -> return
            }

            // The no-argument Handler posts to the calling thread's looper, which is the thread
            // that bound the holder.
            Handler().postDelayed({
                updateL.onActionUpdateListener(item)
                item.hvacStatesEnum?.let { state ->
                    hvacActionButton.setHvacButtonStatus(state, false)
                }
            }, 5000L)
        }
    }
}
