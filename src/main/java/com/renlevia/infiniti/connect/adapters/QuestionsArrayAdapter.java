/*
 * A spinner adapter for security questions. It reads the count and items from its own reference to
 * the list. getView shows the selected question's text, and getDropDownView builds each dropdown
 * entry with padding and multi-line text. While setSetupPIN(true) is in effect, the last question
 * is collapsed to zero height and hidden in the dropdown. Each call inflates a fresh row rather
 * than reusing convertView.
 */
package com.renlevia.infiniti.connect.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renlevia.connect.shared.commons.entities.response.subscriptions.SecurityQuestion;
import com.renlevia.infiniti.connect.R;

import java.util.List;

/**
 * <p>Custom class extended from ArrayAdapter for displaying the predefined questions list</p>
 */
public class QuestionsArrayAdapter extends ArrayAdapter<SecurityQuestion> {
	private final Context context;
	private final List<SecurityQuestion> dataset;
	//This flag is used to check whether it is new setup ps security questions or update security questions
	private boolean isSetupPIN = false;

	/**
	 * The list is also passed to the superclass, but getCount and getItem use the local field.
	 */
	public QuestionsArrayAdapter(Context context, int resource, List<SecurityQuestion> dataset) {
		super(context, resource, dataset);
		this.context = context;
		this.dataset = dataset;
	}

	/**
	 * @return number size of all Datalist items
	 */
	@Override
	public int getCount() {
		return dataset.size();
	}

	@Override
	public SecurityQuestion getItem(int position) {
		return dataset.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id.
		return position;
	}

	/**
	 * This affects only getDropDownView, so it must be set before the dropdown is built.
	 */
	public void setSetupPIN(boolean setupPIN) {
		isSetupPIN = setupPIN;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row;
		row = LayoutInflater.from(context).inflate(R.layout.security_quest_spinner_item, parent, false);
		TextView label = row.findViewById(R.id.tv_spinner_item);
		label.setText(dataset.get(position).getQuestionToDisplay());
		// Returns the TextView found in the inflated layout rather than the layout root.
		return label;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		View row = LayoutInflater.from(context).inflate(R.layout.security_quest_spinner_item, parent, false);
		TextView DropLabel = row.findViewById(R.id.tv_spinner_item);

		// With five questions in setup mode, position 4 is hidden. An empty list gives size minus
		// one equal to -1, which no position matches.
		if (isSetupPIN && position == dataset.size() - 1) {
			DropLabel.setHeight(0);
			DropLabel.setVisibility(View.GONE);
		} else {
			DropLabel.setSingleLine(false);
			DropLabel.setPadding((int) context.getResources().getDimension(R.dimen._d32dp),
					(int) context.getResources().getDimension(R.dimen.margin_8),
					(int) context.getResources().getDimension(R.dimen._d32dp),
					(int) context.getResources().getDimension(R.dimen.margin_8));
			DropLabel.setText(dataset.get(position).getQuestionToDisplay());
		}
		// Posting reapplies multi-line text after the current layout pass, on hidden and visible
		// rows alike.
		DropLabel.post(() -> DropLabel.setSingleLine(false));
		return DropLabel;
	}
}
