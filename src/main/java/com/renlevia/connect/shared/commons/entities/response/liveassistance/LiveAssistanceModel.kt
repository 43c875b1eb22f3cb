/*
 * Wraps the Flavors list, each holding NumberDetail entries, as one model.
 */
package com.renlevia.connect.shared.commons.entities.response.liveassistance

data class LiveAssistanceModel(
    val flavors: List<Flavors>
)
