/*
 * Holds one action string; any string value is accepted without checks.
 */
package com.renlevia.connect.shared.model.entities.requests.chargevehicle

data class RefreshFeatureStatusRequest(
    val action: String
)
