/*
 * Holds one result entry with every property optional: each is nullable and has a default, so a
 * Results can be built from no arguments at all.
 */
package com.renlevia.connect.shared.model.entities.response.irp

/**
 * Only type defaults to an empty string instead of null, so an omitted type reads as "" while
 * every other property reads as null.
 */
data class Results(
    val type: String? = "",
    val id: String? = null,
    val score: Double? = null,
    val dist: Double? = null,
    val info: String? = null,
    val poi: Poi? = null,
    val relatedPois: List<RelatedPois>? = null,
    val address: Address? = null,
    val position: Position? = null,
    val mapcodes: List<Mapcodes>? = null,
    val viewport: Viewport? = null,
    val entryPoints: List<EntryPoints>? = null,
    val chargingPark: ChargingPark? = null,
    val dataSources: DataSources? = null,
    val addressRanges: AddressRanges? = null,
    val detourTime: Int? = null,
    val detourDistance: Int? = null,
    val detourOffset: Int? = null

)
