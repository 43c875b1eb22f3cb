/*
 * Caches the views of a curfew alert row: a header, a time label, one label per weekday, an on/off
 * switch, a navigation icon, a weekday group, a progress bar, and a swipe layout with a delete
 * area behind it. Every view is looked up by id once in the constructor and then only handed out
 * through getters, so binding code changes them directly. The one mutable value is the row
 * position, which binding code must store with setCurrentPosition because this class never updates
 * it.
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

public class CurfewAlertViewHolder extends RecyclerView.ViewHolder {

    private final SwipeLayout swipeLayout;
    private final FrameLayout deleteLayout;
    private final RelativeLayout rlParent;
    /**
     * Stays 0 until set; holders are reused for other rows, so the value is current only if it is
     * rewritten on every bind.
     */
    private int mCurrentPosition;
    private final TextView tvHeader;
    private final TextView tvTime;
    private final TextView tvSunday;
    private final TextView tvMonday;
    private final TextView tvTuesday;
    private final TextView tvWednesday;
    private final TextView tvThursday;
    private final TextView tvFriday;
    private final TextView tvSaturday;
    private final SwitchCompat btnSwitch;
    private final ImageView ivNavigate;
    /**
     * The weekday group is kept as a plain View, so only View methods such as visibility changes
     * apply to it through this reference.
     */
    private final View weekdays;
    private final ProgressBar progressBar;

    public ImageView getIvNavigate() {
        return ivNavigate;
    }

    public View getWeekdays() {
        return weekdays;
    }

    public TextView getTvSunday() {
        return tvSunday;
    }

    public TextView getTvMonday() {
        return tvMonday;
    }

    public TextView getTvTuesday() {
        return tvTuesday;
    }

    public TextView getTvWednesday() {
        return tvWednesday;
    }

    public TextView getTvThursday() {
        return tvThursday;
    }

    public TextView getTvFriday() {
        return tvFriday;
    }

    public TextView getTvSaturday() {
        return tvSaturday;
    }

    /**
     * Each lookup runs once here; a layout missing one of these ids leaves that field null and its
     * getter returns null.
     */
    public CurfewAlertViewHolder(View itemView) {
        super(itemView);
        // Uses the same parent id as the services row holder, so both row layouts must define it.
        rlParent = itemView.findViewById(R.id.rl_active_services_itemt_parent);
        tvHeader = itemView.findViewById(R.id.tv_curfew_header);
        tvTime = itemView.findViewById(R.id.tv_time);
        tvSunday = itemView.findViewById(R.id.tv_sunday);
        tvMonday = itemView.findViewById(R.id.tv_monday);
        tvTuesday = itemView.findViewById(R.id.tv_tuesday);
        tvWednesday = itemView.findViewById(R.id.tv_wednesday);
        tvThursday = itemView.findViewById(R.id.tv_thursday);
        tvFriday = itemView.findViewById(R.id.tv_friday);
        tvSaturday = itemView.findViewById(R.id.tv_saturday);
        btnSwitch = itemView.findViewById(R.id.switch_curfew_alert);
        ivNavigate = itemView.findViewById(R.id.iv_navigate);
        weekdays = itemView.findViewById(R.id.vw_weekdays);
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

    public RelativeLayout getRlParent() {
        return rlParent;
    }

    public TextView getTvTime() {
        return tvTime;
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
     * Overwrites the stored position with no check against the adapter's item count.
     */
    public void setCurrentPosition(int mCurrentPosition) {
        this.mCurrentPosition = mCurrentPosition;
    }
}
