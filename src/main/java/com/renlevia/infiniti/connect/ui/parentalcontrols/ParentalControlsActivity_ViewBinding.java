/*
 * Looks up five views of ParentalControlsActivity by id and assigns them to the activity's fields,
 * then clears those fields again on unbind. Utils.findRequiredViewAsType throws if an id is
 * missing or the view has another type, so the activity's layout must hold all five. unbind can
 * succeed only once, because it nulls target, and a second call throws.
 */
package com.renlevia.infiniti.connect.ui.parentalcontrols;

import android.support.wearable.view.WearableRecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renlevia.infiniti.connect.R;

import org.jacoco.agent.rt.internal_8ff85ea.Offline;

public class ParentalControlsActivity_ViewBinding implements Unbinder {
	private static transient boolean[] $jacocoData;

	private ParentalControlsActivity target;

	/**
	 * Uses the window's decor view as the search root, so the content view must already be set or
	 * the required lookups fail.
	 */
	public ParentalControlsActivity_ViewBinding(ParentalControlsActivity target) {
		this(target, target.getWindow().getDecorView());
		$jacocoInit()[0] = true;
	}

	/**
	 * Each lookup's string names the field in the error raised when that view is missing or has
	 * the wrong type.
	 */
	public ParentalControlsActivity_ViewBinding(ParentalControlsActivity target, View source) {
		boolean[] $jacocoInit = $jacocoInit();
		this.target = target;
		$jacocoInit[1] = true;
		target.mParentalControlsListContainer = Utils.findRequiredViewAsType(source, R.id
				.parental_controls_list_container, "field 'mParentalControlsListContainer'", RelativeLayout.class);
		$jacocoInit[2] = true;
		target.mParentalControlsList = Utils.findRequiredViewAsType(source, R.id
				.parental_controls_list, "field 'mParentalControlsList'", WearableRecyclerView.class);
		$jacocoInit[3] = true;
		target.mProgressView = Utils.findRequiredViewAsType(source, R.id.progress_text, "field " +
				"'mProgressView'", TextView.class);
		$jacocoInit[4] = true;
		target.mNoActiveAlerts = Utils.findRequiredViewAsType(source, R.id.tv_no_alert_active, "field " +
				"'mNoActiveAlerts'", TextView.class);
		$jacocoInit[5] = true;
		target.mProgressSpinner = Utils.findRequiredViewAsType(source, R.id
				.loading_progress_spinner, "field 'mProgressSpinner'", ProgressBar.class);
		$jacocoInit[6] = true;
	}

	/**
	 * Nulling target before the fields means a repeated call takes the null branch and throws
	 * "Bindings already cleared."
	 */
	public void unbind() {
		boolean[] $jacocoInit = $jacocoInit();
		ParentalControlsActivity target = this.target;
		$jacocoInit[7] = true;
		// The activity's view fields are set to null so they no longer refer to the views after
		// unbind.
		if (target != null) {
			this.target = null;
			target.mParentalControlsListContainer = null;
			target.mParentalControlsList = null;
			target.mProgressView = null;
			target.mNoActiveAlerts = null;
			target.mProgressSpinner = null;
			$jacocoInit[9] = true;
			return;
		}
		IllegalStateException illegalStateException = new IllegalStateException("Bindings already cleared.");
		$jacocoInit[8] = true;
		throw illegalStateException;
	}

	/**
	 * Lazily gets and caches the 10-slot JaCoCo probe array for this class.
	 */
	private static boolean[] $jacocoInit() {
		boolean[] zArr = $jacocoData;
		if (zArr != null) {
			return zArr;
		}
		boolean[] probes = Offline.getProbes(-2030288781562764398L, "com/renlevia/infiniti/connect/ui/parentalcontrols/ParentalControlsActivity_ViewBinding", 10);
		$jacocoData = probes;
		return probes;
	}
}
