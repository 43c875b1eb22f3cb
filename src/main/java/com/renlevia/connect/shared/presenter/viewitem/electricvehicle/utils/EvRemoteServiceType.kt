/*
 * Remote signal commands: flashing lights alone, or honking while flashing lights.
 */
package com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils

enum class EvRemoteServiceType {
    FLASH_LIGHTS, HONK_FLASH_LIGHTS
}
