/*
 * Shows a list of strings as rows of component_parental_control through MonitorServicesViewHolder
 * and sends a row's text to ClickListener.onControlClick when it is tapped. The right caret is
 * hidden on the row whose text matches the today_summary string and shown on all other rows.
 * setActiveServicesList swaps in a new list and redraws everything. The context is used only to
 * resolve that string.
 */
package com.renlevia.infiniti.connect.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.listeners.ClickListener;
import com.renlevia.infiniti.connect.viewholders.MonitorServicesViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter to handle Alert List data
 */
public class AlertListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = AlertListAdapter.class.getName();
    private final Context context;
    /**
     * Not final, because setActiveServicesList replaces it.
     */
    private List<String> activeServicesList;
    private final ClickListener clickListener;

    /**
     * Constructor to set the values
     * @param activeServicesList list to display
     * @param clickListener listener for perform actions from fragment
     * @param context context of the calling object
     */
    public AlertListAdapter(List<String> activeServicesList, ClickListener clickListener, Context context) {
        this.activeServicesList = activeServicesList;
        this.clickListener = clickListener;
        this.context = context;
    }

    /**
     * Replaces the list to display and refreshes the adapter
     * @param activeServicesList List to set
     */
    public void setActiveServicesList(ArrayList<String> activeServicesList) {
        this.activeServicesList = activeServicesList;
        // No per-item diff is computed, so the whole list is rebound.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.component_parental_control, parent, false);
        return new MonitorServicesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderObj, final int position) {

        // The cast holds because onCreateViewHolder only creates MonitorServicesViewHolder.
        MonitorServicesViewHolder holder = (MonitorServicesViewHolder) holderObj;
        holder.getTvControlName().setText(activeServicesList.get(position));
        // The match ignores case. The else branch must restore the caret, because holders are
        // recycled and a caret hidden for the summary row would otherwise stay hidden on whichever
        // row reuses that holder.
        if(activeServicesList.get(position).equalsIgnoreCase(context.getString(R.string.today_summary))) {
            holder.getIvRightCaret().setVisibility(View.GONE);
        } else {
            holder.getIvRightCaret().setVisibility(View.VISIBLE);
        }
        InstrumentationCallbacks.setOnClickListenerCalled(holder.getLlComponentLayout(),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Uses the position captured at bind time and reads the list the field
                        // holds at the moment of the tap.
                        clickListener.onControlClick(activeServicesList.get(position));
                    }
                });
    }

    @Override
    public int getItemCount() {
        // An adapter built with a null list shows no rows until setActiveServicesList supplies
        // one.
        if (activeServicesList == null) {
            return 0;
        } else {
            return activeServicesList.size();
        }
    }


}
