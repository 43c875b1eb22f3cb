/*
 * Binds a feature entry of the electric vehicle screen. The feature type picks the icon, the title
 * and the subtitle, and a tap anywhere on the row reports that type to the OnFeatureClickListener
 * passed in. The three views are looked up once at construction. Only the vehicle status entry and
 * the two schedule entries read item.label; the other entries use fixed strings.
 */
package com.renlevia.infiniti.connect.viewholders.electricvehicle

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.FeatureHeaderItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvFeatureType
import com.renlevia.infiniti.connect.R

class FeatureHeaderViewHolder(itemView: View) : ElectricVehicleViewHolder(itemView) {
    private val primaryMessage: TextView = itemView.findViewById(R.id.primary_message)
    private val secondaryMessage: TextView = itemView.findViewById(R.id.secondary_message)
    private val featureIcon: ImageView = itemView.findViewById(R.id.feature_icon)

    fun inflateLayout(item: FeatureHeaderItem, clickListener: OnFeatureClickListener) {
        when (item.featureType) {
            EvFeatureType.VEHICLE_STATUS -> {
                featureIcon.setImageResource(R.drawable.ev_vehicle_status_icon)
                primaryMessage.text = itemView.context.getString(R.string.ev_status_view)
                // The label is lower-cased before matching, so "Locked" and "LOCKED" both give the
                // locked text; a null label or any unlisted value sets the subtitle to an empty
                // string.
                secondaryMessage.text = when (item.label?.lowercase()) {
                    "locked" -> itemView.context.getString(R.string.sv_door_locked_status)
                    "unlocked" -> itemView.context.getString(R.string.sv_door_unlocked_status)
                    "unavailable" -> itemView.context.getString(R.string.sv_unavailable_ui)
                    "updating" -> itemView.context.getString(R.string.sv_updating_ui)
                    else -> ""
                }
            }
            EvFeatureType.CLIMATE_CONTROL -> {
                featureIcon.setImageResource(R.drawable.ev_climate_control_icon)
                primaryMessage.text = itemView.context.getString(R.string.ev_climate_control)
                secondaryMessage.text =
                        itemView.context.getString(R.string.ev_climate_control_detail)
            }
            EvFeatureType.CHARGE_SCHEDULE -> {
                featureIcon.setImageResource(R.drawable.ev_remote_service_schedule)
                primaryMessage.text = itemView.context.getString(R.string.ev_charge_schedule)
                secondaryMessage.text =
                        if (item.label.equals("- -", false)) {
                            "- -"
                        } else {
                            String.format(itemView.context.getString(R.string.ev_charge_schedule_detail),
                                    item.label)
                        }
            }

            EvFeatureType.CHARGE_HISTORY -> {
                featureIcon.setImageResource(R.drawable.ev_remote_service_history)
                primaryMessage.text = itemView.context.getString(R.string.ev_charge_history)
                secondaryMessage.text =
                        itemView.context.getString(R.string.ev_charge_history_detail)
            }
            EvFeatureType.CHARGE_NOTIFICATION -> {
                featureIcon.setImageResource(R.drawable.ev_remote_service_notification)
                primaryMessage.text = itemView.context.getString(R.string.ev_notifications)
                secondaryMessage.text =
                        itemView.context.getString(R.string.ev_charge_notification_detail)
            }

            // The HVAC schedule entry reuses the charge schedule icon, the placeholder rule and
            // the detail format, and differs only in its title string.
            EvFeatureType.HVAC_SCHEDULE -> {
                featureIcon.setImageResource(R.drawable.ev_remote_service_schedule)
                primaryMessage.text = itemView.context.getString(R.string.schedule_hvac_label)
                secondaryMessage.text =
                        if (item.label.equals("- -", false)) {
                            "- -"
                        } else {
                            String.format(itemView.context.getString(R.string.ev_charge_schedule_detail),
                                    item.label)
                        }
            }
            // Same icon and strings as CHARGE_NOTIFICATION; only the feature type reported on
            // click is different.
            EvFeatureType.HVAC_NOTIFICATION -> {
                featureIcon.setImageResource(R.drawable.ev_remote_service_notification)
                primaryMessage.text = itemView.context.getString(R.string.ev_notifications)
                secondaryMessage.text =
                        itemView.context.getString(R.string.ev_charge_notification_detail)
            }

            EvFeatureType.MARKETPLACE -> {
                featureIcon.setImageResource(R.drawable.ev_marketplace_icon)
                primaryMessage.text = itemView.context.getString(R.string.ev_marketplace)
                secondaryMessage.text =
                        itemView.context.getString(R.string.ev_marketplace_detail)
            }
        }
        // Set again on each bind, so a recycled view reports the current item's featureType rather
        // than the one it showed before.
        itemView.setOnClickListener { clickListener.onFeatureClicked(item.featureType) }
    }
}
