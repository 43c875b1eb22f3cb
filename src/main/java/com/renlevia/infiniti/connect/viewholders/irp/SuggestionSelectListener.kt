/*
 * Callback that takes the text of a tapped search suggestion and can be written as a lambda.
 */
package com.renlevia.infiniti.connect.viewholders.irp

fun interface SuggestionSelectListener {
    fun onSuggestionSelected(suggestionText: String)
}
