/*
 * Two search kinds: charging stations or POI.
 */
package com.renlevia.connect.shared.presenter.viewitem.irp.utils

enum class SearchType {
    CHARGING_STATIONS, POI
}
