package com.renlevia.infiniti.connect.listeners;

/**
 * Package methods to control the behaviour of your Adapter.
 */
public interface SwipeAdapterInterface {

    /**
     * Return the swipe layout resource id in the view item.
     *
     * @param position item position
     * @return swipe layout resource id
     */
    int getSwipeLayoutResourceId(int position);

    void notifyDataChanged();
}
