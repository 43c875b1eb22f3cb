/*
 * Shows a dialog that explains one vehicle warning category with a title, an icon and a text. The
 * caller builds it with newInstance, which stores the status strings in the arguments bundle, then
 * calls setParams with the category before showing it. onCreateView reads both values back from
 * the arguments, and onViewCreated picks the title, icon and text for that category. onStart sizes
 * and centers the window once the dialog exists.
 */
package com.renlevia.infiniti.connect.fragments

import android.graphics.Point
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.renlevia.connect.shared.commons.entities.response.vehiclestatus.VehicleStatusString
import com.renlevia.connect.shared.presenter.viewitem.vehicleStatus.util.MilsType
import com.renlevia.infiniti.connect.R

class StatusViewDialogFragment : DialogFragment() {

    /**
     * Holds the explanation texts for each category. When the arguments carry no strings it is
     * null, and every category then shows the unavailable message.
     */
    private var vehicleStatusString: VehicleStatusString? = null
    /**
     * Set by setParams, and read back from the arguments when the system rebuilds the dialog.
     */
    private lateinit var type: MilsType

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            // The height follows the content, while the width is fixed below.
            val height = WindowManager.LayoutParams.WRAP_CONTENT
            val window = dialog.window
            val display = Point()
            // Reads the display size in pixels. For a 1080 pixel wide display, the width set below
            // is 972. The !! throws if the dialog has no window.
            window!!.windowManager.defaultDisplay.getSize(display)
            // Dialog takes 90% of the screen width
            window.setLayout(((display.x * 0.9).toInt()), height)
            window.setGravity(Gravity.CENTER)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_status_view_dialog, container, false)
        vehicleStatusString = arguments?.getParcelable(KEY_VEHICLE_STATUS_FILE)
        (arguments?.getSerializable(KEY_MILS_TYPE) as MilsType?)?.let { type = it }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<ImageView>(R.id.sv_dialog_close).setOnClickListener {
            this.dismiss()
        }

        view.findViewById<TextView>(R.id.sv_dialog_text).apply {
            movementMethod = ScrollingMovementMethod()
        }

        val title: TextView = view.findViewById(R.id.sv_dialog_title)
        val icon: ImageView = view.findViewById(R.id.sv_dialog_icon)
        val content: TextView = view.findViewById(R.id.sv_dialog_text)

        // Each branch fills the same three views. The placeholder <<Brand>> is replaced with
        // Infiniti, which is the literal lowercased and then capitalized, and a missing text falls
        // back to the unavailable string. Any category not listed leaves the views as inflated.
        when (type) {
            MilsType.OIL -> {
                title.setText(R.string.sv_oil)
                icon.setImageResource(R.drawable.ic_oil_can)
                val text = vehicleStatusString?.moreInfoOil?.
                        replace("<<Brand>>", "INFINITI".lowercase().capitalize())
                        ?: getString(R.string.sv_currently_unavailable_ui)
                content.text = text
            }
            MilsType.BRAKES -> {
                title.setText(R.string.sv_brakes)
                icon.setImageResource(R.drawable.ic_brake)
                val text = vehicleStatusString?.moreInfoBrake
                        ?.replace("<<Brand>>", "INFINITI".lowercase().capitalize())
                        ?: getString(R.string.sv_currently_unavailable_ui)
                content.text = text
            }
            MilsType.ENGINE -> {
                title.setText(R.string.sv_engine)
                icon.setImageResource(R.drawable.ic_engine)
                val text = vehicleStatusString?.moreInfoEngine
                        ?.replace("<<Brand>>", "INFINITI".lowercase().capitalize())
                        ?: getString(R.string.sv_currently_unavailable_ui)

                content.text = text
            }
            MilsType.ABS -> {
                title.setText(R.string.sv_braking_system)
                icon.setImageResource(R.drawable.ic_abs_warning)
                val text = vehicleStatusString?.moreInfoAbs
                        ?.replace("<<Brand>>", "INFINITI".lowercase().capitalize())
                        ?: getString(R.string.sv_currently_unavailable_ui)

                content.text = text
            }
            MilsType.AIRBAGS -> {
                title.setText(R.string.sv_air_bags)
                icon.setImageResource(R.drawable.ic_airbag)
                val text = vehicleStatusString?.moreInfoAirbag
                        ?.replace("<<Brand>>", "INFINITI".lowercase().capitalize())
                        ?: getString(R.string.sv_currently_unavailable_ui)

                content.text = text
            }
            else -> {
            }
        }
    }

    /**
     * Must be called before the dialog is shown. The type is kept in the arguments bundle, so a
     * dialog rebuilt by the system (e.g. on rotation) shows the same type.
     */
    fun setParams(type: MilsType) {
        this.type = type
        // Merges into any existing bundle rather than replacing it, so the status strings put
        // there by newInstance are kept.
        arguments = (arguments ?: Bundle()).apply { putSerializable(KEY_MILS_TYPE, type) }
    }

    companion object {
        /**
         * These are the keys of the arguments bundle. They must match between newInstance,
         * setParams and the reads in onCreateView.
         */
        private const val KEY_VEHICLE_STATUS_FILE = "STRINGS_FILE"
        private const val KEY_MILS_TYPE = "MILS_TYPE"
        @JvmStatic
        fun newInstance(strings: VehicleStatusString): StatusViewDialogFragment {
            // Only the strings are stored here; the category comes later from setParams.
            val statusViewDialogFragment = StatusViewDialogFragment()
            val bundle = Bundle()
            bundle.putParcelable(KEY_VEHICLE_STATUS_FILE, strings)
            statusViewDialogFragment.arguments = bundle
            return statusViewDialogFragment
        }
    }
}
