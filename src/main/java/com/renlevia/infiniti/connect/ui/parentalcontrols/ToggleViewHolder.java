/*
 * Binds one list row made of a name label and a Switch for a WearAlert. A tap on the row reports
 * the label text to an OnListItemSelectListener if one is set. Toggle events are forwarded only
 * after setupToggleListener has been called. Even then, a change is passed to the
 * OnParentalListItemToggleClickListener, with the alert, the new state and the holder's position,
 * only when setWearAlert has supplied an alert and the user pressed the switch. State lives in the
 * holder: the alert and cell listener can be swapped through setters, and both handlers read them
 * at event time.
 */
package com.renlevia.infiniti.connect.ui.parentalcontrols;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renlevia.connect.shared.commons.entities.wear.WearAlert;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.ui.OnListItemSelectListener;

import org.jacoco.agent.rt.internal_8ff85ea.Offline;

public class ToggleViewHolder extends RecyclerView.ViewHolder {
	private static transient boolean[] $jacocoData;

	private final TextView name;

	private final Switch switchCompat;

	private final OnParentalListItemToggleClickListener mToggleListener;

	/**
	 * Stays null until setWearAlert; while null, switch changes are dropped.
	 */
	private WearAlert mWearAlert = null;

	/**
	 * May be null or replaced through setListener; the click handler reads it on every click.
	 */
	private OnListItemSelectListener mListener;

	/**
	 * The row click handler is installed here, but the switch handler is not; setupToggleListener
	 * must be called separately.
	 */
	public ToggleViewHolder(View itemView, OnParentalListItemToggleClickListener toggleListener, OnListItemSelectListener cellListener) {
		super(itemView);
		boolean[] $jacocoInit = $jacocoInit();
		$jacocoInit[0] = true;
		this.name = itemView.findViewById(R.id.tv_toggle_alert_name);
		$jacocoInit[1] = true;
		this.switchCompat = itemView.findViewById(R.id.sw_toggle_alert_item);
		this.mToggleListener = toggleListener;
		this.mListener = cellListener;
		$jacocoInit[2] = true;
		setupCellListener(itemView);
		$jacocoInit[3] = true;
	}

	private void setupCellListener(View itemView) {
		boolean[] $jacocoInit = $jacocoInit();
		View.OnClickListener cellClickListener = new View.OnClickListener() {

			int position;

			private static transient boolean[] $jacocoData;


			{
				boolean[] $jacocoInit = $jacocoInit();
				$jacocoInit[0] = true;
				this.position = ToggleViewHolder.this.getPosition();
				$jacocoInit[1] = true;
			}

			@Override
			public void onClick(View view) {
				boolean[] $jacocoInit = $jacocoInit();
				// With no listener set, a row tap does nothing.
				if (ToggleViewHolder.this.mListener == null) {
					$jacocoInit[2] = true;
				} else {
					$jacocoInit[3] = true;
					// Sends the whole row view and the name label's current text.
					ToggleViewHolder.this.mListener.onListItemSelect(itemView, ToggleViewHolder.this.getName()
							.getText().toString());
					$jacocoInit[4] = true;
				}
				$jacocoInit[5] = true;
			}

			private static boolean[] $jacocoInit() {
				boolean[] zArr = $jacocoData;
				if (zArr != null) {
					return zArr;
				}
				boolean[] probes = Offline.getProbes(5884034211437267418L, "com/renlevia/infiniti/connect/ui/parentalcontrols/ToggleViewHolder$1", 6);
				$jacocoData = probes;
				return probes;
			}
		};
		itemView.setOnClickListener(cellClickListener);
		$jacocoInit[4] = true;
	}

	/**
	 * Calling this again replaces the earlier handler on the switch.
	 */
	public void setupToggleListener() {
		boolean[] $jacocoInit = $jacocoInit();
		CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
			private static transient boolean[] $jacocoData;


			{
				boolean[] $jacocoInit = $jacocoInit();
				$jacocoInit[0] = true;
			}

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				boolean[] $jacocoInit = $jacocoInit();
				// The change is ignored when no alert is set or when the switch is not pressed.
				// For example, a call to setChecked(true) while binding a recycled row, with
				// isPressed false, is not reported.
				if (ToggleViewHolder.this.mWearAlert == null) {
					$jacocoInit[1] = true;
				} else if (!buttonView.isPressed()) {
					$jacocoInit[2] = true;
				} else {
					$jacocoInit[3] = true;
					// The position is read when the event fires, so it reflects where the holder
					// is at that time.
					int position = ToggleViewHolder.this.getPosition();
					$jacocoInit[4] = true;
					ToggleViewHolder.this.mToggleListener.onParentalListItemClick(ToggleViewHolder.this.mWearAlert,
							isChecked, position);
					$jacocoInit[5] = true;
					// Reapplies isChecked after the callback, so a change the callback made to the
					// switch is reverted. When the state already matches, CompoundButton raises no
					// new change event.
					ToggleViewHolder.this.switchCompat.setChecked(isChecked);
					$jacocoInit[6] = true;
				}
				$jacocoInit[7] = true;
			}

			private static boolean[] $jacocoInit() {
				boolean[] zArr = $jacocoData;
				if (zArr != null) {
					return zArr;
				}
				boolean[] probes = Offline.getProbes(-6122721270478408528L, "com/renlevia/infiniti/connect/ui/parentalcontrols/ToggleViewHolder$2", 8);
				$jacocoData = probes;
				return probes;
			}
		};
		this.switchCompat.setOnCheckedChangeListener(checkedChangeListener);
		$jacocoInit[5] = true;
	}

	public TextView getName() {
		boolean[] $jacocoInit = $jacocoInit();
		TextView textView = this.name;
		$jacocoInit[6] = true;
		return textView;
	}

	public Switch getSwitch() {
		boolean[] $jacocoInit = $jacocoInit();
		Switch toggleSwitch = this.switchCompat;
		$jacocoInit[7] = true;
		return toggleSwitch;
	}

	public WearAlert getWearAlert() {
		boolean[] $jacocoInit = $jacocoInit();
		WearAlert wearAlert = this.mWearAlert;
		$jacocoInit[8] = true;
		return wearAlert;
	}

	/**
	 * Must be called while binding, before the user can toggle, or toggles on this row are
	 * ignored.
	 */
	public void setWearAlert(WearAlert wearAlert) {
		boolean[] $jacocoInit = $jacocoInit();
		this.mWearAlert = wearAlert;
		$jacocoInit[9] = true;
	}

	public OnListItemSelectListener getListener() {
		boolean[] $jacocoInit = $jacocoInit();
		OnListItemSelectListener onListItemSelectListener = this.mListener;
		$jacocoInit[10] = true;
		return onListItemSelectListener;
	}

	/**
	 * The change takes effect on the next click, since the handler reads the field when a click
	 * arrives.
	 */
	public void setListener(OnListItemSelectListener listener) {
		boolean[] $jacocoInit = $jacocoInit();
		this.mListener = listener;
		$jacocoInit[11] = true;
	}

	/**
	 * Lazily gets and caches the 16-slot JaCoCo probe array; the anonymous listeners keep their
	 * own arrays.
	 */
	private static boolean[] $jacocoInit() {
		boolean[] zArr = $jacocoData;
		if (zArr != null) {
			return zArr;
		}
		boolean[] probes = Offline.getProbes(-7869898720711841423L, "com/renlevia/infiniti/connect/ui/parentalcontrols/ToggleViewHolder", 16);
		$jacocoData = probes;
		return probes;
	}
}
