/*
 * Shows saved destinations as rows with name, street, city/state/zip, and a status look,
 * optionally with a swipe-to-reveal delete action. Swiping a row open adds its item to
 * itemsPendingRemoval and turns off the row's click. Closing the row turns the click back on.
 * Tapping the revealed delete view calls remove, which outside demo mode sets the item's request
 * status to 0. It then reports the delete through OnDestinationClick and rebinds every row. On
 * rebind, any status other than 1 or 2 gives the row the pending look with a progress bar and
 * pending text color.
 */
package com.renlevia.infiniti.connect.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.renlevia.connect.shared.commons.entities.response.geofence.Address;
import com.renlevia.connect.shared.commons.util.SXMTelematicsApplication;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.customviews.swipelayout.SwipeLayout;
import com.renlevia.infiniti.connect.enums.SwipeLayoutEnums;
import com.renlevia.infiniti.connect.listeners.SimpleSwipeListener;
import com.renlevia.infiniti.connect.model.entities.response.destinations.DestinationResponse;
import com.renlevia.infiniti.connect.viewholders.DestinationViewHolder;

import java.util.ArrayList;
import java.util.List;

public class DestinationAdapter extends RecyclerSwipeAdapter<DestinationViewHolder> {

    private final Context context;
    /**
     * Kept by reference from the constructor, so the adapter reads the caller's list and never
     * adds or removes entries itself.
     */
    private final List<DestinationResponse> destinationResponses;
    /**
     * Items whose rows have been swiped open; checked with contains, so an item is added at most
     * once and dropped again by remove.
     */
    private final List<DestinationResponse> itemsPendingRemoval = new ArrayList<>();
    private final OnDestinationClick onDestinationClick;
    /**
     * Decides both whether holders get the swipe listener and whether binding enables or disables
     * swiping.
     */
    private final boolean swipeToDeleteEnabled;

    public DestinationAdapter(Context context, List<DestinationResponse> destinationResponses, OnDestinationClick onDestinationClick, boolean swipeToDeleteEnabled) {
        this.context = context;
        this.destinationResponses = destinationResponses;
        this.onDestinationClick = onDestinationClick;
        this.swipeToDeleteEnabled = swipeToDeleteEnabled;
    }

