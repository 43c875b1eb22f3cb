/*
 * Wraps the list of Charge entries that make up one charge request.
 */
package com.renlevia.connect.shared.commons.entities.request.chargevehicle

data class RemoteChargeRequest(
        val charges: ArrayList<Charge>)
