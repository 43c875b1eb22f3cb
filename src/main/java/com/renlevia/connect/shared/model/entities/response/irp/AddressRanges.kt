/*
 * Pairs left and right range strings with optional From and To values, all nullable.
 */
package com.renlevia.connect.shared.model.entities.response.irp

data class AddressRanges(
    val rangeLeft: String? = null,
    val rangeRight: String? = null,
    val from: From? = null,
    val to: To? = null
)
