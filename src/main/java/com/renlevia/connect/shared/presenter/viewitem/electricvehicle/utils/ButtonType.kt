/*
 * Kinds of button item: loading more, signing out, or service.
 */
package com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils

enum class ButtonType {
    LOAD_MORE,
    SIGN_OUT,
    SERVICE
}
