/*
 * Animation that changes a view's height by writing an interpolated value into its layout params
 * on each frame and asking for a new layout pass.
 */
package com.renlevia.infiniti.connect.view.animation;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ResizeAnimation extends Animation {
    final int startHeight;
    final int targetHeight;
    final View view;
    /**
     * The target height comes before the start height in this argument list.
     */
    public ResizeAnimation(final View view, final int targetHeight, final int startHeight) {
        this.view = view;
        this.targetHeight = targetHeight;
        this.startHeight = startHeight;
    }
    @Override
    protected void applyTransformation(final float interpolatedTime, final Transformation transformation) {
        // Linear step between the two heights, truncated by the int cast; from 0 to 200 at time
        // 0.5 gives 100, and from 0 to 5 at 0.5 gives 2.
        final int newHeight = (int) (startHeight + (targetHeight - startHeight) * interpolatedTime);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = newHeight;
        // Without this request the new height would not show until some other layout pass ran.
        view.requestLayout();
    }
    @Override
    public void initialize(final int width, final int height, final int parentWidth, final int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
