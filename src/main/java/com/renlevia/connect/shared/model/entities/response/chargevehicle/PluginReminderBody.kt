/*
 * Reminder settings: a required state and an optional remindBefore, null by default.
 */
package com.renlevia.connect.shared.model.entities.response.chargevehicle

data class PluginReminderBody(
        val state: String,
        val remindBefore: String? = null
)
