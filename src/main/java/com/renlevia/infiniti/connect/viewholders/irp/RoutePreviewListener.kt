/*
 * Receives the option chosen in the route preview's action row.
 */
package com.renlevia.infiniti.connect.viewholders.irp

import com.renlevia.connect.shared.presenter.viewitem.irp.utils.PreviewReturnType

interface RoutePreviewListener {
    fun onOptionSelected(option: PreviewReturnType)
}
