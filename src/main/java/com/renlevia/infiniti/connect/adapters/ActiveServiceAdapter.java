/*
 * Swipe-capable adapter for active service rows that inflates active_service_item into
 * ServicesViewHolder and names swipe_layout as the swipe view. Row content is written through
 * setHeader, setDesc and setSwitch, which callers apply to a given holder; the adapter stores no
 * data of its own.
 */
package com.renlevia.infiniti.connect.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.viewholders.ServicesViewHolder;

class ActiveServiceAdapter extends RecyclerSwipeAdapter<ServicesViewHolder> {
    @Override
    public ServicesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                                  .inflate(R.layout.active_service_item, parent, false);
        return new ServicesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ServicesViewHolder holder, int position) {

    }

    /**
     * Each setter writes one value straight into the holder's view, so the value lasts only until
     * that holder is bound to another row.
     */
    public void setHeader(final ServicesViewHolder holder, String header) {
        holder.getTvHeader().setText(header);
    }

    public void setDesc(final ServicesViewHolder holder, String desc) {
        holder.getTvDesc().setText(desc);
    }

    public void setSwitch(final ServicesViewHolder holder, boolean status) {

        holder.getBtnSwitch().setChecked(status);
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    @Override
    public int getSwipeLayoutResourceId(int i) {
        return R.id.swipe_layout;
    }
}
