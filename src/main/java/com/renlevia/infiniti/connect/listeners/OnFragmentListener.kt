/*
 * Callback that receives the LocationItemClick when a vehicle location is clicked.
 */
package com.renlevia.infiniti.connect.listeners

import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.LocationItemClick

interface OnFragmentListener {
    fun onVehicleLocationClicked(locationItemClick : LocationItemClick)
}
