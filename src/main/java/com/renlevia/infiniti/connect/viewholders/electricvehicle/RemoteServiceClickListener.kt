/*
 * Callback that receives the EvRemoteIceServiceType each remote button click sends (START, STOP,
 * LOCK, UNLOCK).
 */
package com.renlevia.infiniti.connect.viewholders.electricvehicle

import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvRemoteIceServiceType

interface RemoteServiceClickListener {
    fun onRemoteClickListener(remoteServiceType: EvRemoteIceServiceType)
}
