/*
 * Wraps a row that needs no view lookups, so it keeps nothing beyond the item view stored by
 * RecyclerView.
 */
package com.renlevia.infiniti.connect.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class PoiAddressNoResultViewHolder extends RecyclerView.ViewHolder {
    public PoiAddressNoResultViewHolder(View itemView) {
        super(itemView);
    }
}
