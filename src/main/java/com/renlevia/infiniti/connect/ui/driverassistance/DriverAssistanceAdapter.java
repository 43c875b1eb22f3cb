/*
 * Shows a list of strings in a RecyclerView and marks one row as selected with a background, a
 * selected text color and a larger text size, while other rows are reset to plain styling. Items
 * arrive through the constructor or through setItems, which pads the list with an empty entry at
 * each end, so selection indices count that leading padding row. The selection lives in
 * mSelectedPosition and takes effect only when a row is bound. Clicks reach the listener through
 * each view holder.
 */
package com.renlevia.infiniti.connect.ui.driverassistance;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.ui.OnListItemSelectListener;

public class DriverAssistanceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final OnListItemSelectListener mListener;
    private final Context mContext;
    /**
     * Drives both the item count and the row text; after setItems it holds the padded copy, not
     * the caller's array.
     */
    private String[] mDriverAssistanceItems;
    /**
     * Adapter position of the highlighted row, counting the leading padding entry, so item 0 of
     * the caller's list sits at position 1.
     */
    private int mSelectedPosition;
    private static final String TAG = DriverAssistanceAdapter.class.getSimpleName();

    public DriverAssistanceAdapter(Context context, int selectedIndex, String[] items, OnListItemSelectListener listener) {
        mDriverAssistanceItems = items;
        mListener = listener;
        mContext = context;
        //+1 is for the placeholder value used in the loop
        mSelectedPosition = selectedIndex + 1;
    }

    @Override
    public int getItemCount() {
        return (mDriverAssistanceItems == null) ? 0 : mDriverAssistanceItems.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.driver_assistance_item, parent, false);
        return new DriverAssistanceViewHolder(view, mListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Because getItemCount equals the array length, every bound position is already in range
        // and the modulo leaves it unchanged; for example, position 3 of 4 stays 3.
        int relativePosition = position % mDriverAssistanceItems.length;
        DriverAssistanceViewHolder driverAssistanceViewHolder = (DriverAssistanceViewHolder) holder;
        View itemView = driverAssistanceViewHolder.itemView;
        TextView textView = driverAssistanceViewHolder.getTextView();
        textView.setText(mDriverAssistanceItems[relativePosition]);
        // Both branches set every styled attribute, because a recycled holder keeps the styling of
        // the row it last showed.
        if (position == mSelectedPosition) {
            setViewSelected(itemView, textView);
        } else {
            setViewUnselected(itemView, textView);
        }
    }

    private void setViewSelected(View itemView, TextView textView) {
        itemView.setBackgroundResource(R.drawable.list_item_background);
        textView.setTextColor(mContext.getColor(R.color.driver_assistance_item_text_color_selected));
        float textSize = mContext.getResources().getDimension(R.dimen.selected_text_size);
        // getDimension already returns pixels, so the size is applied as PX to avoid scaling it a
        // second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    private void setViewUnselected(View itemView, TextView textView) {
        itemView.setBackground(null);
        textView.setTextColor(mContext.getColor(R.color.driver_assistance_item_text_color_default));
        float textSize = mContext.getResources().getDimension(R.dimen.unselected_text_size);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    /**
     * Sets the selected position to the value supplied.
     *
     * @param position the position to set the selection to
     */
    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
    }

    /**
     * Gets the current selected position.
     *
     * @return the current selected position
     */
    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    /**
     * Updates the selected position to the value supplied and calls
     * {@link RecyclerView.Adapter#notifyItemChanged(int)} with the previous selected Position.
     *
     * @param position the position to set the selection to
     */
    public void updateSelectedPosition(int position) {
        // Only the previously selected row is redrawn here; the new position takes its selected
        // styling the next time it is bound.
        int previousSelectedPosition = mSelectedPosition;
        setSelectedPosition(position);
        notifyItemChanged(previousSelectedPosition);
    }

    public void setItems(String[] items) {
        // Example: items {"A","B"} become {"", "A", "B", ""}, with empty first and last entries as
        // padding, and the selection is reset to 1, which shows "A".
        String[] scratch = new String[items.length + 2];
        for (int i = 0; i < scratch.length; i++) {
            if (i == 0) {
                scratch[i] = "";
            } else if (i == scratch.length - 1) {
                scratch[i] = "";
            } else {
                scratch[i] = items[i - 1];
            }
        }
        mDriverAssistanceItems = scratch;
        mSelectedPosition = 1;
        this.notifyDataSetChanged();
    }

}
