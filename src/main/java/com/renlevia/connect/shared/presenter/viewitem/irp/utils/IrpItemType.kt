/*
 * Gives each item kind a distinct integer in type, 100 through 110 in declaration order.
 */
package com.renlevia.connect.shared.presenter.viewitem.irp.utils

enum class IrpItemType(val type: Int) {
    ADDRESS(100), ADDRESS_OPTIONS(101), SEARCH_RESULT(102),
    SEARCH_RESULT_OPTIONS(103), ROUTE_STOP(104), ROUTE_ACTIONS(105),
    ROUTE_OVERVIEW(106), SEARCH_SUGGESTIONS(107), ROUTE_ADDRESS(108),
    SINGLE_LINE(109), ADD_EDIT_STOP(110),
}
