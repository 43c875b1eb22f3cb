/*
 * Header row naming a feature type with an optional label, tagged FEATURE_HEADER.
 */
package com.renlevia.connect.shared.presenter.viewitem.electricvehicle

import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvFeatureType
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvItemType

/**
 * featureType is fixed once built; label may stay null.
 */
class FeatureHeaderItem(
        val featureType: EvFeatureType,
        var label: String? = null
) : ElectricVehicleItem(EvItemType.FEATURE_HEADER)
