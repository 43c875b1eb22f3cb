/*
 * Mutable search filters: two toggles that start off and a connector list that starts empty.
 */
package com.renlevia.connect.shared.presenter.viewitem.irp

data class SearchSettings(
    var range: Boolean = false,
    var chargingNear: Boolean = false,
    val connectors: MutableList<String> = arrayListOf()
)
