/*
 * Shows a list of channel responses, one row each, with the row's text set to the folder name.
 */
package com.renlevia.infiniti.connect.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.model.entities.response.channels.ChannelResponse;
import com.renlevia.infiniti.connect.viewholders.FolderCategoryViewHolder;

import java.util.List;

public class FolderCategoryAdapter extends RecyclerView.Adapter<FolderCategoryViewHolder> {
    /**
     * Kept by reference from the constructor, so the rows reflect the caller's list.
     */
    private List<ChannelResponse> list;

    public FolderCategoryAdapter(List<ChannelResponse> list) {
        this.list = list;
    }

    @Override
    public FolderCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.component_folder_category, parent, false);
        return new FolderCategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FolderCategoryViewHolder holder, int position) {
        // Reads the position argument rather than the holder's adapter position.
        holder.getTvName().setText(list.get(position).getFolderName());
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of an error.
        return list != null ? list.size() : 0;
    }
}
