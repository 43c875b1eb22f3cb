/*
 * Caches the views of a folder row: name, full and save info labels, a forward arrow, a container,
 * and a swipe layout with a delete area. Besides the getters, setEnabled switches the enabled
 * state of the four content views together, so a row can look and act disabled while its swipe and
 * delete parts keep their own state.
 */
package com.renlevia.infiniti.connect.viewholders;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.customviews.swipelayout.SwipeLayout;

public class SelectFolderViewHolder extends RecyclerView.ViewHolder {
    private final TextView tvFolderName;
    private final TextView tvFull;
    private final TextView tvSaveInfo;
    private final ImageView ivArrow;
    private final SwipeLayout swipeLayout;
    private final RelativeLayout rlContainer;
    private final FrameLayout deleteLayout;

    public FrameLayout getDeleteLayout() {
        return deleteLayout;
    }

    public RelativeLayout getRlContainer() {
        return rlContainer;
    }

    public SwipeLayout getSwipeLayout() {
        return swipeLayout;
    }

    public TextView getTvFolderName() {
        return tvFolderName;
    }

    public TextView getTvFull() {
        return tvFull;
    }

    public TextView getTvSaveInfo() {
        return tvSaveInfo;
    }

    public ImageView getIvArrow() {
        return ivArrow;
    }

    public SelectFolderViewHolder(View itemView) {
        super(itemView);
        tvFolderName = itemView.findViewById(R.id.tv_folder_name);
        tvFull = itemView.findViewById(R.id.tv_full);
        // The save info label is bound to the tv_folder_info id.
        tvSaveInfo = itemView.findViewById(R.id.tv_folder_info);
        ivArrow = itemView.findViewById(R.id.iv_forward);
        swipeLayout = itemView.findViewById(R.id.swipe_layout);
        rlContainer = itemView.findViewById(R.id.rl_container);
        deleteLayout = itemView.findViewById(R.id.delete_layout);
    }

    /**
     * Only the three labels and the arrow change; the container, swipe layout, delete area and
     * item view keep their enabled state. Enabled state drives state-based colours and drawables
     * on these views, so the same call both restyles and enables or disables them.
     */
    public void setEnabled(boolean isEnabled) {
        tvFolderName.setEnabled(isEnabled);
        tvFull.setEnabled(isEnabled);
        tvSaveInfo.setEnabled(isEnabled);
        ivArrow.setEnabled(isEnabled);
    }
}
