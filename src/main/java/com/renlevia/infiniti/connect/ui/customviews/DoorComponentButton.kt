/*
 * Shows a door lock button whose icon follows a door remote-command state. Init resets the
 * progress bar and applies LOCKED, manageStatusChange swaps the icon for each new state, and
 * setOnClickListener drops the listener while the state is SKELETON_VIEW.
 */
package com.renlevia.infiniti.connect.ui.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import com.renlevia.connect.shared.commons.constants.DoorsStatusEnum
import com.renlevia.connect.shared.commons.constants.RemoteCommandState
import com.renlevia.infiniti.connect.R

class DoorComponentButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var customLayout: View =
        LayoutInflater.from(context).inflate(R.layout.ev_component_layout, this, true)
    private val componentButtonImage: ImageView =
        customLayout.findViewById(R.id.ev_component_icon)
    lateinit var buttonState: RemoteCommandState
    private val progressBar: ProgressBar = customLayout.findViewById(R.id.determinateBar)

    init {
        progressBar.progress = 0
        // Sets buttonState during construction; since it is lateinit, setOnClickListener would
        // throw if it ran before any state had been applied.
        manageStatusChange(RemoteCommandState.DoorState(DoorsStatusEnum.LOCKED))
    }

    fun manageStatusChange(state: RemoteCommandState) {
        this.buttonState = state
        // Only DoorState is accepted; any other RemoteCommandState subtype fails this cast with a
        // ClassCastException.
        val doorState = (state as RemoteCommandState.DoorState).state
        when (doorState) {
            DoorsStatusEnum.LOCKED -> componentButtonImage.setImageResource(R.drawable.ev_door_lock_layer_list)
            DoorsStatusEnum.UNLOCKED -> componentButtonImage.setImageResource(R.drawable.ev_door_unlock_layer_list)
            DoorsStatusEnum.SKELETON_VIEW -> componentButtonImage.setImageResource(R.drawable.ev_action_disabled_background_icon)
            else -> componentButtonImage.setImageResource(R.drawable.ev_door_unlock_layer_list)
        }
    }

    override fun setOnClickListener(l: OnClickListener?) {
        super.setOnClickListener(l)
        // The state is checked only when a listener is registered, so a listener set before a
        // later switch to SKELETON_VIEW stays attached.
        if ((buttonState as RemoteCommandState.DoorState).state == DoorsStatusEnum.SKELETON_VIEW)
            super.setOnClickListener(null)
    }

}
