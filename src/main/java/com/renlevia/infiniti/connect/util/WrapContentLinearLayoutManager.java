package com.renlevia.infiniti.connect.util;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Vertical LinearLayoutManager for the active-services lists, which sit in a NestedScrollView with
 * their own scrolling off: the list measures to the height of all its rows (wrap content).
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }
}
