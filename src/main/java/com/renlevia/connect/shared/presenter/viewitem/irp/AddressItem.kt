package com.renlevia.connect.shared.presenter.viewitem.irp

import com.renlevia.connect.shared.presenter.viewitem.irp.utils.IrpActionType
import com.renlevia.connect.shared.presenter.viewitem.irp.utils.IrpItemType

/**
 * Class use to represent IRP Address Item
 *
 * @param type represent IRP cell type Parking/Gas/EV charging Station
 * @param address of given IRP poi
 * @param detail1 Information 1 about IRP
 * @param detail2 Information 2 about IRP
 * @param detail3 Information 3 about IRP
 * @param distance of IRP from current location
 * @param phoneNumber IRP phone number , if available
 */
data class AddressItem(
  val type: IrpItemType,
  val address: String?,
  val detail1: String?,
  val detail2: String? = null,
  val detail3: String? = null,
  val distance: String? = null,
  val phoneNumber: String? = null,
  var actions: MutableList<IrpActionType>? = null,
  val displayIcon: Boolean = false
) : IrpItem(type)
