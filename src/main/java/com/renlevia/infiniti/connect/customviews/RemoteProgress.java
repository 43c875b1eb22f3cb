/*
 * The ring has two modes that share DonutProgress's progress value. The loading animation sets a
 * fixed SWEEP_ANGLE progress and rotates the view. The countdown sets progress to the remaining
 * share of countDownDuration. init must run before startCountDownTimer, because it supplies the
 * duration used as the denominator. timeLeft is updated on each tick, so a rebuilt button can
 * resume with continueCountDownTimer(..., getTimeLeft()).
 */
package com.renlevia.infiniti.connect.customviews;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.core.content.ContextCompat;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.commons.constants.MobileConstants;
import com.renlevia.infiniti.connect.enums.RemoteButtonType;
import com.renlevia.infiniti.connect.listeners.ProgressListener;

/**
 * The ring around a remote button. While a command runs it spins a short arc (the loading
 * animation); after a remote start it counts down the engine run time, reporting each second and
 * the end to a ProgressListener.
 */
public class RemoteProgress extends DonutProgress {

    private static final long TICK = 1000;
    /**
     * A maximum of 360 makes each progress unit one degree of the ring, so SWEEP_ANGLE progress
     * gives an arc of that many degrees.
     */
    private static final int MAX = 360;

    /**
     * Total run time in ms, used as the denominator. While it is 0 (before init), updateCountDown
     * leaves the ring unchanged.
     */
    private long countDownDuration;
    private long timeLeft;
    private boolean countDownRunning;
    /**
     * The timer can run with the ring hidden; this flag only decides whether ticks redraw the
     * ring.
     */
    private boolean countDownShown;
    private CountDownTimer countDownTimer;
    private ObjectAnimator loadingAnimator;
    /**
     * Remembered so that setPendingBackground(false) can restore the fill chosen last.
     */
    private boolean fillInnerBackground = true;

    public RemoteProgress(Context context) {
        super(context);
        setup();
    }

    public RemoteProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    private void setup() {
        setMax(MAX);
        setProgress(0);
        // The ring shows no percentage text.
        setTextColor(Color.TRANSPARENT);
        setSuffixText("");
        setFinishedStrokeColor(ContextCompat.getColor(getContext(), R.color.fab_orange_dark));
        setUnfinishedStrokeColor(ContextCompat.getColor(getContext(), R.color.progress_unfinished_color));
    }

    /**
     * Sets the length of the countdown, in ms, and empties the ring.
     */
    public void init(long countDownDuration) {
        this.countDownDuration = countDownDuration;
        this.timeLeft = countDownDuration;
        setProgress(0);
    }

    public void startCountDownTimer(boolean showCountDown, ProgressListener listener, RemoteButtonType type) {
        continueCountDownTimer(showCountDown, listener, type, countDownDuration);
    }

    /**
     * Counts down from timeLeft; the ring shows the share of the whole duration still left.
     */
    public void continueCountDownTimer(boolean showCountDown, final ProgressListener listener, final RemoteButtonType type, long timeLeft) {
        // Cancels any earlier timer so that only one timer reports to a listener.
        stopCountDownTimer();
        this.timeLeft = timeLeft;
        countDownShown = showCountDown;
        if (showCountDown) {
            showCountDownTimer();
        }
        countDownRunning = true;
        // Draws the remaining share immediately, before the timer's first tick.
        updateCountDown(timeLeft);
        // Ticks every TICK ms. The listener is called without a null check, so it must be
        // non-null.
        countDownTimer = new CountDownTimer(timeLeft, TICK) {
            @Override
            public void onTick(long millisUntilFinished) {
                updateCountDown(millisUntilFinished);
                listener.onDelay(type, millisUntilFinished);
            }

            @Override
            public void onFinish() {
                countDownRunning = false;
                // The running flag is cleared and the ring emptied before the listener runs, so
                // the listener already sees the finished state.
                updateCountDown(0);
                listener.onFinished(type);
            }
        }.start();
    }

    private void updateCountDown(long millisLeft) {
        timeLeft = millisLeft;
        if (countDownShown && countDownDuration > 0) {
            // Example: with a duration of 600000 and 150000 left, 150000*360/600000 = 90, a
            // quarter ring. The ring shrinks as time runs out, and the product is computed in
            // long.
            setProgress((int) (millisLeft * MAX / countDownDuration));
        }
    }

    public void stopCountDownTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // timeLeft is kept, so getTimeLeft can still feed continueCountDownTimer after a stop.
        countDownRunning = false;
    }

    public boolean isCountDownRunning() {
        return countDownRunning;
    }

    public long getTimeLeft() {
        return timeLeft;
    }

    public void showCountDownTimer() {
        countDownShown = true;
        setFinishedStrokeColor(ContextCompat.getColor(getContext(), R.color.fab_orange_dark));
        // Redraws straight away at the current remaining time instead of waiting for the next
        // tick.
        updateCountDown(timeLeft);
    }

    public void hideCountDownTimer() {
        countDownShown = false;
        // Only hides the ring: a running timer keeps ticking and updating timeLeft.
        setProgress(0);
    }

    /**
     * Spins a SWEEP_ANGLE arc around the ring until stopLoadingAnimation.
     */
    public void showLoadingAnimation() {
        stopLoadingAnimation();
        setProgress(MobileConstants.SWEEP_ANGLE);
        // Rotates the whole view, so the fixed arc set above travels around the ring.
        loadingAnimator = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f);
        loadingAnimator.setDuration(MobileConstants.CIRCULAR_ANIMATION_DURATION);
        loadingAnimator.setInterpolator(new LinearInterpolator());
        loadingAnimator.setRepeatCount(ValueAnimator.INFINITE);
        loadingAnimator.start();
    }

    public void stopLoadingAnimation() {
        if (loadingAnimator != null) {
            loadingAnimator.cancel();
            loadingAnimator = null;
            // Runs only if an animation was active. Clearing progress also blanks a shown
            // countdown until its next tick.
            setRotation(0f);
            setProgress(0);
        }
    }

    public void setFillInnerBackground(boolean fillInnerBackground) {
        this.fillInnerBackground = fillInnerBackground;
        setInnerBackgroundColor(fillInnerBackground ? Color.WHITE : Color.TRANSPARENT);
    }

    /**
     * A pending command shades the inside of the ring; clearing it restores the normal fill.
     */
    public void setPendingBackground(boolean pending) {
        if (pending) {
            setInnerBackgroundColor(ContextCompat.getColor(getContext(), R.color.remote_button_pending_color));
        } else {
            // Goes through setFillInnerBackground so the fill returns to white or transparent as
            // last chosen.
            setFillInnerBackground(fillInnerBackground);
        }
    }

    public void setSelectedBackground(boolean selected) {
        // Only the unfinished (background) part of the ring changes colour.
        setUnfinishedStrokeColor(ContextCompat.getColor(getContext(), selected ? R.color.icon_selected_color : R.color.progress_unfinished_color));
    }

    /**
     * Stops everything that could still call back after the button is rebuilt.
     */
    public void removeHandlers() {
        stopCountDownTimer();
        stopLoadingAnimation();
    }
}
