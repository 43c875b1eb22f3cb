/*
 * IrpItem tagged SEARCH_SUGGESTIONS whose only own data is the VehicleType passed in at
 * construction.
 */
package com.renlevia.connect.shared.presenter.viewitem.irp

import com.renlevia.connect.shared.presenter.viewitem.irp.utils.IrpItemType
import com.renlevia.connect.shared.presenter.viewitem.irp.utils.VehicleType

class SearchSuggestionsItem(
    val vehicleType: VehicleType
) : IrpItem(IrpItemType.SEARCH_SUGGESTIONS)
