/*
 * Holds one user record as an immutable value, combining scalar fields, lists, and nested Email,
 * Extensions, Meta, Name and PasswordState values.
 */
package com.renlevia.connect.shared.commons.entities.response.subscriptions

/**
 * Every property is declared non-nullable, so Kotlin callers cannot pass null for any of them.
 * Fields typed Any or List<Any> accept values of any type. The generated equals, hashCode, copy
 * and toString cover all properties.
 */
data class EmailResponseItem(
    val active: Any,
    val addresses: List<Any>,
    val businessName: Any,
    val challenges: List<Any>,
    val displayName: Any,
    val email: Any,
    val emails: List<Email>,
    val entitlements: List<Any>,
    val extensions: Extensions,
    val externalId: String,
    val groups: List<Any>,
    val id: String,
    val ims: List<Any>,
    val locale: Any,
    val locked: Any,
    val meta: Meta,
    val name: Name,
    val nickName: Any,
    val password: Any,
    val passwordHistory: List<Any>,
    val passwordPolicyUri: Any,
    val passwordState: PasswordState,
    val phoneNumbers: List<Any>,
    val photos: List<Any>,
    val pin: String,
    val preferredLanguage: Any,
    val profileUrl: Any,
    val questionAnswerMustChange: Boolean,
    val reference: Any,
    val roles: List<Any>,
    val schemas: List<String>,
    val timezone: Any,
    val title: Any,
    val userName: String,
    val userType: String,
    val vin: Any,
    val x509Certificates: List<Any>
)
