/*
 * Pairs nullable top-left and bottom-right points, each defaulting to null.
 */
package com.renlevia.connect.shared.model.entities.response.irp

data class Viewport(

                    val topLeftPoint: TopLeftPoint? = null,

                    val btmRightPoint: BtmRightPoint? = null)
