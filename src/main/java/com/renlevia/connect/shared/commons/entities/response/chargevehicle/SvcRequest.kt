/*
 * Describes one service request's lifecycle, with its times and states kept as raw strings.
 */
package com.renlevia.connect.shared.commons.entities.response.chargevehicle

data class SvcRequest(val id: String?,
                      val statusChangedTime: String?,
                      val requestedTime: String?,
                      val requestedState: String?,
                      val status: String?)
