/*
 * Ties a flavor id to the string ids of its categories.
 */
package com.renlevia.infiniti.connect.entities.faqs

data class Flavors(val id: String, val categoryIds: List<String>)
