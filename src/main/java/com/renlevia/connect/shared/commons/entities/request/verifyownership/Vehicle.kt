/*
 * Pairs a VIN with one attachment's type, file name and blob, all required strings.
 */
package com.renlevia.connect.shared.commons.entities.request.verifyownership

data class Vehicle(
    val vin: String,
    val ownershipVerificationAttachmentType: String,
    val ownershipVerificationAttachmentFileName: String,
    val ownershipVerificationAttachmentBlob: String
)
