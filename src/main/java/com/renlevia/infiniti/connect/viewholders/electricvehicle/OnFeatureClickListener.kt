/*
 * Functional callback, usable as a lambda, that receives a clicked EvFeatureType.
 */
package com.renlevia.infiniti.connect.viewholders.electricvehicle

import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvFeatureType

fun interface OnFeatureClickListener {
    fun onFeatureClicked(featureType: EvFeatureType)
}
