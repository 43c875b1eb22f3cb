/*
 * Carries five non-null error strings, including a failed reference key and its source, as a
 * value-compared data class.
 */
package com.renlevia.connect.shared.commons.entities.response.verifyownership

data class ErrorDetails(
        val errorDescription: String,
        val errorCode: String,
        val errorMessage: String,
        val failedReferenceKey: String,
        val source: String
)