    @Override
    public DestinationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_destination_address, parent, false);
        final DestinationViewHolder holder = new DestinationViewHolder(view);
        if (swipeToDeleteEnabled) {
            // Added once per holder, so rebinding a recycled row does not stack listeners.
            holder.getSwipeLayout().addSwipeListener(new SimpleSwipeListener() {
                @Override
                public void onOpen(SwipeLayout layout) {
                    // The adapter position can be -1 or stale while a layout is pending, hence the
                    // range check before reading the list.
                    int pos = holder.getAdapterPosition();
                    if (pos >= 0 && pos < getItemCount()) {
                        DestinationResponse destinationResponse = destinationResponses.get(pos);
                        if (destinationResponse != null && !itemsPendingRemoval.contains(destinationResponse)) {
                            itemsPendingRemoval.add(destinationResponse);
                        }
                    }
                    // Runs even when the position check fails, so an opened row always loses its
                    // click listener and progress bar.
                    setDeleteState(holder);
                }

                @Override
                public void onClose(SwipeLayout layout) {
                    // Resets visibility and text colors to the normal look on close, whatever the
                    // item's request status is.
                    setNormalState(holder);
                    final int pos = holder.getAdapterPosition();
                    if (pos >= 0 && pos < getItemCount() && destinationResponses.get(pos) != null) {
                        final DestinationResponse destinationResponse = destinationResponses.get(pos);
                        // Re-adds the row click that setDeleteState removed, using the position
                        // read at close time rather than the one from binding.
                        holder.getParent().setOnClickListener(v -> {
                            if (onDestinationClick != null) {
                                onDestinationClick.onDestinationClick(destinationResponse, pos);
                            }
                        });
                    }
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final DestinationViewHolder holder, final int position) {
        // Guards against a position past the end of the list if the list shrank before this bind
        // ran.
        if (position >= getItemCount()) {
            return;
        }

        final DestinationResponse destinationResponse = destinationResponses.get(position);

        // A null entry skips all binding, so the recycled holder keeps the content and listeners
        // of its previous item.
        if (destinationResponse != null) {
            initUI(destinationResponse, holder);
            if (swipeToDeleteEnabled) {
                holder.getSwipeLayout().setSwipeDisable(false);
                // Ties the delete view to the right edge, so dragging the row reveals it from that
                // side.
                holder.getSwipeLayout().addDrag(SwipeLayoutEnums.DragEdge.Right, holder.getSwipeLayout().findViewById(R.id.delete_layout));
                holder.getSwipeLayout().setTag(holder); //important step

                holder.getDeleteLayout().setTag(holder);
                // Uses the position captured when this row was bound, not the holder's current
                // adapter position.
                holder.getDeleteLayout().setOnClickListener(view -> {
                    closeItem(position);
                    remove(position);
                });

                mItemManger.bind(holder.itemView, position); //important step

            } else {
                holder.getSwipeLayout().setSwipeDisable(true);
            }

            // any request status other than 1 or 2 is shown as pending
            if (destinationResponse.getRequestStatus() != 1
                    && destinationResponse.getRequestStatus() != 2) {
                // For example, after remove sets status 0 and the list is rebound, the detail icon
                // is hidden, the progress bar shown, and all three texts use the pending color.
                setPendingDeleteState(holder);
            } else {
                setNormalState(holder);
            }

            //set on click listener for the row
            holder.getParent().setOnClickListener(view -> {
                if (onDestinationClick != null) {
                    onDestinationClick.onDestinationClick(destinationResponse, position);
                }
            });
        }

    }

    /**
     * The geo address must be non-null, while a null address inside it leaves street and city/zip
     * empty.
     */
    private void initUI(DestinationResponse respone, DestinationViewHolder holder) {
        holder.getTvName().setVisibility(View.VISIBLE);
        holder.getTvStreetAddress().setVisibility(View.VISIBLE);
        holder.getTvCityZip().setVisibility(View.VISIBLE);
        holder.getIvDetailIcon().setVisibility(View.VISIBLE);


        String name = respone.getName();
        // An empty name clears the name view.
        if (!TextUtils.isEmpty(name)) {
            holder.getTvName().setText(name);
        } else {
            holder.getTvName().setText("");
        }

        Address address = respone.getGeoAddress().getAddress();
        // TextUtils.isEmpty treats null as empty, so null fields from the address also end up as
        // empty text below.
        String streetAddress = address != null ? address.getStreet() : "";
        String city = address != null ? address.getCity() : "";
        String zip = address != null ? address.getPostalCode() : "";
        String state = address != null ? address.getState() : "";
        holder.getTvStreetAddress().setText(TextUtils.isEmpty(streetAddress) ? "" : streetAddress);
        // Parts are joined only when present: city "Austin", state "TX", zip "78701" give "Austin,
        // TX 78701". With no city, the result starts with the separator, ", TX 78701".
        String cityZip = "";
        if (!TextUtils.isEmpty(city)) {
            cityZip += city;
        }
        if (!TextUtils.isEmpty(state)) {
            cityZip += ", " + state;
        }
        if (!TextUtils.isEmpty(zip)) {
            cityZip += " " + zip;
        }
        holder.getTvCityZip().setText(TextUtils.isEmpty(cityZip) ? "" : cityZip);
    }

    /**
     * Used while a row is swiped open: hiding the progress bar and clearing the row click means
     * tapping the opened row does nothing.
     */
    private void setDeleteState(DestinationViewHolder holder) {
        holder.getProgressBar().setVisibility(View.INVISIBLE);
        holder.getParent().setOnClickListener(null);
    }

    private void setNormalState(DestinationViewHolder holder) {
        holder.getTvName().setVisibility(View.VISIBLE);
        holder.getTvStreetAddress().setVisibility(View.VISIBLE);
        holder.getTvCityZip().setVisibility(View.VISIBLE);
        holder.getIvDetailIcon().setVisibility(View.VISIBLE);
        holder.getProgressBar().setVisibility(View.INVISIBLE);
        setPendingTextColor(holder.getTvName(), false);
        setPendingTextColor(holder.getTvCityZip(), false);
        setPendingTextColor(holder.getTvStreetAddress(), false);
    }

    /**
     * Differs from setNormalState only in hiding the detail icon, showing the progress bar, and
     * using the pending text color.
     */
    private void setPendingDeleteState(DestinationViewHolder holder) {
        holder.getTvName().setVisibility(View.VISIBLE);
        holder.getTvStreetAddress().setVisibility(View.VISIBLE);
        holder.getTvCityZip().setVisibility(View.VISIBLE);
        holder.getIvDetailIcon().setVisibility(View.INVISIBLE);
        holder.getProgressBar().setVisibility(View.VISIBLE);
        setPendingTextColor(holder.getTvName(), true);
        setPendingTextColor(holder.getTvCityZip(), true);
        setPendingTextColor(holder.getTvStreetAddress(), true);
    }

    /**
     * Colors are resolved through the adapter's stored context, not the view's own context.
     */
    private void setPendingTextColor(TextView textView, boolean isPending) {
        if (isPending) {
            textView.setTextColor(ContextCompat.getColor(context, R.color.pending_text_color));
        } else {
            textView.setTextColor(ContextCompat.getColor(context, R.color.channel_data_text_color));
        }
    }

    /**
     * Does not take the item out of the list; it marks the item and hands the delete to the
     * listener, then rebinds everything.
     */
    private void remove(int position) {
        if (position >= getItemCount()) {
            return;
        }

        DestinationResponse destinationResponse = destinationResponses.get(position);
        if (itemsPendingRemoval.contains(destinationResponse)) {
            itemsPendingRemoval.remove(destinationResponse);
        }
        if (destinationResponses.contains(destinationResponse)) {
            if (!SXMTelematicsApplication.isApplicationInDemoMode()) {
                // Status 0 is not 1 or 2, so the rebind below shows this row in the pending look;
                // in demo mode the status is left unchanged.
                destinationResponse.setRequestStatus(0);
            }
        }
        if (onDestinationClick != null) {
            // The interface's location id and name parameters receive the item's channel id and
            // name.
            onDestinationClick.onDestinationDelete(destinationResponse.getFolderId(), destinationResponse.getFolderName(),
                    destinationResponse.getChannelId(), destinationResponse.getChannelName(), destinationResponse, position);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same swipe layout id, whatever the position.
        return R.id.swipe_layout;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view shows no rows rather than failing.
        return destinationResponses == null ? 0 : destinationResponses.size();
    }


    /**
     * Implemented by the screen hosting the list; both callbacks are skipped when the adapter was
     * given a null listener.
     */
    public interface OnDestinationClick {

        void onDestinationClick(DestinationResponse destinationResponse, int position);

        /**
         * Receives the item's folder and channel details plus the position from the row's last
         * bind.
         */
        void onDestinationDelete(String folderId, String folderName, String locationId, String locationName, DestinationResponse destinationResponse, int position);

    }
}
