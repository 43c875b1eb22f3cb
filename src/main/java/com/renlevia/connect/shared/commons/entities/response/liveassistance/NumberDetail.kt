/*
 * Pairs a service string with a number string, both required non-null.
 */
package com.renlevia.connect.shared.commons.entities.response.liveassistance

data class NumberDetail(
    val service: String,
    val number: String
)
