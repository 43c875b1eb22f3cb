/*
 * Keeps the open or closed state of swipeable rows in a RecyclerView, where row views are recycled
 * between positions. Subclasses call mItemManger.bind for each row. bind finds the row's
 * SwipeLayout, attaches one PositionListener to it and records the adapter position the view now
 * shows. The listeners' callbacks update the shared openPosition and close the other shown
 * layouts. bind then replays openPosition onto whichever view holds that position, so the open
 * state follows the position rather than the recycled view.
 */
package com.renlevia.infiniti.connect.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.renlevia.infiniti.connect.customviews.swipelayout.SwipeLayout;
import com.renlevia.infiniti.connect.listeners.SimpleSwipeListener;
import com.renlevia.infiniti.connect.listeners.SwipeAdapterInterface;

import java.util.HashMap;
import java.util.Map;

/**
 * RecyclerView adapter whose rows hold a SwipeLayout. Subclasses pass each bound row to
 * mItemManger, which keeps at most one row open.
 */
public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
        implements SwipeAdapterInterface {

    /**
     * One manager per adapter: its openPosition and layout map are shared by every row of this
     * adapter.
     */
    public final ItemManager mItemManger = new ItemManager();

    /**
     * Closes whichever shown layout is currently bound to this adapter position, and forgets it as
     * the open row.
     */
    public void closeItem(int position) {
        mItemManger.closeItem(position);
    }

    @Override
    public void notifyDataChanged() {
        // Maps the interface's refresh onto a full rebind, so bind reapplies the open state to
        // every visible row.
        notifyDataSetChanged();
    }

    /**
     * Tracks the open row by adapter position; opening a row closes the others.
     */
    public class ItemManager {
        /**
         * Adapter position as passed to bind; it is not shifted when items are inserted or
         * removed.
         */
        private int openPosition = RecyclerView.NO_POSITION;
        /**
         * Keyed by layout instance, so a recycled view keeps one listener. Entries are only added
         * here, so the map grows with the number of distinct row views created.
         */
        private final Map<SwipeLayout, PositionListener> shownLayouts = new HashMap<>();

        public void bind(View view, int position) {
            SwipeLayout swipeLayout = view.findViewById(getSwipeLayoutResourceId(position));
            PositionListener listener = shownLayouts.get(swipeLayout);
            // Adding a listener on every bind would stack duplicate callbacks on a recycled view;
            // the lookup limits it to one per layout.
            if (listener == null) {
                listener = new PositionListener();
                swipeLayout.addSwipeListener(listener);
                shownLayouts.put(swipeLayout, listener);
            }
            // Refreshed on every bind because the view may now show a different position than
            // before.
            listener.position = position;
            // A recycled row shows the open state of the position it now holds.
            if (position == openPosition) {
                swipeLayout.open(false, false);
            } else {
                swipeLayout.close(false, false);
            }
        }

        /**
         * openPosition is cleared only when it matches. Example: with row 3 open, closeItem(5)
         * leaves 3 recorded as open and only closes layouts bound to 5.
         */
        public void closeItem(int position) {
            if (openPosition == position) {
                openPosition = RecyclerView.NO_POSITION;
            }
            for (Map.Entry<SwipeLayout, PositionListener> shown : shownLayouts.entrySet()) {
                if (shown.getValue().position == position) {
                    shown.getKey().close();
                }
            }
        }

        public void closeAllItems() {
            openPosition = RecyclerView.NO_POSITION;
            for (SwipeLayout layout : shownLayouts.keySet()) {
                layout.close();
            }
        }

        /**
         * Leaves openPosition alone; each closed layout's onClose clears it only if it matches
         * that layout's own position.
         */
        private void closeAllExcept(SwipeLayout layout) {
            for (SwipeLayout shown : shownLayouts.keySet()) {
                if (shown != layout) {
                    shown.close();
                }
            }
        }

        private class PositionListener extends SimpleSwipeListener {
            private int position = RecyclerView.NO_POSITION;

            @Override
            public void onStartOpen(SwipeLayout layout) {
                // Closes the others as soon as a drag starts, not only when it completes, so two
                // rows never slide at the same time.
                closeAllExcept(layout);
            }

            @Override
            public void onOpen(SwipeLayout layout) {
                // Set before closing the others, so their onClose calls see a different position
                // and do not reset it.
                openPosition = position;
                closeAllExcept(layout);
            }

            @Override
            public void onClose(SwipeLayout layout) {
                // A recycled view closing for its old position leaves a newer open position
                // untouched.
                if (openPosition == position) {
                    openPosition = RecyclerView.NO_POSITION;
                }
            }
        }
    }
}
