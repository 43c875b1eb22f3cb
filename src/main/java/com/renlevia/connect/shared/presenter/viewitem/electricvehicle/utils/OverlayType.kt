/*
 * Reasons for showing an overlay: stolen vehicle, expired account, unavailable service.
 */
package com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils

enum class OverlayType {
    STOLEN_VEHICLE,
    ACCOUNT_EXPIRED,
    SERVICE_UNAVAILABLE
}
