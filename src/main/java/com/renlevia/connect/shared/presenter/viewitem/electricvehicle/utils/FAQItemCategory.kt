/*
 * Holds a single FAQ category constant, ANY_FAQ.
 */
package com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils

enum class FAQItemCategory {
    ANY_FAQ
}
