/*
 * Pairs a required email with a mobile-phone opt-in flag; neither has a default.
 */
package com.renlevia.connect.shared.commons.entities.request.verifyownership

data class Customer(
    val mobilePhoneOptIn: Boolean,
    val email: String)
