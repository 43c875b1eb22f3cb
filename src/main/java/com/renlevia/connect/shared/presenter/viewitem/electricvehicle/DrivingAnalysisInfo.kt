/*
 * Pairs an info type with editable detail text for one analysis line.
 */
package com.renlevia.connect.shared.presenter.viewitem.electricvehicle

import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvInfoType

/**
 * As a data class, two entries with equal fields compare equal.
 */
data class DrivingAnalysisInfo(
        val infoType: EvInfoType,
        var detail: String
)
