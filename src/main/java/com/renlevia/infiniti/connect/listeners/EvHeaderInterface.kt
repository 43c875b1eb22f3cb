/*
 * Contract for mapping list items to header positions and drawing or clearing headers.
 */
package com.renlevia.infiniti.connect.listeners

interface EvHeaderInterface {
    fun getHeaderPositionForItem(itemPosition: Int): Int
    fun drawHeader()
    fun clearHeader()
    fun isItemHeader(itemPosition: Int): Boolean
}
