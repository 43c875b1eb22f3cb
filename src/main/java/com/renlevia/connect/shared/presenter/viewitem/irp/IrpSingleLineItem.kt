/*
 * Models an IRP entry always typed SINGLE_LINE that holds one optional message type.
 */
package com.renlevia.connect.shared.presenter.viewitem.irp

import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.SingleLineMessageType
import com.renlevia.connect.shared.presenter.viewitem.irp.utils.IrpItemType

/**
 * messageType defaults to null and can be reassigned later.
 */
class IrpSingleLineItem(
  var messageType: SingleLineMessageType? = null
) : IrpItem(IrpItemType.SINGLE_LINE)
