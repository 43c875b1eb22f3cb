/*
 * Models an ownership-verification reply where outcome, email, VIN and case fields may be null,
 * but errorDetails is always required.
 */
package com.renlevia.connect.shared.commons.entities.response.verifyownership

data class VerifyOwnershipResponse (

    val ownershipVerification: String?,
    val email: String?,
    val vin: String?,
    val salesforceCaseId: String?,
    val salesforceCaseNumber: String?,

    val errorDetails: ErrorDetails

    )
