/*
 * Four remote commands in this group: start, stop, lock, unlock.
 */
package com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils

enum class EvRemoteIceServiceType {
    START, STOP, LOCK, UNLOCK
}
