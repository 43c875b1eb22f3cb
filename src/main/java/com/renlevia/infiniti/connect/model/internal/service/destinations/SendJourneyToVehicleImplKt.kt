/*
 * Judges a journey reply by the channelId in its Location header.
 */
@file:JvmName("SendJourneyToVehicleImplKt")

package com.renlevia.infiniti.connect.model.internal.service.destinations

import retrofit.client.Header

private const val CHANNEL_ID = "channelId"
fun isChannelIdValid(headers: MutableList<Header>?): Boolean {
	val locations = headers?.filter { it.name.equals("Location") }
	// Null headers, or no header named exactly Location, fall through to true; otherwise the first
	// Location value, split on &, needs a segment like channelId=abc.
	if (locations?.isEmpty() == false) {
		val Location = locations[0].value
		val headerSplit = Location.split("&")
		headerSplit.forEach { string ->
			if (string.contains(CHANNEL_ID)) {
				val channelId = string.replace("$CHANNEL_ID=", "")
				if (channelId.isNotEmpty()) {
					return true
				}
			}
		}
		return false
	}
	return true // send true when there is no Location header
}
