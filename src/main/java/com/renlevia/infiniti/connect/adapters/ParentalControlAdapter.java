/*
 * Shows a list of monitoring service names, giving the entry that matches the valet-alert label a
 * row with range text, switch, caret and progress bar, and giving every other entry a plain name
 * row. setActiveServicesList supplies the names and rebinds the whole list. The valet row's state
 * is read at bind time from the current vehicle's valet alert in the account singleton, in two
 * passes: the first picks the active-alert or saved-range look, and the second lets the request
 * status override which controls are visible. Taps hand the tapped service name to
 * ClickListener.onControlClick.
 */
package com.renlevia.infiniti.connect.adapters;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.renlevia.connect.shared.commons.entities.response.valet.ReadValetResponse;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.SXMConnectedVehicle;
import com.renlevia.connect.shared.commons.util.SXMTelematicsApplication;
import com.renlevia.connect.shared.commons.util.Utils;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.listeners.ClickListener;
import com.renlevia.infiniti.connect.util.ApplicationUtil;
import com.renlevia.infiniti.connect.viewholders.MonitorServicesViewHolder;
import com.renlevia.infiniti.connect.viewholders.ValetViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ParentalControlAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private static final String TAG = ParentalControlAdapter.class.getName();

	/**
	 * getItemViewType returns these two values, and both onCreateViewHolder and onBindViewHolder
	 * switch on them, so they must stay distinct.
	 */
	private final int VIEW_TYPE_OTHER = 1;
	private final int VIEW_TYPE_VALET = 2;
	/**
	 * Starts as an empty list so the adapter can be queried before any data arrives; the setter
	 * can later store null, which getItemCount treats as zero rows.
	 */
	private List<String> activeServicesList = new ArrayList<>();
	private final ClickListener clickListener;
	private boolean isAVK;

	public ParentalControlAdapter(ClickListener clickListener, boolean isAVK) {
		this.clickListener = clickListener;
		this.isAVK = isAVK;
	}

	/**
	 * Keeps the caller's list itself, not a copy, then rebinds every row.
	 */
	public void setActiveServicesList(List<String> activeServicesList) {
		this.activeServicesList = activeServicesList;
		notifyDataSetChanged();
	}

	@Override
	public int getItemViewType(int position) {
		// Check for valet alert
		if (activeServicesList.get(position).equalsIgnoreCase(SXMTelematicsApplication.getInstance().getString(R.string.label_valet_alerts))) {
			return VIEW_TYPE_VALET;
		} else {
			return VIEW_TYPE_OTHER;
		}
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder viewHolder = null;
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());

		switch (viewType) {
			case VIEW_TYPE_OTHER:
				View otherView = inflater.inflate(R.layout.component_parental_control, parent, false);
				viewHolder = new MonitorServicesViewHolder(otherView);
				break;
			case VIEW_TYPE_VALET:
				View valetView = inflater.inflate(R.layout.component_parental_control_valet, parent, false);
				viewHolder = new ValetViewHolder(valetView, clickListener);
				break;
		}
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		int viewType = holder.getItemViewType();
		switch (viewType) {
			case VIEW_TYPE_OTHER:
				MonitorServicesViewHolder otherViewHolder = (MonitorServicesViewHolder) holder;
				otherViewHolder.getTvControlName().setText(activeServicesList.get(position));
				// The lambda captures the bind-time position and reports that entry's name when
				// tapped.
				InstrumentationCallbacks.setOnClickListenerCalled(otherViewHolder.getLlComponentLayout(), view -> clickListener.onControlClick(activeServicesList.get(position)));
				break;
			case VIEW_TYPE_VALET:
				Log.d(TAG, "onBindViewHolder: VIEW_TYPE_VALET");
				SXMConnectedVehicle currentVehicle = SXMAccount.getInstance().getCurrentVehicle();
				// With no current vehicle, binding stops here, so the name, range and click
				// handler are not set on this row.
				if (currentVehicle == null) return;

				ValetViewHolder valetViewHolder = (ValetViewHolder) holder;
				valetViewHolder.getTvControlName().setText(activeServicesList.get(position));

				ReadValetResponse response = currentVehicle.getValetAlert();

				// The active-alert look needs a response, a radius and on-device status. The
				// radius is converted to the current units, then to a progress step, then
				// formatted as text. The switch is shown checked except in demo mode, and the
				// caret is hidden.
				if (response != null && response.getRadius() != null && response.isOnDeviceStatus()) {
					int progress = ApplicationUtil.getProgressFromRadius(ApplicationUtil.getRadiusInCurrentUnits(response.getRadius()));
					valetViewHolder.getTvValetRange().setText(ApplicationUtil.getRadiusTextWithUnit(progress, false));
					if (!SXMTelematicsApplication.isApplicationInDemoMode())
						valetViewHolder.getValetSwitch().setChecked(true);
					else
						valetViewHolder.getValetSwitch().setChecked(false);

					valetViewHolder.getValetCaret().setVisibility(View.INVISIBLE);
					valetViewHolder.getValetSwitch().setVisibility(View.VISIBLE);
					Log.i("ParentalControlAdapter", "onBindViewHolder:INVISIBLE ");
				} else {
					// When there is no active alert, the range comes from the saved progress
					// preference, the switch is unchecked and the caret is shown.
					int progress = ApplicationUtil.getValetProgressPrefs();
					valetViewHolder.getTvValetRange().setText(ApplicationUtil.getRadiusTextWithUnit(progress, false));
					valetViewHolder.getValetSwitch().setChecked(false);

					valetViewHolder.getValetCaret().setVisibility(View.VISIBLE);
					valetViewHolder.getProgressBar().setVisibility(View.GONE);
					valetViewHolder.getValetSwitch().setVisibility(View.VISIBLE);
					Log.i("ParentalControlAdapter", "onBindViewHolder:VISIBLE ");
				}

				// The second pass runs after the first, so its visibility settings win. A null
				// status, success or failure shows the switch and hides the spinner. Any other
				// status shows the spinner and hides both switch and caret. With no response but
				// the vehicle still loading valet data, the range is cleared and the spinner is
				// shown.
				if (response != null) {
					if (response.getStatus() == null) {
						valetViewHolder.getProgressBar().setVisibility(View.GONE);
						valetViewHolder.getValetSwitch().setVisibility(View.VISIBLE);
					} else if (Utils.isSuccess(response) || Utils.isFailed(response)) {
						valetViewHolder.getProgressBar().setVisibility(View.GONE);
						valetViewHolder.getValetSwitch().setVisibility(View.VISIBLE);
					} else {
						valetViewHolder.getProgressBar().setVisibility(View.VISIBLE);
						valetViewHolder.getValetSwitch().setVisibility(View.GONE);
						valetViewHolder.getValetCaret().setVisibility(View.INVISIBLE);
					}
				} else if (currentVehicle.isValetLoading()) {
					valetViewHolder.getTvValetRange().setText("");
					valetViewHolder.getProgressBar().setVisibility(View.VISIBLE);
					valetViewHolder.getValetSwitch().setVisibility(View.GONE);
					valetViewHolder.getValetCaret().setVisibility(View.INVISIBLE);
				}

				InstrumentationCallbacks.setOnClickListenerCalled(valetViewHolder.getLlComponentLayout(), view -> {
					// The tap is evaluated with the response captured at bind time. It opens the
					// control only when the switch is unchecked and the response is absent,
					// finished, or has no radius, so a pending request ignores taps.
					boolean isClickable = response == null || (Utils.isSuccess(response) || Utils.isFailed(response)) || response.getRadius() == null;
					if (!valetViewHolder.getValetSwitch().isChecked() && isClickable) {
						clickListener.onControlClick(activeServicesList.get(position));
					}
				});
				break;
		}

	}

	@Override
	public int getItemCount() {
		return activeServicesList == null ? 0 : activeServicesList.size();
	}
}
