/*
 * Callback that receives the adapter position of a tapped search result row.
 */
package com.renlevia.infiniti.connect.viewholders.irp

fun interface SearchResultClickListener {
    fun onResultClicked(position: Int)
}
