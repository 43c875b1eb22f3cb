/*
 * Callbacks notified when a header is drawn or cleared.
 */
package com.renlevia.infiniti.connect.listeners

interface EvHeaderListener {
    fun onDrawHeaderListener()
    fun onClearHeaderListener()
}
