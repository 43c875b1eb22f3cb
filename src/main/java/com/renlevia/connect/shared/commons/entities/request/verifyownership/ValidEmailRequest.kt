/*
 * Wraps one required email string; nothing here checks its format.
 */
package com.renlevia.connect.shared.commons.entities.request.verifyownership

data class ValidEmailRequest(
    val email: String
)
