/*
 * Holds the parts of a name; only familyName and givenName are typed String, and the other fields
 * are non-null Any values.
 */
package com.renlevia.connect.shared.commons.entities.response.subscriptions

data class Name(
        val familyName: String,
        val familyName2: Any,
        val formatted: Any,
        val givenName: String,
        val honorificPrefix: Any,
        val honorificSuffix: Any,
        val middleName: Any
)
