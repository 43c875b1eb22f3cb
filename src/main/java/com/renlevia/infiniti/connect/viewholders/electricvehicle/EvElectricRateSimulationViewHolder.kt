/*
 * Fills an electric-rate simulation card from an ElectricRateSimulationItem: energy used and
 * generated, net energy and its cost, a date navigator, and an inline editor for the unit rate.
 * inflateLayout must run first. It stores savedValue, resets the card to view mode, then calls
 * setListeners and setListenersRate. The edit button copies savedValue into the field. A
 * TextWatcher keeps typed text matching mPattern. Saving strips everything but digits and dots and
 * hands the string to UpdateRateListener.
 */
package com.renlevia.infiniti.connect.viewholders.electricvehicle

import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.ElectricRateSimulationItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.NavigationType
import com.renlevia.infiniti.connect.R
import com.renlevia.infiniti.connect.customviews.electricvehicle.EvNavigator
import java.util.regex.Pattern
import kotlin.math.round

class EvElectricRateSimulationViewHolder(itemView: View): ElectricVehicleViewHolder(itemView) {

    /**
     * Receives the rate as a string of digits and dots only; an empty result is never sent.
     */
    fun interface UpdateRateListener {
        fun onSaveIconClicked(newValue: String)
    }


    private val navigator: EvNavigator = itemView.findViewById(R.id.ev_navigator)
    private val edit_button: TextView = itemView.findViewById(R.id.ev_edit_electric_rate)
    private val edit_value: LinearLayout = itemView.findViewById(R.id.ev_et_edit_rate_value)
    private val icon_save: ImageView = itemView.findViewById(R.id.ic_save_edit)
    /**
     * Unit cost from the latest bind; the edit button writes it into the field.
     */
    private var savedValue = 0.0
    // Optional dollar sign, up to three digits and up to two decimals
    private val mPattern: Pattern = Pattern.compile("\\$?[0-9]{0,3}(\\.[0-9]{0,2})?")
    /**
     * Kept so a rebind of a reused view removes the previous watcher instead of stacking another.
     */
    private var rateWatcher: TextWatcher? = null


    fun inflateLayout(item: ElectricRateSimulationItem, action: EvDrivingAnalysisViewHolder.OnFilterClickedListener,
                      electricRateAction: UpdateRateListener) {
        itemView.findViewById<TextView>(R.id.txtCardTitle).text = itemView.context.getString(R.string.my_ev_tab_2)

        savedValue = item.electricityUnitCost.toDouble()
        itemView.findViewById<TextView>(R.id.ev_electricity_use_value).text = itemView.context
                .getString(R.string.ev_energy_unit, item.avgEnergyConsumption)
        itemView.findViewById<TextView>(R.id.ev_electricity_generated_value).text = itemView.context
                .getString(R.string.ev_energy_unit, item.avgEnergyEconomy)

        // Net energy is consumption minus generation, and null when either is null. For example,
        // 12.5 used and 2.0 generated gives 10.5.
        val netEnergy = item.avgEnergyEconomy?.toDouble()?.let { economy ->
            item.avgEnergyConsumption?.toDouble()?.minus(economy)
        }

        // When netEnergy is null, the used, cost-total and unit-cost texts are not set in this
        // bind and keep whatever they showed before.
        netEnergy?.let {
            // Rounds to cents, then clamps negatives to zero: 10.346 becomes 1034.6, rounds to
            // 1035 and ends as 10.35, while -1.2 becomes 0.0.
            val total = maxOf(0.0, round( it * 100.0) / 100.0)

            itemView.findViewById<TextView>(R.id.ev_electricity_used_value).text = itemView.context
                    .getString(R.string.ev_energy_unit, total.toString())

            // Cost uses the already clamped and rounded total: 10.35 × 0.15 = 1.5525, ×100 ≈
            // 155.25, rounds to 155, so 1.55.
            val cost = round( total * item.electricityUnitCost.toDouble()  * 100.0) / 100.0
            itemView.findViewById<TextView>(R.id.energy_cost_total_value).text = itemView.context
                    .getString(R.string.ev_energy_unit_price, cost.toString())

            itemView.findViewById<TextView>(R.id.energy_cost_total_price).text = itemView.context
                    .getString(R.string.ev_energy_unit_cost, item.electricityUnitCost)
        }


        item.currentView?.let {
            // Each arrow is disabled only when its flag is true; a null flag leaves it enabled.
            navigator.toPrev.isEnabled = item.end != true
            navigator.toNext.isEnabled = item.start != true
            navigator.displayDate(it)
        }

        // Every bind returns the card to view mode, even if the field was open.
        edit_value.visibility = View.GONE
        edit_button.visibility = View.VISIBLE

        setListeners(action)
        setListenersRate(electricRateAction)
    }


