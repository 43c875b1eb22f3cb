/*
 * Drives one round remote-command button through its visual states: idle, loading, polling, a
 * success or error mark, and for START_STOP a countdown overlay. A caller constructs it and must
 * then call initData before anything else, since that sets the type, duration and listener that
 * initView and every state method read. Results arrive through stopPolling, which shows a mark and
 * posts resetRunnable on the view's own queue and, for START_STOP, a second callback on
 * resultDelayHandler. reset() cancels both queues and rebuilds the whole view by running init and
 * initData again with the stored values.
 */
package com.renlevia.infiniti.connect.customviews;

import android.content.Context;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.renlevia.connect.shared.commons.util.Utils;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.enums.PollingResultType;
import com.renlevia.infiniti.connect.enums.RemoteButtonType;
import com.renlevia.infiniti.connect.listeners.ProgressListener;
import com.renlevia.infiniti.connect.util.Utility;

public class RemoteButton extends RelativeLayout implements View.OnClickListener {
	private final String TAG = getClass().getSimpleName();
	/**
	 * 10,000 ms that a START_STOP success or error mark stays before the resultDelayHandler
	 * callback restores the ring and toggles the mode.
	 */
	private static final long RESULT_RESET_DELAY= 10 * 1000;

	private final int START_STOP_OPACITY = 50;
	private static final int STROKE_WIDTH_SELECTED = 5;
	private static final int STROKE_WIDTH_NORMAL = 1;
	private static final long SECOND = 1000;

	private static final String SUCCESS = "success";
	private static final String ERROR = "error";
	private static final String LOADING = "loading";
	private static final String ENABLED = "enabled";
	private static final String DISABLED = "disabled";
	private static final String STOP_COUNTDOWN = "stop_countdown";
	private static final String STARTED_POLLING = "started_polling";
	/**
	 * Held per button. The last stopPolling call on this button sets it, and its pending reset
	 * reports that value.
	 */
	private String conversationId;


	public enum Mode {
		NORMAL,
		CANCEL,
	}

	private RemoteButtonType remoteButtonType;
	private FrameLayout remoteProgressContainer;
	private RemoteProgress progressBar;
	private ImageView ivRemoteOp;
	private ImageView ivRequestResult;
	private View startStopView;
	private View overlayView;
	private long countDownDuration;
	private ProgressListener progressListener;
	/**
	 * Kept apart from the View's own enabled state, since setEnabled below never calls super;
	 * resetRunnable reads it to choose between handleResetRequest and the disabled path.
	 */
	private boolean isEnabled;
	private boolean isLoading;
	/**
	 * Makes the first updateProgress after init show the floored minute count and every later call
	 * add one; init sets it back to true, so each reset starts over.
	 */
	private boolean isUpdatingProgressFirstTime = true;
	/**
	 * Stays NORMAL until a START_STOP result callback starts the countdown and switches it to
	 * CANCEL; onStopPressed acts only in CANCEL, and init puts it back to NORMAL.
	 */
	private Mode remoteButtonMode;
	private boolean isPolling = false;
	/**
	 * Replaced by every init, so reset must call removeCallbacks before init runs; otherwise the
	 * old instance would stay posted.
	 */
	private Runnable resetRunnable;
	/**
	 * A queue separate from the View's post queue that holds only the START_STOP result callbacks;
	 * reset() clears all of it with removeCallbacksAndMessages(null).
	 */
	private final Handler resultDelayHandler = new Handler();
	/**
	 * Set from outside; while true, updateProgress draws nothing and resetRunnable restarts the
	 * countdown instead of finishing.
	 */
	private boolean remoteStopFailed =  false;

	public RemoteButton(Context context) {
		super(context);
		init();
	}

