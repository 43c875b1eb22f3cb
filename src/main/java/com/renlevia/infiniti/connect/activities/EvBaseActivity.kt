package com.renlevia.infiniti.connect.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.appdynamics.eumagent.runtime.InstrumentationCallbacks
import com.renlevia.connect.shared.model.entities.response.chargevehicle.EvObject
import com.renlevia.infiniti.connect.R

/**
 * EvBaseActivity is the base class for all activities that have a common toolbar.
 */
abstract class EvBaseActivity : AppActivity() {


    private lateinit var ivLeftIcon: ImageView
    private lateinit var ivRightIcon: ImageView
    private lateinit var evToolbar: Toolbar
    private lateinit var evToolbarTitle: TextView
    private lateinit var tvToolbarLeftText: TextView
    private lateinit var tvToolbarRightText: TextView

    override fun isLoggedIn(): Boolean {
        return true
    }

    override fun isDefaultTrackingEnabled(): Boolean {
        return true
    }

    override fun getAnalyticName(): String {
        return ""
    }

    /**
     * Subclasses report that they cannot continue while SVL is in progress.
     */
    override fun canContinueWhileSVLInProgress(): Boolean {
        return false
    }

    /**
     * Initializes toolbar for every activity that extends from EvBaseActivity.
     *
     * [childToolbar] The toolbar that will be used in the
     * child-activity. [title] Title for the toolbar. [leftButtonText] Text to be used for a button
     * on the left. [rightButtonText] Text to be used for a button on the right. [showLeftText]
     * shows text on left button. [showLeftIcon] shows icon on left. [showRightText]
     * shows text on right button. [showRightIcon] shows right icon on right.
     */
    fun setupToolbar(
        childToolbar: Toolbar, title: String, leftButtonText: String = "",
        rightButtonText: String = "",
        showLeftText: Boolean = false,
        showLeftIcon: Boolean = false,
        showRightText: Boolean = false,
        showRightIcon: Boolean = false
    ) {

        evToolbar = childToolbar
        setSupportActionBar(evToolbar)
        // The default action-bar title is hidden so only the custom title view below shows text.
        supportActionBar?.setDisplayShowTitleEnabled(false)

        evToolbarTitle = evToolbar.findViewById(R.id.ev_toolbar_title)
        evToolbarTitle.text = title

        tvToolbarLeftText = evToolbar.findViewById(R.id.tv_toolbar_left_text)
        InstrumentationCallbacks.setOnClickListenerCalled(tvToolbarLeftText, leftButtonClickListener)
        tvToolbarLeftText.visibility = if (showLeftText) View.VISIBLE else View.GONE
        // An empty string keeps whatever text the layout already defines.
        if (leftButtonText.isNotEmpty())
            tvToolbarLeftText.text = leftButtonText

        // This id is resolved from a different R class than the other toolbar views.
        tvToolbarRightText = evToolbar.findViewById(com.nissan.infinitiintouchservice.R.id.tv_toolbar_right_text)
        InstrumentationCallbacks.setOnClickListenerCalled(tvToolbarRightText, rightTextClickListener)
        tvToolbarRightText.visibility = if (showRightText) View.VISIBLE else View.GONE
        if (rightButtonText.isNotEmpty())
            tvToolbarRightText.text = rightButtonText

        ivLeftIcon = evToolbar.findViewById(R.id.iv_left_icon)
        InstrumentationCallbacks.setOnClickListenerCalled(ivLeftIcon, leftButtonClickListener)
        ivLeftIcon.visibility = if (showLeftIcon) View.VISIBLE else View.GONE

        ivRightIcon = evToolbar.findViewById(R.id.iv_right_icon)
        InstrumentationCallbacks.setOnClickListenerCalled(ivRightIcon, rightIconClickListener)
        ivRightIcon.visibility = if (showRightIcon) View.VISIBLE else View.GONE

    }

    /**
     * Displays left button of the toolbar.
     *
     * [showLeftText] shows text on left button. [showLeftIcon] shows icon on left.
     */
    fun showToolbarLeftButton(showLeftText: Boolean, showLeftIcon: Boolean = false, leftButtonText: String = "") {
        // Must run after setupToolbar, which assigns these lateinit views; before that, reading
        // them throws UninitializedPropertyAccessException, and the let adds no guard.
        tvToolbarLeftText.let {
            ivLeftIcon.visibility = if (showLeftIcon) View.VISIBLE else View.GONE
            tvToolbarLeftText.visibility = if (showLeftText) View.VISIBLE else View.GONE
            if (leftButtonText.isNotEmpty())
                tvToolbarLeftText.text = leftButtonText
        }
    }

    /**
     * Displays right button of the toolbar.
     *
     * [showRightText] shows text on right button. [showRightIcon] shows right icon on right.
     */
    fun showToolbarRightButton(showRightText: Boolean, showRightIcon: Boolean = false, rightButtonText: String = "") {

        // The safe call never skips the block, since a lateinit property is non-null once assigned
        // and throws if unassigned, so setupToolbar must run first.
        tvToolbarRightText?.let {
            ivRightIcon.visibility = if (showRightIcon) View.VISIBLE else View.GONE
            tvToolbarRightText.visibility = if (showRightText) View.VISIBLE else View.GONE
            if (rightButtonText.isNotEmpty())
                tvToolbarRightText.text = rightButtonText
        }
    }

    /**
     * Shared by the left text and the left icon, so both trigger the same handler.
     */
    private val leftButtonClickListener = View.OnClickListener { onToolBarLeftButtonClicked() }

    /**
     * Defaults to back navigation; override to give the left button another action.
     */
    open fun onToolBarLeftButtonClicked() {
        onBackPressed()
    }

    /**
     * The right text and the right icon get separate listeners, so subclasses handle the two
     * clicks apart.
     */
    private val rightTextClickListener = View.OnClickListener { onToolBarRightTextClicked() }

    /**
     * Overridden by activities that extend this toolbar to handle a click on the right text button.
     */
    abstract fun onToolBarRightTextClicked()

    private val rightIconClickListener = View.OnClickListener { onToolBarRightIconClicked() }

    /**
     * Overridden by activities that extend this toolbar to handle a click on the right icon.
     */
    abstract fun onToolBarRightIconClicked()

    /**
     * Common method to send data back to the calling activity and finish.
     *
     * [key] Key string to store modified data for particular setting.
     * [item] EvObject that is to be sent back to the calling activity.
     */
    fun sendNewData(key: String, item: EvObject) {

        val returnIntent = Intent()
        val bundle = Bundle()
        bundle.putParcelable(key, item)
        // The caller must read the "Bundle" extra first, then the parcelable under the same key.
        returnIntent.putExtra("Bundle", bundle)
        // The result is set before finish so it is delivered with this activity's close.
        setResult(Activity.RESULT_OK, returnIntent)
        finish()
    }
}
