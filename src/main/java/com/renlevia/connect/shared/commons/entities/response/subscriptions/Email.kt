package com.renlevia.connect.shared.commons.entities.response.subscriptions

/**
 * Only type and value are typed as String; the other fields must be cast before use.
 */
data class Email(
        val display: Any,
        val operation: Any,
        val primary: Any,
        val reference: Any,
        val type: String,
        val value: String
)
