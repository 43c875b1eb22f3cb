/*
 * Gives six SwipeLayout.SwipeListener callbacks empty bodies, so a listener class can extend this
 * one and override only the events it handles.
 */
package com.renlevia.infiniti.connect.listeners;

import com.renlevia.infiniti.connect.customviews.swipelayout.SwipeLayout;

/**
 * Swipe listener that does nothing; subclasses override only the events they need.
 */
public class SimpleSwipeListener implements SwipeLayout.SwipeListener {

    @Override
    public void onStartOpen(SwipeLayout layout) {
    }

    @Override
    public void onOpen(SwipeLayout layout) {
    }

    @Override
    public void onStartClose(SwipeLayout layout) {
    }

    @Override
    public void onClose(SwipeLayout layout) {
    }

    @Override
    public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
    }

    /**
     * Release velocities are dropped here unless a subclass overrides this callback.
     */
    @Override
    public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
    }
}
