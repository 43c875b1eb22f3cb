/*
 * Binds the expandable vehicle information card. The shared header is reduced to its expand arrow,
 * and the body shows the nickname, year, model, a masked VIN and a vehicle image. Collapse state
 * lives on the item and is toggled by the arrow. In demo mode the image comes from a drawable
 * named by urlImageInfo; otherwise Glide loads it from that value, with hero_default as both
 * placeholder and error image.
 */
package com.renlevia.infiniti.connect.viewholders.vehiclestatus

import android.content.Context
import android.content.res.Resources
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.renlevia.connect.shared.commons.util.SXMTelematicsApplication
import com.renlevia.connect.shared.presenter.viewitem.vehicleStatus.EvVehicleInfoItem
import com.renlevia.infiniti.connect.R

class EvVehicleInfoViewHolder(itemView: View) : BaseViewHolder(itemView) {

    private val vehicleArrow: ImageView = itemView.findViewById<View>(R.id.header_include).findViewById(R.id.expande_collapse_arrow)
    private val vehicleMessage: TextView = itemView.findViewById<View>(R.id.header_include).findViewById(R.id.ev_mil_status)
    private val vehicleThumbnail: ImageView = itemView.findViewById(R.id.vehicle_thumbnail)
    private val vehicleNickname: TextView = itemView.findViewById(R.id.vehicle_nickname)
    private val vehicleYear: TextView = itemView.findViewById(R.id.vehicle_year)
    private val vehicleModel: TextView = itemView.findViewById(R.id.vehicle_model)
    private val vehicleVin: TextView = itemView.findViewById(R.id.vehicle_vin)
    private val vehicleGroup: Group = itemView.findViewById(R.id.sv_ev_vehicle_info_group)
    private val milStatusIcon: ImageView = itemView.findViewById<View>(R.id.header_include).findViewById(R.id.ev_mil_status_icon)
    private val asterisk = "*"

    fun inflateLayout(item: EvVehicleInfoItem) {
        vehicleArrow.setOnClickListener { expandCollapseGroup(item) }
        vehicleGroup.visibility = if (item.isCollapsed) View.GONE else View.VISIBLE
        vehicleArrow.setImageResource(if (item.isCollapsed) R.drawable.ev_ic_decrease else R.drawable.ev_ic_increase)

        // The vehicle info header shows no status icon or status text.
        milStatusIcon.visibility = View.GONE
        vehicleMessage.visibility = View.GONE

        vehicleNickname.text = item.nickName
        vehicleYear.text = item.year
        vehicleModel.text = item.model

        // Mask all but the last six VIN characters
        if (item.vin.length > 6) {
            // For example, a 17-character VIN becomes 11 asterisks followed by its last six
            // characters. A VIN of six or fewer characters is shown unmasked.
            val maskVin = asterisk.repeat(item.vin.length - 6).let { mask ->
                mask + item.vin.substring(item.vin.length - 6)
            }
            vehicleVin.text = maskVin
        } else {
            vehicleVin.text = item.vin
        }

        if (SXMTelematicsApplication.isApplicationInDemoMode()) {
            // Here urlImageInfo is treated as a drawable name. An unknown name yields id 0, and a
            // null value makes resIdByName throw NotFoundException.
            val resId = resIdByName(vehicleThumbnail.context, item.urlImageInfo, "drawable")
            vehicleThumbnail.setImageResource(resId)
        } else {
            // fitCenter scales the image to fit inside the view. The default hero image is shown
            // while loading and also when the load fails.
            val options = RequestOptions()
                .fitCenter()
                .placeholder(R.drawable.hero_default)
                .error(R.drawable.hero_default)
            // Binding Glide to the view ties the request to that view's lifecycle and replaces any
            // earlier load into the same recycled view.
            Glide.with(vehicleThumbnail)
                .load(item.urlImageInfo)
                .apply(options)
                .into(vehicleThumbnail)
        }
    }

    private fun expandCollapseGroup(evVehicleInfoItem: EvVehicleInfoItem) {
        evVehicleInfoItem.isCollapsed = !evVehicleInfoItem.isCollapsed
        vehicleArrow.setImageResource(if (evVehicleInfoItem.isCollapsed) R.drawable.ev_ic_decrease else R.drawable.ev_ic_increase)
        vehicleGroup.visibility = if (evVehicleInfoItem.isCollapsed) View.GONE else View.VISIBLE
    }

    /**
     * Returns resource id from a string resId name.
     * @param context Context
     * @param resIdName Name of the resId.
     * e.g. to get resId 'R.drawable.ic_cross' pass resIdName = "ic_cross" and resType = "drawable".
     * @param resType Resource Type.
     * @return Resource Id, or 0 if no such resource exists.
     * @exception NotFoundException if resIdName is null.
     */
    @Throws(Resources.NotFoundException::class)
    private fun resIdByName(context: Context, resIdName: String?, resType: String): Int {
        // getIdentifier looks the name up under the given type in the app's own package. The
        // return inside let exits the function, so the elvis branch is reached only when resIdName
        // is null.
        resIdName?.let {
            return context.resources.getIdentifier(resIdName, resType, context.packageName)
        }
            ?: throw Resources.NotFoundException()
    }
}
