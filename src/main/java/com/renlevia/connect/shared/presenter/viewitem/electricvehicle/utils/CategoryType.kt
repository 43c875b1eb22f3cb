/*
 * Sealed set of category wrappers; the first three each carry one enum value, while the FAQ case
 * carries a key string and a category string.
 */
package com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils

sealed class CategoryType {
    data class MoreCategory(val category: MoreItemCategory) : CategoryType()
    data class NotificationCategory(val category: EvNotificationCategory) : CategoryType()
    data class SubscriptionCategory(val category: SubscriptionItemCategory) : CategoryType()
    data class FAQCategory(val key: String, val category: String) : CategoryType()
}
