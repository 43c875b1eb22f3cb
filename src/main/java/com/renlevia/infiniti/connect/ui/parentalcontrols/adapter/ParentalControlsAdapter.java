/*
 * Feeds a RecyclerView list of parental-control titles, using a row type with an on/off switch for
 * the valet alert and a plain row type for every other title. The constructor pads the title list.
 * getItemViewType picks the row type by matching each title against the valet title resource, and
 * onCreateViewHolder and onBindViewHolder build and fill the matching holder. Selection is kept as
 * a position: the row at that position gets the highlighted background, colour and text size, and
 * updateSelectedPosition rebinds the row that loses it. The valet switch state comes from the
 * WearAlert passed to setValetAlert, which rebinds every row.
 */
package com.renlevia.infiniti.connect.ui.parentalcontrols.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renlevia.connect.shared.commons.entities.wear.WearAlert;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.ui.OnListItemSelectListener;
import com.renlevia.infiniti.connect.ui.parentalcontrols.OnParentalListItemToggleClickListener;
import com.renlevia.infiniti.connect.ui.parentalcontrols.ParentalViewHolder;
import com.renlevia.infiniti.connect.ui.parentalcontrols.ToggleViewHolder;

import java.util.List;

public class ParentalControlsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final static String TAG = ParentalControlsAdapter.class.getSimpleName();

    /**
     * View types returned by getItemViewType; onCreateViewHolder uses them to choose the layout
     * and the holder class.
     */
    public static final int VIEW_TYPE_OTHER = 1;
    public static final int VIEW_TYPE_VALET = 2;

    private final OnListItemSelectListener mListener;
    private final OnParentalListItemToggleClickListener mValetListener;
    private final Context mContext;
    private final List<String> mParentalControlItems;
    /**
     * Adapter position of the highlighted row, counted after the leading padding entry and
     * compared with each bound position.
     */
    private int mSelectedPosition;
    /**
     * Null until setValetAlert is called, and while it is null the valet switch is shown off.
     */
    private WearAlert mValetAlert;

    public ParentalControlsAdapter(Context context, int selection, List<String> parentalControlItems, OnListItemSelectListener onListItemSelectListener, final OnParentalListItemToggleClickListener onParentalListItemToggleClickListener) {
        // Empty entries pad the start and end of the list
        parentalControlItems.add(0, "");
        parentalControlItems.add("");
        // The caller's list is changed in place and kept by reference, so every original index
        // shifts by one and the size grows by two: original item 0 sits at position 1, and a list
        // of 3 titles becomes 5 rows.
        mParentalControlItems = parentalControlItems;
        mListener = onListItemSelectListener;
        mContext = context;
        mValetListener = onParentalListItemToggleClickListener;
        mSelectedPosition = selection;
    }

    @Override
    public int getItemCount() {
        return mParentalControlItems == null ? 0 : mParentalControlItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        String parentalServiceTitle = mParentalControlItems.get(position);
        // A case-insensitive match against the valet title string resource picks the switch row,
        // and any other title gets VIEW_TYPE_OTHER.
        if (parentalServiceTitle.equalsIgnoreCase(mContext.getString(R.string.valet_alert_title))) {
            return VIEW_TYPE_VALET;
        }
        return VIEW_TYPE_OTHER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View row;

        if (viewType == VIEW_TYPE_VALET) {
            // The valet row inflates the layout that holds a switch, and its holder receives both
            // the toggle listener and the row-select listener.
            row = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.parental_service_item, viewGroup, false);
            viewHolder = new ToggleViewHolder(row, mValetListener, mListener);
        } else {
            row = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.parental_controls_item, viewGroup, false);
            viewHolder = new ParentalViewHolder(row, mListener);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        TextView textView;
        View row;

        //This layout has slight variance from the other parental services layouts. Need to distinguish view elements here.
        if (holder.getItemViewType() == VIEW_TYPE_VALET) {
            ToggleViewHolder valetViewHolder = (ToggleViewHolder) holder;
            valetViewHolder.setWearAlert(mValetAlert);
            row = valetViewHolder.itemView;
            textView = valetViewHolder.getName();
            final Switch toggleSwitch = valetViewHolder.getSwitch();
            // The switch is on only when an alert is present and enabled, so a null alert and a
            // disabled one both show it off.
            if (null == mValetAlert) {
                toggleSwitch.setChecked(false);
            } else if (mValetAlert.isEnable()) {
                toggleSwitch.setChecked(true);
            } else {
                toggleSwitch.setChecked(false);
            }

            // The toggle listener is attached after the checked state above has been set.
            valetViewHolder.setupToggleListener();

            if (position == mSelectedPosition) {
                valetViewHolder.getSwitch().setVisibility(View.VISIBLE);
                // Weights 3.5 and 1.5 give the name 70% and the switch container 30% of the row's
                // free width, since 3.5 / (3.5 + 1.5) = 0.7, provided they are the only weighted
                // children.
                setValetLayoutParams(valetViewHolder, 3.5f, 1.5f);
            } else {
                valetViewHolder.getSwitch().setVisibility(View.VISIBLE);
                setValetLayoutParams(valetViewHolder, 3.5f, 1.5f);
            }
        } else {
            ParentalViewHolder parentalViewHolder = (ParentalViewHolder) holder;
            row = parentalViewHolder.itemView;
            textView = parentalViewHolder.getTextView();
        }

        // Both row types share the title text and the styling below. One of the two styles is
        // applied on every bind, so a recycled row does not keep the look of the position it
        // showed before.
        textView.setText(mParentalControlItems.get(position));
        if (position == mSelectedPosition) {
            setViewSelected(row, textView);
        } else {
            setViewUnselected(row, textView);
        }

    }

    /**
     * Sets the layout weights of the valet alert name text
     * and of the toggle switch container.
     */
    private void setValetLayoutParams(ToggleViewHolder viewHolder, float tv_weight, float sw_weight) {

        // LinearLayout.LayoutParams suit views whose parent is a LinearLayout, and a width of 0
        // with a weight makes each width come from its share of the weights.
        LinearLayout.LayoutParams tv_param = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.MATCH_PARENT, tv_weight);
        LinearLayout.LayoutParams sw_param = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.MATCH_PARENT, sw_weight);
        viewHolder.getName().setLayoutParams(tv_param);
        viewHolder.itemView.findViewById(R.id.ll_toggle_alert_switch_container)
                .setLayoutParams(sw_param);
    }

    private void setViewSelected(View row, TextView textView) {
        row.setBackgroundResource(R.drawable.list_item_background);
        textView.setTextColor(mContext.getColor(R.color.driver_assistance_item_text_color_selected));
        // getDimension returns pixels, so the size is set in COMPLEX_UNIT_PX to keep it from being
        // scaled a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.selected_text_size));
    }

    private void setViewUnselected(View row, TextView textView) {
        // Clearing the background undoes any highlight that setViewSelected left on a recycled
        // row.
        row.setBackground(null);
        textView.setTextColor(mContext.getColor(R.color.driver_assistance_item_text_color_default));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.unselected_text_size));
    }

    public void setSelectedPosition(int position) {
        // Only stores the position, and no row is rebound.
        mSelectedPosition = position;
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    public void updateSelectedPosition(int position) {
        // Only the row that held the selection is rebound, so it redraws unselected, and the new
        // position is not notified here.
        int previousPostSelected = mSelectedPosition;
        setSelectedPosition(position);
        notifyItemChanged(previousPostSelected);
    }

    public WearAlert getValetAlert() {
        return mValetAlert;
    }

    public void setValetAlert(WearAlert valetAlert) {
        mValetAlert = valetAlert;
        // Rebinds every row so the valet switch shows the new alert's enabled state.
        notifyDataSetChanged();
    }


}
