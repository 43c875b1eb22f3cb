/*
 * Holds a control name label, a component container, a right caret icon and a progress bar for a
 * monitoring row. Unlike most row holders here its fields are not final, and setters let a caller
 * swap in different view instances after construction.
 */
package com.renlevia.infiniti.connect.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renlevia.infiniti.connect.R;

public class MonitorServicesViewHolder extends RecyclerView.ViewHolder {

    /**
     * Not final: the setters can replace any of these references, so each getter returns whatever
     * was set last, which need not be a view inside itemView.
     */
    private TextView tvControlName;
    private LinearLayout llComponentLayout;
    private ImageView ivRightCaret;
    private ProgressBar progressBar;

    public MonitorServicesViewHolder(View itemView) {
        super(itemView);
        tvControlName = itemView.findViewById(R.id.tv_control_name);
        llComponentLayout = itemView.findViewById(R.id.ll_component_layout);
        ivRightCaret = itemView.findViewById(R.id.iv_right_caret);
        // Bound to the pb_vhr_list id, not the progress_bar id several other row holders use.
        progressBar = itemView.findViewById(R.id.pb_vhr_list);
    }

    public TextView getTvControlName() {
        return tvControlName;
    }

    public void setTvControlName(TextView tvControlName) {
        this.tvControlName = tvControlName;
    }

    public LinearLayout getLlComponentLayout() {
        return llComponentLayout;
    }

    public void setLlComponentLayout(LinearLayout llComponentLayout) {
        this.llComponentLayout = llComponentLayout;
    }

    public ImageView getIvRightCaret() {
        return ivRightCaret;
    }

    public void setIvRightCaret(ImageView ivRightCaret) {
        this.ivRightCaret = ivRightCaret;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    /**
     * Replacing the reference neither moves nor adds a view in the layout; only this holder's
     * pointer changes.
     */
    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }


}
