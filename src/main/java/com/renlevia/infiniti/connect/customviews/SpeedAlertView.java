/*
 * Draws a circular speed dial with an arc, a round pointer on the arc, the two range end values,
 * the selected value in the middle and a unit label, and lets the user drag the pointer to pick a
 * value. The constructors fill the fields, using defaults that depend on the account's unit of
 * measure. Then init() builds the paints and pointAngle, the degrees per value step. onDraw places
 * the pointer from currentPoint, which is an angle, and records its center in pCenterX/pCenterY.
 * onTouchEvent hit-tests that center on ACTION_DOWN; on ACTION_MOVE it turns the touch into an
 * angle and calls setCurrentPoint, which derives currentValue and redraws, while setValue maps the
 * other way, from value to angle.
 */
package com.renlevia.infiniti.connect.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.renlevia.connect.shared.commons.enums.UnitType;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.SXMTelematicsApplication;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.exceptions.DeadZoneException;
import com.renlevia.infiniti.connect.fonts.FontFactoryManager;

public class SpeedAlertView extends View {
    private static final String TAG = SpeedAlertView.class.getSimpleName();

    /**
     * Reused by every onDraw call for the arc bounds, so no rect is allocated per frame.
     */
    private RectF rectF;
    private Paint arcPaint;

    private float strokeWidth;
    private int strokeColor;
    private String strokeCap;

    /**
     * Angles in degrees passed straight to Canvas.drawArc, so 0 is the positive x axis and
     * positive sweeps run clockwise on screen.
     */
    private int startAngle;
    private int sweepAngle;
    private int startValue;
    private int endValue;
    private float speedRangeSize;
    private int speedRangeColor;

    private float pointerBorderWidth;
    private float pointSize;

    /**
     * Number drawn in the middle; setCurrentPoint keeps it within startValue..endValue, but
     * setValue stores whatever it is given.
     */
    private int currentValue;

    private float currentSpeedSize;
    private int currentSpeedColor;
    private float speedUnitSize;
    private int speedUnitColor;

    private Paint speedRangePaint;
    private Paint pointerBorderPaint;
    private Paint pointerPaint;
    private Paint currentSpeedPaint;
    private Paint speedUnitPaint;
    private int pointBorderColor;
    /**
     * Pointer angle in degrees on the same clockwise scale as the arc; onDraw places the pointer
     * from it and setCurrentPoint maps it to currentValue.
     */
    private int currentPoint;
    private int pointColor;
    /**
     * True only between an ACTION_DOWN that lands on the pointer and the next release, cancel,
     * other action or touch near the bottom; ACTION_MOVE ignores drags while it is false.
     */
    private boolean isPointerHold = false;
    /**
     * Degrees of arc per value step, set once in init and used by both setCurrentPoint and
     * setValue.
     */
    private double pointAngle;
    private String unit;
    /**
     * When false, onTouchEvent clears the hold and hands every event to View's default handling.
     */
    private boolean allowTouch = true;

    /**
     * Pointer center from the most recent onDraw; ACTION_DOWN hit-tests against it, so both are 0
     * until the first draw.
     */
    private float pCenterX;
    private float pCenterY;


    public SpeedAlertView(Context context) {
        super(context);
        setUnit(getDefaultSpeedUnit(null));
        init();
    }