	public RemoteButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {

		Utility.adjustFontScale(getContext(), getResources().getConfiguration());
		// Inflated with no parent and added at the end of init, so reset() can drop every child
		// with removeAllViews and then call init again.
		View v = inflate(getContext(), R.layout.view_remote_button, null);

		remoteProgressContainer = v.findViewById(R.id.frame_layout);
		progressBar = v.findViewById(R.id.progress_bar);
		ivRemoteOp = v.findViewById(R.id.iv_remote_op);
		ivRequestResult = v.findViewById(R.id.iv_request_result);
		// The flags are set here, not only at declaration, because reset() calls init again on the
		// same object.
		isUpdatingProgressFirstTime = true;
		isPolling = false;
		isLoading = false;
		isEnabled = true;
		remoteButtonMode = Mode.NORMAL;

		resetRunnable = new Runnable() {
			@Override
			public void run() {
				// Reports the id stored by the latest stopPolling before choosing a branch, so the
				// listener hears of it on every path.
				progressListener.onResultDelayFinished(conversationId);
				// A failed remote stop on START_STOP puts the ring back to normal and restarts the
				// full countdown from countDownDuration instead of finishing.
				if (remoteButtonType == RemoteButtonType.START_STOP && isRemoteStopFailed())
				{
					progressBar.setUnfinishedStrokeWidth(Utils.getPixelFromDP(STROKE_WIDTH_NORMAL, getContext()));
					progressBar.setUnfinishedStrokeColor(ContextCompat.getColor(getContext(), R.color.progress_unfinished_color));
					progressBar.setClickable(false);
					ivRequestResult.setVisibility(View.GONE);
					startStopView.setVisibility(View.GONE);
					overlayView.setVisibility(View.VISIBLE);
					setRemoteStopFailed(false);
					updateProgress(countDownDuration);
					progressBar.startCountDownTimer(false, progressListener, remoteButtonType);
					// Re-posts itself to fire when the restarted countdown ends. The flag is
					// cleared above, so that later run takes the isEnabled branch.
					postDelayed(resetRunnable, progressBar.getTimeLeft());
					isEnabled = true;
				}

				else if (isEnabled)
					handleResetRequest();
				else {
					// Disabled path: START_STOP is rebuilt and reported finished, while other
					// types keep their views and only show the icon again and clear their flags
					// through handleButtonMode.
					if (remoteButtonType == RemoteButtonType.START_STOP)
					{
						reset();
						progressListener.onFinished(remoteButtonType);
					} else {
						ivRemoteOp.setVisibility(View.VISIBLE);
						handleButtonMode();
					}
				}

			}
		};

		addView(v);
	}

	/**
	 * Runs once after construction, and reset() calls it again with the stored values; initView
	 * adds the layouts to the container before progressBar.init takes the duration.
	 */
	public void initData(RemoteButtonType remoteButtonType, long countDownDuration, ProgressListener progressListener) {
		this.remoteButtonType = remoteButtonType;
		this.countDownDuration = countDownDuration;
		this.progressListener = progressListener;

		initView();
		progressBar.init(countDownDuration);
	}

	private void initView() {

		setContentDescription(remoteButtonType.toString());

		// Only START_STOP, HORN_LIGHTS and LIGHTS assign overlayView; LOCK and UNLOCK never do.
		switch (remoteButtonType) {
			case START_STOP:
				progressBar.setFillInnerBackground(false);
				ivRemoteOp.setImageResource(0);

				startStopView = addLayout(R.layout.view_start_stop);
				overlayView = addLayout(R.layout.view_start_stop_overlay);
				overlayView.setVisibility(GONE);

				break;


			// HORN_LIGHTS and LIGHTS share one overlay layout and differ only in the icon.
			case HORN_LIGHTS:
				ivRemoteOp.setImageResource(R.drawable.ic_horn_lights);
				overlayView = addLayout(R.layout.view_horn_lights_layer);
				overlayView.setVisibility(GONE);
				break;

			case LIGHTS:
				ivRemoteOp.setImageResource(R.drawable.ic_lights);
				overlayView = addLayout(R.layout.view_horn_lights_layer);
				overlayView.setVisibility(GONE);
				break;

			case LOCK:
				ivRemoteOp.setImageResource(R.drawable.ic_lock);
				break;

			case UNLOCK:
				ivRemoteOp.setImageResource(R.drawable.ic_unlock);
				break;
		}
	}

	/**
	 * Adds the layout to the progress frame, not to this view, so it sits inside the ring; reset's
	 * removeAllViews drops it along with the rest.
	 */
	private View addLayout(int layoutId) {
		View view = inflate(getContext(), layoutId, null);
		remoteProgressContainer.addView(view);
		return view;
	}

