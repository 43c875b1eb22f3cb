/*
 * Lets the user create or edit an EV charging schedule (start time, end time and week days) and
 * hands the result back to the calling screen as an activity result. When the launching intent
 * carries a ScheduleDetailItem, onCreate switches to edit mode and fills the labels, the stored
 * dates and the day picker from it; otherwise default days are set. initTimeValues then builds the
 * two time picker dialogs, either from the stored dates or from the current time rounded up to the
 * next ten minutes. Each pick goes through updateTime, which rounds, refreshes the label and
 * dialog, and re-evaluates whether save is allowed. Saving wraps the item in a Bundle under the
 * same keys it was read from and finishes with RESULT_OK.
 */
package com.renlevia.infiniti.connect.activities

import android.app.Activity
import android.app.TimePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Group
import com.renlevia.connect.shared.commons.util.DateUtils
import com.renlevia.connect.shared.commons.util.SXMTelematicsApplication
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.ScheduleDetailItem
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.dateFullFormat
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.hourFormatFromDate
import com.renlevia.infiniti.connect.R
import com.renlevia.infiniti.connect.customviews.EvWeekDaysPicker
import java.util.Calendar
import java.util.Date

// Minutes needed to round up to the next multiple of ten.
private val Int.adjustMinIncrement: Int
    get() {
        val rest = this % 10
        // For 43 the rest is 3 and 7 is returned, giving 50; exact multiples such as 40 return 0,
        // and negative values also return 0 because their rest is not positive.
        return if (rest > 0) {
            10 - rest
        } else {
            0
        }
    }

class EvChargeScheduleAddActivity : EvBaseActivity() {

    private lateinit var evToolbar: Toolbar
    /**
     * True only when an existing schedule arrived in the intent; it selects saveUpdate and the
     * edit-mode comparison in isChargeScheduleModified.
     */
    private var isModify: Boolean = false
    /**
     * Initialized only in edit mode; saveUpdate must not run otherwise.
     */
    private lateinit var originalSchedule: ScheduleDetailItem
    private lateinit var startTimePickerDialog: TimePickerDialog
    private lateinit var endTimePickerDialog: TimePickerDialog
    /**
     * Null in create mode, which sends initTimeValues into its default branch.
     */
    private var savedDate: Date? = null
    private var endSavedDate: Date? = null
    /**
     * Formatted text shown in the start label and written into the saved item.
     */
    private var timeSelected: String = ""
    private var endTimeSelected: String = ""
    /**
     * Mirrors the colour of the save text; taps on it are ignored while this is false.
     */
    private var hasModifications: Boolean = false

    override fun onToolBarLeftButtonClicked() {
        onBackPressed()
    }

    override fun onToolBarRightTextClicked() {
        if (hasModifications) {
            onSavedPressed()
        }
    }

