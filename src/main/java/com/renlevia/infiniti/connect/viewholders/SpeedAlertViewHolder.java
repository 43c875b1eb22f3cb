/*
 * Caches the views of a speed alert row: a threshold label, an on/off switch, a parent layout, an
 * arrow, a progress bar, and a swipe layout with a delete area, plus a position value for binding
 * code. The parent, swipe and delete references are final and set once in the constructor, while
 * the threshold label, switch, arrow and progress bar can be replaced through their setters.
 */
package com.renlevia.infiniti.connect.viewholders;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.customviews.swipelayout.SwipeLayout;

public class SpeedAlertViewHolder extends RecyclerView.ViewHolder {

    private final SwipeLayout swipeLayout;
    private final FrameLayout deleteLayout;
    /**
     * Defaults to 0 and changes only through setCurrentPosition.
     */
    private int mCurrentPosition;
    private TextView tvSpeedThreshold;
    private SwitchCompat swSpeedAlert;
    private final RelativeLayout rlParentLayout;
    private ImageView ivArrow;
    /**
     * Declared as a plain ProgressBar, so whatever progress bar subclass the layout holds under
     * progress_bar is accepted.
     */
    private ProgressBar progressBar;

    public SpeedAlertViewHolder(View itemView) {
        super(itemView);
        tvSpeedThreshold = itemView.findViewById(R.id.tv_speed_threshold);
        swSpeedAlert = itemView.findViewById(R.id.sw_speed_alert);
        rlParentLayout = itemView.findViewById(R.id.rl_speed_alert);
        ivArrow = itemView.findViewById(R.id.iv_arrow);
        progressBar = itemView.findViewById(R.id.progress_bar);
        swipeLayout = itemView.findViewById(R.id.swipe_layout);
        deleteLayout = itemView.findViewById(R.id.delete_layout);
    }

    public TextView getTvSpeedThreshold() {
        return tvSpeedThreshold;
    }

    /**
     * A new reference leaves the old view in the layout; only getTvSpeedThreshold sees the change.
     */
    public void setTvSpeedThreshold(TextView tvSpeedThreshold) {
        this.tvSpeedThreshold = tvSpeedThreshold;
    }

    public SwitchCompat getSwSpeedAlert() {
        return swSpeedAlert;
    }

    public void setSwSpeedAlert(SwitchCompat swSpeedAlert) {
        this.swSpeedAlert = swSpeedAlert;
    }

    public RelativeLayout getRlParentLayout() {
        return rlParentLayout;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    /**
     * Replaces the progress bar reference, but accepts only a ContentLoadingProgressBar even
     * though the field and getProgressBar use the wider ProgressBar type.
     */
    public void ProgressBar(ContentLoadingProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public ImageView getIvArrow() {
        return ivArrow;
    }

    public void setIvArrow(ImageView ivArrow) {
        this.ivArrow = ivArrow;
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
     * Overwrites the stored position with no check against the list size.
     */
    public void setCurrentPosition(int mCurrentPosition) {
        this.mCurrentPosition = mCurrentPosition;
    }
}
