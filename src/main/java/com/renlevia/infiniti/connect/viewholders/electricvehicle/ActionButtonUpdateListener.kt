/*
 * Receives an action-button item once its delayed reset has settled its state.
 */
package com.renlevia.infiniti.connect.viewholders.electricvehicle

import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.ActionButtonItem

interface ActionButtonUpdateListener {
    fun onActionUpdateListener(item: ActionButtonItem)
}