    override fun onToolBarRightIconClicked() = Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_ev_charge_schedule_add)

        evToolbar = findViewById(R.id.ev_toolbar_add_schedule)
        setupToolbar(evToolbar,
                getString(R.string.ev_title_add_charging_schedule),
                getString(R.string.ev_label_back_add_schedule),
                getString(R.string.ev_label_save_charge_schedule),
                showLeftText = true,
                showRightText = true,
                showRightIcon = false)

        findViewById<Group>(R.id.schedule_end_time_group)
                .visibility = View.VISIBLE

        // The keys "Bundle" and "ScheduleDetailItem" match those written by sendData. If the
        // bundle lacks the item, neither branch sets the save state, so hasModifications stays
        // false until a change.
        if (intent.getBundleExtra("Bundle") != null) {
            intent.getBundleExtra("Bundle")?.getParcelable<ScheduleDetailItem>("ScheduleDetailItem")?.let {
                findViewById<TextView>(R.id.title_charge).text = getString(R.string.ev_title_edit_schedule_fragment)
                originalSchedule = it
                isModify = true
                // In edit mode save starts disabled until something differs from the stored
                // schedule.
                enableSaveButton(false)
                savedDate = "${it.startDate} ${it.time}".dateFullFormat
                findViewById<TextView>(R.id.ev_charge_timepicker).text = it.time
                timeSelected = it.time
                // When the stored schedule has no end time (null or empty), the start time is used
                // as the end time.
                val endTime = it.endTime?.ifEmpty { null } ?: it.time
                endSavedDate = "${it.startDate} $endTime".dateFullFormat
                findViewById<TextView>(R.id.ev_charge_end_timepicker).text = endTime
                endTimeSelected = endTime
                findViewById<EvWeekDaysPicker>(R.id.weekdays_add_edit_charge).addWeekDays(it.dayOfTheWeek)
            }
        } else {
            // A new schedule can be saved at once with the default times and days.
            enableSaveButton(true)
            findViewById<EvWeekDaysPicker>(R.id.weekdays_add_edit_charge).setDefaultDays()
        }

        // initTimeValues must follow the block above, because it reads savedDate and endSavedDate
        // to choose its branch.
        initListeners()
        initTimeValues()
    }

    private fun initTimeValues() {
        val calendar = Calendar.getInstance()
        val is24Hour: Boolean = DateUtils.is24HourFormat()
        val onTimeSet = TimePickerDialog.OnTimeSetListener { _, hourOfDay, minute -> updateTime(hourOfDay, minute, true) }
        val onEndTimeSet = TimePickerDialog.OnTimeSetListener { _, hourOfDay, minute -> updateTime(hourOfDay, minute, false) }

        savedDate?.let {
            calendar.time = it
            startTimePickerDialog = TimePickerDialog(this, R.style.EvStyleDialogPicker, onTimeSet, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), is24Hour)

            calendar.time = endSavedDate
            endTimePickerDialog = TimePickerDialog(this, R.style.EvStyleDialogPicker, onEndTimeSet, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), is24Hour)
        } ?: run {
            // At 14:43 this adds 7 minutes, giving 14:50; at 23:58 it rolls over to 00:00.
            calendar.add(Calendar.MINUTE, calendar.get(Calendar.MINUTE).adjustMinIncrement)
            timeSelected = calendar.time.hourFormatFromDate
            findViewById<TextView>(R.id.ev_charge_timepicker).text = timeSelected
            startTimePickerDialog = TimePickerDialog(this, R.style.EvStyleDialogPicker, onTimeSet, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), is24Hour)

            // The default end is one hour after the rounded start, so 14:50 gives 15:50.
            calendar.add(Calendar.MINUTE, 60)
            endTimeSelected = calendar.time.hourFormatFromDate
            findViewById<TextView>(R.id.ev_charge_end_timepicker).text = endTimeSelected
            endTimePickerDialog = TimePickerDialog(this, R.style.EvStyleDialogPicker, onEndTimeSet, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), is24Hour)
        }
        // Both dialogs exist by now, since each branch above creates them.
        findViewById<TextView>(R.id.ev_charge_timepicker).setOnClickListener { startTimePickerDialog.show() }
        findViewById<TextView>(R.id.ev_charge_end_timepicker).setOnClickListener { endTimePickerDialog.show() }
    }

    /**
     * Picked minutes are also rounded up, so 8:05 becomes 8:10, and the dialog is reset to the
     * rounded value so reopening it shows what the label shows.
     */
    private fun updateTime(hourOfDay: Int, minute: Int, isStartTime: Boolean) {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
        calendar.set(Calendar.MINUTE, minute)
        calendar.add(Calendar.MINUTE, minute.adjustMinIncrement)
        calendar.isLenient = false

        if (isStartTime) {
            timeSelected = calendar.time.hourFormatFromDate
            findViewById<TextView>(R.id.ev_charge_timepicker).text = timeSelected
            startTimePickerDialog.updateTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE))
        } else {
            endTimeSelected = calendar.time.hourFormatFromDate
            findViewById<TextView>(R.id.ev_charge_end_timepicker).text = endTimeSelected
            endTimePickerDialog.updateTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE))
        }
        // Every pick re-decides whether save is enabled, so returning to the stored times disables
        // it again in edit mode.
        enableSaveButton(isChargeScheduleModified())
    }

    private fun enableSaveButton(enable: Boolean) {
        evToolbar.findViewById<TextView>(R.id.tv_toolbar_right_text)
                .setTextColor(getColor(if (enable) R.color.ev_color_primary else R.color.ev_toolbar_inactive_button))
        hasModifications = enable
    }

    /**
     * In edit mode save is enabled when either label differs from the stored time formatted the
     * same way, or the days changed. In create mode a non-empty start label and at least one
     * chosen day are enough.
     */
    private fun isChargeScheduleModified(): Boolean =
            if (isModify) {
                !((findViewById<TextView>(R.id.ev_charge_timepicker).text == savedDate?.hourFormatFromDate)
                        && (findViewById<TextView>(R.id.ev_charge_end_timepicker).text == endSavedDate?.hourFormatFromDate)
                        && !findViewById<EvWeekDaysPicker>(R.id.weekdays_add_edit_charge).daysModified())
            } else {
                (findViewById<TextView>(R.id.ev_charge_timepicker).text.isNotEmpty() && findViewById<EvWeekDaysPicker>(R.id.weekdays_add_edit_charge).atLeastOne())
            }

    private fun initListeners() {
        findViewById<EvWeekDaysPicker>(R.id.weekdays_add_edit_charge).setWeekDaysListener(object : EvWeekDaysPicker.WeekDaysListener {
            override fun onDaysChange() {
                enableSaveButton(isChargeScheduleModified())
            }
        })
    }

    private fun saveCreate() {
        // An empty start time sends nothing and leaves the screen open.
        if (timeSelected.isEmpty()) return
        sendData(ScheduleDetailItem(time = timeSelected, endTime = endTimeSelected, dayOfTheWeek = daysSelected()))
    }

    private fun saveUpdate() {
        // The received item is updated in place, so its other fields reach the caller unchanged.
        originalSchedule.time = timeSelected
        originalSchedule.endTime = endTimeSelected
        originalSchedule.dayOfTheWeek = daysSelected()
        sendData(originalSchedule)
    }

    private fun daysSelected(): ArrayList<String> =
            findViewById<EvWeekDaysPicker>(R.id.weekdays_add_edit_charge).getDaysPicked()

    private fun sendData(scheduleDetailItem: ScheduleDetailItem) {
        val resultIntent = Intent()
        val bundle = Bundle()
        bundle.putParcelable("ScheduleDetailItem", scheduleDetailItem)
        resultIntent.putExtra("Bundle", bundle)
        // The result must be set before finish so the caller receives it.
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    private fun onSavedPressed() {
        // In demo mode only an error is shown; no result is set and the screen stays open.
        if (SXMTelematicsApplication.isApplicationInDemoMode()) showFeatureNotAvailableInDemoError()
        else if (isModify) saveUpdate()
        else saveCreate()
    }
}
