/*
 * Pairs a type string and an optional id with the CostAttributes it carries.
 */
package com.renlevia.connect.shared.model.entities.response.summary

class CarData(
    val type: String,
    val id: String?,
    val attributes: CostAttributes)
