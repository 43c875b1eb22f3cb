/*
 * Wraps a single non-null PluginReminderBody under the pluginReminder property.
 */
package com.renlevia.connect.shared.model.entities.response.chargevehicle

data class PlugInReminderObj(val pluginReminder: PluginReminderBody)
