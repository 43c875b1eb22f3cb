/*
 * Nests a Customer, Vehicle and CustomAttributes; only CustomAttributes can be built without
 * arguments.
 */
package com.renlevia.connect.shared.commons.entities.request.verifyownership

data class VerifyOwnershipRequest(
    val customer: Customer,
    val vehicle: Vehicle,
    val customAttributes: CustomAttributes
)
