/*
 * Runs the screen for creating or editing a planned EV trip. It reads a Route and a RouteType from
 * the launching intent and fills a form with origin, destination, stops, departure date and time,
 * target charge and departure climate. Each user change is written straight into routeObj. In edit
 * mode, validateTripEdited compares routeObj with routeBackup, a copy taken at startup, to decide
 * whether Save is enabled. Planner screens opened from the form report back through
 * onActivityResult, where preview results lead to add or edit calls on PlannedRouteSetUpPresenter,
 * and a self-reposting 10-second handler task keeps the departure time acceptable while the screen
 * is visible.
 */
package com.renlevia.infiniti.connect.activities

import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.DatePicker
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import android.widget.TimePicker

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.switchmaterial.SwitchMaterial
import com.renlevia.connect.shared.commons.constants.RouteType
import com.renlevia.connect.shared.commons.constants.UnitMeasure
import com.renlevia.connect.shared.commons.util.DateUtils
import com.renlevia.connect.shared.commons.util.Print
import com.renlevia.connect.shared.commons.util.SXMAccount
import com.renlevia.connect.shared.model.entities.requests.poi.Location
import com.renlevia.connect.shared.model.entities.response.irp.ChargePercentages
import com.renlevia.connect.shared.model.entities.response.irp.HvacSettings
import com.renlevia.connect.shared.model.entities.response.irp.Route
import com.renlevia.connect.shared.model.entities.response.irp.RouteAddress
import com.renlevia.connect.shared.model.entities.response.irp.RouteObj
import com.renlevia.connect.shared.model.entities.response.irp.RoutePoint
import com.renlevia.connect.shared.model.entities.response.irp.TargetTemperature
import com.renlevia.connect.shared.presenter.electricvehicle.hvac.toCelsiusString
import com.renlevia.connect.shared.presenter.electricvehicle.hvac.toFahrenheitString
import com.renlevia.connect.shared.presenter.irp.PlannedRouteSetUpPresenter
import com.renlevia.connect.shared.presenter.irp.RoutePlannerPresenterLite
import com.renlevia.connect.shared.presenter.mvpviews.irp.PlannedTripAddEditDelete
import com.renlevia.connect.shared.presenter.mvpviews.irp.RoutePlannerContractLite
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.convertFromOffsetToDateFormat
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.dateFormatDayBackend
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.dayFormatFromDate
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.departureFormatUTC
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.displayToArrival
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.hourFormatFromDate
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.monthDayYear
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.timeFormatWithMs
import com.renlevia.connect.shared.presenter.viewitem.irp.AddressItem
import com.renlevia.connect.shared.presenter.viewitem.irp.PointLocation
import com.renlevia.connect.shared.presenter.viewitem.irp.ResultSearchItem
import com.renlevia.connect.shared.presenter.viewitem.irp.toRoutePointList
import com.renlevia.connect.shared.presenter.viewitem.irp.ScheduleSaveOutputItem
import com.renlevia.connect.shared.presenter.viewitem.irp.utils.IrpActionType
import com.renlevia.connect.shared.presenter.viewitem.irp.utils.IrpItemType
import com.renlevia.connect.shared.presenter.viewitem.irp.utils.PreviewReturnType
import com.renlevia.connect.shared.presenter.viewitem.irp.utils.toRouteTripItem
import com.renlevia.connect.shared.presenter.viewitem.irp.utils.RoutePlannerType
import com.renlevia.infiniti.connect.R
import com.renlevia.infiniti.connect.adapters.irp.IrpAdapter
import com.renlevia.infiniti.connect.commons.util.LocationUtil
import com.renlevia.infiniti.connect.constants.NavigationConstants
import com.renlevia.infiniti.connect.customviews.EvTemperaturePicker
import com.renlevia.infiniti.connect.listeners.DialogActionListener
import com.renlevia.infiniti.connect.util.ApplicationUtil
import com.renlevia.infiniti.connect.util.InfoDialog
import com.renlevia.infiniti.connect.util.SxmDialogUtil
import com.renlevia.infiniti.connect.viewholders.irp.AddEditStopsViewHolder

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import java.util.regex.Pattern

/**
 * Implements both presenter view contracts and the date, time and temperature picker callbacks, so
 * every picker result and presenter reply lands in this one class and mutates the shared routeObj.
 */
