/*
 * Three charging states: not charging, charging, and fully charged.
 */
package com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils

enum class DemoCharge {
    NOT_IN_CHARGE, IN_CHARGE, FULL_CHARGE
}
