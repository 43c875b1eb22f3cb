/*
 * Contract for tracking open swipe items by position and by SwipeLayout: open, close, close all or
 * all but one, query them, and drop stored state.
 */
package com.renlevia.infiniti.connect.listeners;

import com.renlevia.infiniti.connect.customviews.swipelayout.SwipeLayout;

import java.util.List;

public interface SwipeItemManagerCallback {

    void openItem(int position);

    void closeItem(int position);

    void closeAllExcept(SwipeLayout layout);

    void closeAllItems();

    List<Integer> getOpenItems();

    List<SwipeLayout> getOpenLayouts();

    void removeShownLayouts(SwipeLayout layout);

    boolean isOpen(int position);

    void removePositionInfo(int position);
}
