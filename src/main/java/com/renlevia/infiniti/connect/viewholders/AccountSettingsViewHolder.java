/*
 * Holds the name label and container of a settings row, each looked up by id once when the holder
 * is built, so binding can reuse them without repeated lookups.
 */
package com.renlevia.infiniti.connect.viewholders;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renlevia.infiniti.connect.R;

public class AccountSettingsViewHolder extends RecyclerView.ViewHolder {
    private final TextView tvItemName;
    private final RelativeLayout rlContainer;

    public AccountSettingsViewHolder(View itemView) {
        super(itemView);
        // findViewById gives null when the inflated layout lacks the id, and the getter then
        // returns that null.
        tvItemName = itemView.findViewById(R.id.tv_item_name);
        rlContainer = itemView.findViewById(R.id.container);
    }

    public TextView getTvItemName() {
        return tvItemName;
    }

    public RelativeLayout getRlContainer() {
        return rlContainer;
    }
}
