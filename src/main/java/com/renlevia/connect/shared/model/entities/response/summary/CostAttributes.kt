/*
 * Holds electricity and fuel unit costs, both kept as non-null strings rather than numbers.
 */
package com.renlevia.connect.shared.model.entities.response.summary

class CostAttributes(
    val electricityUnitCost: String,
    val fuelUnitCost: String)
