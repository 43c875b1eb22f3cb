/*
 * Holds a coordinate pair; as a data class, positions with equal coordinates are equal.
 */
package com.renlevia.connect.shared.presenter.viewitem.electricvehicle

data class Position(val lat: Double, val long: Double)
