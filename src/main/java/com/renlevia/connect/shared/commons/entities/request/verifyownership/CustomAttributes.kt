/*
 * Holds two source labels, defaulting to "Customer" and "MobileApp" unless the caller overrides
 * them.
 */
package com.renlevia.connect.shared.commons.entities.request.verifyownership

data class CustomAttributes(

    val accountSource: String = "Customer",
    val applicationSource: String = "MobileApp"
)
