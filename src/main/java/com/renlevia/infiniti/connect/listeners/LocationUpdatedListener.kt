/*
 * Callback reporting a vehicle location update and the finder screen to refresh.
 */
package com.renlevia.infiniti.connect.listeners

import com.renlevia.connect.shared.presenter.viewitem.irp.utils.FinderScreen

interface LocationUpdatedListener {
    fun onVehicleLocationUpdated(screenToRefresh: FinderScreen)
}
