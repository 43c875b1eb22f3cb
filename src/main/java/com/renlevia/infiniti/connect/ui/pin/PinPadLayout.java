/*
 * Lays out children in a grid sized by the rowCount and columnCount attributes. Each visible child
 * gets the next cell in row-major order, and columns are mirrored in right-to-left layouts. Each
 * cell is shrunk to a centered square. A child whose measured size differs from that square is
 * measured again with exact specs before layout.
 */
package com.renlevia.infiniti.connect.ui.pin;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Use to show a grid view of pinpad numbers and digits
 */
public class PinPadLayout extends ViewGroup {
    /**
     * Both counts default to 1 and are divisors in onLayout, so each must be above zero.
     */
    private final int mRowCount;
    private final int mColumnCount;

    public PinPadLayout(Context context) {
        this(context, null);
    }

    public PinPadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PinPadLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        final TypedArray a = context.obtainStyledAttributes(attrs,
                new int[]{android.R.attr.rowCount, android.R.attr.columnCount}, defStyle, 0);
        mRowCount = a.getInt(0, 1);
        mColumnCount = a.getInt(1, 1);
        a.recycle();
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        // Children show their pressed state at once on touch, without the delay used inside
        // scrolling containers.
        return false;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int paddingLeft = getPaddingLeft();
        final int paddingRight = getPaddingRight();
        final int paddingTop = getPaddingTop();
        final int paddingBottom = getPaddingBottom();
        final boolean isLayoutRtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        final int width = r - l - paddingLeft - paddingRight;
        // Integer division leaves the remainder unused at the far edge: 1000 px over 3 columns
        // gives 333 px cells and 1 spare pixel.
        final int cellWidth = Math.round(width) / mColumnCount;
        final int height = b - t - paddingTop - paddingBottom;
        final int cellHeight = Math.round(height) / mRowCount;

        int nextXIndex = 0;
        int nextYIndex = 0;
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            // Margins are taken out of the cell: with cellHeight 200 and margins of 10 top and 20
            // bottom, row 1 spans paddingTop+210 to paddingTop+380.
            int tt = paddingTop + lp.topMargin + nextYIndex * cellHeight;
            int bb = tt - lp.topMargin - lp.bottomMargin + cellHeight;
            int ll = paddingLeft + lp.leftMargin +
                    (isLayoutRtl ? (mColumnCount - 1 - nextXIndex) : nextXIndex) * cellWidth;
            int rr = ll - lp.leftMargin - lp.rightMargin + cellWidth;

            // shrink the cell to a centered square
            int originalW = rr - ll;
            int originalH = bb - tt;
            // A 300 by 200 cell gives deltaPadding 50, so the left edge moves right by 50 and the
            // width becomes 200; equal sides take the else branch with no shift.
            if (originalW > originalH) {
                // cell is wider than tall
                int deltaPadding = (originalW - originalH) / 2;
                ll = ll + deltaPadding;
                rr = ll + originalH;
                originalW = originalH;
            } else {
                // cell is taller than wide
                int deltaPadding = (originalH - originalW) / 2;
                tt = tt + deltaPadding;
                bb = tt + originalW;
                originalH = originalW;
            }

            if (originalW != child.getMeasuredWidth() || originalH != child.getMeasuredHeight()) {
                // re-measure the child to the exact square size
                int childWidthSpec = View.MeasureSpec.makeMeasureSpec(originalW,
                        View.MeasureSpec.EXACTLY);
                int childHeightSpec = View.MeasureSpec.makeMeasureSpec(originalH,
                        View.MeasureSpec.EXACTLY);
                child.measure(childWidthSpec, childHeightSpec);
            }
            child.layout(ll, tt, rr, bb);

            // Advances in row-major order: with 3 columns, x 2 becomes 0 and y rises by one; y
            // wraps modulo the row count, so children past rows times columns reuse cells from the
            // top.
            nextYIndex = (nextXIndex + 1) / mColumnCount + nextYIndex;
            nextYIndex %= mRowCount;
            nextXIndex = (nextXIndex + 1) % mColumnCount;
        }
    }

    public int getRows() {
        return mRowCount;
    }

    public int getColumns() {
        return mColumnCount;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(MarginLayoutParams.WRAP_CONTENT,
                MarginLayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // onLayout casts every child's params to MarginLayoutParams, so other types are rejected
        // here and converted through generateLayoutParams.
        return p instanceof MarginLayoutParams;
    }
}
