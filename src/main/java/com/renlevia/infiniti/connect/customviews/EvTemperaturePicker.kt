/*
 * Shows a dialog for picking a temperature on a circular dial with plus and minus buttons, then
 * reports the chosen number joined with the unit label to the host activity. Callers create it
 * through newInstance, which stores the starting text in the arguments; onCreate reads that text
 * back, and onCreateView binds the views, sets the unit labels and hands the text to setListeners
 * to seed the dial. Every change from the buttons, the slider or the start value goes through
 * updateValue, which keeps the dial and the number label in step. The host activity must implement
 * OnSetPickerListener, which onAttach checks.
 */
package com.renlevia.infiniti.connect.customviews

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.DefaultTemperature
import com.renlevia.infiniti.connect.R
import com.renlevia.infiniti.connect.customviews.electricvehicle.circularprogress.HvacComponent
import kotlin.math.roundToInt

class EvTemperaturePicker : DialogFragment() {

    /**
     * Starting text from the arguments; an empty string means the default temperature is used.
     */
    private var initValue: String? = ""
    private lateinit var customLayout: View
    private lateinit var nextTarget: TextView
    private lateinit var increaseButton: ImageView
    private lateinit var decreaseButton: ImageView
    private lateinit var cancelButton: TextView
    private lateinit var setButton: TextView
    private lateinit var thermostat: HvacComponent
    private lateinit var minTemperature: TextView
    private lateinit var maxTemperature: TextView
    private lateinit var evUnits: TextView
    /**
     * Assigned in onAttach from the host activity and called only by the Set button.
     */
    lateinit var mListener: OnSetPickerListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initValue = arguments?.getString(ARG_PARAM)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        customLayout = layoutInflater.inflate(R.layout.ev_thermostat_picker, null)

        thermostat = customLayout.findViewById(R.id.ev_thermostat_dial)
        nextTarget = customLayout.findViewById(R.id.ev_degrees_value)
        increaseButton = customLayout.findViewById(R.id.ev_button_increase)
        decreaseButton = customLayout.findViewById(R.id.ev_button_decrease)
        cancelButton = customLayout.findViewById(R.id.ev_tv_cancel_picker)
        setButton = customLayout.findViewById(R.id.ev_tv_set_picker)
        // The min and max labels are looked up inside the dial view rather than the whole layout.
        minTemperature = customLayout.findViewById<HvacComponent>(R.id.ev_thermostat_dial).findViewById(R.id.ev_min_degrees)
        maxTemperature = customLayout.findViewById<HvacComponent>(R.id.ev_thermostat_dial).findViewById(R.id.ev_max_degrees)
        evUnits = customLayout.findViewById(R.id.ev_units)
        // Both constants are "US", so this comparison and the ones below pick the Fahrenheit
        // strings.
        minTemperature.text = if (PREFERRED_UNIT_COUNTRY == UNIT_COUNTRY_US) {
            getString(R.string.ev_min_fahrenheit)
        } else {
            getString(R.string.ev_min_celsius)
        }
        maxTemperature.text = if (PREFERRED_UNIT_COUNTRY == UNIT_COUNTRY_US) {
            getString(R.string.ev_max_fahrenheit)
        } else {
            getString(R.string.ev_max_celsius)
        }
        evUnits.text = if (PREFERRED_UNIT_COUNTRY == UNIT_COUNTRY_US) {
            getString(R.string.ev_unit_fahrenheit)
        } else {
            getString(R.string.ev_unit_celsius)
        }

        setListeners(initValue)
        return customLayout
    }

    override fun onStart() {
        super.onStart()
        val displayWidth = resources.displayMetrics.widthPixels
        // For example, a 1080-pixel-wide display gives a 972-pixel dialog.
        val dialogWindowWidth = (displayWidth * 0.9).toInt()
        dialog!!.window?.setLayout(dialogWindowWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The host activity must implement the listener interface; a failed cast is rethrown
            // with a readable message.
            mListener = activity as OnSetPickerListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$activity must implement OnCompleteListener")
        }
    }

    fun setListeners(initValue: String?) {
        // Seeds the dial before the listeners are attached; the start-value branch below
        // overwrites it.
        updateValue(DefaultTemperature.DEFAULT_FAHRENHEIT.temperature)

        increaseButton.setOnClickListener {
            // Each press moves one degree from the dial's current value, then goes through the
            // same rounding and range check.
            updateValue(thermostat.getValue() + 1f)
        }

        decreaseButton.setOnClickListener {
            updateValue(thermostat.getValue() - 1)
        }

        thermostat.setCircularProgressListener(object : HvacComponent.CircularProgressListener {
            override fun onSliderChange(value: Float) {
                updateValue(value)
            }

            override fun onDragEnd() {
                // if need to do something after slider end
            }
        })

        // The `!!` throws if the arguments never held a value, which newInstance always sets.
        if (initValue!!.isEmpty()) {
            if (PREFERRED_UNIT_COUNTRY == UNIT_COUNTRY_US) {
                updateValue(DefaultTemperature.DEFAULT_FAHRENHEIT.temperature)
            } else {
                updateValue(DefaultTemperature.DEFAULT_CELSIUS.temperature)
            }
        } else {
            // Keeps only the digit characters, so "72°F" becomes 72. A minus sign or decimal point
            // is dropped too, so "-5.5" becomes 55. Text with no digits leaves an empty string,
            // which toFloat rejects with NumberFormatException.
            val value = initValue.filter { it.isDigit() }.toFloat()
            updateValue(value)
        }

        setButton.setOnClickListener {
            // Reads the text shown on screen, so the result is exactly what the user sees, such as
            // "72" followed by the unit label.
            val degreesValue = customLayout.findViewById<TextView>(R.id.ev_degrees_value)
            val degreesUnits = customLayout.findViewById<TextView>(R.id.ev_units)
            mListener.onTemperatureSet(degreesValue.text.toString() + degreesUnits.text)
            dismiss()
        }

        cancelButton.setOnClickListener {
            dismiss()
        }
    }

    /**
     * Rounds to a whole degree and caps values above the dial's maximum. With a maximum of 90, an
     * input of 95.4 rounds to 95 and becomes 90. Values below the minimum fail the range check and
     * are ignored, so the dial and the label stay unchanged.
     */
    private fun updateValue(value: Float) {
        // Avoid out of range values
        val newValue = when {
            value.roundToInt().toFloat() > thermostat.getMax() -> thermostat.getMax()
            else -> value.roundToInt().toFloat()
        }

        if (newValue in thermostat.getMin()..thermostat.getMax()) {
            thermostat.updateValue(newValue.roundToInt().toFloat())
            nextTarget.text = newValue.toInt().toString()
        }
    }

    interface OnSetPickerListener {
        fun onTemperatureSet(temperature: String)
    }

    companion object {
        private const val ARG_PARAM = "initValue"
        private const val PREFERRED_UNIT_COUNTRY = "US"
        private const val UNIT_COUNTRY_US = "US"

        @JvmStatic
        fun newInstance(initValue: String) =
            EvTemperaturePicker().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM, initValue)
                }
            }
    }
}
