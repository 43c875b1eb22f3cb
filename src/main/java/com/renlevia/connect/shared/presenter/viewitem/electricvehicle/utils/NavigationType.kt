/*
 * Direction of a navigation step, right or left.
 */
package com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils

enum class NavigationType{
    RIGHT,LEFT
}