    public SpeedAlertView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Every attribute is read into fields before init(), because init() builds the paints and
        // pointAngle from those fields. The one-argument constructor skips this, so sizes, colors
        // and range keep their Java defaults; only the unit gets its default.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Speed, 0, 0);
        setStrokeWidth(typedArray.getDimension(R.styleable.Speed_sxmStrokeWidth, 10f));
        setPointerBorderWidth(typedArray.getDimension(R.styleable.Speed_sxmPointerBorderWidth, 32f));
        setStrokeColor(typedArray.getColor(R.styleable.Speed_sxmStrokeColor, ContextCompat.getColor(context, android.R.color.darker_gray)));
        setStrokeCap(typedArray.getString(R.styleable.Speed_sxmStrokeCap));
        setStartAngle(typedArray.getInt(R.styleable.Speed_sxmStartAngle, 0));
        setSweepAngle(typedArray.getInt(R.styleable.Speed_sxmSweepAngle, 360));
        // A 0 from the attribute, which is also its default, is replaced by the unit-based default
        // in getDefaultStartValue.
        setStartValue(getDefaultStartValue(typedArray.getInt(R.styleable.Speed_sxmStartValue, 0)));
        setEndValue(getDefaultEndValue(typedArray.getInt(R.styleable.Speed_sxmEndValue, 0)));
        setPointSize(typedArray.getDimension(R.styleable.Speed_sxmPointerSize, 30f));
        setPointColor(typedArray.getColor(R.styleable.Speed_sxmPointerColor, ContextCompat.getColor(context, android.R.color.white)));
        setPointBorderColor(typedArray.getColor(R.styleable.Speed_sxmPointerBorderColor, ContextCompat.getColor(context, android.R.color.black)));
        setCurrentSpeedColor(typedArray.getColor(R.styleable.Speed_sxmCurrentSpeedColor, ContextCompat.getColor(context, android.R.color.white)));
        setCurrentSpeedSize(typedArray.getDimension(R.styleable.Speed_sxmCurrentSpeedSize, 150f));
        setSpeedUnitColor(typedArray.getColor(R.styleable.Speed_sxmSpeedUnitColor, ContextCompat.getColor(context, android.R.color.white)));
        setSpeedUnitSize(typedArray.getDimension(R.styleable.Speed_sxmSpeedUnitSize, 60f));
        setUnit(getDefaultSpeedUnit(typedArray.getString(R.styleable.Speed_sxmSpeedUnit)));
        setSpeedRangeColor(typedArray.getColor(R.styleable.Speed_sxmSpeedRangeColor, ContextCompat.getColor(context, android.R.color.white)));
        setSpeedRangeSize(typedArray.getDimension(R.styleable.Speed_sxmSpeedRangeSize, 30f));
        typedArray.recycle();
        init();
    }

    /**
     * This method is used to initialize the view with assigned values
     */
    private void init() {
        // Paints copy colors and sizes from the fields only here, so later setter calls change the
        // fields but not these paints, except strokeColor, which onDraw reapplies to arcPaint
        // every frame.
        arcPaint = new Paint();
        arcPaint.setColor(strokeColor);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setAntiAlias(true);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStyle(Paint.Style.STROKE);
        rectF = new RectF();

        pointerBorderPaint = new Paint();
        pointerBorderPaint.setStrokeWidth(pointerBorderWidth);
        pointerBorderPaint.setStrokeCap(Paint.Cap.ROUND);
        pointerBorderPaint.setStyle(Paint.Style.FILL);
        pointerBorderPaint.setAntiAlias(true);
        pointerBorderPaint.setColor(getPointBorderColor());


        pointerPaint = new Paint();
        pointerPaint.setStrokeWidth(pointSize);
        pointerPaint.setStrokeCap(Paint.Cap.ROUND);
        pointerPaint.setStyle(Paint.Style.FILL);
        pointerPaint.setAntiAlias(true);
        pointerPaint.setColor(getPointColor());


        currentSpeedPaint = new Paint();
        currentSpeedPaint.setColor(getCurrentSpeedColor());
        currentSpeedPaint.setTextSize(getCurrentSpeedSize());
        currentSpeedPaint.setTypeface(FontFactoryManager.getFontFlavor(getContext())
                .getRegularFont());

        speedRangePaint = new Paint();
        speedRangePaint.setColor(getSpeedRangeColor());
        speedRangePaint.setTextSize(getSpeedRangeSize());
        speedRangePaint.setFakeBoldText(true);
        speedRangePaint.setTypeface(FontFactoryManager.getFontFlavor(getContext())
                .getRegularFont());

        speedUnitPaint = new Paint();
        speedUnitPaint.setColor(getSpeedUnitColor());
        speedUnitPaint.setTextSize(getSpeedUnitSize());
        speedUnitPaint.setFakeBoldText(true);
        speedUnitPaint.setTypeface(FontFactoryManager.getFontFlavor(getContext())
                .getRegularFont());


        // With sweep 360, start 10 and end 100 this is 360 / (100 + 2 - 10) = 360 / 92 ≈ 3.913. It
        // is computed only here, so later changes to sweep, start or end leave it as is.
        pointAngle = (double) Math.abs(sweepAngle) / (endValue + 2 - startValue);


        Log.e(TAG, "pointAngle: " + pointAngle);

        // Starts at the middle of the range, e.g. (10 + 100) / 2 = 55.
        currentValue = (startValue + endValue) / 2;
        // Initial pointer angle in degrees, used as is by onDraw until setCurrentPoint or setValue
        // changes it.
        currentPoint = 272;
   }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float arcWidth = getStrokeWidth();

        float fullArcWidth = getWidth() < getHeight() ? getWidth() : getHeight();

        // The arc rect side is the shorter view side minus four stroke widths. For a 400x400 view
        // with stroke 10: mCoordinate = 360, radius = 180, x1 = (400 - 20) / 2 - 180 + 10 = 20, x2
        // = 380.
        float mCoordinate = fullArcWidth - arcWidth * 4;
        int result = Float.compare(mCoordinate, mCoordinate);
        float radius = mCoordinate / 2;

        // The -2a and +a terms cancel, so x1 = width/2 - radius and y1 = height/2 - radius, which
        // puts the square rect at the view's center.
        float x1 = (getWidth() - arcWidth * 2) / 2 - radius + arcWidth;
        float x2 = x1 + mCoordinate;
        float y1 = (getHeight() - arcWidth * 2) / 2 - radius + arcWidth;
        float y2 = y1 + mCoordinate;

        rectF.set(x1, y1, x2, y2);

        // Set again each frame so that a setStrokeColor call shows on the next draw.
        arcPaint.setColor(strokeColor);
        canvas.drawArc(rectF, startAngle, sweepAngle, false, arcPaint);
        //-------------marker drawing area

        pCenterX = (float) (radius * Math.cos(Math.toRadians(currentPoint)) + getWidth() / 2f);
        // Since y grows downward, cos and sin of currentPoint walk clockwise from the right on a
        // circle of the arc's radius; currentPoint 0 gives (width/2 + radius, height/2).
        pCenterY = (float) (radius * Math.sin(Math.toRadians(currentPoint)) + getHeight() / 2f);


        // The pointer center above is taken around the middle of the view, which is also the
        // center of the arc rect. pCenterX and
        // pCenterY are kept for the hit test in onTouchEvent. The border circle is drawn first so
        // the smaller inner circle sits on top; with the defaults 32 and 30, the radii are 16 and
        // 13.
        canvas.drawCircle(pCenterX, pCenterY, pointerBorderWidth / 2, pointerBorderPaint);
        canvas.drawCircle(pCenterX, pCenterY, pointSize / 2 - 2, pointerPaint);


        // ----------------text drawing ----------------------//

        canvas.drawText(String.valueOf(startValue), x1 + pointSize * 1.75f, y2 - pointSize * 0.6f, speedRangePaint);
        canvas.drawText(String.valueOf(endValue), x2 - pointSize * 2.75f, y2 - pointSize * 0.6f, speedRangePaint);

        // The measured text width is used to center the value horizontally.
        float length = currentSpeedPaint.measureText(String.valueOf(currentValue)); //length of text
        float center = getWidth() / 2f - length / 2;

        int speedTextCenterX = (int) center;
        Log.e("TAG", "Length : "+length+" x : "+speedTextCenterX);
        //center text Y of actual speed
        int speedTextCenterY = (int) (centerDifference(String.valueOf(50), getCurrentSpeedSize()) / 2 + getHeight() / 2f);
        // The baseline comes from a fixed two-character estimate, not from the drawn value:
        // centerDifference("50", size) is size / 2, halved again, so with size 150 it sits 37.5
        // below the view's middle.
        canvas.drawText(String.valueOf(currentValue), speedTextCenterX, speedTextCenterY, currentSpeedPaint);


        speedTextCenterX = (int) (getWidth() / 2f - (speedUnitPaint.measureText(getUnit())) / 2);
        // The unit baseline is 2 * pointSize below the middle, which is 60 with the default
        // pointSize of 30.
        speedTextCenterY = (int) (getHeight() / 2f + (pointSize * 2));
        canvas.drawText(getUnit(), speedTextCenterX, speedTextCenterY, speedUnitPaint);
    }

    /**
     * Rough text-height estimate of a quarter of fontSize per character, so "50" at 150 gives 75;
     * no glyphs are measured.
     */
    public float centerDifference(String str, float fontSize) {
        int length = str.length();
        return (fontSize * length) / 4;
    }

    /**
     * Takes the degrees past startAngle, adding 360 when negative, divides by pointAngle,
     * truncates, adds startValue, clamps to the range and redraws. With startAngle 0, pointAngle ≈
     * 3.913 and start 10, angle 100 gives (int)(25.55) + 10 = 35.
     */
    public void setCurrentPoint(int currentPoint) {
        this.currentPoint = currentPoint;
        int temp = currentPoint - startAngle;
        temp = temp < 0 ? temp + 360 : temp;
        currentValue = (int) (temp / pointAngle) + startValue;
        if (currentValue > endValue) {
            currentValue = endValue;
        }
        if (currentValue < startValue) {
            currentValue = startValue;
        }
        invalidate();
    }

    public int getCurrentPoint() {
        return this.currentPoint;
    }

    /**
     * Works from value to angle: (value - startValue) * pointAngle + startAngle, truncated, with
     * one wrap above 360. With start 10, startAngle 0 and pointAngle ≈ 3.913, value 35 gives angle
     * 97. It does not call invalidate, so the pointer moves on the next redraw.
     */
    public void setValue(int currentValue) {
        this.currentValue = currentValue;
        int angle = (int) (currentValue * pointAngle - startValue * pointAngle) + startAngle;
        currentPoint = angle > 360 ? angle - 360 : angle;
    }

    public int getValue() {
        return this.currentValue;
    }

    public float getPointerBorderWidth() {
        return pointerBorderWidth;
    }

    public void setPointerBorderWidth(float pointerBorderWidth) {
        this.pointerBorderWidth = pointerBorderWidth;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public String getStrokeCap() {
        return strokeCap;
    }

    public void setStrokeCap(String strokeCap) {
        this.strokeCap = strokeCap;
    }

    public int getStartAngle() {
        return startAngle;
    }

    public void setStartAngle(int startAngle) {
        this.startAngle = startAngle;
    }

    public int getSweepAngle() {
        return sweepAngle;
    }

    /**
     * onDraw uses the new sweep for the arc, but pointAngle keeps the value init computed.
     */
    public void setSweepAngle(int sweepAngle) {
        this.sweepAngle = sweepAngle;
    }

    public int getStartValue() {
        return startValue;
    }

    /**
     * Read directly by onDraw and setCurrentPoint, but pointAngle keeps the value init computed
     * from the old start.
     */
    public void setStartValue(int startValue) {
        this.startValue = startValue;
    }

    public int getEndValue() {
        return endValue;
    }

    public void setEndValue(int endValue) {
        this.endValue = endValue;
    }

    public float getPointSize() {
        return pointSize;
    }

    public void setPointSize(float pointSize) {
        this.pointSize = pointSize;
    }

    public int getPointBorderColor() {
        return pointBorderColor;
    }

    public void setPointBorderColor(int pointBorderColor) {
        this.pointBorderColor = pointBorderColor;
    }

    public int getPointColor() {
        return pointColor;
    }

    public void setPointColor(int pointColor) {
        this.pointColor = pointColor;
    }

    public boolean isPointerHold() {
        return isPointerHold;
    }

    public void setPointerHold(boolean pointerHold) {
        isPointerHold = pointerHold;
    }

    public int getCurrentSpeedColor() {
        return currentSpeedColor;
    }

    public void setCurrentSpeedColor(int currentSpeedColor) {
        this.currentSpeedColor = currentSpeedColor;
    }

    public float getCurrentSpeedSize() {
        return currentSpeedSize;
    }

    public void setCurrentSpeedSize(float currentSpeedSize) {
        this.currentSpeedSize = currentSpeedSize;
    }

    public int getSpeedRangeColor() {
        return speedRangeColor;
    }

    public void setSpeedRangeColor(int speedRangeColor) {
        this.speedRangeColor = speedRangeColor;
    }

    public float getSpeedRangeSize() {
        return speedRangeSize;
    }

    public void setSpeedRangeSize(float speedRangeSize) {
        this.speedRangeSize = speedRangeSize;
    }

    public int getSpeedUnitColor() {
        return speedUnitColor;
    }

    public void setSpeedUnitColor(int speedUnitColor) {
        this.speedUnitColor = speedUnitColor;
    }

    public float getSpeedUnitSize() {
        return speedUnitSize;
    }

    public void setSpeedUnitSize(float speedUnitSize) {
        this.speedUnitSize = speedUnitSize;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setAllowTouch(boolean allowTouch) {
        this.allowTouch = allowTouch;
    }


    @Override

    public boolean onTouchEvent(MotionEvent event) {


        if (!allowTouch) {
            isPointerHold = false;
            return super.onTouchEvent(event);
        }

        Log.e(TAG, "onTouchEvent: " + event.getAction());

        switch (event.getAction()) {
            // Lifting the finger ends the drag; true is returned so View's default click handling
            // does not run.
            case MotionEvent.ACTION_UP: {
                isPointerHold = false;
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                // Drags move the pointer only after a DOWN that hit it. A dead-zone angle throws
                // before setCurrentPoint, so the pointer stays where it was.
                if (isPointerHold) {
                    try {
                        setCurrentPoint(getCurrentAngleFromCoordinates(event.getX(), event.getY()));
                    } catch (DeadZoneException e) {
                        Log.i(TAG, "onTouchEvent: DeadZoneException");
                    }

                }
                return true;
            }
            case MotionEvent.ACTION_DOWN: {

                // distance between the touch point and the pointer center
                float distance = (float) Math.sqrt(Math.pow(event.getX() - pCenterX, 2) + Math.pow(event.getY() - pCenterY, 2));

                // The hit radius is pointSize (30 by default), larger than the drawn border radius
                // pointerBorderWidth / 2 (16 by default). Returning true claims the gesture so the
                // later MOVE and UP events arrive here.
                if (distance < this.pointSize) {
                    isPointerHold = true;
                }
                return true;
            }
            case MotionEvent.ACTION_CANCEL: {
                isPointerHold = false;
                return true;
            }

        }
        // Any other action, such as a second finger, releases the pointer and falls back to View's
        // handling.
        isPointerHold = false;
        return super.onTouchEvent(event);
    }

    /**
     * Converts a touch to the same clockwise angle used for drawing, taken around the view center.
     */
    private int getCurrentAngleFromCoordinates(float x, float y) throws DeadZoneException {
        // Angles are measured around the view center, the same center onDraw uses for the arc and
        // the pointer.
        float viewCenterX = getWidth() / 2f;
        float viewCenterY = getHeight() / 2f;

        /* Normalizing the touch point relative to the center */
        float normalizedX = x - viewCenterX;
        float normalizedY = y - viewCenterY;

        /*
         * atan2(y, x) gives the signed angle between the positive x-axis of the plane and
         * the point given by the coordinates (x, y) on it (between -PI and PI)
         */
        int touchedAngle = (int) Math.toDegrees(Math.atan2(normalizedY, normalizedX));

        /* Always make the angle positive */
        if (touchedAngle < 0) {
            // The int cast truncates toward zero, so -0.5 degrees becomes 0 and -1.5 becomes -1,
            // then 359; the result lies in 0..359.
            touchedAngle += 360;
        }
        if (touchedAngle > 60 && touchedAngle < 120) {
            // Touches strictly between 60 and 120 degrees, around straight down, also end the
            // drag, so the pointer must be pressed again; touches from 45 to 60 or 120 to 135 are
            // only skipped.
            isPointerHold = false;
        }

        /* The bottom of the dial is a dead zone */
        if (touchedAngle > 45 && touchedAngle < 135) {
            // Caught in onTouchEvent's MOVE branch; 45 and 135 themselves are allowed, and 90 is
            // straight below the center.
            throw new DeadZoneException();
        }

        return touchedAngle;
    }

    public int getDefaultStartValue(int iStartValue) {
        Log.e(TAG, "getDefaultStartValue: " + iStartValue);
        // 0 stands for unset, and it is also the attribute default, so an explicit 0 cannot be
        // kept; it becomes 16 for kilometers and 10 otherwise.
        if (iStartValue == 0) {
            if (SXMAccount.getInstance().getUnitsOfMeasure() == UnitType.KILOMETERS) {
                iStartValue = 16;
            } else {
                iStartValue = 10;
            }
        }
        return iStartValue;
    }

    public int getDefaultEndValue(int iEndValue) {
        Log.e(TAG, "getDefaultEndValue: " + iEndValue);
        // The same rule applies to the end: 0 becomes 160 for kilometers and 100 otherwise.
        if (iEndValue == 0) {
            if (SXMAccount.getInstance().getUnitsOfMeasure() == UnitType.KILOMETERS) {
                iEndValue = 160;
            } else {
                iEndValue = 100;
            }
        }
        return iEndValue;
    }

    public String getDefaultSpeedUnit(String speedUnit) {
        Log.e(TAG, "getDefaultSpeedUnit: " + speedUnit);
        // A null or empty unit becomes the kph or mph string from the application's resources,
        // chosen by the account's unit of measure; any other text is kept as given.
        if (speedUnit == null || speedUnit.isEmpty() || speedUnit.equalsIgnoreCase("")) {
            if (SXMAccount.getInstance().getUnitsOfMeasure() == UnitType.KILOMETERS) {
                speedUnit = SXMTelematicsApplication.getInstance().getString(R.string.kph);
            } else {
                speedUnit = SXMTelematicsApplication.getInstance().getString(R.string.mph);
            }
        }
        return speedUnit;
    }

}
