/*
 * Binds a RemoteButtonItem's engine, door-lock and door-unlock states to three RemoteButton views,
 * and turns the buttons' progress callbacks back into item state changes. inflateLayout must run
 * before any callback, because it sets the lateinit listener and item those callbacks read. It
 * re-initialises and resets every button, then reacts to each non-null state: it shows loading,
 * calls stopPolling with a result type, a duration in ms and a conversation id, wires a click
 * action, or hides the button. The callbacks reset statuses on currentItem to READY and push the
 * item to the RemotePresenterUpdateListener.
 */
package com.renlevia.infiniti.connect.viewholders.electricvehicle

import android.view.MotionEvent
import android.view.View
import com.renlevia.connect.shared.commons.constants.ServiceStatesEnum
import com.renlevia.connect.shared.commons.util.Utils
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.RemoteButtonItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvRemoteIceServiceType
import com.renlevia.infiniti.connect.R
import com.renlevia.infiniti.connect.customviews.RemoteButton
import com.renlevia.infiniti.connect.enums.PollingResultType
import com.renlevia.infiniti.connect.enums.RemoteButtonType
import com.renlevia.infiniti.connect.listeners.ProgressListener

class RemoteButtonViewHolder(itemView: View) : ElectricVehicleViewHolder(itemView), ProgressListener, View.OnTouchListener {

    private val engineButton: RemoteButton = itemView.findViewById(R.id.remote_start_stop)
    private val lockButton: RemoteButton = itemView.findViewById(R.id.remote_door_lock)
    private val unlockButton: RemoteButton = itemView.findViewById(R.id.remote_door_unlock)
    private var actionL: RemoteServiceClickListener? = null
    /**
     * Both lateinit fields are assigned only in inflateLayout, so a ProgressListener callback that
     * arrives before the first bind throws UninitializedPropertyAccessException.
     */
    private lateinit var updateL: RemotePresenterUpdateListener
    private lateinit var currentItem: RemoteButtonItem

    /**
     * These three ids are generated once per holder instance and stay the same across rebinds.
     * Each is passed to its own button's stopPolling, and onResultDelayFinished matches against
     * them to tell which button's delay ended.
     */
    val remoteCIdEngine: String = Utils.generateConversationId()
    val remoteCIdLock: String = Utils.generateConversationId()
    val remoteCIdUnlock: String = Utils.generateConversationId()

