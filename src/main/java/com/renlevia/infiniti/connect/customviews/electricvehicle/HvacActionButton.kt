/*
 * Shows the climate action as a button. An HVAC state picks the main image and its enabled flag. A
 * fan overlay can be animated for ON and OFF, and a circular progress view runs separately.
 * setHvacButtonStatus always hides the overlay first and then, if asked, hands off to
 * animateButton, which makes the overlay visible again and starts its drawable. The kept status is
 * read by setOnClickListener, so the status must be set before the listener.
 */
package com.renlevia.infiniti.connect.customviews.electricvehicle

import android.content.Context
import android.graphics.drawable.AnimatedVectorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import com.renlevia.connect.shared.commons.constants.HvacStatesEnum
import com.renlevia.infiniti.connect.R
import com.renlevia.infiniti.connect.customviews.RemoteProgress

class HvacActionButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Must stay above hvacProgress, since initialisers run in declaration order and that lookup
     * needs the inflated children.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.hvac_action_button, this, true)
    }

    /**
     * Starts as OFF, so a listener set before any status call is kept.
     */
    private var currentStatus = HvacStatesEnum.OFF

    private val hvacProgress: RemoteProgress = findViewById(R.id.ev_hvac_action_progress)

    fun setHvacButtonStatus(item: HvacStatesEnum,showAnimation:Boolean) {
        currentStatus = item
        // Hides any overlay left from an earlier animation. INVISIBLE keeps its layout space,
        // while SKELETON_VIEW below uses GONE.
        findViewById<ImageView>(R.id.ic_fan_animation)?.visibility = View.INVISIBLE
        when (item) {
            HvacStatesEnum.OFF -> {
                findViewById<ImageView>(R.id.ev_ac_action)?.isEnabled = true
                findViewById<ImageView>(R.id.ev_ac_action)?.setImageResource(
                    R.drawable.ev_hvac_off_layer_list
                )
            }
            HvacStatesEnum.ON -> {
                findViewById<ImageView>(R.id.ev_ac_action)?.isEnabled = true
                findViewById<ImageView>(R.id.ev_ac_action)?.setImageResource(
                    R.drawable.ev_hvac_on_layer_list
                )
            }
            HvacStatesEnum.SKELETON_VIEW -> {
                findViewById<ImageView>(R.id.ic_fan_animation)?.visibility = View.GONE
                findViewById<ImageView>(R.id.ev_ac_action)
                    ?.setImageResource(
                        R.drawable.ev_action_disabled_background_icon
                    )

            }
            // These four states change only the image and leave isEnabled as the previous call set
            // it, so SUCCESS_ON after LOADING stays disabled. SKELETON_VIEW also leaves isEnabled
            // untouched.
            HvacStatesEnum.ERROR_ON, HvacStatesEnum.ERROR_OFF,
            HvacStatesEnum.SUCCESS_ON, HvacStatesEnum.SUCCESS_OFF -> {
                findViewById<ImageView>(R.id.ev_ac_action)?.setImageResource(
                    R.drawable.ev_hvac_loading_layer_list
                )
            }
            HvacStatesEnum.LOADING -> {
                // LOADING disables the image, and the ON and OFF branches enable it again.
                findViewById<ImageView>(R.id.ev_ac_action).isEnabled = false
                findViewById<ImageView>(R.id.ev_ac_action).setImageResource(
                    R.drawable.ev_hvac_loading_layer_list
                )
            }
            else -> null
        }
        // Example: (ON, true) first sets the on layer list; animateButton then shows the overlay,
        // replaces the main image with the on background and starts animation one.
        if (showAnimation) {
            animateButton(item)
        }
    }

    /**
     * For states other than ON and OFF, the overlay keeps its old drawable and visibility, but the
     * start below still runs on it.
     */
    fun animateButton(item: HvacStatesEnum) {
        when (item) {
            HvacStatesEnum.ON -> {
                findViewById<ImageView>(R.id.ic_fan_animation)?.visibility = View.VISIBLE
                findViewById<ImageView>(R.id.ev_ac_action)?.setImageResource(
                    R.drawable.ev_action_on_background_icon
                )

                findViewById<ImageView>(R.id.ic_fan_animation)?.setImageResource(
                    R.drawable.hvac_action_button_animation_one
                )
            }
            HvacStatesEnum.OFF -> {

                findViewById<ImageView>(R.id.ic_fan_animation)?.visibility = View.VISIBLE
                findViewById<ImageView>(R.id.ev_ac_action)?.setImageResource(
                    R.drawable.ev_action_off_background_icon
                )

                findViewById<ImageView>(R.id.ic_fan_animation)?.setImageResource(
                    R.drawable.hvac_action_button_animation_two
                )
            }
            else -> null
        }
        val toAnimateDrawable = findViewById<ImageView>(R.id.ic_fan_animation)?.drawable
        // Tries the compat class first, then the framework class; a drawable of neither type is
        // not started.
        val animated = toAnimateDrawable as? AnimatedVectorDrawableCompat;
        if (null != animated) {
            animated.start();
        } else {
            val animatedV = toAnimateDrawable as? AnimatedVectorDrawable
            animatedV?.start()
        }
    }

    /**
     * Only SKELETON_VIEW clears the listener, and only if that status was set before this call.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        super.setOnClickListener(l)
        when (currentStatus) {
            HvacStatesEnum.SKELETON_VIEW -> {
                super.setOnClickListener(null)
            }
            else -> {
            }
        }
    }

    /**
     * hideProgress does not restore the inner fill.
     */
    fun showProgress(){
        hvacProgress.showLoadingAnimation()
        hvacProgress.setFillInnerBackground(false)
    }

    fun hideProgress(){
        hvacProgress.stopLoadingAnimation()
    }
}