class IrpAddEditTripActivity : EvBaseActivity(), DatePickerDialog.OnDateSetListener,
    TimePickerDialog.OnTimeSetListener,
    EvTemperaturePicker.OnSetPickerListener, PlannedTripAddEditDelete.PlannedTripAddEditSetupView,
    RoutePlannerContractLite.RoutePlannerViewLite {

    /**
     * Set once in onCreate from the ROUTE_TYPE extra; ADD_TRIP and EDIT_TRIP choose different
     * setup, button meaning, back handling and whether Save re-validation runs after each change.
     */
    internal lateinit var routeType: RouteType
    /**
     * The working trip model. It is the same object as route.route, so every handler below edits
     * the route that is later passed to the presenter.
     */
    private lateinit var routeObj: RouteObj
    internal lateinit var route: Route
    /**
     * Holds the dateSelected text and its companion timeSelected; setDepartureTime and
     * setValidTime join them as "$dateSelected $timeSelected" and pass that through
     * departureFormatUTC, so both must be assigned (by saveTripSetup or editTripSetup) before
     * either runs.
     */
    private lateinit var dateSelected: String
    private lateinit var timeSelected: String
    /**
     * Created on first use with this activity as its view; add, edit and delete requests go
     * through it and answer via addEditDeleteSuccess or APIFailure.
     */
    internal val plannedRouteSetupPresenter: PlannedRouteSetUpPresenter by lazy {
        PlannedRouteSetUpPresenter(this)
    }
    private val routePlannerPresenterLite: RoutePlannerPresenterLite by lazy {
        RoutePlannerPresenterLite(this)
    }


    /**
     * Remembers the last chosen temperature so that turning the climate switch off (which drops
     * the temperature from hvacSettings) and on again restores it.
     */
    private var lastTemperature = TargetTemperature(DEFAULT_TEMP, UnitMeasure.CELSIUS.unit)
    /**
     * Label for the first spinner entry; replaced in initUIValues only when the vehicle reports a
     * non-empty battery range.
     */
    private var currentBatteryLevel: String = defaultCurrentBatteryLevel
    /**
     * Initial state of the climate switch; editTripSetup overwrites it from the stored
     * hvacSettings state.
     */
    private var climateOnDeparture = true
    /**
     * Shared by the pickers: setupTimePicker shifts it 17 minutes ahead, onDateSet changes only
     * its date fields and onTimeSet only hour and minute, so later formatting reads their combined
     * result.
     */
    private val calendar = Calendar.getInstance()
    /**
     * Charge value sent with the route as toRouteTripItem(batteryLevel.toInt()); the spinner
     * selection overwrites it.
     */
    private var batteryLevel = "80"
    private val irpAdapter = IrpAdapter()
    /**
     * Records which address field opened the destination-change screen, so
     * processDestinationResult knows whether the result replaces the origin or the final
     * destination.
     */
    private var isTo = true
    /**
     * Assigned only in editTripSetup and used only by the edit-mode save in processInstruction.
     */
    private lateinit var id: String
    /**
     * Departure time of the existing trip as local "HH:mm", parsed by setupTimePicker in edit
     * mode.
     */
    private lateinit var initialTime: String
    /**
     * Snapshot used as the "unchanged" reference by validateTripEdited and compareTemperature, and
     * whose validateEditTrip decides whether an edit may be saved.
     */
    internal lateinit var routeBackup: RouteObj
    /**
     * Created on the main thread during construction, so it posts to the main looper and
     * runnableCode may touch views.
     */
    val handler = Handler()


    /**
     * Self-rescheduling check: every 10 seconds, if routeObj.validateEditTrip reports false, the
     * departure is moved to now plus 17 minutes, then the task posts itself again. onPause and
     * onDestroy remove it, and onActivityResult restarts it.
     */
    private val runnableCode = object : Runnable {
        // Abstract method of the Runnable interface
        override fun run() {
            if (!routeObj.validateEditTrip) {
                setValidTime()
            }
            resetTimer()
        }
    }


    /**
     * Nothing beyond the layout is set up unless both the ROUTE parcel and ROUTE_TYPE extra are
     * present; in that case routeType and routeObj stay uninitialized.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_irp_add_edit_trip)
        intent.extras?.getParcelable<Route>(ROUTE)?.let {
            route = it
            routeObj = route.route
            intent.extras?.getSerializable(ROUTE_TYPE)?.let {
                routeType = it as RouteType
                // Runs before the mode-specific setup: in edit mode it rewrites the origin and
                // final destination addresses, and in add mode it starts the device-location
                // lookup or closes the screen.
                setUpReverseGeoCode()
                when (routeType) {
                    RouteType.ADD_TRIP -> {
                        setupRecyclerView(null)
                        saveTripSetup()
                    }
                    RouteType.EDIT_TRIP -> {
                        // Edit mode asks for the route again so the stop list can be rebuilt from
                        // the planner's answer.
                        routePlannerPresenterLite.requestRoute(routeObj.toRouteTripItem())
                        editTripSetup()
                    }
                    else -> {
                    }
                }
                // Taken after the mode setup so defaults written by saveTripSetup are part of the
                // baseline. copy() on a data class is shallow, so destinations gets its own list;
                // clearing or refilling routeObj.destinations then leaves the backup's list
                // intact, although the RoutePoint objects inside are still shared.
                routeBackup = routeObj.copy()
                routeBackup.destinations = routeObj.destinations?.toMutableList()

                // Order matters: initUIValues sets batteryLevel and currentBatteryLevel before
                // setupSpinner builds its first entry, and the date and time pickers read
                // dateSelected and initialTime set by the mode setup above.
                initUIValues()
                setupSpinner()
                setInitialScheduleTemperatureView()
                setupToolbar(
                    findViewById<Toolbar>(R.id.toolbar_ev),
                    if (routeType == RouteType.EDIT_TRIP)
                        resources.getString(R.string.irp_modify_trip)
                    else resources.getString(R.string.irp_route_planner),
                    resources.getString(R.string.back),
                    showLeftText = true,
                    showLeftIcon = true
                )
                setupCLickListeners()
                setupDatePicker()
                setupTimePicker()
                setupTemperaturePicker()
                // Starts the periodic departure-time check only after all views and pickers exist.
                resetTimer()
            }
        }
    }

    /**
     * With REGION and REGION_US both "US", the label initially shows DEFAULT_TEMP converted to
     * Fahrenheit with the Fahrenheit unit text.
     */
    private fun initUIValues() {
        findViewById<TextView>(R.id.tv_climate_temperature_picker).text =
            if (REGION == REGION_US) {
                String.format(
                    "%s %s",
                    DEFAULT_TEMP.toFahrenheitString,
                    getString(R.string.ev_unit_fahrenheit)
                )
            } else {
                String.format(
                    "%s %s",
                    DEFAULT_TEMP,
                    getString(R.string.ev_unit_celsius)
                )
            }

        // Shows the name of the final destination, which is always the last element of
        // destinations.
        findViewById<TextView>(R.id.tv_to).text = routeObj.destinations?.lastOrNull()?.name

        // Dots and dashes are stripped only to test whether the range holds any real content. For
        // example "--" becomes empty, so batteryLevel falls back to "80" and the default label
        // stays. Otherwise the label uses the stripped text while batteryLevel keeps the raw
        // string.
        SXMAccount.getInstance().currentVehicle.evBatteryRange?.also { evPercentage ->
            batteryLevel = evPercentage.replace(".", "").replace("-", "").trim()
            if (batteryLevel.isNotEmpty()) {
                currentBatteryLevel = String.format(
                    "%s - %s%s",
                    getString(R.string.irp_current),
                    batteryLevel,
                    PERCENT
                )
                batteryLevel = evPercentage
            } else {
                batteryLevel = "80"
            }
        }

    }

    /**
     * Stops the periodic check while another screen is in front; onActivityResult restarts it.
     */
    override fun onPause() {
        handler.removeCallbacks(runnableCode)
        super.onPause()
    }

    /**
     * Removes every pending post of the runnable so it cannot run against a destroyed activity.
     */
    override fun onDestroy() {
        handler.removeCallbacks(runnableCode)
        super.onDestroy()
    }

    /**
     * The listener is cleared first so that assigning isChecked below fires no checked-change
     * handler.
     */
    private fun setInitialScheduleTemperatureView() {
        findViewById<SwitchMaterial>(R.id.switch_scheduled_temperature).setOnCheckedChangeListener(
            null
        )
        findViewById<SwitchMaterial>(R.id.switch_scheduled_temperature).isChecked =
            climateOnDeparture

        if (findViewById<SwitchMaterial>(R.id.switch_scheduled_temperature).isChecked
        ) {
            // Runs only when the stored settings carry a temperature. In the US branch the
            // Fahrenheit string is stored with the Fahrenheit unit into hvacSettings;
            // validateHvacSettings converts it back to Celsius before the preview is opened.
            routeObj.hvacSettings?.targetTemperature?.temperature?.let { temperature ->
                val unit: String
                val temperatureVal: String
                if (REGION == REGION_US) {
                    unit = UnitMeasure.FAHRENHEIT.unit
                    temperatureVal =
                        routeObj.hvacSettings?.targetTemperature?.temperature?.toFahrenheitString
                            ?: DEFAULT_TEMP
                } else {
                    temperatureVal = routeObj.hvacSettings?.targetTemperature?.temperature
                        ?: DEFAULT_TEMP
                    unit = UnitMeasure.CELSIUS.unit
                }
                // Used only for display, rounded to a whole degree, e.g. "71.6" gives "72";
                // lastTemperature and hvacSettings keep the unrounded value.
                val temperatureUnify = String.format("%.0f", temperatureVal.toDouble())
                lastTemperature = TargetTemperature(temperatureVal, unit)
                setHvacTemperature(ACTIVE, temperatureVal, unit)
                findViewById<TextView>(R.id.tv_climate_temperature_picker).text =
                    String.format(getString(R.string.irp_degrees), temperatureUnify, unit)
            }

            findViewById<TextView>(R.id.tv_climate_temperature_picker).visibility = View.VISIBLE
        } else {
            // With the switch off both temperature labels are hidden; hvacSettings is left as
            // received.
            findViewById<TextView>(R.id.tv_scheduled_temperature).visibility = View.GONE
            findViewById<TextView>(R.id.tv_climate_temperature_picker).visibility = View.GONE
        }
    }

    /**
     * Turns the cancel button into a delete button and starts with Save disabled until
     * validateTripEdited reports a change.
     */
    private fun editTripSetup() {
        id = route.id

        findViewById<TextView>(R.id.btn_cancel).apply {
            text = getString(R.string.irp_delete_trip)
            setTextColor(getColor(R.color.apptentive_brand_red))
            setBackgroundResource(0)
        }

        findViewById<TextView>(R.id.btn_plan_your_route).text = getString(R.string.irp_save_changes)

        enableSaveButton(false)
        findViewById<TextView>(R.id.tv_from).text = routeObj.origin?.addressLabel
        findViewById<TextView>(R.id.tv_to).text = routeObj.destinations?.lastOrNull()?.name

        routeObj.hvacSettings?.state?.apply {
            // Climate is on only when the stored state is exactly "ACTIVE".
            climateOnDeparture = this == "ACTIVE"
        }

        // The stored departure is converted once and reused for the time label, the picker's
        // initial "HH:mm" and the date label. If dateFormat gets null it returns "", and
        // setupTimePicker then keeps its own default hour and minute.
        val time = routeObj.estimatedTimeOfDeparture?.convertFromOffsetToDateFormat
        timeSelected = time.timeFormatWithMs
        findViewById<TextView>(R.id.tv_route_timepicker).text = timeSelected
        initialTime = dateFormat(time, "HH:mm")
        findViewById<TextView>(R.id.tv_route_datepicker).text = time?.monthDayYear.toString()
        dateSelected = time?.monthDayYear.toString()
    }

    /**
     * Starts a new trip at the current moment. setDepartureTime then builds the departure, and if
     * validateEditTrip rejects it, setValidTime moves it to now plus 17 minutes.
     */
    private fun saveTripSetup() {
        findViewById<TextView>(R.id.tv_route_timepicker).text = calendar.time.hourFormatFromDate
        timeSelected = calendar.time.hourFormatFromDate
        findViewById<TextView>(R.id.tv_route_datepicker).text = calendar.time.dayFormatFromDate
        dateSelected = calendar.time.dayFormatFromDate
        setDepartureTime()
        // The preference is already converted to Celsius by defaultTemperature, so it is stored
        // with the Celsius unit and mirrored into lastTemperature.
        defaultTemperature.apply {
            lastTemperature = TargetTemperature(this, UnitMeasure.CELSIUS.unit)
            setHvacTemperature(ACTIVE, this)
        }

        routeObj.downloadTrafficInfo = true
    }

    /**
     * Reads the per-VIN preference as "value_unit". A Fahrenheit unit converts the value to
     * Celsius, any other unit returns the value as is, and a string that does not split into
     * exactly two parts, or a NumberFormatException during conversion, gives DEFAULT_TEMP "25.0".
     */
    private val defaultTemperature: String
        get() {
            val vehicle = SXMAccount.getInstance().currentVehicle
            val vinPreference = ApplicationUtil.getHvacTemperaturePreference(viewContext, vehicle.vin)
            val temperature = vinPreference.split("_")
            return if (temperature.size == 2) {
                try {
                    if (temperature[1] == UnitMeasure.FAHRENHEIT.unit) {
                        temperature[0].toCelsiusString
                    } else {
                        temperature[0]
                    }
                } catch (e: NumberFormatException) {
                    DEFAULT_TEMP
                }
            } else {
                DEFAULT_TEMP
            }
        }

    private fun setUpReverseGeoCode() {
        if (routeType == RouteType.EDIT_TRIP) {
            setUpGeoAddress()
        } else {
            val util = LocationUtil()
            // In add mode the device location is wrapped in a Location and passed to the presenter
            // together with routeObj; without a location an error dialog is shown and the screen
            // finishes.
            util.getLocation(this)?.let {
                plannedRouteSetupPresenter.getCurrentLocation(
                    Location().apply {
                        longitude = it.longitude
                        latitude = it.latitude
                    }, routeObj
                )
            }
                ?: SxmDialogUtil.showSimpleOkDialogAndFinish(
                    this, "",
                    getString(R.string.irp_error_device_location_not_available),
                    object : DialogActionListener {
                        override fun onPositiveButtonClicked() {
                            finish()
                        }

                        override fun onNegativeButtonClicked() {
                        }
                    })
        }
    }

    /**
     * Fills geoAddress for the origin and the final destination with a RouteAddress whose first
     * field is the label and whose other fields are empty, and marks their coordinates as
     * "DEGREES". Intermediate stops are not touched.
     */
    private fun setUpGeoAddress() {
        val address =
            RouteAddress(
                routeObj.origin?.addressLabel,
                "",
                "",
                "",
                "",
                ""
            )
        // An origin still named with the current-location text (see initOrigin) is renamed to its
        // concrete address label.
        if (routeObj.origin?.name == getString(R.string.irp_current_location)) {
            routeObj.origin?.name = routeObj.origin?.addressLabel
        }
        routeObj.origin?.geoAddress?.address = address
        routeObj.origin?.geoAddress?.coordinate?.uoM = "DEGREES"
        // A label that is "" is replaced by the destination's name. A null label does not match
        // "", so it stays null and the address line becomes "".
        val address2 = routeObj.destinations?.lastOrNull()?.addressLabel.let {
            if (it == "") {
                val name = routeObj.destinations?.lastOrNull()?.name.orEmpty()
                // An empty label is replaced by the destination's name
                routeObj.destinations?.lastOrNull()?.addressLabel = name
                name
            } else {
                routeObj.destinations?.lastOrNull()?.addressLabel.orEmpty()
            }
        }
        val address3 =
            RouteAddress(
                address2,
                "",
                "",
                "",
                "",
                ""
            )
        routeObj.destinations?.lastOrNull()?.geoAddress?.address = address3
        routeObj.destinations?.lastOrNull()?.geoAddress?.coordinate?.uoM = "DEGREES"
    }

    /**
     * Entry 0 is the vehicle's current level; validateTripEdited treats any other selected
     * position as a change, so picking a fixed percentage enables Save in edit mode.
     */
    private fun setupSpinner() {
        val arraySpinner = ArrayList<ChargePercentages>()
        arraySpinner.add(ChargePercentages(batteryLevel, currentBatteryLevel))
        arraySpinner.add(ChargePercentages("70", "70$PERCENT"))
        arraySpinner.add(ChargePercentages("80", "80$PERCENT"))
        arraySpinner.add(ChargePercentages("90", "90$PERCENT"))
        arraySpinner.add(ChargePercentages("100", "100$PERCENT"))

        if (findViewById<Spinner>(R.id.spinner) != null) {
            val adapter = ArrayAdapter(
                this@IrpAddEditTripActivity,
                R.layout.spinner_textview_alignright,
                arraySpinner
            )
            adapter.setDropDownViewResource(R.layout.spinner_textview_alignright)
            findViewById<Spinner>(R.id.spinner).adapter = adapter
            findViewById<Spinner>(R.id.spinner).onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    // Android also reports the initial selection of entry 0, which resets
                    // batteryLevel to that entry's charge.
                    override fun onItemSelected(
                        parent: AdapterView<*>,
                        view: View?,
                        position: Int,
                        id: Long
                    ) {
                        val chargePercentage =
                            parent.getItemAtPosition(position) as ChargePercentages
                        batteryLevel = chargePercentage.charge
                        if (routeType == RouteType.EDIT_TRIP) {
                            enableSaveButton(validateTripEdited())
                        }
                    }

                    override fun onNothingSelected(parent: AdapterView<*>) {}
                }
        }
    }

    private fun setupCLickListeners() {
        // Switching on re-applies lastTemperature; switching off stores an INACTIVE setting with
        // no temperature. Both paths re-run the edit check inside setHvacTemperature.
        findViewById<SwitchMaterial>(R.id.switch_scheduled_temperature).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                findViewById<TextView>(R.id.tv_scheduled_temperature).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_climate_temperature_picker).visibility =
                    View.VISIBLE
                setHvacTemperature(
                    ACTIVE,
                    lastTemperature.temperature,
                    lastTemperature.unitOfMeasure ?: UnitMeasure.CELSIUS.unit
                )
            } else {
                setHvacTemperature(INACTIVE, null)
                findViewById<TextView>(R.id.tv_scheduled_temperature).visibility = View.GONE
                findViewById<TextView>(R.id.tv_climate_temperature_picker).visibility = View.GONE
            }
        }

        // Both address fields open the same destination-change screen, and isTo records which one
        // to update when the result comes back.
        findViewById<TextView>(R.id.tv_from).setOnClickListener {
            isTo = false
            launchRoutePlannerScreenViewMode(
                this@IrpAddEditTripActivity,
                RoutePlannerType.DESTINATION_CHANGE
            )
        }

        findViewById<TextView>(R.id.tv_to).setOnClickListener {
            isTo = true
            launchRoutePlannerScreenViewMode(
                this@IrpAddEditTripActivity,
                RoutePlannerType.DESTINATION_CHANGE
            )
        }

        // Swapping origin and destination and then reversing the intermediate stops turns
        // A→S1→S2→B into B→S2→S1→A.
        findViewById<ImageView>(R.id.iv_switch).setOnClickListener {
            switchOriginDestination()
            switchWayPoints()
        }

        findViewById<ImageView>(R.id.iv_battery_level_black).setOnClickListener {
            findViewById<ImageView>(R.id.iv_battery_level).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_battery_level_black).visibility = View.GONE
            findViewById<TextView>(R.id.tv_battery_level_box).visibility = View.GONE
        }

        findViewById<ImageView>(R.id.iv_battery_level).setOnClickListener {
            InfoDialog.newInstance(10).show(supportFragmentManager, "INFO_DIALOG")
        }

        // In edit mode delete runs at once through the presenter without a confirmation; in add
        // mode the user is asked before leaving.
        findViewById<TextView>(R.id.btn_cancel).setOnClickListener {
            if (routeType == RouteType.EDIT_TRIP) {
                plannedRouteSetupPresenter.deletePlannedTrip(route.id)
            } else {
                showCancelDialog()
            }
        }

        // Converts the temperature to Celsius before toRouteTripItem, so the preview, and any save
        // that follows it, carry a Celsius value.
        findViewById<TextView>(R.id.btn_plan_your_route).setOnClickListener {
            validateHvacSettings()
            launchRoutePlannerScreenViewMode(
                this@IrpAddEditTripActivity,
                RoutePlannerType.PREVIEW_ROUTE,
                routeObj.toRouteTripItem(batteryLevel.toInt())
            )
        }

        findViewById<Button>(R.id.btn_add_stop).setOnClickListener {
            launchRoutePlannerScreenViewMode(
                this@IrpAddEditTripActivity, RoutePlannerType.WAYPOINT_ADD_EDIT,
                routeObj.toRouteTripItem(batteryLevel.toInt())
            )
        }
    }

    /**
     * Called again after each route reply, so the adapter and stop listener are simply
     * re-attached. A list with only the final destination shows nothing, because setAdapterData
     * drops the last element.
     */
    private fun setupRecyclerView(destinationsList: List<RoutePoint>?) {
        findViewById<RecyclerView>(R.id.rv_stops).adapter = irpAdapter
        irpAdapter.setAddEditStopsClickListener(object :
            AddEditStopsViewHolder.OnAddEditStopsClickListener {

            override fun onDeleteStopClicked(index: IrpActionType, position: Int) {
                executeAction(position, index)
            }
        })

        destinationsList?.let { list ->
            if (list.size > 1) {
                setAdapterData(list)
            }
        }
    }

    /**
     * The old origin is saved before it is overwritten, then placed in the last slot. For example,
     * origin A with destinations [S1, B] becomes origin B with destinations [S1, A].
     */
    private fun switchOriginDestination() {
        val from = findViewById<TextView>(R.id.tv_from).text
        findViewById<TextView>(R.id.tv_from).text = findViewById<TextView>(R.id.tv_to).text
        findViewById<TextView>(R.id.tv_to).text = from
        val origin = routeObj.origin
        routeObj.destinations?.apply {
            routeObj.origin = routeObj.destinations?.last()
        }
        routeObj.destinations?.apply {
            origin?.let { routeObj.destinations?.set(routeObj.destinations!!.size - 1, it) }
        }
        if (routeType == RouteType.EDIT_TRIP) {
            enableSaveButton(validateTripEdited())
        }
    }

    /**
     * Keeps the last element in place and reverses the rest, e.g. [S1, S2, A] becomes [S2, S1, A],
     * then asks the presenter to compute the route again for the new order.
     */
    private fun switchWayPoints() {
        val stops = ArrayList<RoutePoint>()
        routeObj.destinations?.let {
            stops.addAll(it)
            val destination = stops.last()
            stops.removeLast()
            stops.reverse()
            it.clear()
            it.addAll(stops)
            it.add(destination)
            routePlannerPresenterLite.requestRoute(routeObj.toRouteTripItem())
        }
    }

    /**
     * The adapter shows every destination except the last, so an adapter position is also the
     * index into routeObj.destinations. The stop is removed only after confirmation, and the
     * add-stop button, Save and the list are then refreshed.
     */
    private fun executeAction(actionId: Int, actionType: IrpActionType) {
        if (actionType == IrpActionType.ADD_EDIT_STOP) {
            routeObj.destinations?.let {
                SxmDialogUtil.showTwoButtonDialog(
                    this, object : DialogActionListener {
                        override fun onPositiveButtonClicked() {
                            it.removeAt(actionId)
                            enableAddStopButton(it)
                            if (routeType == RouteType.EDIT_TRIP) {
                                enableSaveButton(validateTripEdited())
                            }
                            setAdapterData(it)
                        }

                        override fun onNegativeButtonClicked() {
                        }
                    },
                    getString(
                        R.string.irp_delete_stop_alert,
                        it[actionId].geoAddress?.address?.addressLine1
                    ),
                    getString(R.string.delete),
                    getString(R.string.cancel)
                )
            }
        }
    }


    /**
     * Converts only when the unit is Fahrenheit and then sets it to Celsius, so calling this again
     * changes nothing.
     */
    private fun validateHvacSettings() {
        val target = routeObj.hvacSettings?.targetTemperature
        if (target?.unitOfMeasure == UnitMeasure.FAHRENHEIT.unit) {
            target.unitOfMeasure = UnitMeasure.CELSIUS.unit
            val temperature = target.temperature
            if (!temperature.isNullOrEmpty()) {
                target.temperature = temperature.toCelsiusString
            }
        }
    }

    /**
     * In edit mode the stored date is split on "-" as year, month, day. A month part of "07"
     * becomes index 6 because DatePicker months are zero-based, and any part that is not a number
     * keeps the calendar's current value.
     */
    private fun setupDatePicker() {

        var year = calendar.get(Calendar.YEAR)
        var month = calendar.get(Calendar.MONTH)
        var day = calendar.get(Calendar.DAY_OF_MONTH)
        if (routeType == RouteType.EDIT_TRIP) {
            val dateSplit = dateSelected.dateFormatDayBackend.split("-")
            if (!dateSplit.isNullOrEmpty() && dateSplit.size > 2) {
                year = dateSplit[0].toIntOrNull() ?: year
                month = dateSplit[1].toIntOrNull()?.minus(1) ?: month
                day = dateSplit[2].toIntOrNull() ?: day
            }
        }

        val datePickerDialog = DatePickerDialog(
            this,
            R.style.EvStyleDialogPicker,
            this,
            year, month,
            day
        )
        // The minimum is one second before now, so today stays selectable while earlier days are
        // blocked.
        datePickerDialog.datePicker.minDate = System.currentTimeMillis() - 1000
        findViewById<TextView>(R.id.tv_route_datepicker).setOnClickListener {
            datePickerDialog.show()
        }
    }

    private fun setupTimePicker() {
        // This shifts the shared calendar itself, so later date and time picks build on a moment
        // 17 minutes ahead. saveTripSetup has already read the unshifted time.
        calendar.add(Calendar.MINUTE, 17)
        var hour = calendar.get(Calendar.HOUR_OF_DAY)
        var minutes = calendar.get(Calendar.MINUTE)

        if (routeType == RouteType.EDIT_TRIP) {
            // initialTime is "HH:mm"; each part is used only if it is exactly two digits, e.g.
            // "09:05" gives 9 and 5, while "" keeps the calendar values.
            val split = initialTime.split(":")
            if (!split.isNullOrEmpty() && split.size > 1) {
                if (split[0].matches(Regex("\\d{2}"))) {
                    hour = split[0].toInt()
                }
                if (split[1].matches(Regex("\\d{2}"))) {
                    minutes = split[1].toInt()
                }
            }
        }
        // Kept in a field so setValidTime can move the dialog's time when it corrects the
        // departure.
        timePickerTimeDialog =
            TimePickerDialog(
                this,
                R.style.EvStyleDialogPicker,
                this,
                hour,
                minutes,
                DateUtils.is24HourFormat()
            )
        findViewById<TextView>(R.id.tv_route_timepicker).setOnClickListener { timePickerTimeDialog?.show() }
    }

    private var timePickerTimeDialog: TimePickerDialog? = null


    /**
     * Passes the current label text, unit included, to the picker; the chosen value returns
     * through onTemperatureSet.
     */
    private fun setupTemperaturePicker() {
        findViewById<TextView>(R.id.tv_climate_temperature_picker).setOnClickListener {
            val temperature = findViewById<TextView>(R.id.tv_climate_temperature_picker).text.toString()
            EvTemperaturePicker.newInstance(
                temperature
            ).show(
                supportFragmentManager,
                "Thermostat"
            )
        }
    }

    /**
     * set(year, month, day) leaves the calendar's hour and minute as they were; the departure is
     * rebuilt from the new date and the current timeSelected.
     */
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        calendar.set(year, month, dayOfMonth)
        findViewById<TextView>(R.id.tv_route_datepicker).text =
            calendar.time.dayFormatFromDate
        dateSelected = calendar.time.dayFormatFromDate
        setDepartureTime()
    }

    override fun onTimeSet(view: TimePicker?, hourOfDay: Int, minute: Int) {
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
        calendar.set(Calendar.MINUTE, minute)
        // Non-lenient mode makes reading calendar.time reject out-of-range fields instead of
        // rolling them into the next unit.
        calendar.isLenient = false
        updateTime(calendar.time)
    }

    private fun updateTime(newTime: Date) {
        timeSelected = newTime.hourFormatFromDate
        findViewById<TextView>(R.id.tv_route_timepicker).text = timeSelected
        setDepartureTime()
    }

    /**
     * For example dateSelected and timeSelected joined with a space are converted by
     * departureFormatUTC. If validateEditTrip then rejects the result, setValidTime replaces the
     * time, and in edit mode Save is re-evaluated.
     */
    private fun setDepartureTime() {
        routeObj.estimatedTimeOfDeparture =
            "$dateSelected $timeSelected".departureFormatUTC
        if (!routeObj.validateEditTrip) {
            setValidTime()
        }
        if (routeType == RouteType.EDIT_TRIP) {
            enableSaveButton(validateTripEdited())
        }
    }

    /**
     * Uses a fresh Calendar at now plus 17 minutes, so the shared picker calendar is not touched
     * and the selected date is kept; only the time text, the departure and the time dialog change.
     */
    private fun setValidTime() {
        val changeTime = Calendar.getInstance()
        changeTime.add(Calendar.MINUTE, 17)
        timeSelected = changeTime.time.hourFormatFromDate
        findViewById<TextView>(R.id.tv_route_timepicker).text = timeSelected
        routeObj.estimatedTimeOfDeparture =
            "$dateSelected $timeSelected".departureFormatUTC
        if (routeType == RouteType.EDIT_TRIP) {
            enableSaveButton(validateTripEdited())
        }
        timePickerTimeDialog?.updateTime(
            changeTime.get(Calendar.HOUR_OF_DAY),
            changeTime.get(Calendar.MINUTE)
        )
    }

    /**
     * The same button plans the route in add mode and saves changes in edit mode, so disabling it
     * also blocks opening the preview.
     */
    internal fun enableSaveButton(boolean: Boolean) {
        findViewById<TextView>(R.id.btn_plan_your_route).isEnabled = boolean
    }

    /**
     * The list includes the final destination, so stops = size - 1, capped at 4: size 5 disables
     * the button and shows the maximum message, while size 4 keeps it enabled.
     */
    internal fun enableAddStopButton(routeList: List<RoutePoint>?) {
        routeList?.let {
            findViewById<Button>(R.id.btn_add_stop).isEnabled = !(it.size - 1 >= 4)
            findViewById<TextView>(R.id.tv_maximum_stops).visibility =
                if (it.size - 1 < 4) View.GONE else View.VISIBLE
        }
    }

    // Returns true when the trip differs from the copy taken on start
    internal fun validateTripEdited(): Boolean {
        // Set when any destination's coordinates differ from the backup at the same index; this is
        // checked only when both lists have the same size, and a change in size is caught by the
        // last clause of the return.
        var deseMod = false
        // A null list counts as size 0, so no per-stop comparison happens.
        if (routeObj.destinations?.size ?: 0 > 0) {
            if (routeBackup.destinations?.size == routeObj.destinations?.size) {
                routeBackup.destinations?.forEachIndexed { index, routePoint ->
                    if (routePoint.geoAddress?.coordinate?.latitude != routeObj.destinations?.get(
                            index
                        )?.geoAddress?.coordinate?.latitude || routePoint.geoAddress?.coordinate?.longitude != routeObj.destinations?.get(
                            index
                        )?.geoAddress?.coordinate?.longitude
                    ) {
                        deseMod = true
                    }
                }
            }
        }


        // Only coordinates are compared for places, not names or labels. A change in departure
        // string, origin, climate state, stop order or position, temperature, spinner position or
        // stop count makes the trip count as edited.
        return routeObj.estimatedTimeOfDeparture != routeBackup.estimatedTimeOfDeparture ||
                (routeObj.origin?.geoAddress?.coordinate?.latitude != routeBackup.origin?.geoAddress?.coordinate?.latitude ||
                routeObj.origin?.geoAddress?.coordinate?.longitude != routeBackup.origin?.geoAddress?.coordinate?.longitude) ||
                routeObj.hvacSettings?.state != routeBackup.hvacSettings?.state ||
                deseMod || compareTemperature() || findViewById<Spinner>(R.id.spinner).selectedItemPosition != 0 ||
                routeBackup.destinations?.size != routeObj.destinations?.size
    }

    /**
     * With equal units the temperature strings are compared directly, so "22" and "22.0" count as
     * different. Otherwise the current value is converted to the backup's unit first; in the last
     * branch the backup is normalised through Float, so "22" is read as "22.0".
     */
    private fun compareTemperature(): Boolean {
        var temp1 = routeObj.hvacSettings?.targetTemperature?.temperature
        val temp2 = routeBackup.hvacSettings?.targetTemperature?.temperature
        val uom1 = routeObj.hvacSettings?.targetTemperature?.unitOfMeasure
        val uom2 = routeBackup.hvacSettings?.targetTemperature?.unitOfMeasure

        return when {
            uom1 == uom2 -> temp1 != temp2
            uom1 == UnitMeasure.CELSIUS.unit -> {
                temp1 = temp1?.toFahrenheitString
                temp1 != temp2
            }
            else -> {
                temp1 = temp1?.toCelsiusString
                temp1 != temp2?.toFloat().toString()
            }
        }
    }

    /**
     * The label text includes its unit, which is stripped before conversion; in the US region the
     * remaining Fahrenheit value is converted, so routeObj always receives Celsius here.
     */
    override fun onTemperatureSet(temperature: String) {
        findViewById<TextView>(R.id.tv_climate_temperature_picker).text = temperature
        val temp = if (REGION == REGION_US) {
            temperature?.replace(
                getString(R.string.ev_unit_fahrenheit),
                ""
            )?.toCelsiusString
        } else {
            temperature?.replace(getString(R.string.ev_unit_celsius), "")
        }

        if (temp != null) {
            lastTemperature = TargetTemperature(temp, UnitMeasure.CELSIUS.unit)
            setHvacTemperature(ACTIVE, temp, UnitMeasure.CELSIUS.unit)
        } else {
            setHvacTemperature(ACTIVE, DEFAULT_TEMP)
        }
    }

    /**
     * Confirmation is asked when leaving a new trip, or an edited trip with pending changes (Save
     * enabled); an unchanged edited trip leaves directly.
     */
    override fun onToolBarLeftButtonClicked() {
        if (routeType == RouteType.EDIT_TRIP && findViewById<TextView>(R.id.btn_plan_your_route).isEnabled) {
            showCancelDialog()
        } else if (routeType == RouteType.ADD_TRIP) {
            showCancelDialog()
        } else
            onBackPressed()
    }

    override fun onToolBarRightIconClicked() {
        //Not Implemented
    }

    override fun onToolBarRightTextClicked() {
        //Not Implemented
    }

    private fun showCancelDialog() {
        SxmDialogUtil.showTwoButtonDialog(
            this, object : DialogActionListener {
                override fun onPositiveButtonClicked() {
                    onBackPressed()
                }

                override fun onNegativeButtonClicked() {
                    //do nothing
                }
            }, getString(R.string.irp_are_you_sure), getString(
                R.string.yes
            ), getString(R.string.no)
        )
    }

    /**
     * Returns RESULT_OK with the launching intent to the caller that used
     * REQ_CODE_ADD_EDIT_SCREEN, for add, edit and delete alike.
     */
    override fun addEditDeleteSuccess(message: String) {
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * The screen stays open so the user can retry.
     */
    override fun APIFailure(errorMessage: String) {
        SxmDialogUtil.showSimpleOkDialog(this, "", errorMessage)
    }

    /**
     * The current-location name given here is what setUpGeoAddress later swaps for the address
     * label when the trip is edited.
     */
    override fun initOrigin(routePoint: RoutePoint) {
        routePoint.name = getString(R.string.irp_current_location)
        routeObj.origin = routePoint
    }

    /**
     * Replaces only the final destination; destinations must be non-null and non-empty, otherwise
     * the !! or the index fails.
     */
    override fun initDestination(routePoint: RoutePoint) {
        routeObj.destinations?.set(routeObj.destinations!!.size - 1, routePoint)
    }

    //routeplanner callbacks
    private fun processInstruction(
        instruction: PreviewReturnType?,
        item: ScheduleSaveOutputItem?
    ) {
        // Arrival and distance are copied from the preview output; when item is null, both become
        // null.
        routeObj.estimatedTimeOfArrival = item?.arrivalTime?.displayToArrival
        routeObj.estimatedTimeOfDeparture = routeObj.estimatedTimeOfDeparture
        routeObj.distance = item?.distance
        // Only the final destination gets the FASTEST calculation condition.
        routeObj.destinations?.last()?.apply {
            calculationCondition = FASTEST
        }

        when (instruction) {
            PreviewReturnType.SCHEDULE_SAVE -> {
                when (routeType) {
                    RouteType.ADD_TRIP -> {
                        plannedRouteSetupPresenter.addPlannedTrip(routeObj)
                    }
                    RouteType.EDIT_TRIP -> {
                        // The edit is sent only if the snapshot taken at start still passes
                        // validateEditTrip; otherwise the user sees the unable-to-modify message.
                        if (routeBackup.validateEditTrip) {
                            plannedRouteSetupPresenter.editPlannedTrip(routeObj, id)
                        } else {
                            printErrorMessage(getString(R.string.unable_modify_trip))
                        }
                    }
                    else -> {
                    }
                }
            }
            PreviewReturnType.CANCEL -> {
                showCancelDialog()
            }
            else -> {
            }
        }
    }

    /**
     * A null result changes nothing; otherwise isTo picks which end of the trip is replaced and
     * its label refreshed.
     */
    private fun processDestinationResult(result: ResultSearchItem?) {
        if (result != null) {
            if (isTo) {
                convertToDestination(result)
                findViewById<TextView>(R.id.tv_to).text = routeObj.destinations?.lastOrNull()?.addressLabel
            } else {
                convertToOrigin(result)
                findViewById<TextView>(R.id.tv_from).text = routeObj.origin?.addressLabel
            }
        }
    }

    private fun convertToOrigin(
        result: ResultSearchItem?
    ) {
        result?.apply {
            routeObj.origin = this.toRoutePoint

            if (routeType == RouteType.EDIT_TRIP) {
                enableSaveButton(validateTripEdited())
            }
        }
    }

    /**
     * Replaces only the last element, so intermediate stops are kept.
     */
    private fun convertToDestination(
        result: ResultSearchItem?
    ) {
        result?.apply {
            routeObj.destinations?.set(routeObj.destinations!!.size - 1, this.toRoutePoint)
            if (routeType == RouteType.EDIT_TRIP) {
                enableSaveButton(validateTripEdited())
            }
        }
    }

    /**
     * An empty list leaves the current destinations unchanged. A non-empty one replaces them
     * wholesale, and the cast requires the list to be an ArrayList at runtime.
     */
    override fun dispatchDestinationList(waypointList: List<PointLocation>) {

        if (waypointList.isNotEmpty()) {
            routeObj.destinations?.clear()
            routeObj.destinations?.addAll((waypointList as ArrayList<PointLocation>).toRoutePointList)
        }
        setupRecyclerView(routeObj.destinations)
        enableAddStopButton(routeObj.destinations)
    }

    /**
     * Even without a new route, the current stops are shown.
     */
    override fun routeRequestFailed() {
        setupRecyclerView(routeObj.destinations)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Restarts the periodic check stopped in onPause while the child screen was open.
        resetTimer()
        when (requestCode) {
            NavigationConstants.ROUTE_PLANNER_PREVIEW_REQUEST_CODE -> {
                // The departure is corrected before the result is processed, so a save after a
                // long preview uses a valid time.
                if (!routeObj.validateEditTrip) {
                    setValidTime()
                }
                if (resultCode == Activity.RESULT_OK) {
                    val preReturn: PreviewReturnType? = data?.getParcelableExtra(
                        "returnInstruction"
                    )
                    val saveOutputItem: ScheduleSaveOutputItem? =
                        if (preReturn == PreviewReturnType.SCHEDULE_SAVE) data?.getParcelableExtra(
                            "scheduleSaveOutputItem"
                        ) else null
                    processInstruction(preReturn, saveOutputItem)
                } else if (resultCode == NavigationConstants.CANCEL_TRIP) {
                    setResult(resultCode)
                    finish()
                }
            }
            NavigationConstants.MODIFY_DESTINATION_REQUEST_CODE, NavigationConstants.ROUTE_PLANNER_POI_DETAILS -> {
                if (resultCode == Activity.RESULT_OK) {
                    val item: ResultSearchItem? =
                        data?.getParcelableExtra("destinationItem")
                    processDestinationResult(item)
                }
            }
            ROUTE_PLANNER_WAYPOINT_REQUEST_CODE -> {
                if (!routeObj.validateEditTrip) {
                    setValidTime()
                }
                if (resultCode == Activity.RESULT_OK) {
                    // The returned waypoint list replaces every destination, including the final
                    // one; the buttons and the stop list are then refreshed from it.
                    data?.getParcelableArrayListExtra<PointLocation>("waypointList")
                        ?.let { waypoints ->
                            routeObj.destinations?.apply {
                                clear()
                                this.addAll(waypoints.toRoutePointList)
                                enableAddStopButton(this)
                                if (routeType == RouteType.EDIT_TRIP) {
                                    enableSaveButton(validateTripEdited())
                                }
                                setAdapterData(this)
                            }
                        }
                }
            }
        }
    }

    /**
     * Works on a copy, so removing the final destination does not affect routeObj. For example,
     * label X with address line Y gives "X \n Y", while an empty line gives "X  " with no line
     * break; a missing address gives an empty distance.
     */
    internal fun setAdapterData(destinationsList: List<RoutePoint>) {
        val modifiedDestinationList = ArrayList<RoutePoint>(destinationsList)
        val modifiedRouteList = ArrayList<AddressItem>()
        modifiedDestinationList.removeLast()
        modifiedDestinationList.forEach {
            modifiedRouteList.add(
                AddressItem(
                    IrpItemType.ADD_EDIT_STOP,
                    String.format(
                        "%s %s %s",
                        it.addressLabel,
                        if (it.geoAddress?.address?.addressLine1.isNullOrEmpty()) "" else "\n",
                        it.geoAddress?.address?.addressLine1 ?: "",
                    ),
                    "",
                    distance = it.geoAddress?.address?.let { address ->
                        address.distance.toString()
                    } ?: ""
                )
            )
        }
        irpAdapter.populateList(modifiedRouteList)
    }

    /**
     * Always installs a new HvacSettings. An inactive state carries no temperature, which is why
     * lastTemperature is kept separately.
     */
    private fun setHvacTemperature(
        state: String,
        temperature: String?,
        unitOfMeasure: String = UnitMeasure.CELSIUS.unit
    ) {
        if (state == ACTIVE) {
            val temperatures = TargetTemperature(temperature, unitOfMeasure)
            val hvacSettings = HvacSettings(state, temperatures)
            routeObj.hvacSettings = hvacSettings
        } else {
            routeObj.hvacSettings = HvacSettings(state, null)
        }
        if (routeType == RouteType.EDIT_TRIP) {
            enableSaveButton(validateTripEdited())
        }
    }

    internal fun printErrorMessage(message: String) {
        SxmDialogUtil.showSimpleOkDialog(this@IrpAddEditTripActivity, "", message)
    }

    /**
     * Each call adds one delayed run after 10 000 ms; removeCallbacks in onPause and onDestroy
     * clears all of them.
     */
    private fun resetTimer() {
        handler.postDelayed(runnableCode, 10000L)
    }

    /**
     * Picks the millisecond parser when the input matches the pattern and otherwise the parser
     * without milliseconds; both read GMT, and the output is in the device's default zone. For
     * example "…T13:45:00Z" formatted with "HH:mm" in a UTC+2 zone gives "15:45". Null input or a
     * ParseException gives "".
     */
    private fun dateFormat(date: String?, format: String = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"): String {
        date?.let {
            val p = Pattern.compile(
                "\\d{4}-\\d{2}-\\d{2}T\\d{2}:\\d{2}:\\d{2}.\\d{3}Z"
            )
            val sdf =
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", resources.configuration.locales[0])
            sdf.timeZone = TimeZone.getTimeZone("GMT")
            val sdff =
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", resources.configuration.locales[0])
            sdff.timeZone = TimeZone.getTimeZone("GMT")
            val outputFormatter =
                SimpleDateFormat(format, resources.configuration.locales[0])
            outputFormatter.timeZone = TimeZone.getDefault()
            var inputFormatter = sdff
            val m = p.matcher(it)
            if (m.matches()) {
                inputFormatter = sdf
            }

            return try {
                val myDate = inputFormatter.parse(it)
                if (myDate != null) {
                    outputFormatter.format(myDate)
                } else ""
            } catch (e: ParseException) {
                Print.printStackTrace(e)
                ""
            }
        } ?: return ""
    }

    companion object {
        private const val PERCENT = "%"
        private const val DEFAULT_TEMP = "25.0"
        private const val ACTIVE = "ACTIVE"
        private const val INACTIVE = "INACTIVE"
        private const val FASTEST = "FASTEST"
        private const val REGION = "US"
        private const val REGION_US = "US"
        /**
         * Shown as the first spinner entry until initUIValues finds a battery range.
         */
        private const val defaultCurrentBatteryLevel = "Current - 80%"
        /**
         * With REGION equal to REGION_US the bounds are 61 to 89 here, and 18 to 32 otherwise.
         */
        val minTemp = if (REGION == REGION_US) 61.0F else 18.0F
        val maxTemp = if (REGION == REGION_US) 89.0F else 32.0F
    }
}

/**
 * Defaults to edit mode. A new trip also gets the notification-settings flag, and the request code
 * lets the caller match the RESULT_OK sent by addEditDeleteSuccess.
 */
fun launchIrpAddEditTripActivity(
        callingActivity: Activity, route: Route,
        routeType: RouteType = RouteType.EDIT_TRIP,
) {
    val intent = Intent().apply {
        setClass(callingActivity, IrpAddEditTripActivity::class.java)
        putExtra(ROUTE, route)
        putExtra(ROUTE_TYPE, routeType)
        if (routeType == RouteType.ADD_TRIP) {
            putExtra(KEY_NOTIFICATION_SETTINGS_MESSAGE, true)
        }
    }
    callingActivity.startActivityForResult(intent, REQ_CODE_ADD_EDIT_SCREEN)
}

private const val REQ_CODE_ADD_EDIT_SCREEN = 997
/**
 * These keys must match those read in onCreate; the route is passed as a Parcelable and the type
 * as a Serializable.
 */
const val ROUTE = "Route"
const val ROUTE_TYPE = "Route Type"
const val KEY_NOTIFICATION_SETTINGS_MESSAGE = "notification_settings"
