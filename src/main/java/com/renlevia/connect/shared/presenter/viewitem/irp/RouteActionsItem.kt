/*
 * A list item that carries no data and is tagged with the ROUTE_ACTIONS item type.
 */
package com.renlevia.connect.shared.presenter.viewitem.irp

import com.renlevia.connect.shared.presenter.viewitem.irp.utils.IrpItemType

class RouteActionsItem : IrpItem(IrpItemType.ROUTE_ACTIONS)
