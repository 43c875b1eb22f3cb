/*
 * Binds the vehicle header row, which shows the vehicle name, its image and an indicator of this
 * vehicle's position among the user's vehicles. Taps on an indicator tab are forwarded with their
 * position through the nested TabClickListener. In demo mode the image comes from a drawable whose
 * resource name is vehicleImageId. Otherwise, Glide loads vehicleImageId as a remote source, with
 * a default hero image as fallback.
 */
package com.renlevia.infiniti.connect.viewholders.electricvehicle

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.renlevia.connect.shared.commons.util.SXMTelematicsApplication
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.VehicleDetailItem
import com.renlevia.infiniti.connect.R
import com.renlevia.infiniti.connect.customviews.VehicleIndicator
import com.renlevia.infiniti.connect.listeners.TabListener

class VehicleDetailViewHolder(itemView: View) : ElectricVehicleViewHolder(itemView) {
    private val vehicleName: TextView = itemView.findViewById(R.id.ev_vehicle_name)
    private val vehicleImage: ImageView = itemView.findViewById(R.id.ev_vehicle_image)
    private val vehicleIndicator: VehicleIndicator =
        itemView.findViewById(R.id.ev_vehicle_indicator)

    fun inflateLayout(
        item: VehicleDetailItem,
        tabClickListener: TabClickListener
    ) {
        vehicleName.text = item.vehicleName

        loadVehicleImage(item)

        // The indicator receives the current vehicle's position and the total vehicle count before
        // its tab clicks are wired.
        vehicleIndicator.setupIndicator(item.vehicleIndicatorPosition, item.vehicleCount)
        vehicleIndicator.setTabClickListener(object : TabListener {
            override fun onTabItemClicked(position: Int) {
                tabClickListener.onTabClickListener(position)
            }
        })

    }

    /**
     * Receives the tab position reported by VehicleIndicator's TabListener, passed on unchanged.
     */
    interface TabClickListener {
        fun onTabClickListener(position: Int)
    }

    private fun loadVehicleImage(item: VehicleDetailItem) {
        if (SXMTelematicsApplication.isApplicationInDemoMode()) {
            try {
                // getIdentifier returns 0 when no drawable has that name. The try block catches
                // any exception from the lookup or from setting the image, and prints it.
                val imageId =
                    itemView.context.resources.getIdentifier(
                        item.vehicleImageId,
                        "drawable",
                        itemView.context.packageName
                    )
                vehicleImage.setImageResource(imageId)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            // fitCenter scales the image to fit inside the view, and hero_default is shown both
            // while loading and when the load fails.
            val requestOptions =
                RequestOptions().fitCenter().placeholder(R.drawable.hero_default)
                    .error(R.drawable.hero_default)

            // The request is tied to itemView's context, so Glide follows that context's
            // lifecycle.
            Glide.with(itemView.context)
                .load(item.vehicleImageId)
                .apply(requestOptions)
                .into(vehicleImage)
        }
    }
}
