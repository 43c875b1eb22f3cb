/*
 * Builds the suggested destination categories from parallel resource arrays of keys, values and
 * icons, choosing the EV set when the current vehicle reports isPZ1A. Each category is shown as a
 * name-and-icon row. The constructor leaves the list empty, so setSuggestedPoiList must be called
 * before anything appears. Tapping a name reports its position and entry through OnItemClick, and
 * getValueByName maps a displayed name back to its value.
 */
package com.renlevia.infiniti.connect.adapters;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.entity.SuggestedPoi;
import com.renlevia.infiniti.connect.viewholders.SuggestedPoiViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * @description This class creates the custom adapter to handle the suggested destination on pre trip view.
 */
public class PoiBingCategoryAdapter extends RecyclerView.Adapter<SuggestedPoiViewHolder> {

    public interface OnItemClick {
        void onItemClick(int position, SuggestedPoi suggestedPoi);
    }

    /**
     * Optional callback. A tap does nothing while this is null, including after removeOnItemClick.
     */
    private OnItemClick onItemClick;

    private List<SuggestedPoi> suggestedPoiList;

    /**
     * Used only to read resources. If it is null, setSuggestedPoiList clears the list and leaves
     * it empty.
     */
    private Context mContext;

    public PoiBingCategoryAdapter(Context context) {
        this.mContext = context;
        suggestedPoiList = new ArrayList<>();
    }

    /**
     * Rebuilds the list from scratch; clearing it first keeps repeated calls from adding duplicate
     * rows.
     */
    public void setSuggestedPoiList() {
        if (!suggestedPoiList.isEmpty())
            suggestedPoiList.clear();
        if (mContext != null) {
            String[] categoryKeys = null;
            String[] categoryValues = null;
            TypedArray categoryIcons = null;

            // Reads the current vehicle from the account singleton to choose between the EV arrays
            // and the standard arrays.
            if (SXMAccount.getInstance().getCurrentVehicle().isPZ1A()) {
                categoryKeys = mContext.getResources()
                        .getStringArray(R.array.search_ev_category_keys_array);
                categoryValues = mContext.getResources()
                        .getStringArray(R.array.search_ev_category_values_array);
                categoryIcons = mContext.getResources()
                        .obtainTypedArray(R.array.search_ev_category_icons);
            } else {
                categoryKeys = mContext.getResources()
                        .getStringArray(R.array.search_category_keys_array);
                categoryValues = mContext.getResources()
                        .getStringArray(R.array.search_category_values_array);
                categoryIcons = mContext.getResources()
                        .obtainTypedArray(R.array.search_category_icons);
            }

            // Entry i of the keys, values and icons arrays describes one category, and the keys
            // array drives the loop. For example, with four keys, the values and icons arrays must
            // each have at least four entries. An icon entry that isn't a resource yields -1.
            if (categoryKeys.length > 0) {
                for (int i = 0; i < categoryKeys.length; i++)
                    suggestedPoiList.add(new SuggestedPoi(categoryKeys[i], categoryValues[i],
                            categoryIcons.getResourceId(i, -1)));
            }
            // The TypedArray is recycled only after every icon id has been read from it.
            categoryIcons.recycle();
        }
        // Runs even when the context is null, so an emptied list is redrawn.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SuggestedPoiViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_pre_suggested_poi, parent, false);
        return new SuggestedPoiViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SuggestedPoiViewHolder holder, int position) {
        SuggestedPoi suggestedPoi = suggestedPoiList.get(position);
        holder.getPoiName().setText(suggestedPoi.getPoiName());
        holder.getPoiIcon().setImageResource(suggestedPoi.getPoiIcon());
        // The callback is read at tap time rather than bind time, and only the name view is
        // tappable.
        InstrumentationCallbacks.setOnClickListenerCalled(holder.getPoiName(), view -> {
            if (onItemClick != null) {
                onItemClick.onItemClick(position, suggestedPoi);
            }
        });
    }

    @Override
    public int getItemCount() {
        return suggestedPoiList == null ? 0 : suggestedPoiList.size();
    }

    /**
     * @param onItemClick Valid call back for item click.
     */
    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public void removeOnItemClick() {
        onItemClick = null;
    }

    /**
     * @param poiValue Title of category selected.
     * @return Value of category selected.
     */
    public String getValueByName(String poiValue) {
        // Linear, case-insensitive search in which the first matching name wins. It returns an
        // empty string when no name matches, and poiValue must not be null.
        for (int i = 0; i < suggestedPoiList.size(); i++)
            if (poiValue.equalsIgnoreCase(suggestedPoiList.get(i).getPoiName()))
                return suggestedPoiList.get(i).getPoiValue();

        return "";
    }
}