	/**
	 * Only START_STOP changes here: its three labels take the pending colour and the ring shows
	 * the pending background.
	 */
	private void setButtonPressed() {
		switch (remoteButtonType) {
			case START_STOP:
				TextView tvStart = startStopView.findViewById(R.id.tv_label_start);
				TextView tvStop = startStopView.findViewById(R.id.tv_label_stop);
				TextView tvEngine = startStopView.findViewById(R.id.tv_label_engine);

				tvStart.setTextColor(ContextCompat.getColor(getContext(), R.color.remote_button_pending_color));
				tvStop.setTextColor(ContextCompat.getColor(getContext(), R.color.remote_button_pending_color));
				tvEngine.setTextColor(ContextCompat.getColor(getContext(), R.color.remote_button_pending_color));
				progressBar.setPendingBackground(true);
				break;
		}
	}

	/**
	 * START_STOP, HORN_LIGHTS and LIGHTS fall through from onFinished into reset, so they notify
	 * the listener and then rebuild; LOCK and UNLOCK only rebuild.
	 */
	private void handleResetRequest() {
		switch (remoteButtonType) {
			case START_STOP:
			case HORN_LIGHTS:
			case LIGHTS:
				progressListener.onFinished(remoteButtonType);
			case LOCK:
			case UNLOCK:
				reset();
				break;
		}
	}

	/**
	 * Returns a non-START_STOP button to idle without a rebuild: it clears the three flags, hides
	 * the result mark in NORMAL mode and then sets the mode to NORMAL.
	 */
	private void handleButtonMode() {
		isEnabled = true;
		isPolling = false;
		isLoading = false;

		switch (remoteButtonMode) {
			case NORMAL:
				ivRequestResult.setVisibility(View.GONE);
				progressBar.setClickable(false);
				progressBar.invalidate();
				break;
		}
		remoteButtonMode = Mode.NORMAL;
	}


	/**
	 * Timers and both queues are cleared before init builds a new resetRunnable, so no callback
	 * from the old state runs on the rebuilt views. Fields that init leaves alone, such as
	 * conversationId, remoteStopFailed, type, duration and listener, carry over.
	 */
	public void reset() {
		if (progressBar != null)
		{
			progressBar.stopLoadingAnimation();
			progressBar.stopCountDownTimer();
			progressBar.removeHandlers();
		}

		if (resetRunnable != null)
			removeCallbacks(resetRunnable);
		resultDelayHandler.removeCallbacksAndMessages(null);
		removeAllViews();
		init();
		initData(remoteButtonType, countDownDuration, progressListener);
	}

	/**
	 * Sets isLoading and starts the ring animation; START_STOP also greys its labels through
	 * setButtonPressed, and the other types tint the icon unselected.
	 */
	public void showLoading() {
		setContentDescription(remoteButtonType + "_" + LOADING);
		isLoading = true;
		progressBar.showLoadingAnimation();

		switch (remoteButtonType) {
			case START_STOP:
				setButtonPressed();
				break;

			case HORN_LIGHTS:
			case LIGHTS:
			case LOCK:
			case UNLOCK:
				ivRemoteOp.setColorFilter(ContextCompat.getColor(getContext(), R.color.btn_unselected));
				break;
		}
	}

