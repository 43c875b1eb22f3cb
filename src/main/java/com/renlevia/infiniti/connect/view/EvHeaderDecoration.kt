package com.renlevia.infiniti.connect.view

import android.graphics.Canvas
import androidx.recyclerview.widget.RecyclerView
import com.renlevia.infiniti.connect.listeners.EvHeaderInterface

/**
 * Sticky header for the EV list: once the header row has started to scroll off the top of the
 * list, the adapter is told to draw the header over it; while it is fully in view (or there is
 * none above the first row), to clear it.
 */
class EvHeaderDecoration(private val headerInterface: EvHeaderInterface) : RecyclerView.ItemDecoration() {

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        val topChild = parent.getChildAt(0) ?: return
        val topPosition = parent.getChildAdapterPosition(topChild)
        if (topPosition == RecyclerView.NO_POSITION) return
        val headerPosition = headerInterface.getHeaderPositionForItem(topPosition)
        if (headerPosition != RecyclerView.NO_POSITION && (headerPosition < topPosition || topChild.top < 0)) {
            headerInterface.drawHeader()
        } else {
            headerInterface.clearHeader()
        }
    }
}
