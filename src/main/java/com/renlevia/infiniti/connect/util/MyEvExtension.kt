package com.renlevia.infiniti.connect.util

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

// Enlarges the inner RecyclerView's touch slop so a swipe needs a longer drag to start.
fun ViewPager2.reduceSwipeSensitivity() {
    // These private fields are read by reflection. If a library renames them, getDeclaredField
    // throws NoSuchFieldException.
    val mRecyclerViewField = ViewPager2::class.java.getDeclaredField("mRecyclerView")
    mRecyclerViewField.isAccessible = true
    val mRecyclerView: RecyclerView = mRecyclerViewField.get(this) as RecyclerView
    val touchSlopField = RecyclerView::class.java.getDeclaredField("mTouchSlop")
    touchSlopField.isAccessible = true
    val oldTouchSlop = touchSlopField.get(mRecyclerView) as Int
    val slopMultiplier = 6
    // For example, a slop of 8 px becomes 48 px.
    touchSlopField.set(mRecyclerView, oldTouchSlop * slopMultiplier)
}