	/**
	 * Draws only for START_STOP with no failed stop, and a timeLeft of zero or less rebuilds the
	 * button. A first call with 600,000 ms gives 600000/60000 = 10; a later call with 545,000 ms
	 * gives 9 + 1 = 10, so after the first draw the label rounds up.
	 */
	public void updateProgress(long timeLeft) {
		if (remoteButtonType == RemoteButtonType.START_STOP && !isRemoteStopFailed()) {
			if (timeLeft <= 0) {
				reset();
				return;
			}

			int minutes = (int) ((timeLeft / (SECOND * 60)) % 60);

			if (isUpdatingProgressFirstTime) {
				isUpdatingProgressFirstTime = false;
			} else {
				minutes += 1;
			}

			String minutesString = "" + minutes;
			String minSuffix = getContext().getString(R.string.time_left_min_suffix);
			SpannableStringBuilder builder = new SpannableStringBuilder(minutesString + " " + minSuffix);
			// Only the digits get RelativeSizeSpan(2f), which draws them twice the size of the
			// suffix.
			builder.setSpan(new RelativeSizeSpan(2f), 0, minutesString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			TextView tvTime = overlayView.findViewById(R.id.tv_time_left_value);
			tvTime.setText(builder);
		}
	}

	/**
	 * Only sets isPolling and the content description; every case of the switch is empty.
	 */
	public void startPolling() {
		isPolling = true;
		setContentDescription(remoteButtonType.toString() + "_" + STARTED_POLLING);

		switch (remoteButtonType) {
			case START_STOP:
				break;

			case HORN_LIGHTS:
				break;

			case LIGHTS:
				break;

			case LOCK:
				break;

			case UNLOCK:
				break;

		}

	}

	/**
	 * Stores coId in this button's field before the result handlers run, since their delayed
	 * callbacks read it. FAILED_BEFORE_INITIATING rebuilds the button at once with no result mark.
	 */
	public void stopPolling(PollingResultType resultType, long delay, String coId) {
		conversationId = coId;
		isPolling = false;

		switch (resultType) {
			case SUCCESS:
			case CANCEL_SUCCESS:
				showSuccess(delay);
				break;

			case FAILED:
			case TIMED_OUT:
				showError(delay);
				break;

			case FAILED_BEFORE_INITIATING:
				reset();
				break;

			// After a failed cancel, START_STOP shows the error mark and resumes its countdown
			// from delay, while other types put back the stop message in their overlay.
			case CANCEL_FAILED:
			case CANCEL_TIMED_OUT:
				if (remoteButtonType == RemoteButtonType.START_STOP)
					showErrorCounter(delay);
				else {
					TextView tvStop = overlayView.findViewById(R.id.tv_press_to_stop_msg);
					tvStop.setText(getContext().getString(R.string.press_to_stop));
				}
				break;
		}
	}

	/**
	 * Acts only in CANCEL mode. START_STOP swaps the countdown overlay for the loading ring and
	 * pending labels and marks itself polling; other types rebuild at once.
	 */
	public void onStopPressed() {
		if (remoteButtonMode != Mode.CANCEL)
			return;

		if (remoteButtonType == RemoteButtonType.START_STOP) {
			hideCountDownTimer();
			setButtonPressed();
			isPolling = true;
		} else {
			reset();
		}
	}


	/**
	 * Counterpart of showCountDownTimer; both do nothing for types other than START_STOP.
	 */
	public void hideCountDownTimer() {
		if (remoteButtonType != RemoteButtonType.START_STOP)
			return;
		progressBar.showLoadingAnimation();
		progressBar.hideCountDownTimer();
		startStopView.setVisibility(VISIBLE);
		overlayView.setVisibility(GONE);
	}

	public void showCountDownTimer() {
		if (remoteButtonType != RemoteButtonType.START_STOP)
			return;

		setContentDescription(remoteButtonType.toString() + "_" + STOP_COUNTDOWN);
		progressBar.stopLoadingAnimation();
		progressBar.showCountDownTimer();
		progressBar.setPendingBackground(false);
		startStopView.setVisibility(GONE);
		overlayView.setVisibility(VISIBLE);
	}

	/**
	 * Starts a fresh countdown from the full countDownDuration, called from showSuccess's result
	 * callback; HORN_LIGHTS and LIGHTS only show their overlay, and LOCK and UNLOCK do nothing.
	 */
	private void startCountDownTimer() {

		switch (remoteButtonType) {
			case START_STOP:
				startStopView.setVisibility(View.GONE);
				overlayView.setVisibility(VISIBLE);
				updateProgress(countDownDuration);
				progressBar.startCountDownTimer(true, progressListener, remoteButtonType);
				break;

			case HORN_LIGHTS:
			case LIGHTS:
				overlayView.setVisibility(VISIBLE);
				break;

			case LOCK:
				break;

			case UNLOCK:
				break;
		}
	}

	/**
	 * Continues from timeLeft through continueCountDownTimer instead; showErrorCounter passes its
	 * delay here, so 300,000 ms resumes the label at 5 minutes.
	 */
	private void startCountDownTimer(long timeLeft) {
		switch (remoteButtonType) {
			case START_STOP:
				startStopView.setVisibility(View.GONE);
				overlayView.setVisibility(VISIBLE);
				updateProgress(timeLeft);
				progressBar.continueCountDownTimer(true, progressListener, remoteButtonType, timeLeft);
				break;

			case LIGHTS:
			case HORN_LIGHTS:
				overlayView.setVisibility(VISIBLE);
				break;

			case LOCK:
			case UNLOCK:
				break;
		}
	}

	/**
	 * Does not call super, so only isEnabled and the content description change on this view.
	 * LIGHTS and HORN_LIGHTS hide the overlay in CANCEL mode and then fall through to the LOCK and
	 * UNLOCK case: enabling rebuilds, disabling greys the ring and icon. START_STOP only records
	 * the flag.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		isEnabled = enabled;
		if (isEnabled) setContentDescription(remoteButtonType + "_" + ENABLED);
		else setContentDescription(remoteButtonType + "_" + DISABLED);

		switch (remoteButtonType) {
			case LIGHTS:
			case HORN_LIGHTS:
				if (remoteButtonMode == Mode.CANCEL) {
					overlayView.setVisibility(GONE);
				}

			case LOCK:
			case UNLOCK:
				if (isEnabled) {
					reset();
				} else {
					progressBar.setEnabled(false);
					progressBar.invalidate();
					ivRemoteOp.setColorFilter(ContextCompat.getColor(getContext(), R.color.btn_unselected));
				}
				break;
		}
	}



	public Mode getRemoteButtonMode() {
		return remoteButtonMode;
	}

	/**
	 * Stops only the loading animation, shows the success mark with a thick outline, then posts
	 * resetRunnable after delay for every type.
	 */
	private void showSuccess(long delay) {
		stopAnimating();
		setContentDescription(remoteButtonType.toString() + "_" + SUCCESS);
		ivRemoteOp.setVisibility(View.GONE);
		ivRequestResult.setVisibility(View.VISIBLE);
		ivRequestResult.setImageResource(R.drawable.ic_request_success);
		progressBar.setUnfinishedStrokeColor(ContextCompat.getColor(getContext(), R.color.progress_success_outline_color));
		progressBar.setUnfinishedStrokeWidth(Utils.getPixelFromDP(STROKE_WIDTH_SELECTED, getContext()));
		progressBar.setClickable(true);

		switch (remoteButtonType) {
			case START_STOP:
				startStopView.setVisibility(View.GONE);
				progressBar.setPendingBackground(false);
				// START_STOP also waits RESULT_RESET_DELAY, clears the mark and reports
				// conversationId, then toggles the mode: from NORMAL it starts the full countdown
				// and enters CANCEL, and from CANCEL it returns to NORMAL. If resetRunnable
				// reaches reset() first, this callback is removed.
				resultDelayHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// reset() clears this Handler. destroyView() nulls progressBar,
						// so a late run stops here.
						if (progressBar == null) {
							return;
						}
						progressBar.setUnfinishedStrokeWidth(Utils.getPixelFromDP(STROKE_WIDTH_NORMAL, getContext()));
						progressBar.setUnfinishedStrokeColor(ContextCompat.getColor(getContext(), R.color.progress_unfinished_color));
						progressBar.setClickable(false);
						ivRequestResult.setVisibility(View.GONE);
						progressListener.onResultDelayFinished(conversationId);
						if (remoteButtonMode == Mode.NORMAL) {
							startCountDownTimer();
							remoteButtonMode = Mode.CANCEL;
						} else {
							remoteButtonMode = Mode.NORMAL;
						}
					}
				}, RESULT_RESET_DELAY);

