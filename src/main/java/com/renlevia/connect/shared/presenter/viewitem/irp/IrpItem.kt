package com.renlevia.connect.shared.presenter.viewitem.irp

import com.renlevia.connect.shared.presenter.viewitem.irp.utils.IrpItemType

/**
 * Class use to represent IRP item
 *
 * @param itemType represent IRP cell type Parking/Gas/EV charging Station
 */
open class IrpItem(val itemType: IrpItemType) {
  /**
   * Mutable UI state shared by every subclass; starts collapsed.
   */
  var isExpanded = false
}
