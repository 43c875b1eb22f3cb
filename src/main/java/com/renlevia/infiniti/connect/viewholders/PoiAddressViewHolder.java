/*
 * Resolves six views of a place search result row once, in the constructor, and hands them out
 * through plain getters. These are three text views, an inner container, a progress bar and a
 * detail icon. The adapter can then bind each result without searching the row layout again.
 */
package com.renlevia.infiniti.connect.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renlevia.infiniti.connect.R;

/**
 * Caches the views of one place search result row.
 */
public class PoiAddressViewHolder extends RecyclerView.ViewHolder {
    private final TextView tvName;
    private final TextView tvAddress;
    private final TextView tvDistance;
    /**
     * Found inside the row by its own id, so it is a child of itemView rather than the row root
     * itself.
     */
    private final View parent;
    private final ProgressBar progressBar;
    private final ImageView detailIcon;

    /**
     * Every field is final and set only here; an id missing from the inflated layout leaves that
     * field null for the holder's whole life.
     */
    public PoiAddressViewHolder(View itemView) {
        super(itemView);
        tvName = itemView.findViewById(R.id.tv_poi_address_name);
        tvAddress = itemView.findViewById(R.id.tv_poi_address_line);
        tvDistance = itemView.findViewById(R.id.tv_poi_address_distance);
        parent = itemView.findViewById(R.id.ll_poi_address_parent);
        progressBar = itemView.findViewById(R.id.pb_poi_address);
        detailIcon = itemView.findViewById(R.id.iv_poi_address_detail);
    }

    public TextView getTvName() {
        return tvName;
    }

    public TextView getTvAddress() {
        return tvAddress;
    }

    public TextView getTvDistance() {
        return tvDistance;
    }

    public View getParent() {
        return parent;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public ImageView getDetailIcon() {
        return detailIcon;
    }
}
