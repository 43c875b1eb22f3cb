/*
 * Period granularity for navigated views: day, month or year.
 */
package com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils

enum class NavigationViewType {
    DAY,MONTH,YEAR
}
