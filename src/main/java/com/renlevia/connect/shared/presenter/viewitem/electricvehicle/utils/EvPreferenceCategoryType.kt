/*
 * Notification delivery channels, each mapped to a type string.
 */
package com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils

enum class EvPreferenceCategoryType(val type: String) {
    PUSH(type = "DEFAULT"), TEXT(type = "SMS"), EMAIL(type = "HTML")
}
