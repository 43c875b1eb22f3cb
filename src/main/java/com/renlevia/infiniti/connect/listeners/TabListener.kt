/*
 * Callback receiving the position of a clicked tab item.
 */
package com.renlevia.infiniti.connect.listeners

interface TabListener {
    fun onTabItemClicked(position: Int)
}
