/*
 * Holds each part of an address as a nullable string. As a data class, its equality, hashCode and
 * copy cover every field.
 */
package com.renlevia.connect.shared.model.entities.response.irp

data class Address(
    val streetNumber: String? = null,
    val streetName: String? = "",
    val municipalitySubdivision: String? = null,
    val municipality: String? = null,
    val countrySecondarySubdivision: String? = null,
    val countryTertiarySubdivision: String? = null,
    val countrySubdivision: String? = null,
    val postalCode: String? = null,
    val extendedPostalCode: String? = null,
    val countryCode: String? = null,
    val country: String? = null,
    val countryCodeISO3: String? = null,
    val freeformAddress: String? = null,
    val countrySubdivisionName: String? = null,
    val localName: String? = null
)
