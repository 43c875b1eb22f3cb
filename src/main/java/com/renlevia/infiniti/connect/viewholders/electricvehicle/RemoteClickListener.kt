/*
 * Callback that receives the EvRemoteServiceType chosen by a remote button click.
 */
package com.renlevia.infiniti.connect.viewholders.electricvehicle

import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvRemoteServiceType

interface RemoteClickListener {
    fun onRemoteClickListener(remoteServiceType: EvRemoteServiceType)
}
