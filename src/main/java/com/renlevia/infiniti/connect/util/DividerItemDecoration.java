/*
 * getItemOffsets reserves the divider's intrinsic height above each row after the first, and, when
 * the flags are set, above the first row and below the last. onDraw then paints the drawable into
 * those gaps, but only for the children currently laid out.
 */
package com.renlevia.infiniti.connect.util;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the given drawable between the rows of a vertical list, spanning the parent's inner width.
 * The two flags add a line above the first row and below the last one.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;
    private final boolean showFirstDivider;
    private final boolean showLastDivider;

    public DividerItemDecoration(Drawable divider, boolean showFirstDivider, boolean showLastDivider) {
        this.divider = divider;
        this.showFirstDivider = showFirstDivider;
        this.showLastDivider = showLastDivider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // NO_POSITION means the view has no current adapter position; no space is reserved for it
        // then.
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        if (position > 0 || showFirstDivider) {
            outRect.top = divider.getIntrinsicHeight();
        }
        // With 5 items only position 4 gets the bottom gap; state.getItemCount counts every item,
        // not only the children laid out.
        if (showLastDivider && position == state.getItemCount() - 1) {
            outRect.bottom = divider.getIntrinsicHeight();
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The separate position == 0 test means a child at NO_POSITION (-1) draws nothing
            // here, even when showFirstDivider is set.
            if (position > 0 || (position == 0 && showFirstDivider)) {
                int bottom = child.getTop() - params.topMargin;
                // For a 2px divider and a child top of 100 with no margin, the line covers y 98 to
                // 100.
                divider.setBounds(left, bottom - divider.getIntrinsicHeight(), right, bottom);
                divider.draw(c);
            }
            // Same last-row test as getItemOffsets; the line starts at the child's bottom plus its
            // bottom margin.
            if (showLastDivider && position == state.getItemCount() - 1) {
                int top = child.getBottom() + params.bottomMargin;
                divider.setBounds(left, top, right, top + divider.getIntrinsicHeight());
                divider.draw(c);
            }
        }
    }
}
