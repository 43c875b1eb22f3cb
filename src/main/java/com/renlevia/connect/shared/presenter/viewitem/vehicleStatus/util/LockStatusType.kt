/*
 * Maps the two lock states to their lowercase string forms.
 */
package com.renlevia.connect.shared.presenter.viewitem.vehicleStatus.util

enum class LockStatusType(val type: String) {
    LOCKED("locked"),
    UNLOCKED("unlocked")
}
