/*
 * Kinds of single-line message: service start, success or failure results for remote commands,
 * empty-list notices, and the version number.
 */
package com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils

enum class SingleLineMessageType {
    SERVICE_INITIATED,
    FLASH_LIGHTS_SUCCESS,
    HONK_FLASH_LIGHTS_SUCCESS,
    SERVICE_FAILED,
    NO_CHARGE_RECORDS,
    NO_ELEMENTS,
    EMPTY,
    ENGINE_START_SUCCESS,
    ENGINE_STOP_SUCCESS,
    RDL_SUCCESS,
    RDU_SUCCESS,
    VERSION_NUMBER,
    NO_PLANNED_TRIPS,
    HVAC_SUCCESS
}
