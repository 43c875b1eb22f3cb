/*
 * Holds the subscription title and last date labels of a package info row, each found by id once
 * when the holder is created.
 */
package com.renlevia.infiniti.connect.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renlevia.infiniti.connect.R;

/**
 * Package Info View Holder to keep the list view
 * item.
 */
public class PackageInfoViewHolder extends RecyclerView.ViewHolder {

    private final TextView tvSubscriptionTitle;
    private final TextView tvLastDate;

    /**
     * Both ids must exist in the inflated layout, or the matching getter returns null.
     */
    public PackageInfoViewHolder(View itemView) {
        super(itemView);
        tvSubscriptionTitle = itemView.findViewById(R.id.tv_subscription_title);
        tvLastDate = itemView.findViewById(R.id.tv_last_date);
    }

    public TextView getTvSubscriptionTitle() {
        return tvSubscriptionTitle;
    }

    public TextView getTvLastDate() {
        return tvLastDate;
    }
}
