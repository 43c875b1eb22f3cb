/*
 * Time buckets for aggregated data, each carrying a type string.
 */
package com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils

enum class Aggregator(val type: String) {
    DAY(type = "DAILY"), MONTH(type = "MONTHLY"), YEAR(type = "YEARLY")
}
