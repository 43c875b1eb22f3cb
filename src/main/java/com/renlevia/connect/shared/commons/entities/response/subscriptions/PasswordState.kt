/*
 * Holds password and login status; the three Boolean flags are typed, while dates and attempt
 * counts stay untyped, non-null Any values.
 */
package com.renlevia.connect.shared.commons.entities.response.subscriptions

data class PasswordState(
        val cantChange: Boolean,
        val createDate: Any,
        val lastFailedLoginDate: Any,
        val lastSuccessfulLoginDate: Any,
        val loginAttempts: Any,
        val noExpiry: Boolean,
        val passwordMustChange: Boolean,
        val resetAttempts: Any
)
