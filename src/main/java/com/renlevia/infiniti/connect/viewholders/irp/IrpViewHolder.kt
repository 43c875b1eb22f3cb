/*
 * Base class for the IRP list's row holders: each subclass shows one IrpItem in its views.
 * convertFromMetersDouble turns a distance in metres into the unit set on the account.
 */
package com.renlevia.infiniti.connect.viewholders.irp

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.renlevia.connect.shared.commons.enums.UnitType
import com.renlevia.connect.shared.commons.util.SXMAccount
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.metersToKm
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.metersToMiles
import com.renlevia.connect.shared.presenter.viewitem.irp.IrpItem

abstract class IrpViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bind(item: IrpItem)
    fun convertFromMetersDouble(distance: Double?): Double? {
        val currentUnit = SXMAccount.getInstance().unitsOfMeasure
        val convertedDistance: Double?
        convertedDistance = if (currentUnit === UnitType.MILES) {
            distance?.metersToMiles
        } else {
            distance?.metersToKm
        }

        return convertedDistance
    }
}
