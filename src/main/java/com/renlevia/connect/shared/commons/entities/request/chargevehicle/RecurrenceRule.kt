/*
 * Repeat rule for a schedule; freq is DAILY unless the constructor is given another value.
 */
package com.renlevia.connect.shared.commons.entities.request.chargevehicle

data class RecurrenceRule(var freq: String = "DAILY",
                          val dayOfTheWeek: List<String>?)
