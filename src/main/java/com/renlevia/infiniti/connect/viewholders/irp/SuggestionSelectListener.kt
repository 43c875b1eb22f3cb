package com.renlevia.infiniti.connect.viewholders.irp

/**
 * Receives the label text of a tapped suggestion chip.
 */
interface SuggestionSelectListener {
    fun onSuggestionSelected(suggestionText: String)
}
