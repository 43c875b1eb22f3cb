/*
 * Date navigation bar that inflates its own layout and shows a date string formatted by the
 * caller. It exposes the next and previous arrows so that callers attach their own click handling.
 */
package com.renlevia.infiniti.connect.customviews.electricvehicle

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.renlevia.infiniti.connect.R

class EvNavigator @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    val toNext: ImageView
    val toPrev: ImageView

    init {
        LayoutInflater.from(context).inflate(R.layout.ev_sub_navigation, this, true)
        toNext = findViewById(R.id.next_date)
        toPrev = findViewById(R.id.prev_date)
    }

    /**
     * The text view is looked up on each call, and the string is shown as given.
     */
    fun displayDate(item: String) {
        findViewById<TextView>(R.id.sub_nav_view).text = item
    }
}
