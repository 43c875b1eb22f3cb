/*
 * Holds search result metadata: query defaults to an empty string and the numeric counts default
 * to zero, while queryType, fuzzyLevel and geoBias default to null.
 */
package com.renlevia.connect.shared.model.entities.response.irp

data class Summary(
        val query: String? = "",
        val queryType: String? = null,
        val queryTime: Int? = 0,
        val numResults: Int? = 0,
        val offset: Int? = 0,
        val totalResults: Int? = 0,
        val fuzzyLevel: Int? = null,
        val geoBias: GeoBias? = null
)
