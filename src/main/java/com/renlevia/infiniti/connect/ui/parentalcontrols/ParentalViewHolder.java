/*
 * Holds one list row that shows a single TextView. A click anywhere on the row passes the clicked
 * view and the text shown at that moment to an OnListItemSelectListener. toString returns the same
 * text.
 */
package com.renlevia.infiniti.connect.ui.parentalcontrols;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.ui.OnListItemSelectListener;

import org.jacoco.agent.rt.internal_8ff85ea.Offline;

public class ParentalViewHolder extends RecyclerView.ViewHolder {
	private static transient boolean[] $jacocoData;

	private static final String TAG;

	private final TextView mTextView;

	private final OnListItemSelectListener mListener;

	static {
		boolean[] $jacocoInit = $jacocoInit();
		TAG = ParentalViewHolder.class.getName();
		$jacocoInit[7] = true;
	}

	/**
	 * The listener must not be null, since onClick calls it without a check.
	 */
	public ParentalViewHolder(View view, OnListItemSelectListener listener) {
		super(view);
		boolean[] $jacocoInit = $jacocoInit();
		$jacocoInit[0] = true;
		// Found inside this row's view; if the layout has no such id the field is null and both
		// onClick and toString fail.
		this.mTextView = view.findViewById(R.id.textView);
		this.mListener = listener;
		$jacocoInit[1] = true;
		View.OnClickListener clickListener = new View.OnClickListener() {
			private static transient boolean[] $jacocoData;


			{
				boolean[] $jacocoInit = $jacocoInit();
				$jacocoInit[0] = true;
			}

			@Override
			public void onClick(View view) {
				boolean[] $jacocoInit = $jacocoInit();
				// Reads the label at click time, not at construction, so a recycled row that was
				// given new text reports its current text.
				ParentalViewHolder.this.mListener.onListItemSelect(view, ParentalViewHolder.this.mTextView.getText()
						.toString());
				$jacocoInit[1] = true;
			}

			private static boolean[] $jacocoInit() {
				boolean[] zArr = $jacocoData;
				if (zArr != null) {
					return zArr;
				}
				boolean[] probes = Offline.getProbes(-1993949936372980716L, "com/renlevia/infiniti/connect/ui/parentalcontrols/ParentalViewHolder$1", 2);
				$jacocoData = probes;
				return probes;
			}
		};
		view.setOnClickListener(clickListener);
		$jacocoInit[2] = true;
	}

	public TextView getTextView() {
		boolean[] $jacocoInit = $jacocoInit();
		TextView textView = this.mTextView;
		$jacocoInit[3] = true;
		return textView;
	}

	/**
	 * Returns the displayed label, so the holder prints as the text it shows.
	 */
	@Override
	public String toString() {
		boolean[] $jacocoInit = $jacocoInit();
		String charSequence = this.mTextView.getText().toString();
		$jacocoInit[4] = true;
		return charSequence;
	}

	/**
	 * Lazily gets and caches the 8-slot JaCoCo probe array.
	 */
	private static boolean[] $jacocoInit() {
		boolean[] zArr = $jacocoData;
		if (zArr != null) {
			return zArr;
		}
		boolean[] probes = Offline.getProbes(-445630366250518893L, "com/renlevia/infiniti/connect/ui/parentalcontrols/ParentalViewHolder", 8);
		$jacocoData = probes;
		return probes;
	}
}