				break;
		}
		postDelayed(resetRunnable, delay);
	}

	/**
	 * Works like showSuccess but with the error mark, and the START_STOP countdown resumes from
	 * delay instead of the full duration.
	 */
	private void showErrorCounter(long delay) {
		stopAnimating();
		setContentDescription(remoteButtonType.toString() + "_" + ERROR);
		ivRemoteOp.setVisibility(View.GONE);
		ivRequestResult.setVisibility(View.VISIBLE);
		ivRequestResult.setImageResource(R.drawable.ic_request_error);
		progressBar.setUnfinishedStrokeColor(ContextCompat.getColor(getContext(), R.color.progress_failure_outline_color));
		progressBar.setUnfinishedStrokeWidth(Utils.getPixelFromDP(STROKE_WIDTH_SELECTED, getContext()));
		progressBar.setClickable(true);

		switch (remoteButtonType) {
			case START_STOP:
				startStopView.setVisibility(View.GONE);
				progressBar.setPendingBackground(false);
				resultDelayHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (progressBar == null) {
							return;
						}
						progressBar.setUnfinishedStrokeWidth(Utils.getPixelFromDP(STROKE_WIDTH_NORMAL, getContext()));
						progressBar.setUnfinishedStrokeColor(ContextCompat.getColor(getContext(), R.color.progress_unfinished_color));
						progressBar.setClickable(false);
						ivRequestResult.setVisibility(View.GONE);
						progressListener.onResultDelayFinished(conversationId);

						if (remoteButtonMode == Mode.NORMAL) {
							startCountDownTimer(delay);
							remoteButtonMode = Mode.CANCEL;
						} else {
							remoteButtonMode = Mode.NORMAL;
						}
					}
				}, RESULT_RESET_DELAY);

				break;
		}
		postDelayed(resetRunnable, delay);
	}

	/**
	 * Shows the error mark with no mode toggle or countdown; only resetRunnable, after delay,
	 * moves the button to its next state.
	 */
	private void showError(long delay) {
		stopAnimating();
		setContentDescription(remoteButtonType + "_" + ERROR);
		ivRequestResult.setVisibility(View.VISIBLE);
		ivRequestResult.setImageResource(R.drawable.ic_request_error);
		progressBar.setUnfinishedStrokeColor(ContextCompat.getColor(getContext(), R.color.progress_failure_outline_color));
		progressBar.setUnfinishedStrokeWidth(Utils.getPixelFromDP(STROKE_WIDTH_SELECTED, getContext()));
		progressBar.setPendingBackground(false);
		progressBar.setClickable(true);
		ivRemoteOp.setVisibility(View.GONE);

		if (remoteButtonType == RemoteButtonType.START_STOP) {
			startStopView.setVisibility(View.GONE);

		}
		postDelayed(resetRunnable, delay);
	}

	/**
	 * Stops the loading animation only; a running countdown keeps going.
	 */
	private void stopAnimating() {
		progressBar.stopLoadingAnimation();
	}

	/**
	 * Tints the icon as selected or unselected, presses the three START_STOP labels and sets the
	 * ring's selected background.
	 */
	public void setRemoteButtonSelected(boolean isSelected) {

		if (isSelected) {
			ivRemoteOp.setColorFilter(ContextCompat.getColor(getContext(), R.color.icon_selected_color));
		} else {
			ivRemoteOp.setColorFilter(ContextCompat.getColor(getContext(), R.color.icon_unselected_color));
		}

		if (remoteButtonType == RemoteButtonType.START_STOP) {
			startStopView.findViewById(R.id.tv_label_start).setPressed(isSelected);
			startStopView.findViewById(R.id.tv_label_stop).setPressed(isSelected);
			startStopView.findViewById(R.id.tv_label_engine).setPressed(isSelected);
		}

		progressBar.setSelectedBackground(isSelected);
	}


	@Override
	public void onClick(View v) {
		progressBar.performClick();
	}

	public boolean isPolling() {
		return isPolling;
	}

	public boolean isLoading() {
		return isLoading;
	}

	public void setLoading(boolean loading) {
		isLoading = loading;
	}

	public RemoteButtonType getRemoteButtonType() {
		return remoteButtonType;
	}

	/**
	 * Stops the ring's timers and removes resetRunnable before nulling it and progressBar.
	 * resultDelayHandler is not cleared here, and its callbacks stop on the null progressBar;
	 * reset() and isCountDownRunning also check for it.
	 */
	public void destroyView() {
		progressBar.stopLoadingAnimation();
		progressBar.stopCountDownTimer();
		progressBar.removeHandlers();
		removeCallbacks(resetRunnable);
		resetRunnable = null;
		progressBar = null;
		removeAllViews();

	}

	public boolean isCountDownRunning() {
		if (progressBar!=null)
			return progressBar.isCountDownRunning();
		else
			return false;
	}

	/**
	 * Only sets the pending background; isEnabled and the content description stay as they are.
	 */
	public void setDisabled() {
		progressBar.setPendingBackground(true);
	}

	public boolean isRemoteStopFailed() {
		return remoteStopFailed;
	}

	/**
	 * Read by resetRunnable and updateProgress; resetRunnable clears it once it has restarted the
	 * countdown.
	 */
	public void setRemoteStopFailed(boolean remoteStopFailed) {
		this.remoteStopFailed = remoteStopFailed;
	}
}
