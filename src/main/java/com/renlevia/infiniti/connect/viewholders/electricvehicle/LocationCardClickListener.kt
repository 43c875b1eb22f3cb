package com.renlevia.infiniti.connect.viewholders.electricvehicle

import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.LocationItemClick

/**
 *
 * Callback for clicks on a location card.
 *
 **/
interface LocationCardClickListener {
    /**
     * Receives the LocationItemClick of the tapped card.
     */
    fun onLocationCardClickListener(locationItemClick: LocationItemClick)
}
