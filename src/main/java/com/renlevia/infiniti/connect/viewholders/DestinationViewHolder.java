/*
 * Caches the views of a saved destination row: a detail icon, a name, street and city/zip labels,
 * a progress bar, the parent view, and a swipe layout with a delete area. The constructor finds
 * each view by id once, and the getters hand the same instances to binding code on every bind of
 * the reused row.
 */
package com.renlevia.infiniti.connect.viewholders;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.customviews.swipelayout.SwipeLayout;

public class DestinationViewHolder extends RecyclerView.ViewHolder {
    private final ImageView ivDetailIcon;
    private final TextView tvName;
    private final TextView tvStreetAddress;
    private final TextView tvCityZip;
    private final ProgressBar progressBar;
    private final View parent;
    private final SwipeLayout swipeLayout;
    private final FrameLayout deleteLayout;

    public DestinationViewHolder(View itemView) {
        super(itemView);
        ivDetailIcon = itemView.findViewById(R.id.iv_detail);
        tvName = itemView.findViewById(R.id.tv_name);
        tvStreetAddress = itemView.findViewById(R.id.tv_street_address);
        tvCityZip = itemView.findViewById(R.id.tv_city_zip);
        progressBar = itemView.findViewById(R.id.progress_bar);
        // Looked up under rl_poi_parent and returned by getParent; since the holder is not a View,
        // that getter does not clash with View.getParent.
        parent = itemView.findViewById(R.id.rl_poi_parent);
        swipeLayout = itemView.findViewById(R.id.swipe_layout);
        // The delete area must sit inside this item view, as findViewById searches only the item's
        // own hierarchy.
        deleteLayout = itemView.findViewById(R.id.delete_layout);
    }

    public ImageView getIvDetailIcon() {
        return ivDetailIcon;
    }

    public TextView getTvName() {
        return tvName;
    }

    public TextView getTvStreetAddress() {
        return tvStreetAddress;
    }

    public TextView getTvCityZip() {
        return tvCityZip;
    }

    public View getParent() {
        return parent;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public SwipeLayout getSwipeLayout() {
        return swipeLayout;
    }

    public FrameLayout getDeleteLayout() {
        return deleteLayout;
    }
}
