/*
 * Shows a form for creating a climate schedule or editing one passed in through the launching
 * intent, and returns the result to the caller. In edit mode, onCreate fills the time, temperature
 * and weekday views from a ScheduleDetailItem. Otherwise it fills them with the current time, the
 * stored default temperature and the picker's default days. The time dialog, the temperature
 * picker and weekday changes each update the views and the save button state through
 * enableSaveButton. Saving builds a new schedule or mutates the original, stores the temperature
 * in Celsius, and hands it back with RESULT_OK before finishing.
 */
package com.renlevia.infiniti.connect.activities

import android.app.Activity
import android.app.TimePickerDialog
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import android.widget.TimePicker
import androidx.appcompat.widget.Toolbar
import com.renlevia.connect.shared.commons.constants.UnitMeasure
import com.renlevia.connect.shared.commons.util.DateUtils
import com.renlevia.connect.shared.commons.util.SXMAccount
import com.renlevia.connect.shared.commons.util.SXMTelematicsApplication
import com.renlevia.connect.shared.presenter.electricvehicle.hvac.toCelsiusString
import com.renlevia.connect.shared.presenter.electricvehicle.hvac.toFahrenheitString
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.ScheduleDetailItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.DefaultTemperature
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.dateFullFormat
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.hourFormatFromDate
import com.renlevia.infiniti.connect.R
import com.renlevia.infiniti.connect.customviews.EvTemperaturePicker
import com.renlevia.infiniti.connect.customviews.EvWeekDaysPicker
import com.renlevia.infiniti.connect.util.ApplicationUtil
import java.util.Calendar
import java.util.Date

class EvHvacScheduleAddActivity : EvBaseActivity(), TimePickerDialog.OnTimeSetListener, EvTemperaturePicker.OnSetPickerListener {
    /**
     * Formatted start time that is saved; it is kept in step with the time label text.
     */
    private var timeSelected = ""
    /**
     * True only when the intent carried a schedule; it picks saveUpdate over saveCreate and
     * chooses the comparison rules in isHvacScheduleModified.
     */
    private var isModify: Boolean = false
    /**
     * Initialised only in edit mode, so it may be read only on paths guarded by isModify.
     */
    private lateinit var originalSchedule: ScheduleDetailItem
    /**
     * Mirrors whether the save text is shown as active; it is set only through enableSaveButton.
     */
    private var hasModifications = false
    private lateinit var evToolbar: Toolbar
    /**
     * Parsed from the original start date plus time; it stays null when creating, which selects
     * the defaults and the current-time dialog.
     */
    private var savedDate: Date? = null
    override fun onToolBarLeftButtonClicked() {
        onBackPressed()
    }

    override fun onToolBarRightIconClicked() {
        /* DO NOTHING */
    }

