/*
 * Finds the folder name view of a category row once, by id, when the holder is built, so the
 * adapter can set its text on every bind without another lookup.
 */
package com.renlevia.infiniti.connect.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renlevia.infiniti.connect.R;

/**
 * Caches the folder name view of one folder category row.
 */
public class FolderCategoryViewHolder extends RecyclerView.ViewHolder {
    private final TextView tvName;

    public FolderCategoryViewHolder(View itemView) {
        super(itemView);
        tvName = itemView.findViewById(R.id.tv_folder_category_name);
    }

    public TextView getTvName() {
        return tvName;
    }
}
