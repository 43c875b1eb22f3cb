/*
 * Lists folders with their saved count against maxLimit. Every folder except one named FAVORITES
 * can be swiped from the right edge to reveal a delete action. Swipe open, swipe close and delete
 * taps are reported to folderClickListener along with the folder's model. Tapping a row calls
 * onFolderClick, except that when swipe-to-delete is off, a folder whose count equals maxLimit is
 * disabled. The swipe listener is attached once per holder and resolves the model by adapter
 * position when the event fires, while the click handlers capture the model at bind time.
 */
package com.renlevia.infiniti.connect.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.customviews.swipelayout.SwipeLayout;
import com.renlevia.infiniti.connect.enums.SwipeLayoutEnums;
import com.renlevia.infiniti.connect.model.entities.response.channels.ManageFolderModel;
import com.renlevia.infiniti.connect.viewholders.SelectFolderViewHolder;

import java.util.List;

public class SelectFolderAdapter extends RecyclerView.Adapter<SelectFolderViewHolder> {

    /**
     * Held by reference; the swipe callbacks index into it by adapter position.
     */
    private List<ManageFolderModel> list;
    private folderClickListener listener;
    private final boolean isSwipeToDeleteEnabled;
    /**
     * A folder counts as full only when its count equals this value exactly.
     */
    private final int maxLimit;

    public SelectFolderAdapter(List<ManageFolderModel> manageFolderModels, folderClickListener listener, int maxLimit, boolean isSwipeToDeleteEnabled) {
        this.maxLimit = maxLimit;
        this.isSwipeToDeleteEnabled = isSwipeToDeleteEnabled;
        list = manageFolderModels;
        this.listener = listener;
    }

    @NonNull
    @Override
    public SelectFolderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View contactView = inflater.inflate(R.layout.component_select_folder, parent, false);
        SelectFolderViewHolder folderListViewHolder = new SelectFolderViewHolder(contactView);
        // Added once at creation because holders are reused. The model is looked up when the event
        // fires, so it matches whatever item the holder currently shows.
        folderListViewHolder.getSwipeLayout().addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout layout) {

            }

            @Override
            public void onOpen(SwipeLayout layout) {
                int position = folderListViewHolder.getAdapterPosition();
                // NO_POSITION is returned while the holder is detached or its item has been
                // removed; the event is dropped rather than calling get with -1.
                if (position != RecyclerView.NO_POSITION) {
                    listener.onDeleteOpen(list.get(position));
                }
            }

            @Override
            public void onStartClose(SwipeLayout layout) {

            }

            @Override
            public void onClose(SwipeLayout layout) {
                int position = folderListViewHolder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    listener.onDeleteClose(list.get(position));
                }
            }

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

            }

            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

            }
        });
        return folderListViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull SelectFolderViewHolder holder, int position) {
        ManageFolderModel manageFolderModel = list.get(position);
        // The case-insensitive name check disables swiping for the favorites folder; every other
        // folder gets a right-edge drag revealing delete_layout on each bind.
        if (!manageFolderModel.getChannelName().equalsIgnoreCase("FAVORITES")) {
            holder.getSwipeLayout().setSwipeDisable(false);
            holder.getSwipeLayout().addDrag(SwipeLayoutEnums.DragEdge.Right, holder.getSwipeLayout().findViewById(R.id.delete_layout));
        } else {
            holder.getSwipeLayout().setSwipeDisable(true);

        }
        holder.getTvFolderName().setText(manageFolderModel.getChannelName());
        // For example, with maxLimit 10, a count of 10 shows the full marker and a count of 9
        // hides it.
        if (manageFolderModel.getCount() == maxLimit) {
            holder.getTvFull().setVisibility(View.VISIBLE);
            holder.getTvFolderName().setText(manageFolderModel.getChannelName() + " ");
        } else {
            holder.getTvFull().setVisibility(View.GONE);
        }
        // Formats the count and the limit into the message, for example 3 and 10.
        holder.getTvSaveInfo().setText(holder.getTvSaveInfo().getContext()
                .getString(R.string.msg_of_count_and_destination_limit, manageFolderModel.getCount(), maxLimit));
        holder.getIvArrow().setVisibility(View.VISIBLE);

        // In swipe mode every row stays enabled and tappable, even when full. Otherwise a full row
        // is disabled and its click listener is cleared, since a recycled holder may still carry
        // one from an earlier bind.
        if (isSwipeToDeleteEnabled) {
            holder.setEnabled(true);
            InstrumentationCallbacks.setOnClickListenerCalled(holder.getRlContainer(), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onFolderClick(manageFolderModel);
                }
            });
        } else {
            if (manageFolderModel.getCount() != maxLimit) {
                holder.setEnabled(true);
                InstrumentationCallbacks.setOnClickListenerCalled(holder.getRlContainer(), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onFolderClick(manageFolderModel);
                    }
                });
            } else {
                holder.setEnabled(false);
                InstrumentationCallbacks.setOnClickListenerCalled(holder.getRlContainer(), null);
            }
        }

        InstrumentationCallbacks.setOnClickListenerCalled(holder.getDeleteLayout(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The swipe layout is closed before the listener is told, so the row doesn't stay
                // open while the delete is handled.
                holder.getSwipeLayout().close(true, true);
                listener.onDeleteClicked(manageFolderModel);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return list != null ? list.size() : 0;
    }

    /**
     * Implemented by the host; all four callbacks receive the affected folder's model.
     */
    public interface folderClickListener {
        void onFolderClick(ManageFolderModel manageFolderModel);

        void onDeleteClicked(ManageFolderModel manageFolderModel);

        void onDeleteOpen(ManageFolderModel manageFolderModel);

        void onDeleteClose(ManageFolderModel manageFolderModel);
    }

}
