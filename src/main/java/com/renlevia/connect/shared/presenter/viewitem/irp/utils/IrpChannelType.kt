/*
 * Three channel values: favorite, send to car, and favorite hide.
 */
package com.renlevia.connect.shared.presenter.viewitem.irp.utils

enum class IrpChannelType {
    CH_FAVORITE, CH_SEND_TO_CAR, CH_FAVORITE_HIDE
}
