/*
 * Holds the engine, door lock and door unlock states for the remote buttons, plus an engine start
 * timestamp.
 */
package com.renlevia.connect.shared.presenter.viewitem.electricvehicle

import com.renlevia.connect.shared.commons.constants.ServiceStatesEnum
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvItemType

/**
 * By default the timestamp is 0, the engine state is HIDE and both door states are READY; any
 * state may also be null.
 */
class RemoteButtonItem(var timestampStartEngine: Long = 0,
                       var engineStatus: ServiceStatesEnum? = ServiceStatesEnum.HIDE,
                       var doorLockStatus: ServiceStatesEnum? = ServiceStatesEnum.READY,
                       var doorUnlockStatus: ServiceStatesEnum? = ServiceStatesEnum.READY) : ElectricVehicleItem(EvItemType.REMOTE_BUTTONS)
