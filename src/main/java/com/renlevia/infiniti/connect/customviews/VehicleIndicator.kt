/*
 * Shows one tab per item with the current item selected, or hides the strip when there is a single
 * item. A tap on another tab never moves the selection: the tapped index goes to the TabListener
 * and the original tab is selected again. setupIndicator can be called again to rebuild the strip,
 * and it first detaches the previous callback.
 */
package com.renlevia.infiniti.connect.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.tabs.TabLayout
import com.renlevia.infiniti.connect.R
import com.renlevia.infiniti.connect.listeners.TabListener

// The tab strip of vehicle_indicator_layout, found by id.
private val View.indicator: TabLayout get() = findViewById(R.id.indicator)

class VehicleIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    // Read only when a tap happens, so it may be set before or after setupIndicator.
    private var tabListener: TabListener? = null

    // Kept so the next setupIndicator call can detach this callback, which holds the old
    // selectedPosition.
    private var tabSelectedListener: TabLayout.OnTabSelectedListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.vehicle_indicator_layout, this, true)
    }

    fun setupIndicator(selectedPosition: Int, totalCount: Int) {
        // Detached before the tabs are rebuilt so the old callback cannot react to the new tabs.
        tabSelectedListener?.let { indicator.removeOnTabSelectedListener(it) }
        tabSelectedListener = null
        indicator.removeAllTabs()
        // A count of 0 or 1, or a negative position, hides the strip, for example one vehicle or
        // position -1.
        if (totalCount > 1 && selectedPosition >= 0) {
            indicator.visibility = View.VISIBLE
            indicator.isSoundEffectsEnabled = false
            for (i in 0 until totalCount) {
                indicator.addTab(indicator.newTab(), i == selectedPosition)
            }

            // Attached after the tabs are added, so the initial selection made by addTab does not
            // report a click.
            indicator.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab?) {
                    //unused
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    //unused
                }

                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // Keep the current tab selected and only report the tapped position
                    tab.takeIf { it?.position != selectedPosition }?.let {
                        // Selecting the original tab calls onTabSelected again, but its position
                        // equals selectedPosition, so takeIf stops a loop. Example: selected 1,
                        // tap 2 selects 1 again and reports 2.
                        indicator.getTabAt(selectedPosition)?.select()
                        tabListener?.onTabItemClicked(it.position)
                    }
                }

            }.also { tabSelectedListener = it })
        } else {
            indicator.visibility = View.GONE
        }
    }

    fun setTabClickListener(listener: TabListener) {
        this.tabListener = listener
    }

}