    private fun setListeners(action: EvDrivingAnalysisViewHolder.OnFilterClickedListener) {
        navigator.toNext.setOnClickListener { action.onItemClicked(NavigationType.RIGHT) }
        navigator.toPrev.setOnClickListener { action.onItemClicked(NavigationType.LEFT) }

        edit_button.setOnClickListener {
            // INVISIBLE keeps the button's space in the layout, unlike GONE.
            edit_button.visibility = View.INVISIBLE
            edit_value.visibility = View.VISIBLE
            val text = edit_value.findViewById<EditText>(R.id.et_value)

            text.setText(itemView.context
                    .getString(R.string.ev_energy_unit_price, savedValue.toString()))
        }

    }

    private fun setListenersRate(electricRateAction: UpdateRateListener) {
        icon_save.setOnClickListener {
            val value = edit_value.findViewById<EditText>(R.id.et_value).text.toString()
                    .replace("[^\\d.]".toRegex(), "")
            if (value.isNotEmpty() == true) {
                electricRateAction.onSaveIconClicked(value)
            }
        }

        edit_value.findViewById<EditText>(R.id.et_value).setOnEditorActionListener { textView, keyCode, keyEvent ->
            if (keyEvent != null && keyEvent.keyCode == KeyEvent.KEYCODE_ENTER || keyCode == EditorInfo.IME_ACTION_DONE) {
                val value = edit_value.findViewById<EditText>(R.id.et_value)
                        .text.toString().replace("[^\\d.]".toRegex(), "")
                if (value.isNotEmpty() == true) {
                    electricRateAction.onSaveIconClicked(value)
                }
            }
            false
        }

        val rateField = edit_value.findViewById<EditText>(R.id.et_value)
        rateWatcher?.let { rateField.removeTextChangedListener(it) }
        rateWatcher = object : TextWatcher {
                    // Starts empty, so the first rejected edit restores an empty field.
                    private var lastValid: CharSequence = ""

                    override fun onTextChanged(ch: CharSequence?, start: Int, before: Int, count: Int) {
                        // A change that makes the text stop matching mPattern is undone by
                        // restoring the last matching text and moving the cursor to the end.
                        if (!mPattern.matcher(ch).matches() && ch != null) {
                            // The setText re-enters this watcher, but the restored text matches,
                            // so it does not loop. For example, typing "5" after "12.34" gives
                            // "12.345", which is restored to "12.34"; typing "1234" fails on the
                            // fourth digit.
                            val sequence: CharSequence? = lastValid
                            sequence?.let {
                                edit_value.findViewById<EditText>(R.id.et_value).setText(it)
                                edit_value.findViewById<EditText>(R.id.et_value).setSelection(it.length)
                            }
                        }
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                        // Saves a String snapshot of the text before each change, and only while
                        // it matches.
                        if (s != null && mPattern.matcher(s).matches()) lastValid = s.toString()
                    }

                    override fun afterTextChanged(s: Editable?) {
                    }
                }
        rateField.addTextChangedListener(rateWatcher)
    }
}