    override fun onToolBarRightTextClicked() {
        // Taps on an inactive save label are ignored.
        if (hasModifications) {
            onSavedPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ev_hvac_schedule_add)

        // Must be assigned before any enableSaveButton call, since that method reads this lateinit
        // toolbar.
        evToolbar = findViewById(R.id.ev_toolbar_add_schedule)
        val title = getString(R.string.ev_title_climate_schedule)
        val backLabel = getString(R.string.ev_label_back_add_schedule)
        val saveLabel = getString(R.string.ev_label_save_charge_schedule)
        setupToolbar(evToolbar, title, backLabel, saveLabel, true,
                showRightIcon = true, showRightText = true)

        // If the bundle exists but holds no schedule, neither branch calls enableSaveButton, so
        // save stays off until something changes.
        if (intent.getBundleExtra("Bundle") != null) {
            val bundle = intent.getBundleExtra("Bundle")
            val schedule = bundle?.getParcelable<ScheduleDetailItem>("ScheduleDetailItem")
            if (schedule != null) {
                originalSchedule = schedule
                isModify = true
                // Edit mode starts with save disabled until a field differs from the original.
                enableSaveButton(false)
                savedDate = "${originalSchedule.startDate} ${originalSchedule.time}".dateFullFormat
                findViewById<TextView>(R.id.ev_climate_temperature_picker).text = getTemperatureText(originalSchedule.temperature)
                findViewById<TextView>(R.id.ev_climate_timepicker).text = originalSchedule.time
                timeSelected = originalSchedule.time
                findViewById<EvWeekDaysPicker>(R.id.weekdays_add_edit_climate).addWeekDays(originalSchedule.dayOfTheWeek)
                findViewById<TextView>(R.id.title_climate).text = getString(R.string.ev_title_edit_schedule_fragment)
            }
        } else {
            enableSaveButton(true)
            findViewById<EvWeekDaysPicker>(R.id.weekdays_add_edit_climate).setDefaultDays()
        }
        initListeners()
        // The dialog is built once here, seeded with the saved time when editing or with the
        // current time otherwise.
        val currentTime = Calendar.getInstance()
        val hour = currentTime.get(Calendar.HOUR_OF_DAY)
        val minute = currentTime.get(Calendar.MINUTE)
        val dialog: TimePickerDialog
        if (savedDate == null) {
            timeSelected = currentTime.time.hourFormatFromDate
            findViewById<TextView>(R.id.ev_climate_timepicker).text = timeSelected
            findViewById<TextView>(R.id.ev_climate_temperature_picker).text = getDefaultTemperature()
            dialog = TimePickerDialog(this, R.style.EvStyleDialogPicker, this, hour, minute, DateUtils.is24HourFormat())
        } else {
            currentTime.time = savedDate!!
            val saveHour = currentTime.get(Calendar.HOUR_OF_DAY)
            val saveMinute = currentTime.get(Calendar.MINUTE)
            dialog = TimePickerDialog(this, R.style.EvStyleDialogPicker, this, saveHour, saveMinute, DateUtils.is24HourFormat())
        }
        findViewById<TextView>(R.id.ev_climate_timepicker).setOnClickListener { dialog.show() }
        findViewById<TextView>(R.id.ev_climate_temperature_picker).setOnClickListener {
            val temperature = findViewById<TextView>(R.id.ev_climate_temperature_picker).text.toString()
            // The picker is seeded with the label's current text, unit suffix included.
            val tempPicker = EvTemperaturePicker.newInstance(temperature)
            tempPicker.show(supportFragmentManager, "Thermostat")
        }
    }

    /**
     * The preference is expected as value and unit joined by an underscore. Any other part count
     * falls back to DEFAULT_FAHRENHEIT. A non-numeric value makes toFloat throw.
     */
    private fun getDefaultTemperature(): String {
        val hvacDefaultTemperature = ApplicationUtil.getHvacTemperaturePreference(this, SXMAccount.getInstance().currentVehicle.vin)
        val temp = hvacDefaultTemperature.split("_")
        return if ("US" == "US") {
            val fahrenheit = if (temp.size == 2)
                // A value already tagged with the Fahrenheit unit is used as is; any other unit
                // goes through toFahrenheitString.
                if (temp[1] == UnitMeasure.FAHRENHEIT.unit) temp[0].toFloat()
                else temp[0].toFahrenheitString.toFloat()
            else DefaultTemperature.DEFAULT_FAHRENHEIT.temperature
            // Rounds to a whole number, so 71.6 becomes "72".
            val toDisplay = String.format("%.0f", fahrenheit)
            "$toDisplay${getString(R.string.ev_unit_fahrenheit)}"

        } else {
            val celsius = if (temp.size == 2)
                if (temp[1] == UnitMeasure.CELSIUS.unit) temp[0].toFloat()
                else temp[0].toCelsiusString.toFloat()
            else DefaultTemperature.DEFAULT_CELSIUS.temperature
            val toDisplay = String.format("%.0f", celsius)
            "$toDisplay${getString(R.string.ev_unit_celsius)}"

        }
    }

    /**
     * Stored temperatures are handled as Celsius and rendered through toFahrenheitString, which
     * gives the same text format as getDefaultTemperature.
     */
    private fun getTemperatureText(temperature: String?): CharSequence {
        return if ("US" == "US") {
            val fahrenheit: Double? = temperature?.let { it.toFahrenheitString.toDouble() }
            val toDisplay = String.format("%.0f",fahrenheit)
            "$toDisplay${getString(R.string.ev_unit_fahrenheit)}"
        } else {
            val toDisplay = String.format("%.0f", temperature?.toDouble())
            "$toDisplay${getString(R.string.ev_unit_celsius)}"
        }
    }

    private fun enableSaveButton(enable: Boolean) {
        val saveButton = evToolbar.findViewById<TextView>(R.id.tv_toolbar_right_text)
        // Only the colour shows the state; the flag set below is what actually gates saving.
        saveButton.setTextColor(getColor(if (enable) R.color.ev_color_primary else R.color.ev_toolbar_inactive_button))
        hasModifications = enable
    }

