/*
 * Holds two remote service actions and their light states under one enabled flag, and is tagged
 * with the light-and-horn item type.
 */
package com.renlevia.connect.shared.presenter.viewitem.electricvehicle

import com.renlevia.connect.shared.commons.constants.RemoteLightsEnum
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvItemType
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvRemoteServiceType

/**
 * Action 1 goes with state 1 and action 2 with state 2; areButtonsEnable covers both buttons and
 * defaults to true.
 */
class LightHornServicesItem(
        var  remoteAction1:EvRemoteServiceType,
        var  remoteAction2:EvRemoteServiceType,
        var  remoteAction1State:RemoteLightsEnum,
        var  remoteAction2State:RemoteLightsEnum,
        var  areButtonsEnable:Boolean = true
):ElectricVehicleItem(itemType = EvItemType.LIGHT_HORN_SERVICES)
