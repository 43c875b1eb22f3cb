/*
 * Holds a map marker's coordinates plus a changeable type, title and info.
 */
package com.renlevia.connect.shared.presenter.viewitem.irp

import com.renlevia.connect.shared.presenter.viewitem.irp.utils.IrpMarkerType

/**
 * Title and info default to empty but accept null.
 */
data class Marker(
    val lat: Double,
    val lng: Double,
    var markerType: IrpMarkerType = IrpMarkerType.DEFAULT_MARKER,
    var title: String? = "",
    var info: String? = ""
)
