/*
 * Runs a countdown on the IntentService worker thread and sends each remaining second as a local
 * broadcast. A start command carries the seconds already used under the COUNTDOWN_STOP key, and
 * the loop counts down from ten minutes minus that amount. The shared volatile flag lets stopTimer
 * end the loop from another thread.
 */
package com.renlevia.infiniti.connect.service.countdown;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class CountdownTimerService extends IntentService {
	public static final String TAG = CountdownTimerService.class.getSimpleName();

	public static final String COUNTDOWN_ACTION = "countdown_action";
	public static final String COUNTDOWN_TIME = "countdown_time";
	public static final String COUNTDOWN_COMMAND = "countdown_command";
	public static final String COUNTDOWN_STOP = "stop_countdown";
	public static final String COUNTDOWN_START = "start_countdown";
	public static final int SECOND = 1000;
	/**
	 * The loop keeps going only while this is true. The shown code only ever clears it, so it must
	 * already be true when a start command arrives, or the loop ends after its first one-second
	 * wait.
	 */
	public static volatile boolean isCounting = false;
	public static final int TEN_MINUTES = 600;

	public int TIMER_END = 0;


	public CountdownTimerService() {
		super("CountdownTimerService");
	}


	@Override
	protected void onHandleIntent(Intent intent) {
		Log.i(TAG, "onHandleIntent: ");

		// A missing intent or missing extra leaves TIMER_END at 0, so the countdown runs the full
		// 600 seconds.
		TIMER_END = intent != null ? intent.getIntExtra(COUNTDOWN_STOP, 0) : 0;
		final String command = intent != null ? intent.getStringExtra(COUNTDOWN_COMMAND) : null;
		if(COUNTDOWN_START.equals(command)) {
			startTimer();
		}
	}

	private void startTimer() {
		Log.i(TAG, "startTimer: ");

		Intent intent = new Intent();
		intent.setAction(COUNTDOWN_ACTION);

		// With TIMER_END 120 the loop broadcasts 480 down to 1, one value per second. A TIMER_END
		// of 600 or more skips the loop and goes straight to stopTimer.
		for(int i = TEN_MINUTES - TIMER_END; i > 0; i--) {
			try {
				Thread.sleep(SECOND);
			} catch(InterruptedException e) {
				// an interrupted wait is logged and the countdown goes on
				Log.e(TAG, "Interrupted second wait in CountdownTimerTask.", e);
			}
			if(! isCounting) {
				return;
			}
			// The same Intent is reused on every pass, and each put overwrites the previous
			// COUNTDOWN_TIME value.
			intent.putExtra(COUNTDOWN_TIME, i);
			LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		}
		stopTimer();
	}

	public static void stopTimer() {
		Log.i(TAG, "stopTimer: ");

		isCounting = false;
	}

}
