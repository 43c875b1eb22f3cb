/*
 * A RecyclerView with a capped measured height: every measure pass replaces the parent's height
 * constraint with at most 950 pixels, while the width is measured as given.
 */
package com.renlevia.infiniti.connect.customviews.irp

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

class SearchResultsRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        val customHeightSpec = MeasureSpec.makeMeasureSpec(950, MeasureSpec.AT_MOST)
        super.onMeasure(widthSpec, customHeightSpec)
    }
}
