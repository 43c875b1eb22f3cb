/*
 * Callback that receives the RemoteButtonItem after its state changes or a click.
 */
package com.renlevia.infiniti.connect.viewholders.electricvehicle

import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.RemoteButtonItem

interface RemotePresenterUpdateListener {
    fun onRemoteUpdateListener(item: RemoteButtonItem)
}
