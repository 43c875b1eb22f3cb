/*
 * Feeds a RecyclerView list of WearAlert rows, each showing the alert name and a switch set from
 * its enabled flag. setAlerts pads the list with two nameless alerts and rebinds it, and until
 * setAlerts is called the item count is zero. onBindViewHolder hides nameless rows. It styles the
 * rest as selected or unselected by comparing their position with the stored selection, then hands
 * the alert to the holder and attaches its toggle listener. updateSelectedPosition moves the
 * selection and rebinds the row that lost it.
 */
package com.renlevia.infiniti.connect.ui.parentalcontrols.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.renlevia.connect.shared.commons.entities.wear.WearAlert;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.ui.OnListItemSelectListener;
import com.renlevia.infiniti.connect.ui.parentalcontrols.OnParentalListItemToggleClickListener;
import com.renlevia.infiniti.connect.ui.parentalcontrols.ToggleViewHolder;

import java.util.List;

public class ParentalControlsToggleAdapter extends RecyclerView.Adapter<ToggleViewHolder> {

    private final OnListItemSelectListener mCellListener;
    private final OnParentalListItemToggleClickListener mToggleListener;
    private final Context mContext;
    /**
     * Null until setAlerts runs, and getItemCount reports 0 in the meantime.
     */
    private List<WearAlert> mAlerts;
    private int mSelectedPosition;

    public ParentalControlsToggleAdapter(Context context, int selection, OnParentalListItemToggleClickListener onParentalListItemToggleClickListener, OnListItemSelectListener onListItemSelectListener) {
        mContext = context;
        mToggleListener = onParentalListItemToggleClickListener;
        mCellListener = onListItemSelectListener;
        mSelectedPosition = selection;
    }

    public void setAlerts(List<WearAlert> alerts) {
        // Empty alerts pad the start and end of the list
        alerts.add(0, new WearAlert("", "", false));
        alerts.add(new WearAlert("", "", false));
        // The caller's list is changed in place and kept, so original index 0 becomes position 1
        // and the size grows by two.
        mAlerts = alerts;
        notifyDataSetChanged();
    }

    public List<WearAlert> getAlerts() {
        return mAlerts;
    }

    @Override
    public ToggleViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View row = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.parental_service_item, viewGroup, false);
        return new ToggleViewHolder(row, mToggleListener, mCellListener);
    }

    @Override
    public void onBindViewHolder(ToggleViewHolder holder, final int position) {
        WearAlert wearAlert = mAlerts.get(position);

        // Nameless rows, such as the padding alerts, are made invisible so they keep their space
        // but show nothing. Returning early skips the styling and the listener setup.
        if (wearAlert.getName() == null || wearAlert.getName().isEmpty()) {
            holder.itemView.setVisibility(View.INVISIBLE);
            return;
        }

        if (position == mSelectedPosition) {
            setViewSelected(holder);
        } else {
            setViewUnselected(holder);
        }

        holder.setWearAlert(wearAlert);
        holder.getName().setText(wearAlert.getName());
        holder.getSwitch().setChecked(wearAlert.isEnable());
        // The listener is attached after the checked state has been set from the alert.
        holder.setupToggleListener();
    }

    private void setViewSelected(ToggleViewHolder holder) {
        // Visibility is restored on every styled bind because a recycled holder may have been
        // hidden as a padding row.
        holder.itemView.setVisibility(View.VISIBLE);
        holder.getSwitch().setEnabled(true);
        holder.itemView.setBackgroundResource(R.drawable.list_item_background);
        holder.getName().setTextColor(mContext.getColor(R.color.driver_assistance_item_text_color_selected));
        holder.getName().setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.selected_text_size));
        // The switch container is indented 30 pixels on the selected row and reset to 0 in
        // setViewUnselected, so recycled rows do not keep the indent.
        holder.itemView.findViewById(R.id.ll_toggle_alert_switch_container).setPadding(30,0,0,0);
    }

    private void setViewUnselected(ToggleViewHolder holder) {
        holder.itemView.setVisibility(View.VISIBLE);
        holder.getSwitch().setEnabled(true);
        holder.itemView.setBackground(null);
        holder.getName().setTextColor(mContext.getResources().getColor(R.color.parental_service_item_text_color_default));
        holder.getName().setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.unselected_text_size));
        holder.itemView.findViewById(R.id.ll_toggle_alert_switch_container).setPadding(0,0,0,0);
    }


    public void setSelectedPosition(int selectedPosition) {
        mSelectedPosition = selectedPosition;
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    public void updateSelectedPosition(int position) {
        int previousPostSelected = mSelectedPosition;
        setSelectedPosition(position);
        // Only the previously selected row is rebound, and the newly selected position is not
        // notified here.
        notifyItemChanged(previousPostSelected);
    }

    @Override
    public int getItemCount() {
        return mAlerts == null ? 0 : mAlerts.size();
    }

}
