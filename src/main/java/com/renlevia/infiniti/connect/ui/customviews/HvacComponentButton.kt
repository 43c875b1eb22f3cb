/*
 * Shows a climate-control button whose icon follows an HVAC remote-command state and can play an
 * animated overlay on change. Construction hides the overlay and applies OFF. manageStatusChange
 * records each state, picks the icon and, when asked, hands the state to animateButton, which
 * swaps in a background icon and starts the overlay animation. setOnClickListener drops the
 * listener while the state is SKELETON_VIEW.
 */
package com.renlevia.infiniti.connect.ui.customviews

import android.content.Context
import android.graphics.drawable.AnimatedVectorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import com.renlevia.connect.shared.commons.constants.HvacStatesEnum
import com.renlevia.connect.shared.commons.constants.RemoteCommandState
import com.renlevia.infiniti.connect.R

class HvacComponentButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var customLayout: View =
        LayoutInflater.from(context).inflate(R.layout.ev_component_layout, this, true)
    private val progressBar: ProgressBar = customLayout.findViewById(R.id.determinateBar)
    private val componentButtonImage: ImageView =
        customLayout.findViewById(R.id.ev_component_icon)
    var buttonState: RemoteCommandState? = null

    init {
        // The overlay starts GONE so it takes no space until a state change makes it INVISIBLE or
        // VISIBLE.
        findViewById<ImageView>(R.id.ev_component_animation).visibility = View.GONE
        progressBar.progress = 0
        manageStatusChange(RemoteCommandState.HvacState(HvacStatesEnum.OFF))
    }

    fun manageStatusChange(
        state: RemoteCommandState,
        showAnimation: Boolean = false
    ) {
        // Each update first hides the overlay but keeps its space with INVISIBLE; only
        // SKELETON_VIEW collapses it to GONE below.
        findViewById<ImageView>(R.id.ev_component_animation)?.visibility = View.INVISIBLE
        this.buttonState = state
        // A non-HvacState argument fails this cast with a ClassCastException.
        val hvacState = (state as RemoteCommandState.HvacState).state
        when (hvacState) {
            HvacStatesEnum.OFF -> componentButtonImage.setImageResource(R.drawable.ev_hvac_off_layer_list)
            HvacStatesEnum.ON -> componentButtonImage.setImageResource(R.drawable.ev_hvac_on_layer_list)
            HvacStatesEnum.SKELETON_VIEW -> {
                findViewById<ImageView>(R.id.ev_component_animation)?.visibility = View.GONE
                componentButtonImage.setImageResource(R.drawable.ev_action_disabled_background_icon)
            }
            else -> {}
        }
        // Animation runs after the normal icon is set, so for OFF or ON it replaces that icon with
        // an action background.
        if (showAnimation)
            animateButton(state)
    }

    private fun animateButton(remoteCommandState: RemoteCommandState.HvacState) {
        when (remoteCommandState.state) {
            HvacStatesEnum.OFF -> {
                findViewById<ImageView>(R.id.ev_component_animation)?.visibility = View.VISIBLE
                componentButtonImage.setImageResource(R.drawable.ev_action_off_background_icon)
                findViewById<ImageView>(R.id.ev_component_animation)?.setImageResource(R.drawable.hvac_action_button_animation_two)
            }
            HvacStatesEnum.ON -> {
                findViewById<ImageView>(R.id.ev_component_animation)?.visibility = View.VISIBLE
                componentButtonImage.setImageResource(R.drawable.ev_action_on_background_icon)
                findViewById<ImageView>(R.id.ev_component_animation)?.setImageResource(R.drawable.hvac_action_button_animation_one)
            }
            else -> {}
        }
        // The overlay drawable may be either the support-library or the platform animated vector
        // type, so both are checked; any other drawable is left static.
        val v = findViewById<ImageView>(R.id.ev_component_animation)?.drawable
        if (v is AnimatedVectorDrawableCompat) {
            v.start()
        } else if (v is AnimatedVectorDrawable) {
            v.start()
        }
    }

    override fun setOnClickListener(l: OnClickListener?) {
        super.setOnClickListener(l)
        // buttonState is nullable, but init assigns it; the check runs only when a listener is
        // set, not on later state changes.
        if ((buttonState as RemoteCommandState.HvacState).state == HvacStatesEnum.SKELETON_VIEW)
            super.setOnClickListener(null)
    }
}
