/*
 * Subscription menu entries: package info, terms, and do-not-sell personal info.
 */
package com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils

enum class SubscriptionItemCategory {
    PACKAGE_INFO,
    TERMS_AND_CONDITIONS,
    DO_NOT_SELL_MY_PERSONAL_INFO
}
