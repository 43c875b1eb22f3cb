/*
 * Shows seven weekday labels that the user taps to build a set of two-letter day codes, SU to SA.
 * Selection is held twice: a boolean per day decides whether a tap adds or removes that day, and
 * daysList holds the codes themselves. onClick and the public setters update both and restyle the
 * label through setDaysTextStyle. Callers seed the picker with setDaysFromInput or addWeekDays,
 * which also record a snapshot, or with setDefaultDays, which does not. They then read back
 * getDaysPicked, daysModified (current days against the snapshot) and atLeastOne, and the listener
 * is told after each tap.
 */
package com.renlevia.infiniti.connect.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.renlevia.infiniti.connect.R

// The day labels of custom_week_picker, found by id.
private val View.tv_sun: TextView get() = findViewById(R.id.tv_sun)
/**
 * Each access runs findViewById again; nothing is cached, so these work only after the layout has
 * been inflated into this view.
 */
private val View.tv_mon: TextView get() = findViewById(R.id.tv_mon)
private val View.tv_tue: TextView get() = findViewById(R.id.tv_tue)
private val View.tv_wed: TextView get() = findViewById(R.id.tv_wed)
private val View.tv_thu: TextView get() = findViewById(R.id.tv_thu)
private val View.tv_fri: TextView get() = findViewById(R.id.tv_fri)
private val View.tv_sat: TextView get() = findViewById(R.id.tv_sat)

