/*
 * Groups a point's name, phone, url, brands, categories, opening hours, classifications and time
 * zone into one record of nullable fields.
 */
package com.renlevia.connect.shared.model.entities.response.irp

/**
 * Name is the only field that defaults to an empty string; every other field defaults to null.
 */
data class Poi(
    val name: String? = "",
    val phone : String? = null,
    val url : String? = null,
    val brands: List<Brands>? = null,
    val categorySet : List<CategorySet>? = null,
    val openingHours: OpeningHours? = null,
    val classifications: List<Classifications>? = null,
    val timeZone: TimeZone? = null
)
