/*
 * Decides from the current vehicle in SXMAccount whether it counts as a Leaf, either by its model
 * name or by a single select-type subscription.
 */
package com.renlevia.connect.shared.presenter.utils

import com.renlevia.connect.shared.commons.util.SXMAccount

const val LEAF = "leaf"
const val SELECT_PRODUCT_NAME = "select"

fun isLeafVehicle(): Boolean {
    val currentVehicleModelName = SXMAccount.getInstance().currentVehicle.modelName
    val subscriptionList = SXMAccount.getInstance().currentVehicle.subscriptionList

    // Both tests ignore case, and equality implies containment, so this is true only for a model
    // name equal to "leaf", e.g. "LEAF" but not "Leaf Plus".
    val isElectricLeaf = currentVehicleModelName.contains(LEAF, true) && currentVehicleModelName.equals(LEAF, true)
    // Needs exactly one subscription, whose product line contains "NSNSELECT" case-sensitively or
    // whose product name contains "select" in any case; a null list or one with several entries
    // gives false.
    val isNsnSelectTrialOnly = subscriptionList != null && subscriptionList.size == 1 && ( subscriptionList[0].product.productLine.contains("NSNSELECT")
            || subscriptionList[0].product.productName.contains(SELECT_PRODUCT_NAME,
        true) )
    return isElectricLeaf || isNsnSelectTrialOnly
}
