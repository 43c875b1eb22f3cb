/*
 * Shows the door lock action as a button whose image gets its enabled state and background from a
 * door status value. A circular progress view can be started and stopped around a request. The
 * last status is kept and read by setOnClickListener, so set the status before attaching a
 * listener if a disabled state is to block clicks. Status and progress are independent of each
 * other.
 */
package com.renlevia.infiniti.connect.customviews.electricvehicle

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.renlevia.connect.shared.commons.constants.DoorsStatusEnum
import com.renlevia.infiniti.connect.R
import com.renlevia.infiniti.connect.customviews.RemoteProgress

class DoorsActionButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Kotlin runs init blocks and property initialisers in declaration order, so this inflation
     * must stay above progressArc, whose lookup needs the inflated children.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.ev_doors_action_button, this, true)
    }

    /**
     * Starts as LOCKED, so a listener set before any status call is kept.
     */
    private var currentStatus = DoorsStatusEnum.LOCKED

    private val progressArc: RemoteProgress = findViewById(R.id.ev_doors_action_progress)

    /**
     * Only LOCKED and UNLOCKED leave the image enabled; every other listed state disables it. The
     * lock or unlock selector follows the side of the action the state belongs to; for example,
     * LOCK_ERROR shows the lock selector while disabled. Values not listed fall to else and leave
     * the image unchanged.
     */
    fun displayDoorsButtonStatus(item: DoorsStatusEnum) {
        currentStatus = item;
        when (currentStatus) {
            DoorsStatusEnum.LOCKED -> {
                findViewById<ImageView>(R.id.ev_doors_action).isEnabled = true
                findViewById<ImageView>(R.id.ev_doors_action).setBackgroundResource(R.drawable.ev_doors_lock_states_selector)
            }
            DoorsStatusEnum.UNLOCKED -> {
                findViewById<ImageView>(R.id.ev_doors_action).isEnabled = true
                findViewById<ImageView>(R.id.ev_doors_action).setBackgroundResource(R.drawable.ev_doors_unlock_states_selector)
            }
            DoorsStatusEnum.LOCKED_DISABLE -> {
                findViewById<ImageView>(R.id.ev_doors_action).isEnabled = false
                findViewById<ImageView>(R.id.ev_doors_action).setBackgroundResource(R.drawable.ev_doors_lock_states_selector)
            }
            DoorsStatusEnum.UNLOCKED_DISABLE -> {
                findViewById<ImageView>(R.id.ev_doors_action).isEnabled = false
                findViewById<ImageView>(R.id.ev_doors_action).setBackgroundResource( R.drawable.ev_doors_unlock_states_selector)
            }
            DoorsStatusEnum.SKELETON_VIEW -> {
                findViewById<ImageView>(R.id.ev_doors_action).isEnabled = false
                findViewById<ImageView>(R.id.ev_doors_action).setBackgroundResource(
                    R.drawable.ev_action_disabled_background_icon
                )
            }
            DoorsStatusEnum.LOCK_SUCCESS -> {
                findViewById<ImageView>(R.id.ev_doors_action).isEnabled = false
                findViewById<ImageView>(R.id.ev_doors_action).setBackgroundResource(R.drawable.ev_doors_lock_states_selector)
            }
            DoorsStatusEnum.UNLOCK_SUCCESS -> {
                findViewById<ImageView>(R.id.ev_doors_action).isEnabled = false
                findViewById<ImageView>(R.id.ev_doors_action).setBackgroundResource( R.drawable.ev_doors_unlock_states_selector)
            }
            DoorsStatusEnum.LOCK_ERROR -> {
                findViewById<ImageView>(R.id.ev_doors_action).isEnabled = false
                findViewById<ImageView>(R.id.ev_doors_action).setBackgroundResource(R.drawable.ev_doors_lock_states_selector)
            }
            DoorsStatusEnum.UNLOCK_ERROR -> {
                findViewById<ImageView>(R.id.ev_doors_action).isEnabled = false
                findViewById<ImageView>(R.id.ev_doors_action).setBackgroundResource( R.drawable.ev_doors_unlock_states_selector)
            }
            else -> null
        }
    }

    /**
     * The inner fill is turned off after starting, and hideLoading does not turn it back on.
     */
    fun showProgressLoading(){
        progressArc.showLoadingAnimation()
        progressArc.setFillInnerBackground(false)
    }

    fun hideLoading(){
        progressArc.stopLoadingAnimation()
    }

    /**
     * Uses the status at the moment of this call; a later displayDoorsButtonStatus neither adds
     * nor removes the listener. Success and error states keep the listener even though the image
     * is disabled, because the listener is on this container and the enabled flag is on the inner
     * image.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        super.setOnClickListener(l)
        when (currentStatus) {
            DoorsStatusEnum.LOCKED_DISABLE,
            DoorsStatusEnum.UNLOCKED_DISABLE,
            DoorsStatusEnum.SKELETON_VIEW
            -> {
                super.setOnClickListener(null)
            }
            else -> {
            }
        }
    }
}
