/*
 * Wraps the library's SwipeLayout so app code can use SwipeLayoutEnums.DragEdge and its own
 * SwipeListener. Each app listener is wrapped in a library listener that forwards all six
 * callbacks with this layout, typed as the app class. setSwipeDisable is the inverse of
 * setSwipeEnabled.
 */
package com.renlevia.infiniti.connect.customviews.swipelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.renlevia.infiniti.connect.enums.SwipeLayoutEnums;

/**
 * Row layout whose surface slides aside to reveal the views added with addDrag. The dragging is
 * done by the swipe layout library; this class takes the app's edge enum and listener type.
 */
public class SwipeLayout extends com.daimajia.swipe.SwipeLayout {

    public SwipeLayout(Context context) {
        super(context);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addDrag(SwipeLayoutEnums.DragEdge dragEdge, View child) {
        // Matches edges by constant name, so the app enum's names must equal the library's
        // DragEdge names; an unmatched name makes valueOf throw IllegalArgumentException.
        addDrag(DragEdge.valueOf(dragEdge.name()), child);
    }

    public void addSwipeListener(final SwipeListener listener) {
        // A new wrapper is made on each call, so adding the same listener twice gives two
        // callbacks per event. The wrapper is not kept, so it cannot be handed back to remove it.
        addSwipeListener(new com.daimajia.swipe.SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(com.daimajia.swipe.SwipeLayout layout) {
                // Passes this instance rather than the library's argument, so the listener gets
                // the app type without a cast.
                listener.onStartOpen(SwipeLayout.this);
            }

            @Override
            public void onOpen(com.daimajia.swipe.SwipeLayout layout) {
                listener.onOpen(SwipeLayout.this);
            }

            @Override
            public void onStartClose(com.daimajia.swipe.SwipeLayout layout) {
                listener.onStartClose(SwipeLayout.this);
            }

            @Override
            public void onClose(com.daimajia.swipe.SwipeLayout layout) {
                listener.onClose(SwipeLayout.this);
            }

            @Override
            public void onUpdate(com.daimajia.swipe.SwipeLayout layout, int leftOffset, int topOffset) {
                listener.onUpdate(SwipeLayout.this, leftOffset, topOffset);
            }

            @Override
            public void onHandRelease(com.daimajia.swipe.SwipeLayout layout, float xvel, float yvel) {
                listener.onHandRelease(SwipeLayout.this, xvel, yvel);
            }
        });
    }

    public void setSwipeDisable(boolean disable) {
        setSwipeEnabled(!disable);
    }

    /**
     * Mirrors the library's listener, with the app's layout type in every callback; implementers
     * must supply all six methods.
     */
    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }
}
