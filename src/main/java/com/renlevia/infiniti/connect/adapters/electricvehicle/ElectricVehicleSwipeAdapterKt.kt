/*
 * Holds a file-private log tag named after the swipe adapter.
 */
package com.renlevia.infiniti.connect.adapters.electricvehicle

private const val TAG: String = "ElectricVehicleSwipeAdapter"