    override fun onTimeSet(view: TimePicker?, hourOfDay: Int, minute: Int) {
        // Uses today's date with the chosen hour and minute, since only the formatted hour text is
        // kept.
        val set = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, hourOfDay)
            set(Calendar.MINUTE, minute)
            isLenient = false
        }
        timeSelected = set.time.hourFormatFromDate
        findViewById<TextView>(R.id.ev_climate_timepicker).text = timeSelected
        enableSaveButton(isHvacScheduleModified())
    }

    private fun isHvacScheduleModified(): Boolean {
        if (isModify) {
            // Edit mode reports a change only if the time label, the weekday picker or the
            // rendered temperature differs from the original schedule.
            if (findViewById<TextView>(R.id.ev_climate_timepicker).text != (if (savedDate != null) savedDate!!.hourFormatFromDate else null)) return true
            if (findViewById<EvWeekDaysPicker>(R.id.weekdays_add_edit_climate).daysModified()) return true
            if (findViewById<TextView>(R.id.ev_climate_temperature_picker).text.toString() != getTemperatureText(originalSchedule.temperature).toString()) return true
        } else {
            // In create mode, any time text or at least one picked day is enough to allow saving.
            if (findViewById<TextView>(R.id.ev_climate_timepicker).text.isNotEmpty()) return true
            if (findViewById<EvWeekDaysPicker>(R.id.weekdays_add_edit_climate).atLeastOne()) return true
        }
        return false
    }


    private fun initListeners() {
        // Each weekday toggle re-checks for modifications, so toggling back to the original days
        // disables save again.
        findViewById<EvWeekDaysPicker>(R.id.weekdays_add_edit_climate).setWeekDaysListener(object : EvWeekDaysPicker.WeekDaysListener {
            override fun onDaysChange() {
                enableSaveButton(isHvacScheduleModified())
            }
        })
    }

    private fun saveCreate() {
        var temperature = findViewById<TextView>(R.id.ev_climate_temperature_picker).text.toString()
        // Nothing happens if either value is empty, so the screen stays open.
        if (timeSelected.isNotEmpty() and temperature.isNotEmpty()) {
            // Strips the unit and any non-digit characters, for example "72°F" becomes "72". A
            // minus sign or a decimal point would be dropped too.
            temperature = temperature.filter { it.isDigit() }

            val newSchedule = ScheduleDetailItem(
                    time = timeSelected,
                    dayOfTheWeek = daysSelected(),
                    temperature = if ("US" == "US") temperature.toCelsiusString else temperature,
                    uom = UnitMeasure.CELSIUS.unit)
            sendData(newSchedule)
        }
    }

    /**
     * Mutates the parcelled original in place, so fields this screen does not edit, such as
     * startDate, pass through unchanged.
     */
    private fun saveUpdate() {
        originalSchedule.time = timeSelected
        originalSchedule.dayOfTheWeek = daysSelected()
        var temperature = findViewById<TextView>(R.id.ev_climate_temperature_picker).text.toString().filter { it.isDigit() }
        // The digits are converted back to Celsius to match the uom set on the next line.
        originalSchedule.temperature = if ("US" == "US") temperature.toCelsiusString else temperature
        originalSchedule.uom = UnitMeasure.CELSIUS.unit
        sendData(originalSchedule)
    }

    private fun daysSelected(): ArrayList<String>  = findViewById<EvWeekDaysPicker>(R.id.weekdays_add_edit_climate).getDaysPicked()

    private fun sendData(scheduleDetailItem: ScheduleDetailItem) {
        val returnIntent = Intent()
        val bundle = Bundle()
        // Uses the same "Bundle" and "ScheduleDetailItem" keys that onCreate reads, so the caller
        // unpacks the result the same way it packs the input.
        bundle.putParcelable("ScheduleDetailItem", scheduleDetailItem)
        returnIntent.putExtra("Bundle", bundle)
        setResult(Activity.RESULT_OK, returnIntent)
        finish()
    }

    private fun onSavedPressed() {
        // In demo mode an error is shown instead, and the screen stays open.
        if (SXMTelematicsApplication.isApplicationInDemoMode()) {
            showFeatureNotAvailableInDemoError()
        } else {
            if (isModify) saveUpdate() else saveCreate()
        }
    }

    override fun onTemperatureSet(temperature: String) {
        findViewById<TextView>(R.id.ev_climate_temperature_picker).text = temperature
        // Enables save on any confirmed temperature, without comparing it to the original value.
        enableSaveButton(true)
    }
}
