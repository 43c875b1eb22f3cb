/*
 * Two screen values: the map screen and the home screen.
 */
package com.renlevia.connect.shared.presenter.viewitem.irp.utils

enum class FinderScreen{
    MAP_SCREEN, HOME_SCREEN
}
