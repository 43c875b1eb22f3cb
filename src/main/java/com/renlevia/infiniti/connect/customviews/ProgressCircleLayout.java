/*
 * Wraps exactly one child, checked after XML inflation, in a frame that draws a rotating progress
 * arc around it. Colour, stroke width and rounded ends come from styled attributes, falling back
 * to resource defaults. On the first measure pass it enlarges its minimum size by the stroke on
 * each side, adds a ProgressArcView centred behind the child and centres the child. show, hide and
 * changeArcColor then delegate to that arc, so show and changeArcColor need a measure pass to have
 * happened first.
 */
package com.renlevia.infiniti.connect.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.util.Utility;

/**
 * This class is used to create custom view of a circle layout with progress arc strokes that rotates
 */
public class ProgressCircleLayout extends FrameLayout {

    private static final String TAG = ProgressCircleLayout.class.getName();

    /**
     * Null until the first onMeasure creates it.
     */
    private ProgressArcView progressArc;
    private int arcColor;
    private int arcWidth;
    private boolean roundedStroke;
    /**
     * Guards onMeasure so the arc is added and the child centred once, not on every later measure.
     */
    private boolean viewsAdded;

    public ProgressCircleLayout(Context context) {
        super(context);
        // With no attributes the fields keep their Java defaults: colour 0, width 0 and square
        // ends; the resource fallbacks are not applied.
        init(null);
    }

    public ProgressCircleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ProgressCircleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public ProgressCircleLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        setupInitialAttributes(attrs);
    }

    private void setupInitialAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray attributes = getAttributes(attrs);

            // finally recycles the TypedArray even when a getter throws.
            try {
                // Indices into R.styleable.ProgressCircleLayout
                arcColor = attributes.getColor(
                        0,
                        getResources().getColor(R.color.fab_orange_dark));

                arcWidth = attributes.getDimensionPixelSize(
                        1,
                        getResources().getDimensionPixelSize(R.dimen.progress_arc_stroke_width));

                // Indices 2 and 3 are not read here.
                roundedStroke = attributes.getBoolean(4, false);
            } finally {
                attributes.recycle();
            }
        }
    }

    private TypedArray getAttributes(AttributeSet attrs) {
        return getContext().obtainStyledAttributes(attrs, R.styleable.ProgressCircleLayout, 0, 0);
    }

    @Override
    protected void onFinishInflate() {
        Utility.adjustFontScale(getContext(), getResources().getConfiguration());
        super.onFinishInflate();
        // Runs only after XML inflation; zero or several children throw IllegalStateException.
        checkChildCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec,
                             int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!viewsAdded) {
            // For a 100×100 child measure and arcWidth 8, the minimum becomes 116×116 and the arc
            // view below 108×108.
            setMinimumWidth(getMeasuredWidth() + (arcWidth * 2));
            setMinimumHeight(getMeasuredHeight() + (arcWidth * 2));
            addArcView();
            setupFab();
            viewsAdded = true;
        }
    }

    private void addArcView() {
        Log.i(TAG, "addArcView: ");
        setClipChildren(false);
        progressArc = new ProgressArcView(getContext(), arcColor, arcWidth, roundedStroke);
        // Being arcWidth larger than the measured size, the arc extends half a stroke past each
        // edge, which the disabled child clipping lets it draw.
        LayoutParams arcParams = new LayoutParams(getMeasuredWidth() + arcWidth, getMeasuredHeight() + arcWidth, Gravity.CENTER);
        addView(progressArc, arcParams);
    }

    private void setupFab() {
        // Index 0 is still the inflated child, because addView put the arc after it.
        LayoutParams fabParams = (LayoutParams) getChildAt(0).getLayoutParams();
        fabParams.gravity = Gravity.CENTER;
    }

    private void checkChildCount() {
        if (getChildCount() != 1) {
            throw new IllegalStateException(getResources().getString(R.string.child_count_error));
        }
    }

    /**
     * This method shows the progress arc strokes on the circular layout and starts the rotation
     */
    public void show() {
        Log.i(TAG, "show: ");
        // progressArc exists only after the first measure; before that this throws
        // NullPointerException, while hide checks for null.
        progressArc.setVisibility(View.VISIBLE);
        progressArc.show();
    }

    /**
     * This method hides the progress arc strokes on the circular layout and stops the rotation
     */
    public void hide() {
        Log.i(TAG, "hide: ");
        if (progressArc != null) {
            progressArc.setVisibility(View.INVISIBLE);
            progressArc.stop();
        }
    }

    /**
     * This method changes the color of the progress arc strokes on the circular layout
     *
     * @param colorResource the arc color
     */
    public void changeArcColor(int colorResource) {
        Log.i(TAG, "changeArcColor: ");
        // Same precondition as show; the value is passed to the arc unchanged.
        progressArc.setArcColor(colorResource);
    }
}