    /**
     * Every bind re-initialises the buttons with their type, a duration (600000 ms for the engine,
     * 10000 ms for the doors) and this holder as ProgressListener, then resets them. Only after
     * that does it apply the item's states.
     */
    fun inflateLayout(item: RemoteButtonItem, action: RemoteServiceClickListener, updateListener: RemotePresenterUpdateListener) {
        actionL = action
        updateL = updateListener
        currentItem = item
        engineButton.initData(RemoteButtonType.START_STOP, 600000L, this)
        lockButton.initData(RemoteButtonType.LOCK, 10000L, this)
        unlockButton.initData(RemoteButtonType.UNLOCK, 10000L, this)
        engineButton.reset()
        lockButton.reset()
        unlockButton.reset()

        // A null status, or a state with no branch (else), leaves the button as initialised and
        // reset. No click listener is set for it in this call.
        if (item.engineStatus != null) {
            when (item.engineStatus) {
                ServiceStatesEnum.READY -> engineButton.setOnClickListener { action.onRemoteClickListener(EvRemoteIceServiceType.START) }
                ServiceStatesEnum.STARTING -> {
                    engineButton.showLoading()
                    engineButton.setOnClickListener(null)
                }
                // STOPPED shows the stop sequence and reports CANCEL_SUCCESS under the engine id.
                // Start stays clickable.
                ServiceStatesEnum.STOPPED -> {
                    engineButton.showLoading()
                    engineButton.onStopPressed()
                    engineButton.stopPolling(PollingResultType.CANCEL_SUCCESS, 10000L, remoteCIdEngine)
                    engineButton.setOnClickListener { action.onRemoteClickListener(EvRemoteIceServiceType.START) }
                }
                ServiceStatesEnum.STARTED -> {
                    // This is the time left in a 600000 ms run. For example, an engine started
                    // 240000 ms ago gives 600000 - 240000 = 360000.
                    val engineRemainingTime = 600000 - (System.currentTimeMillis() - item.timestampStartEngine)
                    // With more than 10000 ms left, the button is re-initialised with the
                    // remaining time as its duration. Otherwise it keeps the 600000 from the top
                    // of the method. Both paths pass 600000 to stopPolling.
                    if (engineRemainingTime > 10000) {
                        engineButton.initData(RemoteButtonType.START_STOP, engineRemainingTime, this)
                        engineButton.reset()
                        engineButton.stopPolling(PollingResultType.SUCCESS, 600000L, remoteCIdEngine)
                    } else {
                        engineButton.stopPolling(PollingResultType.SUCCESS, 600000L, remoteCIdEngine)
                    }
                    engineButton.setOnClickListener { action.onRemoteClickListener(EvRemoteIceServiceType.STOP) }
                }
                ServiceStatesEnum.FAILED -> engineButton.stopPolling(PollingResultType.FAILED, 10000L, remoteCIdEngine)
                ServiceStatesEnum.START_FAILED -> engineButton.stopPolling(PollingResultType.FAILED, 10000L, remoteCIdEngine)
                ServiceStatesEnum.STOP_FAILED -> {
                    // This uses the same formula as STARTED. A start older than 600000 ms yields a
                    // negative value, which is passed on unchanged; for example, 660000 ms ago
                    // gives -60000.
                    val cancelRemainingTime = 600000 - (System.currentTimeMillis() - item.timestampStartEngine)
                    if (cancelRemainingTime > 10000) {
                        engineButton.stopPolling(PollingResultType.CANCEL_FAILED, cancelRemainingTime, remoteCIdEngine)
                    } else {
                        engineButton.stopPolling(PollingResultType.CANCEL_FAILED, cancelRemainingTime, remoteCIdEngine)
                    }
                    engineButton.setOnClickListener { action.onRemoteClickListener(EvRemoteIceServiceType.STOP) }
                }
                ServiceStatesEnum.FAILED_TIME_OUT -> engineButton.stopPolling(PollingResultType.CANCEL_TIMED_OUT, 10000L, remoteCIdEngine)
                // HIDE sets GONE, and nothing in this method makes the button visible again.
                ServiceStatesEnum.HIDE -> {
                    engineButton.visibility = View.GONE
                }
                else -> {
                }
            }
        }
        if (item.doorLockStatus != null) {
            when (item.doorLockStatus) {
                ServiceStatesEnum.READY -> {
                    // The click sends LOCK and at once pushes currentItem, unchanged, to the
                    // presenter listener.
                    lockButton.setOnClickListener {
                        action.onRemoteClickListener(EvRemoteIceServiceType.LOCK)
                        updateL.onRemoteUpdateListener(currentItem)
                    }
                }
                ServiceStatesEnum.STARTING -> {
                    // While a lock is in progress the unlock button is disabled. Unlock does the
                    // same to the lock button.
                    unlockButton.isEnabled = false
                    lockButton.showLoading()
                    lockButton.setOnClickListener(null)
                }
                ServiceStatesEnum.STARTED -> lockButton.stopPolling(PollingResultType.SUCCESS, 10000L, remoteCIdLock)
                // LOCKED only removes the click action; no polling is started.
                ServiceStatesEnum.LOCKED -> lockButton.setOnClickListener(null)
                ServiceStatesEnum.FAILED -> lockButton.stopPolling(PollingResultType.FAILED, 10000L, remoteCIdLock)
                ServiceStatesEnum.HIDE -> lockButton.visibility = View.GONE
                else -> {
                }
            }
        }
        if (item.doorUnlockStatus != null) {
            when (item.doorUnlockStatus) {
                ServiceStatesEnum.READY -> {
                    unlockButton.setOnClickListener {
                        action.onRemoteClickListener(EvRemoteIceServiceType.UNLOCK)
                        updateL.onRemoteUpdateListener(currentItem)
                    }
                }
                ServiceStatesEnum.STARTING -> {
                    unlockButton.showLoading()
                    lockButton.isEnabled = false
                    unlockButton.setOnClickListener(null)
                }
                ServiceStatesEnum.STARTED -> unlockButton.stopPolling(PollingResultType.SUCCESS, 10000L, remoteCIdUnlock)
                ServiceStatesEnum.LOCKED -> unlockButton.setOnClickListener(null)
                ServiceStatesEnum.FAILED -> unlockButton.stopPolling(PollingResultType.FAILED, 10000L, remoteCIdUnlock)
                ServiceStatesEnum.HIDE -> unlockButton.visibility = View.GONE
                else -> {
                }
            }
        }
    }

    /**
     * The type argument is ignored and only the engine button's mode is checked. All three buttons
     * share this listener, so a finish from any of them runs this check. In CANCEL mode the engine
     * status returns to READY.
     */
    override fun onFinished(remoteButtonType: RemoteButtonType?) {
        if (engineButton.remoteButtonMode == RemoteButton.Mode.CANCEL) {
            currentItem.engineStatus = ServiceStatesEnum.READY
            updateL.onRemoteUpdateListener(currentItem)
        }
    }

    /**
     * A null id is ignored. For the engine, only START_FAILED and FAILED go back to READY, so
     * states such as FAILED_TIME_OUT or STOP_FAILED stay as they are.
     */
    override fun onResultDelayFinished(conversationId: String?) {
        if (conversationId != null) {
            if (conversationId == remoteCIdEngine) {
                if (currentItem.engineStatus == ServiceStatesEnum.START_FAILED || currentItem.engineStatus == ServiceStatesEnum.FAILED) {
                    currentItem.engineStatus = ServiceStatesEnum.READY
                    updateL.onRemoteUpdateListener(currentItem)
                }
            } else if (conversationId == remoteCIdLock) {
                // This resets the opposite button, the one disabled during STARTING. Both door
                // states then return to READY, whichever door action finished.
                unlockButton.reset()
                currentItem.doorUnlockStatus = ServiceStatesEnum.READY
                currentItem.doorLockStatus = ServiceStatesEnum.READY
                updateL.onRemoteUpdateListener(currentItem)
            } else if (conversationId == remoteCIdUnlock) {
                lockButton.reset()
                currentItem.doorUnlockStatus = ServiceStatesEnum.READY
                currentItem.doorLockStatus = ServiceStatesEnum.READY
                updateL.onRemoteUpdateListener(currentItem)
            }
        }
    }

    /**
     * Only START_STOP progress is forwarded to the engine button; door types are dropped.
     */
    override fun onDelay(remoteButtonType: RemoteButtonType?, timeRemaining: Long) {
        if (remoteButtonType === RemoteButtonType.START_STOP) {
            engineButton.updateProgress(timeRemaining)
        }
    }

    /**
     * Returning false means the touch event is never consumed here.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        return false
    }
}
