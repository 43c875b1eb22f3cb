/*
 * Expandable list that measures itself at the full height of all its rows rather than as a
 * scrolling window, then writes that height into its own layout params so the whole list takes its
 * full height in its parent.
 */
package com.renlevia.infiniti.connect.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

public class CustomExpandableListView extends ExpandableListView {

    public CustomExpandableListView(Context context) {
        super(context);
    }

    public CustomExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomExpandableListView(Context context,
                                    AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomExpandableListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure spec sizes use only the low 30 bits, with the top two holding the mode, so
        // shifting the maximum int right by two (536870911) gives the largest size that fits; with
        // AT_MOST the list measures its rows up to that bound.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
        ViewGroup.LayoutParams params = getLayoutParams();
        // Storing the measured height keeps later layout passes at this expanded height.
        params.height = getMeasuredHeight();
    }
}
