/*
 * Pairs an id with its NumberDetail list; neither may be null.
 */
package com.renlevia.connect.shared.commons.entities.response.liveassistance

data class Flavors(
    val id: String,
    val numberDetails: List<NumberDetail>
)