class EvWeekDaysPicker @JvmOverloads constructor(context: Context,
                                                attrs: AttributeSet? = null,
                                                defStyleAttr: Int = 0
                                                ) : LinearLayout(context,attrs,defStyleAttr) {
    // Per-day flags that onClick reads to choose between removing and adding; the setters below
    // rewrite all seven together.
    private var isSunSelected = true
    private var isMonSelected = true
    private var isTueSelected = true
    private var isWedSelected = true
    private var isThuSelected = true
    private var isFriSelected = true
    private var isSatSelected = true
    // These codes are the only values stored in daysList; addWeekDays(String) also finds them by
    // substring.
    private  val SUNDAY = "SU"
    private val MONDAY = "MO"
    private val TUESDAY = "TU"
    private val WEDNESDAY = "WE"
    private val THURSDAY = "TH"
    private val FRIDAY = "FR"
    private val SATURDAY = "SA"

    // The current selection, in the order codes were added; getDaysPicked hands out this same
    // list.
    private val daysList = ArrayList<String>()
    // Snapshot of the seeded selection, rebuilt only by setDaysFromInput and the addWeekDays
    // overloads; taps and setDefaultDays leave it alone, so daysModified measures changes since
    // the last seeding.
    private val originalDaysList = ArrayList<String>()
    private var weekDaysListener: WeekDaysListener? = null
// Inflating with attachToRoot true makes the day labels children of this LinearLayout, which the
// tv_ extensions on this rely on; listeners must be set after inflating or findViewById would find
// nothing.
init {
    LayoutInflater.from(context).inflate(R.layout.custom_week_picker, this, true)
    orientation = VERTICAL
    setClickListeners()
    weekDaysListener = null
}
    // Only one listener is held; a new call replaces the previous one.
    fun setWeekDaysListener(weekDaysListener: WeekDaysListener) {
        this.weekDaysListener = weekDaysListener
    }

    // All seven labels share onClick, which tells them apart by view id.
    private fun setClickListeners() {
        this.tv_sun.setOnClickListener(OnClickListener(::onClick))
        this.tv_mon.setOnClickListener(OnClickListener(::onClick))
        this.tv_tue.setOnClickListener(OnClickListener(::onClick))
        this.tv_wed.setOnClickListener(OnClickListener(::onClick))
        this.tv_thu.setOnClickListener(OnClickListener(::onClick))
        this.tv_fri.setOnClickListener(OnClickListener(::onClick))
        this.tv_sat.setOnClickListener(OnClickListener(::onClick))
    }

    // A tap on a selected day removes it through verifyList, unless it is the only code left; a
    // tap on an unselected day appends it. For example, with daysList [WE], tapping WE changes
    // nothing, and tapping TU then gives [WE, TU], so order follows tap order.
    fun onClick (v: View) {
        when (v.id) {
            R.id.tv_fri -> {
                if (isFriSelected) {
                    if (verifyList(FRIDAY)) {
                        isFriSelected = false
                        setDaysTextStyle(tv_fri, isFriSelected)
                    }
                }
                else{
                    daysList.add(FRIDAY)
                    isFriSelected = true
                    setDaysTextStyle(tv_fri, isFriSelected)
                }
            }
            R.id.tv_mon -> {
                if (isMonSelected) {
                    if (verifyList(MONDAY)) {
                        isMonSelected = false
                        setDaysTextStyle(tv_mon, isMonSelected)
                    }
                }
                else{
                    daysList.add(MONDAY)
                    isMonSelected = true
                    setDaysTextStyle(tv_mon, isMonSelected)
                }
            }
            R.id.tv_sat -> {
                if (isSatSelected) {
                    if (verifyList(SATURDAY)) {
                        isSatSelected = false
                        setDaysTextStyle(tv_sat, isSatSelected)
                    }
                }
                else{
                    daysList.add(SATURDAY)
                    isSatSelected = true
                    setDaysTextStyle(tv_sat, isSatSelected)
                }
            }
            R.id.tv_sun -> {
                if (isSunSelected) {
                    if (verifyList(SUNDAY)) {
                        isSunSelected = false
                        setDaysTextStyle(tv_sun, isSunSelected)
                    }
                }
                else{
                    daysList.add(SUNDAY)
                    isSunSelected = true
                    setDaysTextStyle(tv_sun, isSunSelected)
                }
            }
            R.id.tv_thu -> {
                if (isThuSelected) {
                    if (verifyList(THURSDAY)) {
                        isThuSelected = false
                        setDaysTextStyle(tv_thu, isThuSelected)
                    }
                }
                else{
                    daysList.add(THURSDAY)
                    isThuSelected = true
                    setDaysTextStyle(tv_thu, isThuSelected)
                }
            }
            R.id.tv_tue -> {
                if (isTueSelected) {
                    if (verifyList(TUESDAY)) {
                        isTueSelected = false
                        setDaysTextStyle(tv_tue, isTueSelected)
                    }
                }
                else{
                    daysList.add(TUESDAY)
                    isTueSelected = true
                    setDaysTextStyle(tv_tue, isTueSelected)
                }
            }
            R.id.tv_wed -> {
                if (isWedSelected) {
                    if (verifyList(WEDNESDAY)) {
                        isWedSelected = false
                        setDaysTextStyle(tv_wed, isWedSelected)
                    }
                }
                else{
                    daysList.add(WEDNESDAY)
                    isWedSelected = true
                    setDaysTextStyle(tv_wed, isWedSelected)
                }
            }
        }
        // Runs after every tap, including one where removing the last day was refused, so the
        // listener should read the state rather than assume it changed.
        weekDaysListener?.onDaysChange()

    }

    // Each call replaces the whole background drawable, so selected and unselected looks come only
    // from these two resource pairs.
    private fun setDaysTextStyle(view: TextView, isSelected: Boolean){
        if (isSelected) {
            view.setTextColor(ContextCompat.getColor(context, R.color.selected_day_text))
            view.background = ContextCompat.getDrawable(context, R.drawable.ev_bg_circle_blue)
        } else {
            view.setTextColor(ContextCompat.getColor(context, R.color.day_text))
            view.background = ContextCompat.getDrawable(context, R.drawable.bg_circle_grey)
        }
    }

    // Removes the day unless it is the only one left; returns false when it was kept.
    private fun verifyList(day: String):Boolean {
        var result = true
        // When the day is not in the list, remove does nothing and result stays true, so the
        // caller still marks the day unselected.
        if (daysList.contains(day) && daysList.size == 1) {
            result = false
        }
        else{daysList.remove(day)}

        return result
    }

    // Only the exact, case-sensitive string "Everyday" selects all days; any other text is
    // searched for day codes.
    fun setDaysFromInput(period: String){
        if (period == "Everyday") {
            setDaysTextStyle(tv_sun, true)
            setDaysTextStyle(tv_mon, true)
            setDaysTextStyle(tv_tue, true)
            setDaysTextStyle(tv_wed, true)
            setDaysTextStyle(tv_thu, true)
            setDaysTextStyle(tv_fri, true)
            setDaysTextStyle(tv_sat, true)
            // Clearing first keeps the list free of duplicates when it is seeded more than once.
            daysList.clear()
            daysList.add(SUNDAY)
            daysList.add(MONDAY)
            daysList.add(TUESDAY)
            daysList.add(WEDNESDAY)
            daysList.add(THURSDAY)
            daysList.add(FRIDAY)
            daysList.add(SATURDAY)
            isSunSelected = true
            isMonSelected = true
            isTueSelected = true
            isWedSelected = true
            isThuSelected = true
            isFriSelected = true
            isSatSelected = true
            // The snapshot is replaced with the current days.
            originalDaysList.clear()
            originalDaysList.addAll(daysList.toList())
        }
        else{ addWeekDays(period) }

    }

    // Also empties the snapshot; the callers rebuild it from daysList once the new days are added.
    private fun clearDays() {
        daysList.clear()
        originalDaysList.clear()
        setDaysTextStyle(tv_sun, false)
        setDaysTextStyle(tv_mon, false)
        setDaysTextStyle(tv_tue, false)
        setDaysTextStyle(tv_wed, false)
        setDaysTextStyle(tv_thu, false)
        setDaysTextStyle(tv_fri, false)
        setDaysTextStyle(tv_sat, false)
    }

    // Matches codes as substrings, so separators do not matter: "MO,WE,FR" and "MOWEFR" both give
    // [MO, WE, FR]. The list always comes out in Sunday-to-Saturday order, and text with no codes
    // leaves every day unselected.
    private fun addWeekDays(days: String) {
        clearDays()
        isSunSelected = false
        isMonSelected = false
        isTueSelected = false
        isWedSelected = false
        isThuSelected = false
        isFriSelected = false
        isSatSelected = false
        if (days.contains(SUNDAY)) {
            isSunSelected = true
            daysList.add(SUNDAY)
            setDaysTextStyle(tv_sun, true)
        }
        if (days.contains(MONDAY)) {
            daysList.add(MONDAY)
            isMonSelected = true
            setDaysTextStyle(tv_mon, true)

        }
        if (days.contains(TUESDAY)) {
            daysList.add(TUESDAY)
            isTueSelected = true
            setDaysTextStyle(tv_tue, true)

        }
        if (days.contains(WEDNESDAY)) {
            daysList.add(WEDNESDAY)
            isWedSelected = true
            setDaysTextStyle(tv_wed, true)

        }
        if (days.contains(THURSDAY)) {
            daysList.add(THURSDAY)
            isThuSelected = true
            setDaysTextStyle(tv_thu, true)

        }
        if (days.contains(FRIDAY)) {
            daysList.add(FRIDAY)
            isFriSelected = true
            setDaysTextStyle(tv_fri, true)

        }
        if (days.contains(SATURDAY)) {
            daysList.add(SATURDAY)
            isSatSelected = true
            setDaysTextStyle(tv_sat, true)
        }
        // addAll copies the elements, so later taps that change daysList leave the snapshot as it
        // is.
        originalDaysList.addAll(daysList.toList())
    }

    // Matches whole list elements: listOf("FR", "MO", "xx") gives [MO, FR]. Unknown entries are
    // ignored, repeated entries add the day once, and the result is sorted Sunday to Saturday
    // whatever the input order.
    fun addWeekDays(days: List<String>) {
        clearDays()
        isSunSelected = false
        isMonSelected = false
        isTueSelected = false
        isWedSelected = false
        isThuSelected = false
        isFriSelected = false
        isSatSelected = false
        if (days.contains(SUNDAY)) {
            isSunSelected = true
            daysList.add(SUNDAY)
            setDaysTextStyle(tv_sun, true)
        }
        if (days.contains(MONDAY)) {
            daysList.add(MONDAY)
            isMonSelected = true
            setDaysTextStyle(tv_mon, true)

        }
        if (days.contains(TUESDAY)) {
            daysList.add(TUESDAY)
            isTueSelected = true
            setDaysTextStyle(tv_tue, true)

        }
        if (days.contains(WEDNESDAY)) {
            daysList.add(WEDNESDAY)
            isWedSelected = true
            setDaysTextStyle(tv_wed, true)

        }
        if (days.contains(THURSDAY)) {
            daysList.add(THURSDAY)
            isThuSelected = true
            setDaysTextStyle(tv_thu, true)

        }
        if (days.contains(FRIDAY)) {
            daysList.add(FRIDAY)
            isFriSelected = true
            setDaysTextStyle(tv_fri, true)

        }
        if (days.contains(SATURDAY)) {
            daysList.add(SATURDAY)
            isSatSelected = true
            setDaysTextStyle(tv_sat, true)
        }
        // Copying the elements here makes the snapshot the baseline for daysModified.
        originalDaysList.addAll(daysList.toList())
    }

    // Selects Monday to Friday without touching the snapshot. After setDaysFromInput("Everyday")
    // followed by this call, daysModified returns true because 7 differs from 5.
    fun setDefaultDays(){
        setDaysTextStyle(tv_sun, false)
        setDaysTextStyle(tv_mon, true)
        setDaysTextStyle(tv_tue, true)
        setDaysTextStyle(tv_wed, true)
        setDaysTextStyle(tv_thu, true)
        setDaysTextStyle(tv_fri, true)
        setDaysTextStyle(tv_sat, false)
        daysList.clear()
        daysList.add(MONDAY)
        daysList.add(TUESDAY)
        daysList.add(WEDNESDAY)
        daysList.add(THURSDAY)
        daysList.add(FRIDAY)
        isSunSelected = false
        isMonSelected = true
        isTueSelected = true
        isWedSelected = true
        isThuSelected = true
        isFriSelected = true
        isSatSelected = false
    }

    // Returns the live list rather than a copy, so a caller that changes it also changes what
    // daysModified and atLeastOne see.
    fun getDaysPicked(): ArrayList<String>{
        return daysList
    }

    // Compares the two lists as sets once their sizes match, so order is ignored: snapshot [MO,
    // TU] against [TU, MO] gives false, while [MO, TU] against [MO, WE] gives true.
    fun daysModified():Boolean{
        if (originalDaysList.size != daysList.size) { return true }
        return !(originalDaysList.containsAll(daysList) && daysList.containsAll(originalDaysList))
    }

    // True when daysList holds at least one code.
    fun atLeastOne(): Boolean{
        return daysList.size > 0
    }

    // Callback that onClick calls after handling each tap on a day label.
    interface WeekDaysListener {
      fun onDaysChange()
    }
}
