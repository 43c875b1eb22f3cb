/*
 * Draws a fixed SWEEP_ANGLE arc starting at the top of the view and spins the whole view with a
 * repeating linear rotation animator. show starts the spin and stop cancels it. Colour changes
 * redraw at once.
 */
package com.renlevia.infiniti.connect.customviews;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.renlevia.infiniti.connect.commons.constants.MobileConstants;

/**
 * A short arc that spins around the view while show() is in effect; used by ProgressCircleLayout
 * around its button.
 */
public class ProgressArcView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private ObjectAnimator rotation;

    public ProgressArcView(Context context, int arcColor, int arcWidth, boolean roundedStroke) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(arcColor);
        paint.setStrokeWidth(arcWidth);
        paint.setStrokeCap(roundedStroke ? Paint.Cap.ROUND : Paint.Cap.BUTT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the stroke is inset so the stroke stays inside the view. Example: with a stroke of
        // 8 in a 100px view, the arc box is 4..96.
        float inset = paint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // -90 degrees is the 12 o'clock position, and the sweep runs clockwise from there.
        canvas.drawArc(bounds, -90, MobileConstants.SWEEP_ANGLE, false, paint);
    }

    public void show() {
        // Cancelling first means repeated calls never leave two animators driving rotation.
        stop();
        rotation = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f);
        rotation.setDuration(MobileConstants.CIRCULAR_ANIMATION_DURATION);
        rotation.setInterpolator(new LinearInterpolator());
        rotation.setRepeatCount(ValueAnimator.INFINITE);
        rotation.start();
    }

    public void stop() {
        if (rotation != null) {
            // Cancelling leaves the view at whatever rotation it had reached; the angle is not
            // reset here.
            rotation.cancel();
            rotation = null;
        }
    }

    public void setArcColor(int arcColor) {
        paint.setColor(arcColor);
        invalidate();
    }
}
