/*
 * Fills one reused info-window view for a map marker from its title and its comma-separated
 * snippet, which holds a charge percentage, a charge time and a plug type in that order. The map
 * calls getInfoWindow first, and its null result makes the map use getInfoContents inside the
 * default frame. Markers without a snippet get the map's default contents.
 */
package com.renlevia.infiniti.connect.customviews.mapview

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.durationHourMinutesPart
import com.renlevia.connect.shared.presenter.viewitem.irp.utils.ChargePlugType
import com.renlevia.infiniti.connect.R

class IrpInfoWindowAdapter(context: Context) : GoogleMap.InfoWindowAdapter {

    /**
     * Inflated once without a parent and overwritten by every render call, so it only ever shows
     * the last marker rendered.
     */
    private val contents: View =
        LayoutInflater.from(context).inflate(R.layout.custom_marker_info_window, null)

    override fun getInfoWindow(marker: Marker): View? {
        return null
    }

    override fun getInfoContents(marker: Marker): View? {
        if (marker.snippet.isNullOrEmpty()) return null

        render(marker, contents)
        return contents
    }

    private fun render(marker: Marker, view: View) {
        view.findViewById<TextView>(R.id.marker_title).text = marker.title
        val information: String = marker.snippet

        // Needs at least three parts, with numeric first and second parts, or this method throws.
        // For "15,90,x" the progress is 15, and 90 goes through durationHourMinutesPart for the
        // time text.
        val stringSplitted: List<String> = information.split(",")
        // Charge percentage
        val markerInfo: TextView = view.findViewById(R.id.marker_info)

        markerInfo.text =
            markerInfo.context.getString(R.string.ev_charge_percentage, stringSplitted[0])
        // Charge description
        val markerDetail: TextView = view.findViewById(R.id.marker_detail)
        markerDetail.text = markerDetail.context.getString(
            R.string.irp_route_stop_charge_time,
            stringSplitted[1].toInt().durationHourMinutesPart
        )
        val progressBar: ProgressBar = view.findViewById(R.id.marker_progress_bar)
        progressBar.progress = stringSplitted[0].toInt()
        // In the "15,90,x" example the value is 15, which is at or under 20, so the low-charge
        // tint is used. Values of 21 and above get the regular tint.
        if (progressBar.progress <= 20) {
            progressBar.progressTintList =
                ColorStateList.valueOf(progressBar.context.getColor(R.color.ev_battery_low_charge))
        } else {
            progressBar.progressTintList = ColorStateList.valueOf(
                progressBar.context.getColor(R.color.ev_battery_regular_charge)
            )
        }
        // Plug type
        val markerDetailPlug: TextView = view.findViewById(R.id.marker_generic_text)
        val plugTypeRaw = stringSplitted[2]

        // Compared after lowercasing. Any value not listed falls back to the J1772 label, so only
        // the combo type shows the CSS label.
        val plugStringId = when (plugTypeRaw.lowercase()) {
            ChargePlugType.SAE_J1772.type,
            ChargePlugType.IEC_62196_TYPE_1_OUTLET.type,
            ChargePlugType.IEC_62196_TYPE_1_CONNECTOR_CABLE_ATTACHED.type -> R.string.plug_j_1772
            ChargePlugType.COMBO_TO_IEC_62196_TYPE_1_BASE.type -> R.string.plug_css_sae
            else -> R.string.plug_j_1772
        }

        markerDetailPlug.text = markerDetailPlug.context.getString(plugStringId)
    }
}
