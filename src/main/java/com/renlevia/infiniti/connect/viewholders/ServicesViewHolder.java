/*
 * Caches the views of an active service row: a header, a description, an on/off switch, a geofence
 * arrow, a progress bar, the parent layout, and a swipe layout with a delete area. The constructor
 * looks each view up by id once, and the getters expose them together with a position value that
 * binding code stores. Its parent, progress bar, swipe and delete ids match those of the curfew
 * alert holder, so both row layouts must define them.
 */
package com.renlevia.infiniti.connect.viewholders;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.customviews.swipelayout.SwipeLayout;

public class ServicesViewHolder extends RecyclerView.ViewHolder {

    private final SwipeLayout swipeLayout;
    private final FrameLayout deleteLayout;
    private final RelativeLayout rlParent;
    /**
     * Plain int defaulting to 0; the holder never updates it, so binding code has to set it on
     * every bind because rows are recycled.
     */
    private int mCurrentPosition;
    private final TextView tvHeader;
    private final TextView tvDesc;
    private final SwitchCompat btnSwitch;
    private final ImageView ivArrowGeoFence;
    private final ProgressBar progressBar;

    public ServicesViewHolder(View itemView) {
        super(itemView);
        rlParent = itemView.findViewById(R.id.rl_active_services_itemt_parent);
        tvHeader = itemView.findViewById(R.id.tv_active_services_item_header);
        tvDesc = itemView.findViewById(R.id.tv_active_services_item_desc);
        btnSwitch = itemView.findViewById(R.id.switch_active_services_item);
        // The geofence arrow is the only image view and comes from the iv_arrow_geo_fence id.
        ivArrowGeoFence = itemView.findViewById(R.id.iv_arrow_geo_fence);
        progressBar = itemView.findViewById(R.id.progress_bar);
        swipeLayout = itemView.findViewById(R.id.swipe_layout);
        deleteLayout = itemView.findViewById(R.id.delete_layout);
    }

    public TextView getTvHeader() {
        return tvHeader;
    }

    public SwitchCompat getBtnSwitch() {
        return btnSwitch;
    }

    public TextView getTvDesc() {
        return tvDesc;
    }

    public RelativeLayout getRlParent() {
        return rlParent;
    }

    public ImageView getIvArrowGeoFence() {
        return ivArrowGeoFence;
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

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    /**
     * Stores any int as given, with no range check.
     */
    public void setCurrentPosition(int mCurrentPosition) {
        this.mCurrentPosition = mCurrentPosition;
    }
}
