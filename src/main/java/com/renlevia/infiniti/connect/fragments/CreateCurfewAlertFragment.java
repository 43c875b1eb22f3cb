/*
 * Runs the form that creates a new curfew alert, or edits the one passed in the
 * "curfew_alert_data" argument. The form collects a name, start and end times, weekdays, an
 * all-day switch, an all-week switch and an in-vehicle display switch. On save, either the create
 * presenter or the update presenter is run, and the getters below supply the form state through
 * the View contract. Success pops the back stack and notifies the host listener. daysList and the
 * is*Selected flags mirror the day circles, and the two calendars with mStartTime/mEndTime hold
 * the times. The *Edited flags, compared against the tmp* baseline, feed isCurfewModified, which
 * gates the save button and the discard prompt. onAttach must supply both host callbacks before
 * onCreateView uses them, and onCreateView builds the views and calendars before onViewCreated
 * fills them.
 */
package com.renlevia.infiniti.connect.fragments;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.squareup.otto.Subscribe;
import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse;
import com.renlevia.connect.shared.commons.entities.response.Schedule;
import com.renlevia.connect.shared.commons.entities.response.curfew.CurfewAlert;
import com.renlevia.connect.shared.commons.util.CollectionUtil;
import com.renlevia.connect.shared.commons.util.DateUtils;
import com.renlevia.connect.shared.commons.util.Print;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.SXMTelematicsApplication;
import com.renlevia.connect.shared.commons.util.Utils;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.curfew.CreateCurfewAlertPresenter;
import com.renlevia.connect.shared.presenter.curfew.UpdateCurfewAlertPresenter;
import com.renlevia.connect.shared.presenter.mvpviews.CurfewAlertServiceContract;
import com.renlevia.connect.shared.presenter.mvpviews.CurfewAlertServiceStatusContract;
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvExtensionsKt;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.activities.AppActivity;
import com.renlevia.infiniti.connect.analytics.AppAnalytics;
import com.renlevia.infiniti.connect.commons.util.SetLocaleUtil;
import com.renlevia.infiniti.connect.listeners.CreateOrUpdateAlertCallback;
import com.renlevia.infiniti.connect.listeners.CurfewListChangedListener;
import com.renlevia.infiniti.connect.listeners.DialogActionListener;
import com.renlevia.infiniti.connect.listeners.RemoteActivityUpdateUICallback;
import com.renlevia.infiniti.connect.model.events.LifeCycleEvent;
import com.renlevia.infiniti.connect.util.ApplicationUtil;
import com.renlevia.infiniti.connect.util.SxmDialogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.TimeZone;

/**
 * Serves as its own listener for clicks, time-picker results and switch changes, and as the view
 * for both curfew contracts.
 */
public class CreateCurfewAlertFragment extends UpdateServicesFragment implements CurfewAlertServiceContract.View,
		CurfewAlertServiceStatusContract.View, View.OnClickListener, TimePickerDialog.OnTimeSetListener,
		CompoundButton.OnCheckedChangeListener, CreateOrUpdateAlertCallback {

	public static final String TAG = CreateCurfewAlertFragment.class.getSimpleName();
	/**
	 * Two-letter weekday codes kept in daysList and returned by getByDay; addWeekDays,
	 * selectAllDays and the day taps all match on these exact strings.
	 */
	private static final String FRIDAY = "FR";
	private static final String MONDAY = "MO";
	private static final String SATURDAY = "SA";
	private static final String SUNDAY = "SU";
	private static final String THURSDAY = "TH";
	private static final String TUESDAY = "TU";
	private static final String WEDNESDAY = "WE";
	private static final String TWENTY_FOUR_HOURS = "T24H";
	private static final String DIFF_ONE_DAY = "1D";
	/**
	 * Number of years the end calendar is placed after the start, in initCalenders,
	 * setDefaultAPITime, onTimeSet and showCurfewAlertData.
	 */
	private static final int THREE_YEARS = 3;
	/**
	 * Fragment tag under which the save-changes dialog is built.
	 */
	private static final String CURFEW_CANCEL_CONFIRM_DIALOG = "tag_curfew_cancel_confirm_fragment";
	/**
	 * Action names passed to AppAnalytics.trackAction for the save, day, all-day, all-week and
	 * in-vehicle interactions.
	 */
	private static final String MONITORING_AND_ALERTS_CURFEW_ALERTS_MANAGE_CURFEW_SAVE_BUTTON_PRESSED = "monitoringandalertscurfewalertsmanagecurfewsavebuttonpressed";
	private static final String MONITORING_AND_ALERTS_CURFEW_ALERTS_MANAGE_CURFEW_MONDAY_BUTTON_PRESSED = "monitoringandalertscurfewalertsmanagecurfewmondaybuttonpressed";
	private static final String MONITORING_AND_ALERTS_CURFEW_ALERTS_MANAGE_CURFEW_TUESDAY_BUTTON_PRESSED = "monitoringandalertscurfewalertsmanagecurfewtuesdaybuttonpressed";
	private static final String MONITORING_AND_ALERTS_CURFEW_ALERTS_MANAGE_CURFEW_WEDNESDAY_BUTTON_PRESSED = "monitoringandalertscurfewalertsmanagecurfewwednesdaybuttonpressed";
	private static final String MONITORING_AND_ALERTS_CURFEW_ALERTS_MANAGE_CURFEW_THURSDAY_BUTTON_PRESSED = "monitoringandalertscurfewalertsmanagecurfewthursdaybuttonpressed";
	private static final String MONITORING_AND_ALERTS_CURFEW_ALERTS_MANAGE_CURFEW_FRIDAY_BUTTON_PRESSED = "monitoringandalertscurfewalertsmanagecurfewfridaybuttonpressed";
	private static final String MONITORING_AND_ALERTS_CURFEW_ALERTS_MANAGE_CURFEW_SATURDAY_BUTTON_PRESSED = "monitoringandalertscurfewalertsmanagecurfewsaturdaybuttonpressed";
	private static final String MONITORING_AND_ALERTS_CURFEW_ALERTS_MANAGE_CURFEW_SUNDAY_BUTTON_PRESSED = "monitoringandalertscurfewalertsmanagecurfewsundaybuttonpressed";
	private static final String MONITORING_AND_ALERTS_CURFEW_ALERTS_MANAGE_CURFEW_ALL_DAY_CHECKED_IS_TRUE = "monitoringandalertscurfewalertsmanagecurfewalldayischeckedtrue";
	private static final String MONITORING_AND_ALERTS_CURFEW_ALERTS_MANAGE_CURFEW_ALL_DAY_CHECKED_IS_FALSE = "monitoringandalertscurfewalertsmanagercurfewalldayischeckedfalse";
	private static final String MONITORING_AND_ALERTS_CURFEW_ALERTS_MANAGE_CURFEW_ALL_WEEK_CHECKED_IS_TRUE = "monitoringandalertscurfewalertsmanagecurfewallweekischeckedtrue";
	private static final String MONITORING_AND_ALERTS_CURFEW_ALERTS_MANAGE_CURFEW_ALL_WEEK_CHECKED_IS_FALSE = "monitoringandalertscurfewalertsmanagercurfewallweekischeckedfalse";
	private static final String MONITORING_AND_ALERTS_CURFEW_ALERTS_MANAGE_CURFEW_IN_VEHICLE_CHECKED_IS_TRUE = "monitoringandalertscurfewalertsmanagecurfewinvehiclealertischeckedtrue";
	private static final String MONITORING_AND_ALERTS_CURFEW_ALERTS_MANAGE_CURFEW_IN_VEHICLE_CHECKED_IS_FALSE = "monitoringandalertscurfewalertsmanagercurfewinvehiclealertischeckedfalse";

	/**
	 * Hour and minute the time pickers open at; showCurfewAlertData and onTimeSet overwrite them
	 * with hour-of-day values (0–23), and toggleTimeFields restores an edited alert's times from
	 * them.
	 */
	private int prevStartHour = 10;
	private int prevStartMinute = 0;
	private int prevEndHour = 6;
	private int prevEndMinute = 0;

	private EditText etAlertName;
	private TextView tvStartTime;
	private TextView tvEndTime;
	private TextView tvSun;
	private TextView tvMon;
	private TextView tvTue;
	private TextView tvWed;
	private TextView tvThu;
	private TextView tvFri;
	private TextView tvSat;

	/**
	 * Each flag is true when its field differs from the loaded alert; for a new alert a switch
	 * counts as edited once touched. isCurfewModified ORs them together.
	 */
	private boolean isAllWeekSwitchEdited;
	private boolean isAllDaySwitchEdited;
	private boolean isDisplaySwitchEdited;
	private boolean isStartTimeEdited;
	private boolean isEndTimeEdited;
	private boolean isAlertNameEdited;
	/**
	 * Baseline values captured by showCurfewAlertData, so they are only set when editing an
	 * existing alert.
	 */
	private boolean tmpAllWeekValue;
	private boolean tmpAllDayValue;
	private String tmpStartTime;
	private String tmpEndTime;

	/**
	 * Working start and end instants; the end is kept three years after the start, and both feed
	 * the epoch values sent by the getters.
	 */
	private Calendar startCalendar;
	private Calendar endCalendar;
	/**
	 * Tells onTimeSet which field a picked time belongs to; onClick sets it right after opening
	 * the dialog, which is early enough because the result only arrives after the user confirms.
	 */
	private boolean isStartTime;

	private SwitchCompat swAllDay;
	private SwitchCompat swAllWeek;
	private SwitchCompat swDisplayAlert;
	private TextView tvStartTimeLabel;
	private TextView tvEndTimeLabel;
	private LinearLayout llStartTime;
	private LinearLayout llEndTime;

	/**
	 * Only written by the display switch listener, which also fires when showCurfewAlertData sets
	 * the switch from the loaded alert.
	 */
	private boolean inVehicleWarning;
	/**
	 * Full epoch milliseconds used by getStartDateTime/getEndDateTime, while the Date pair beside
	 * them feeds getDuration.
	 */
	private long mStartTime;
	private long mEndTime;
	private Date mStartDateTime;
	private Date mEndDateTime;
	/**
	 * Twelve-hour pattern with an AM/PM marker; a format-then-parse round trip keeps only the time
	 * of day, so the parsed Date falls on the epoch day.
	 */
	private final SimpleDateFormat format = new SimpleDateFormat("h:mm a");

	/**
	 * Selected weekday codes in the order they were added; isCurfewModified sorts it in place when
	 * editing, which also changes the order getByDay returns.
	 */
	private final ArrayList<String> daysList = new ArrayList<>();
	/**
	 * Sorted copy of the loaded alert's days, compared against the sorted daysList to detect day
	 * changes.
	 */
	private ArrayList<String> tmpDayArray;

	/**
	 * These start true, but onViewCreated always replaces them through setDefaultDays or
	 * addWeekDays.
	 */
	private boolean isSunSelected = true;
	private boolean isMonSelected = true;
	private boolean isTueSelected = true;
	private boolean isWedSelected = true;
	private boolean isThuSelected = true;
	private boolean isFriSelected = true;
	private boolean isSatSelected = true;

	private CreateCurfewAlertPresenter createCurfewAlertPresenter;
	private CurfewListChangedListener curfewListChangedListener;
	private RemoteActivityUpdateUICallback remoteActivityCallback;

	private TextView saveButton;
	/**
	 * Day circles in Sunday-to-Saturday order, filled by initUI; setListeners, selectAllDays and
	 * deSelectAllDays iterate it, so initUI must run first.
	 */
	private final ArrayList<TextView> daysTextViewList = new ArrayList<>();
	private UpdateCurfewAlertPresenter updateCurfewAlertPresenter;
	private CurfewAlert mCurfewAlertResponse;
	/**
	 * Name shown when an existing alert was loaded; the name watcher compares against it.
	 */
	private String existingAlertName;

	/**
	 * A null bundle leaves the fragment with no arguments, which onViewCreated treats as create
	 * mode.
	 */
	public static CreateCurfewAlertFragment newInstance(Bundle bundle) {
		CreateCurfewAlertFragment fragment = new CreateCurfewAlertFragment();
		if (bundle != null) {
			fragment.setArguments(bundle);
		}
		return fragment;
	}
    private boolean fromAllWeek = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_create_curfew_alert, container, false);
		remoteActivityCallback.showFragmentWithoutTabs();
		Toolbar toolbar = view.findViewById(com.nissan.infinitiintouchservice.R.id.toolbar_secondary);
		// The toolbar is titled for updating here; onViewCreated switches the title to create when
		// no alert was passed in.
		remoteActivityCallback.initializeSecondaryToolbarWithCancel(toolbar, getString(R.string.update_alert));
		remoteActivityCallback.enableSaveOption(getResources().getString(R.string.save));
		remoteActivityCallback.enableCancelOption(getString(R.string.label_cancel));
		InstrumentationCallbacks.setOnClickListenerCalled(toolbar.findViewById(R.id.tv_toolbar_secondary_save), this);
		InstrumentationCallbacks.setOnClickListenerCalled(toolbar.findViewById(R.id.tv_toolbar_secondary_cancel), this);
		// The toolbar sits inside the inflated view, so this finds the same save view that got the
		// click listener above.
		saveButton = view.findViewById(R.id.tv_toolbar_secondary_save);
		// initUI must run before setListeners, which walks daysTextViewList.
		initUI(view);
		setListeners();
		initPresenters();
		// The calendars are only built once, so when onConfigurationChanged re-creates the view
		// the picked times and dates are kept.
		if (startCalendar == null) {
			initCalenders();
		}
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// An alert in the arguments switches the form to edit mode for the whole lifetime of the
		// fragment.
		if (getArguments() != null && getArguments().getParcelable("curfew_alert_data") != null) {
			mCurfewAlertResponse = (CurfewAlert) getArguments().get("curfew_alert_data");
		} else {
			remoteActivityCallback.setToolbarTitle(getResources().getString(R.string.create_alert));
		}
		// Save starts disabled; the text, switch and day listeners re-evaluate it after each
		// change.
		enableDisableSaveButton(false);

		// There are three entry paths: an edited alert is loaded from the server data, a fresh
		// form gets defaults, and a re-created view with days already chosen is repainted from the
		// retained daysList and calendars. If a new form had every day cleared before re-creation,
		// the list is empty, so it falls back to defaults.
		if (mCurfewAlertResponse != null) {
			showCurfewAlertData(mCurfewAlertResponse);
		} else if (CollectionUtil.isEmpty(daysList)) {
			setDefaultTime();
		} else {
			addWeekDays(daysList);
			tvStartTime.setText(DateUtils.getDisplayTime(startCalendar.get(Calendar.HOUR_OF_DAY),
					startCalendar.get(Calendar.MINUTE), startCalendar));
			tvEndTime.setText(DateUtils.getDisplayTime(endCalendar.get(Calendar.HOUR_OF_DAY),
					endCalendar.get(Calendar.MINUTE), endCalendar));
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host activity must implement both callbacks; otherwise attaching fails immediately
		// with a RuntimeException or a ClassCastException.
		if (context instanceof CurfewListChangedListener) {
			curfewListChangedListener = (CurfewListChangedListener) context;
		} else {
			throw new RuntimeException(context.toString() + " must implement " + CurfewListChangedListener.class
					.getSimpleName());
		}

		try {
			remoteActivityCallback = (RemoteActivityUpdateUICallback) context;
		} catch (ClassCastException classCastException) {
			throw new ClassCastException(context.toString() + " must implement " + RemoteActivityUpdateUICallback
					.class.getSimpleName());
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared so that the back and dialog handlers, which null-check it, do not call into a
		// detached activity.
		remoteActivityCallback = null;
	}

	/**
	 * The default window is 10:00 PM to 6:00 AM on each calendar's current date. With 12-hour
	 * fields, HOUR 10 plus PM gives HOUR_OF_DAY 22. The end calendar keeps the three-year offset
	 * from initCalenders.
	 */
	private void setDefaultTime() {
		startCalendar.set(Calendar.HOUR, 10);
		startCalendar.set(Calendar.MINUTE, 0);
		startCalendar.set(Calendar.SECOND, 0);
		startCalendar.set(Calendar.AM_PM, Calendar.PM);

		endCalendar.set(Calendar.HOUR, 6);
		endCalendar.set(Calendar.MINUTE, 0);
		endCalendar.set(Calendar.SECOND, 0);
		endCalendar.set(Calendar.AM_PM, Calendar.AM);

		tvStartTime.setText(DateUtils.getDisplayTime(startCalendar.get(Calendar.HOUR), startCalendar
				.get(Calendar.MINUTE), startCalendar));
		tvEndTime.setText(DateUtils.getDisplayTime(
				endCalendar.get(Calendar.HOUR), endCalendar.get(Calendar.MINUTE), endCalendar));

		// The Date pair is reduced to the time of day through the format round trip, while
		// mStartTime keeps the full instant with its date.
		try {
			mStartDateTime = format.parse(format.format(startCalendar.getTime()));
			mStartTime = startCalendar.getTime().getTime();
		} catch (ParseException parseException) {
			Print.printStackTrace(parseException);
		}

		try {
			mEndDateTime = format.parse(format.format(endCalendar.getTime()));
			mEndTime = endCalendar.getTime().getTime();
		} catch (ParseException parseException) {
			Print.printStackTrace(parseException);
		}
		setDefaultDays();
	}

	/**
	 * Default days are Sunday through Thursday, giving daysList [SU, MO, TU, WE, TH] with Friday
	 * and Saturday unselected.
	 */
	private void setDefaultDays() {
		setDaysTextStyle(tvSun, true);
		setDaysTextStyle(tvMon, true);
		setDaysTextStyle(tvTue, true);
		setDaysTextStyle(tvWed, true);
		setDaysTextStyle(tvThu, true);
		setDaysTextStyle(tvFri, false);
		setDaysTextStyle(tvSat, false);

		daysList.clear();
		daysList.add(SUNDAY);
		daysList.add(MONDAY);
		daysList.add(TUESDAY);
		daysList.add(WEDNESDAY);
		daysList.add(THURSDAY);

		isSunSelected = true;
		isMonSelected = true;
		isTueSelected = true;
		isWedSelected = true;
		isThuSelected = true;
		isFriSelected = false;
		isSatSelected = false;

		Log.i(TAG, "" + daysList);

	}

	/**
	 * Only the first schedule and its first recurrence rule are read, so the alert must carry at
	 * least one of each.
	 */
	private void showCurfewAlertData(CurfewAlert curfewAlert) {
		Schedule schedule = curfewAlert.getSchedules().get(0);
		if (schedule == null) {
			return;
		}
		// existingAlertName is set before setText because setText fires the name watcher, which
		// compares against it; in that order the loaded name counts as unedited.
		existingAlertName = schedule.getName();
		etAlertName.setText(schedule.getName());
		if (schedule.getStartDateTime() != null) {
			// The date comes from the server string, then hour and minute are set from the same
			// string, and the prev* fields store those 24-hour values for the picker.
			startCalendar.setTime(DateUtils.getServerDate(schedule.getStartDateTime()));
			startCalendar.set(Calendar.HOUR_OF_DAY, DateUtils.getHoursAndMinutes(schedule.getStartDateTime(), true));
			startCalendar.set(Calendar.MINUTE, DateUtils.getHoursAndMinutes(schedule.getStartDateTime(), false));
			startCalendar.set(Calendar.SECOND, 0);
			mStartDateTime = startCalendar.getTime();
			mStartTime = startCalendar.getTime().getTime();
			prevStartHour = DateUtils.getHoursAndMinutes(schedule.getStartDateTime(), true);
			prevStartMinute = DateUtils.getHoursAndMinutes(schedule.getStartDateTime(), false);
		}

		if (schedule.getEndDateTime() != null) {
			prevEndHour = DateUtils.getHoursAndMinutes(schedule.getEndDateTime(), true);
			prevEndMinute = DateUtils.getHoursAndMinutes(schedule.getEndDateTime(), false);
			endCalendar.setTime(DateUtils.getServerDate(schedule.getEndDateTime()));
			endCalendar.set(Calendar.HOUR_OF_DAY, DateUtils.getHoursAndMinutes(schedule.getEndDateTime(), true));
			endCalendar.set(Calendar.MINUTE, DateUtils.getHoursAndMinutes(schedule.getEndDateTime(), false));
			endCalendar.set(Calendar.SECOND, 0);
			// If the end year equals the start year Y (a difference of 0), the end moves to Y+3;
			// an end already at Y+3 is left alone.
			if (endCalendar.get(Calendar.YEAR) - startCalendar.get(Calendar.YEAR) != THREE_YEARS) {
				endCalendar.add(Calendar.YEAR, THREE_YEARS);
			}
			mEndDateTime = endCalendar.getTime();
			// In 12-hour mode, leading zeros are stripped, so a string such as "07:05" becomes
			// "7:05"; the lookahead keeps a string that is only zeros from becoming empty. In both
			// modes dots are removed, and the next line uppercases the result.
			tmpEndTime = DateUtils.is24HourFormat()
					? EvExtensionsKt.getHourMinuteFormat(schedule.getEndDateTime()).replaceFirst("^(?!$)", "").replaceAll("\\.", "")
					: EvExtensionsKt.getHourMinuteFormat(schedule.getEndDateTime()).replaceFirst("^0+(?!$)", "").replaceAll("\\.", "");
			tvEndTime.setText(tmpEndTime.toUpperCase());
			mEndTime = endCalendar.getTime().getTime();
		} else {
			String endTime = DateUtils
					.getEndTimeByDuration(schedule.getStartDateTime(), schedule.getDuration());
			String serverEndTime = DateUtils
					.getServerEndTimeByDuration(schedule.getStartDateTime(), schedule.getDuration());
			endCalendar.setTime(DateUtils.getServerDate(serverEndTime));
			endCalendar.set(Calendar.HOUR_OF_DAY, DateUtils
					.getHoursAndMinutes(serverEndTime, true));
			endCalendar.set(Calendar.MINUTE, DateUtils.getHoursAndMinutes(serverEndTime, false));
			endCalendar.set(Calendar.SECOND, 0);
			// On this path the three years are always added, without the year check used above.
			endCalendar.add(Calendar.YEAR, THREE_YEARS);
			mEndDateTime = endCalendar.getTime();
			mEndTime = endCalendar.getTime().getTime();
			prevEndHour = DateUtils.getHoursAndMinutes(serverEndTime, true);
			prevEndMinute = DateUtils.getHoursAndMinutes(serverEndTime, false);
			tmpEndTime = DateUtils.is24HourFormat()
					? endTime.replaceFirst("^(?!$)", "").replaceAll("\\.", "")
					: endTime.replaceFirst("^0+(?!$)", "").replaceAll("\\.", "");
			tvEndTime.setText(tmpEndTime.toUpperCase());
		}
		// A duration of 24 hours ("PT24H0M", as getDuration gives for all day) or containing "1D" is
		// treated as an all-day curfew.
		if (!TextUtils.isEmpty(schedule.getDuration()) && (schedule.getDuration().contains(TWENTY_FOUR_HOURS) ||
				schedule.getDuration().contains(DIFF_ONE_DAY))) {
			// The baseline is set before setChecked because the all-day listener fires now and
			// compares isChecked against tmpAllDayValue, so the result counts as unedited. That
			// listener also runs toggleTimeFields(true), which resets the calendars to midnight.
			tmpAllDayValue = true;
			swAllDay.setChecked(true);
		}

		// Setting the switch fires the display listener, which copies the value into
		// inVehicleWarning and marks it unedited.
		swDisplayAlert.setChecked(curfewAlert.isInVehicleWarning());
        // The start text is written after the all-day switch, so it replaces the midnight text
        // that toggleTimeFields wrote.
        tmpStartTime = DateUtils.is24HourFormat()
				? EvExtensionsKt.getHourMinuteFormat(schedule.getStartDateTime()).replaceFirst("^(?!$)", "").replaceAll("\\.", "")
				: EvExtensionsKt.getHourMinuteFormat(schedule.getStartDateTime()).replaceFirst("^0+(?!$)", "").replaceAll("\\.", "");
		tvStartTime.setText(tmpStartTime.toUpperCase());
		// Server days are loaded only into an empty list, so days the user changed before a view
		// re-creation survive; tmpDayArray is sorted to match the sort in isCurfewModified.
		if (CollectionUtil.isEmpty(daysList)) {
			daysList.addAll(Arrays.asList(schedule.getRrules()[0].getByday()));
			tmpDayArray = new ArrayList<>(Arrays.asList(schedule.getRrules()[0].getByday()));
			Collections.sort(tmpDayArray);
		}
		addWeekDays(daysList);
		// Both the rule and daysList must hold seven days. tmpAllWeekValue is set first because
		// checking the switch runs selectAllDays and setAllWeekSwitchValue, which compares against
		// it.
		if (schedule.getRrules()[0].getByday().length == 7 && daysList.size() == 7) {
			tmpAllWeekValue = true;
			swAllWeek.setChecked(true);
		}
	}

	/**
	 * All flags are cleared, then set only for the codes present; only selected circles are
	 * restyled here, so unselected ones keep whatever style they already had.
	 */
	private void addWeekDays(ArrayList<String> days) {
		isSunSelected = false;
		isMonSelected = false;
		isTueSelected = false;
		isWedSelected = false;
		isThuSelected = false;
		isFriSelected = false;
		isSatSelected = false;
		if (days.contains(SUNDAY)) {
			isSunSelected = true;
			setDaysTextStyle(tvSun, true);
		}
		if (days.contains(MONDAY)) {
			isMonSelected = true;
			setDaysTextStyle(tvMon, true);
		}
		if (days.contains(TUESDAY)) {
			isTueSelected = true;
			setDaysTextStyle(tvTue, true);
		}
		if (days.contains(WEDNESDAY)) {
			isWedSelected = true;
			setDaysTextStyle(tvWed, true);
		}
		if (days.contains(THURSDAY)) {
			isThuSelected = true;
			setDaysTextStyle(tvThu, true);
		}
		if (days.contains(FRIDAY)) {
			isFriSelected = true;
			setDaysTextStyle(tvFri, true);
		}
		if (days.contains(SATURDAY)) {
			isSatSelected = true;
			setDaysTextStyle(tvSat, true);
		}
	}

	/**
	 * Both presenters are built for the current vehicle's VIN; createOrUpdateAlert picks one based
	 * on whether an alert was loaded.
	 */
	private void initPresenters() {
		String mVin = SXMAccount.getInstance().getCurrentVehicle().getVin();
		createCurfewAlertPresenter = new CreateCurfewAlertPresenter(this, mVin);
		updateCurfewAlertPresenter = new UpdateCurfewAlertPresenter(this, mVin);
	}

	private void initUI(View view) {
		etAlertName = view.findViewById(R.id.et_alert_name);
        InputFilter alertRestrictions = (source, start, end, dest, dstart, dend) -> SetLocaleUtil.filterForMexico(source, start, end, dest, dstart, dend, "US");

		llStartTime = view.findViewById(R.id.start_time_layout);
		llEndTime = view.findViewById(R.id.end_time_layout);
		LinearLayout llWeekLayout = view.findViewById(R.id.ll_week_layout);
		swAllDay = view.findViewById(R.id.sw_all_day);
		swAllWeek = view.findViewById(R.id.sw_all_week);
		swDisplayAlert = view.findViewById(R.id.sw_display_alert);
		tvStartTimeLabel = view.findViewById(R.id.tv_start_time_label);
		tvEndTimeLabel = view.findViewById(R.id.tv_end_time_label);
		tvStartTime = view.findViewById(com.nissan.infinitiintouchservice.R.id.tv_start_time);
		tvEndTime = view.findViewById(R.id.tv_end_time);
		tvSun = view.findViewById(com.nissan.infinitiintouchservice.R.id.tv_sun);
		tvMon = view.findViewById(com.nissan.infinitiintouchservice.R.id.tv_mon);
		tvTue = view.findViewById(com.nissan.infinitiintouchservice.R.id.tv_tue);
		tvWed = view.findViewById(com.nissan.infinitiintouchservice.R.id.tv_wed);
		tvThu = view.findViewById(com.nissan.infinitiintouchservice.R.id.tv_thu);
		tvFri = view.findViewById(com.nissan.infinitiintouchservice.R.id.tv_fri);
		tvSat = view.findViewById(com.nissan.infinitiintouchservice.R.id.tv_sat);
		LinearLayout llDisplayAlert = view.findViewById(R.id.ll_display_alert);

		hideViewIfGen1Vehicle(llDisplayAlert);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// Each day circle is made square at 8% of the screen width, e.g. 1080 px gives 86.4,
		// truncated to 86 px.
		int width = (int) (displayMetrics.widthPixels * 0.08);
		tvSun.setWidth(width);
		tvSun.setHeight(width);

		tvMon.setWidth(width);
		tvMon.setHeight(width);

		tvTue.setWidth(width);
		tvTue.setHeight(width);

		tvWed.setWidth(width);
		tvWed.setHeight(width);

		tvThu.setWidth(width);
		tvThu.setHeight(width);

		tvFri.setWidth(width);
		tvFri.setHeight(width);

		tvSat.setWidth(width);
		tvSat.setHeight(width);

		etAlertName.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				//Do nothing
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				//Do nothing
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// For a new alert, any non-empty name counts as edited. For an existing one, the
				// name must also differ from the loaded name, so typing back "Night" over a loaded
				// "Night" gives false.
				if (mCurfewAlertResponse == null) {
					isAlertNameEdited = !editable.toString().equals("");
				} else {
					isAlertNameEdited = !(editable.toString().equals("") || existingAlertName.equals(editable.toString
							()));
				}
				enableDisableSaveButton(isCurfewModified());
			}
		});

		// Sunday-to-Saturday order here matches the day order used in setDefaultDays.
		daysTextViewList.add(tvSun);
		daysTextViewList.add(tvMon);
		daysTextViewList.add(tvTue);
		daysTextViewList.add(tvWed);
		daysTextViewList.add(tvThu);
		daysTextViewList.add(tvFri);
		daysTextViewList.add(tvSat);
	}

	/**
	 * In create mode, only a name plus at least one day enables saving; time and switch changes
	 * alone do not. In edit mode, at least one day is required and any change counts.
	 */
	private boolean isCurfewModified() {
		boolean isModified;
		if (mCurfewAlertResponse == null) {
			isModified = isAlertNameEdited && !CollectionUtil.isEmpty(daysList);
		} else {
			// Sorting makes the comparison ignore tap order: loaded [SU, MO] gives tmpDayArray
			// [MO, SU]; toggling MO off and on leaves [SU, MO], which sorts to [MO, SU] and
			// compares equal.
			Collections.sort(daysList);
			isModified = !CollectionUtil.isEmpty(daysList) &&
					(isAlertNameEdited || !daysList.equals(tmpDayArray)
					|| isAllWeekSwitchEdited || isAllDaySwitchEdited
					|| isDisplaySwitchEdited || isStartTimeEdited
					|| isEndTimeEdited);
		}
		return isModified;
	}

	/**
	 * A disabled save turns medium grey. getColor(int, Theme) requires API 23 or later.
	 */
	private void enableDisableSaveButton(boolean enabled) {
		saveButton.setEnabled(enabled);
		int color = R.color.alert_save_button_default_color;
		if (!enabled) {
			color = R.color.medium_grey;
		}
		saveButton.setTextColor(getResources().getColor(color, null));
	}

	/**
	 * This runs after initUI, so the day list is filled; the switches use plain listeners and the
	 * layouts and days use instrumented click listeners.
	 */
	private void setListeners() {
		InstrumentationCallbacks.setOnClickListenerCalled(llStartTime, this);
		InstrumentationCallbacks.setOnClickListenerCalled(llEndTime, this);
		for (TextView tv : daysTextViewList) {
			InstrumentationCallbacks.setOnClickListenerCalled(tv, this);
		}
		swDisplayAlert.setOnCheckedChangeListener(this);
		swAllDay.setOnCheckedChangeListener(this);
		swAllWeek.setOnCheckedChangeListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.start_time_layout:
				showTimePicker(true);
				isStartTime = true;
				break;
			case R.id.end_time_layout:
				showTimePicker(false);
				isStartTime = false;
				break;
			case com.nissan.infinitiintouchservice.R.id.tv_fri:
				AppAnalytics.trackAction(MONITORING_AND_ALERTS_CURFEW_ALERTS_MANAGE_CURFEW_FRIDAY_BUTTON_PRESSED);
				// Tapping a day while all-week is on turns all-week off but keeps the other six
				// days. The listener is detached first, because otherwise unchecking would run
				// deSelectAllDays and clear every day. Since the listener is off, the edited flag
				// is updated by hand, and the listener is re-attached at the end.
				if (swAllWeek.isChecked()) {
					daysList.remove(FRIDAY);

					isFriSelected = false;
					setDaysTextStyle(tvFri, false);
					swAllWeek.setOnCheckedChangeListener(null);
					swAllWeek.setChecked(false);
					setAllWeekSwitchValue(false);
					fromAllWeek = true;
					deSelectSingleDay(tvFri);
					swAllWeek.setOnCheckedChangeListener(this);
				} else {
					// Normal toggle. Adding a day may complete the week, in which case
					// updateAllDaySwitch checks all-week and its listener fires.
					fromAllWeek = false;
					if (isFriSelected) {
						daysList.remove(FRIDAY);
						isFriSelected = false;
						setDaysTextStyle(tvFri, isFriSelected);
					} else {
						daysList.add(FRIDAY);
						isFriSelected = true;
						setDaysTextStyle(tvFri, isFriSelected);
						updateAllDaySwitch();
					}
				}
				// The save button state is refreshed after every day tap, in every branch.
				enableDisableSaveButton(isCurfewModified());
				break;
			case com.nissan.infinitiintouchservice.R.id.tv_mon:
				AppAnalytics.trackAction(MONITORING_AND_ALERTS_CURFEW_ALERTS_MANAGE_CURFEW_MONDAY_BUTTON_PRESSED);
				// Same all-week exit as the Friday case, applied to Monday.
				if (swAllWeek.isChecked()) {
					daysList.remove(MONDAY);
					isMonSelected = false;
					setDaysTextStyle(tvMon, false);
					swAllWeek.setOnCheckedChangeListener(null);
					swAllWeek.setChecked(false);
					setAllWeekSwitchValue(false);
					fromAllWeek = true;
					deSelectSingleDay(tvMon);
					swAllWeek.setOnCheckedChangeListener(this);
				} else {
					fromAllWeek = false;
					if (isMonSelected) {
						daysList.remove(MONDAY);
						isMonSelected = false;
						setDaysTextStyle(tvMon, isMonSelected);
					} else {
						daysList.add(MONDAY);
						isMonSelected = true;
						setDaysTextStyle(tvMon, isMonSelected);
						updateAllDaySwitch();
					}
				}
				enableDisableSaveButton(isCurfewModified());
				break;
			case com.nissan.infinitiintouchservice.R.id.tv_sat:
				AppAnalytics.trackAction(MONITORING_AND_ALERTS_CURFEW_ALERTS_MANAGE_CURFEW_SATURDAY_BUTTON_PRESSED);
				// Same all-week exit as the Friday case, applied to Saturday.
				if (swAllWeek.isChecked()) {
					daysList.remove(SATURDAY);
					isSatSelected = false;
					setDaysTextStyle(tvSat, false);
					swAllWeek.setOnCheckedChangeListener(null);
					swAllWeek.setChecked(false);
					setAllWeekSwitchValue(false);
					fromAllWeek = true;
					deSelectSingleDay(tvSat);
					swAllWeek.setOnCheckedChangeListener(this);
				} else {
					fromAllWeek = false;
					if (isSatSelected) {
						daysList.remove(SATURDAY);
						isSatSelected = false;
						setDaysTextStyle(tvSat, isSatSelected);
					} else {
						daysList.add(SATURDAY);
						isSatSelected = true;
						setDaysTextStyle(tvSat, isSatSelected);
						updateAllDaySwitch();
					}
				}
				enableDisableSaveButton(isCurfewModified());
				break;
			case com.nissan.infinitiintouchservice.R.id.tv_sun:
				AppAnalytics.trackAction(MONITORING_AND_ALERTS_CURFEW_ALERTS_MANAGE_CURFEW_SUNDAY_BUTTON_PRESSED);
				// Same all-week exit as the Friday case, applied to Sunday.
				if (swAllWeek.isChecked()) {
					daysList.remove(SUNDAY);
					isSunSelected = false;
					setDaysTextStyle(tvSun, false);
					swAllWeek.setOnCheckedChangeListener(null);
					swAllWeek.setChecked(false);
					setAllWeekSwitchValue(false);
					fromAllWeek = true;
					deSelectSingleDay(tvSun);
					swAllWeek.setOnCheckedChangeListener(this);
				} else {
					fromAllWeek = false;
					if (isSunSelected) {
						daysList.remove(SUNDAY);
						isSunSelected = false;
						setDaysTextStyle(tvSun, isSunSelected);
					} else {
						daysList.add(SUNDAY);
						isSunSelected = true;
						setDaysTextStyle(tvSun, isSunSelected);
						updateAllDaySwitch();
					}
				}
				enableDisableSaveButton(isCurfewModified());
				break;
			case com.nissan.infinitiintouchservice.R.id.tv_thu:
				AppAnalytics.trackAction(MONITORING_AND_ALERTS_CURFEW_ALERTS_MANAGE_CURFEW_THURSDAY_BUTTON_PRESSED);
				// Same all-week exit as the Friday case, applied to Thursday.
				if (swAllWeek.isChecked()) {
					daysList.remove(THURSDAY);
					isThuSelected = false;
					setDaysTextStyle(tvThu, false);
					swAllWeek.setOnCheckedChangeListener(null);
					swAllWeek.setChecked(false);
					setAllWeekSwitchValue(false);
					fromAllWeek = true;
					deSelectSingleDay(tvThu);
					swAllWeek.setOnCheckedChangeListener(this);
				} else {
					fromAllWeek = false;
					if (isThuSelected) {
						daysList.remove(THURSDAY);
						isThuSelected = false;
						setDaysTextStyle(tvThu, isThuSelected);
					} else {
						daysList.add(THURSDAY);
						isThuSelected = true;
						setDaysTextStyle(tvThu, isThuSelected);
						updateAllDaySwitch();
					}
				}
				enableDisableSaveButton(isCurfewModified());
				break;
			case com.nissan.infinitiintouchservice.R.id.tv_tue:
				AppAnalytics.trackAction(MONITORING_AND_ALERTS_CURFEW_ALERTS_MANAGE_CURFEW_TUESDAY_BUTTON_PRESSED);
				// Same all-week exit as the Friday case, applied to Tuesday.
				if (swAllWeek.isChecked()) {
					daysList.remove(TUESDAY);
					isTueSelected = false;
					setDaysTextStyle(tvTue, false);
					swAllWeek.setOnCheckedChangeListener(null);
					swAllWeek.setChecked(false);
					setAllWeekSwitchValue(false);
					fromAllWeek = true;
					deSelectSingleDay(tvTue);
					swAllWeek.setOnCheckedChangeListener(this);
				} else {
					fromAllWeek = false;
					if (isTueSelected) {
						daysList.remove(TUESDAY);
						isTueSelected = false;
						setDaysTextStyle(tvTue, isTueSelected);
					} else {
						daysList.add(TUESDAY);
						isTueSelected = true;
						setDaysTextStyle(tvTue, isTueSelected);
						updateAllDaySwitch();
					}
				}
				enableDisableSaveButton(isCurfewModified());
				break;
			case com.nissan.infinitiintouchservice.R.id.tv_wed:
				AppAnalytics.trackAction(MONITORING_AND_ALERTS_CURFEW_ALERTS_MANAGE_CURFEW_WEDNESDAY_BUTTON_PRESSED);
				// Same all-week exit as the Friday case, applied to Wednesday.
				if (swAllWeek.isChecked()) {
					daysList.remove(WEDNESDAY);
					isWedSelected = false;
					setDaysTextStyle(tvWed, false);
					swAllWeek.setOnCheckedChangeListener(null);
					swAllWeek.setChecked(false);
					setAllWeekSwitchValue(false);
					fromAllWeek = true;
					deSelectSingleDay(tvWed);
					swAllWeek.setOnCheckedChangeListener(this);
				} else {
					fromAllWeek = false;
					if (isWedSelected) {
						daysList.remove(WEDNESDAY);
						isWedSelected = false;
						setDaysTextStyle(tvWed, isWedSelected);
					} else {
						daysList.add(WEDNESDAY);
						isWedSelected = true;
						setDaysTextStyle(tvWed, isWedSelected);
						updateAllDaySwitch();
					}
				}
				enableDisableSaveButton(isCurfewModified());
				break;
			case R.id.tv_toolbar_secondary_save:
				AppAnalytics.trackAction(MONITORING_AND_ALERTS_CURFEW_ALERTS_MANAGE_CURFEW_SAVE_BUTTON_PRESSED);
				Utils.hideKeyboard(getActivity().getCurrentFocus());
				// Demo mode shows the not-available error instead of sending anything.
				if (SXMTelematicsApplication.isApplicationInDemoMode()) {
					((AppActivity)getActivity()).showFeatureNotAvailableInDemoError();
				} else {
					createOrUpdateAlert();
				}
				break;
			case R.id.tv_toolbar_secondary_cancel:
				// Cancel follows the same path as back, prompting when there are unsaved changes.
				onCreateOrUpdateBackPressed();
				break;
			default:
				break;
		}
	}

    /**
     * Called from deSelectAllDays while the switch is already unchecked, so setChecked(false)
     * causes no further change event.
     */
    private void resetCellColor(){
        Log.e("Retro : ", "fromAllWeek : ResetCellColor - " + fromAllWeek);
        fromAllWeek=true;
        swAllWeek.setChecked(false);
    }

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
			case R.id.sw_all_day:
				AppAnalytics.trackAction(isChecked ? MONITORING_AND_ALERTS_CURFEW_ALERTS_MANAGE_CURFEW_ALL_DAY_CHECKED_IS_TRUE : MONITORING_AND_ALERTS_CURFEW_ALERTS_MANAGE_CURFEW_ALL_DAY_CHECKED_IS_FALSE);
				// All-day changes the time fields before the edited flag and save state are
				// evaluated.
				toggleTimeFields(isChecked);
				if (mCurfewAlertResponse == null) {
					isAllDaySwitchEdited = true;
				} else {
					// For an edited alert, the flag only holds while the switch differs from the
					// loaded value.
					isAllDaySwitchEdited = tmpAllDayValue != isChecked;
				}
				enableDisableSaveButton(isCurfewModified());
				break;
			case R.id.sw_all_week:
				// Checking all-week adds every day; unchecking it clears every day, so saving then
				// needs at least one day picked again.
				if (isChecked) {
					AppAnalytics.trackAction(MONITORING_AND_ALERTS_CURFEW_ALERTS_MANAGE_CURFEW_ALL_WEEK_CHECKED_IS_TRUE);
					selectAllDays();
				} else {
					AppAnalytics.trackAction(MONITORING_AND_ALERTS_CURFEW_ALERTS_MANAGE_CURFEW_ALL_WEEK_CHECKED_IS_FALSE);
					deSelectAllDays();
				}
				setAllWeekSwitchValue(isChecked);
				enableDisableSaveButton(isCurfewModified());
				break;
			case R.id.sw_display_alert:
				AppAnalytics.trackAction(isChecked ? MONITORING_AND_ALERTS_CURFEW_ALERTS_MANAGE_CURFEW_IN_VEHICLE_CHECKED_IS_TRUE : MONITORING_AND_ALERTS_CURFEW_ALERTS_MANAGE_CURFEW_IN_VEHICLE_CHECKED_IS_FALSE);
				inVehicleWarning = isChecked;
				if (mCurfewAlertResponse == null) {
					isDisplaySwitchEdited = true;
				} else {
					isDisplaySwitchEdited = mCurfewAlertResponse.isInVehicleWarning() != isChecked;
				}
				enableDisableSaveButton(isCurfewModified());
				break;
			default:
				break;
		}
	}

	/**
	 * For a new alert, any change counts; for an existing one, only a difference from the loaded
	 * value counts.
	 */
	private void setAllWeekSwitchValue(boolean isChecked) {
		isAllWeekSwitchEdited = mCurfewAlertResponse == null || tmpAllWeekValue != isChecked;
	}

	/**
	 * Checking sets both times to midnight and greys out and disables the time rows. Unchecking
	 * re-enables them and resets the calendars to 12 AM (HOUR 0 plus AM gives HOUR_OF_DAY 0). An
	 * edited alert then gets its loaded times back from tmp* and prev*. For a new alert, the
	 * midnight values and texts from setDefaultAPITime remain.
	 */
	private void toggleTimeFields(boolean checked) {
		if (checked) {
			setDefaultAPITime();
			llEndTime.setEnabled(false);
			llStartTime.setEnabled(false);
			setDisableTextViewColor(tvStartTimeLabel);
			setDisableTextViewColor(tvEndTimeLabel);
			setDisableTextViewColor(tvStartTime);
			setDisableTextViewColor(tvEndTime);

		} else {
			llEndTime.setEnabled(true);
			llStartTime.setEnabled(true);

			startCalendar.set(Calendar.HOUR, 0);
			startCalendar.set(Calendar.MINUTE, 0);
			startCalendar.set(Calendar.SECOND, 0);
			startCalendar.set(Calendar.AM_PM, Calendar.AM);

			endCalendar.set(Calendar.HOUR, 0);
			endCalendar.set(Calendar.MINUTE, 0);
			endCalendar.set(Calendar.SECOND, 0);
			endCalendar.set(Calendar.AM_PM, Calendar.AM);

			setEnableTextViewColor(tvStartTimeLabel);
			setEnableTextViewColor(tvEndTimeLabel);
			setEnableTextViewColor(tvStartTime);
			setEnableTextViewColor(tvEndTime);
			if (mCurfewAlertResponse != null) {
				tvStartTime.setText(tmpStartTime);
				tvEndTime.setText(tmpEndTime);
				startCalendar.set(Calendar.HOUR_OF_DAY, prevStartHour);
				startCalendar.set(Calendar.MINUTE, prevStartMinute);
				endCalendar.set(Calendar.HOUR_OF_DAY, prevEndHour);
				endCalendar.set(Calendar.MINUTE, prevEndMinute);
				mStartTime = startCalendar.getTime().getTime();
				mEndTime = endCalendar.getTime().getTime();
				mStartDateTime = startCalendar.getTime();
				mEndDateTime = endCalendar.getTime();
			}
		}
	}

	/**
	 * Both calendars are replaced with new instances at today's midnight, with the end three years
	 * later. The text shows "00:00" or "12:00 AM" depending on the 24-hour setting. Both parsed
	 * Dates come out at the same time of day, midnight.
	 */
	private void setDefaultAPITime() {
		startCalendar = Calendar.getInstance();
		startCalendar.setTime(DateUtils.getTodaysDate().getTime());
		startCalendar.set(Calendar.HOUR_OF_DAY, 0);
		startCalendar.set(Calendar.MINUTE, 0);
		startCalendar.set(Calendar.SECOND, 0);
		mStartTime = startCalendar.getTime().getTime();
		if (DateUtils.is24HourFormat()) {
			tvStartTime.setText("00:00");
		} else {
			tvStartTime.setText("12:00 AM");
		}


		endCalendar = Calendar.getInstance();
		endCalendar.setTime(DateUtils.getTodaysDate().getTime());
		endCalendar.set(Calendar.HOUR_OF_DAY, 0);
		endCalendar.set(Calendar.MINUTE, 0);
		endCalendar.set(Calendar.SECOND, 0);
		endCalendar.add(Calendar.YEAR, THREE_YEARS);
		mEndTime = endCalendar.getTime().getTime();
		if (DateUtils.is24HourFormat()) {
			tvEndTime.setText("00:00");
		} else {
			tvEndTime.setText("12:00 AM");
		}

		try {
			mStartDateTime = format.parse(format.format(startCalendar.getTime()));
			mEndDateTime = format.parse(format.format(endCalendar.getTime()));
		} catch (ParseException parseException) {
			Print.printStackTrace(parseException);
		}
	}

	private void setDisableTextViewColor(TextView textView) {
		textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.curfew_disabled_time));
	}

	private void setEnableTextViewColor(TextView textView) {
		textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.curfew_enabled_time));
	}

	/**
	 * Re-enables the circle and paints it unselected; callers update daysList and the flag
	 * themselves.
	 */
	private void deSelectSingleDay(TextView textView) {
		textView.setEnabled(true);
		setDaysTextStyle(textView, false);
	}

	/**
	 * Clears every selection. The switch reset runs first, then circles, flags and the list are
	 * emptied.
	 */
	private void deSelectAllDays() {
        resetCellColor();
		for (TextView textView : daysTextViewList) {
			textView.setEnabled(true);
		}
		isSunSelected = false;
		isMonSelected = false;
		isTueSelected = false;
		isWedSelected = false;
		isThuSelected = false;
		isFriSelected = false;
		isSatSelected = false;

		for (TextView textView : daysTextViewList) {
			setDaysTextStyle(textView, false);
		}

		daysList.clear();
		Log.i(TAG, "" + daysList);
	}

	/**
	 * Only missing codes are appended, so there are no duplicates and the existing order is kept:
	 * [FR] becomes [FR, SU, MO, TU, WE, TH, SA].
	 */
	private void selectAllDays() {

		if (!daysList.contains(SUNDAY)) {
			daysList.add(SUNDAY);
		}
		if (!daysList.contains(MONDAY)) {
			daysList.add(MONDAY);
		}
		if (!daysList.contains(TUESDAY)) {
			daysList.add(TUESDAY);
		}
		if (!daysList.contains(WEDNESDAY)) {
			daysList.add(WEDNESDAY);
		}
		if (!daysList.contains(SUNDAY)) {
			daysList.add(SUNDAY);
		}
		if (!daysList.contains(THURSDAY)) {
			daysList.add(THURSDAY);
		}
		if (!daysList.contains(FRIDAY)) {
			daysList.add(FRIDAY);
		}
		if (!daysList.contains(SATURDAY)) {
			daysList.add(SATURDAY);
		}

		isSunSelected = true;
		isMonSelected = true;
		isTueSelected = true;
		isWedSelected = true;
		isThuSelected = true;
		isFriSelected = true;
		isSatSelected = true;

		for (TextView textView : daysTextViewList) {
			setDaysTextStyle(textView, true);
		}
	}

	/**
	 * Once all seven days are in the list, all-week is checked, and its listener then runs
	 * selectAllDays and setAllWeekSwitchValue(true).
	 */
	private void updateAllDaySwitch() {
		if (daysList.size() == 7) {
			swAllWeek.setChecked(true);
		}
	}

	/**
	 * Selected days get a white circle with selected text colour; unselected days get a grey
	 * circle.
	 */
	private void setDaysTextStyle(TextView textView, boolean isSelected) {
		if (isSelected) {
			textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.selected_day_text));
			textView.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_circle_white));
		} else {
			textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.day_text));
			textView.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_circle_grey));
		}
	}

	/**
	 * Both calendars start at the current moment in the default time zone, with the end three
	 * years ahead.
	 */
	private void initCalenders() {
		startCalendar = Calendar.getInstance(TimeZone.getDefault());
		startCalendar.setTime(new Date());
		endCalendar = Calendar.getInstance(TimeZone.getDefault());
		endCalendar.setTime(new Date());
		endCalendar.add(Calendar.YEAR, THREE_YEARS);

	}

	/**
	 * The picker opens at the last chosen or loaded hour and minute for the tapped field.
	 */
	private void showTimePicker(boolean isStart) {
		if (isStart) {
			SXMDialog.showTimePickerDialog(getActivity(), this, prevStartHour, prevStartMinute);
		} else {
			SXMDialog.showTimePickerDialog(getActivity(), this, prevEndHour, prevEndMinute);
		}
	}

	/**
	 * The picker hour is 0–23. The calendar ends up at today's date with the picked hour and
	 * minute, since setTime(date) replaces the fields set before it; the end then moves three
	 * years ahead. Picking 22:30 stores prev hour 22 and minute 30. The edited flag and save state
	 * are only refreshed here when editing an existing alert.
	 */
	@Override
	public void onTimeSet(TimePicker view, int hour, int minute) {

		Date date = new Date();
		date.setHours(hour);
		date.setMinutes(minute);
		date.setSeconds(0);

		if (isStartTime) {
			startCalendar.set(Calendar.HOUR_OF_DAY, hour);
			startCalendar.set(Calendar.MINUTE, minute);
			startCalendar.set(Calendar.SECOND, 0);
			startCalendar.set(Calendar.AM_PM, DateUtils.setCalenderAM_PM(hour));
			startCalendar.setTime(date);
			prevStartHour = hour;
			prevStartMinute = minute;
			tvStartTime.setText(DateUtils.getDisplayTime(hour, minute, startCalendar));
			if (mCurfewAlertResponse != null) {
				isStartTimeEdited = !tmpStartTime.equals(tvStartTime.getText().toString());
				enableDisableSaveButton(isCurfewModified());
			}
			try {
				mStartDateTime = format.parse(format.format(startCalendar.getTime()));
				mStartTime = startCalendar.getTime().getTime();
			} catch (ParseException parseException) {
				Print.printStackTrace(parseException);
			}
		} else {
			endCalendar.set(Calendar.HOUR_OF_DAY, hour);
			endCalendar.set(Calendar.MINUTE, minute);
			endCalendar.set(Calendar.SECOND, 0);
			endCalendar.set(Calendar.AM_PM, DateUtils.setCalenderAM_PM(hour));
			endCalendar.setTime(date);
			endCalendar.add(Calendar.YEAR, THREE_YEARS);
			prevEndHour = hour;
			prevEndMinute = minute;
			tvEndTime.setText(DateUtils.getDisplayTime(hour, minute, endCalendar));
			if (mCurfewAlertResponse != null) {
				isEndTimeEdited = !tmpEndTime.equals(tvEndTime.getText().toString());
				enableDisableSaveButton(isCurfewModified());
			}
			try {
				mEndDateTime = format.parse(format.format(endCalendar.getTime()));
				mEndTime = endCalendar.getTime().getTime();
			} catch (ParseException parseException) {
				Print.printStackTrace(parseException);
			}
		}
	}

	/**
	 * Checks run in order: network (outside demo mode), then at least one day. Only after both
	 * pass are the UI and save locked and the matching presenter called.
	 */
	private void createOrUpdateAlert() {
		if (!SXMTelematicsApplication.isApplicationInDemoMode()) {
			if (!isNetworkConnected()) {
				SxmDialogUtil.showSettingsDialog(getActivity(), getString(R.string.wifi_data_title), getString(R
						.string.wifi_data_message));
				return;
			}
		}
		if (CollectionUtil.isEmpty(daysList)) {
			Toast.makeText(getActivity(), getString(R.string.select_Atleast_one_day), Toast.LENGTH_SHORT).show();
			return;
		}
		enableUI(false);
		((AppActivity) getActivity()).disableSaveClick();
		if (mCurfewAlertResponse != null) {
			updateCurfewAlertPresenter.executeCurfewAlertUpdateService(mCurfewAlertResponse
					.getServiceRequestId());
		} else {
			createCurfewAlertPresenter.executeCurfewAlertCreateService();
		}
	}

	/**
	 * Toggles clickability of every input and the toolbar cancel action; error callbacks call it
	 * with true so the user can retry.
	 */
	private void enableUI(boolean enable) {
		((AppActivity)getActivity()).enableCancelOptionClick(enable);
		etAlertName.setClickable(enable);
		llStartTime.setClickable(enable);
		llEndTime.setClickable(enable);
		swAllDay.setClickable(enable);
		swAllWeek.setClickable(enable);
		swDisplayAlert.setClickable(enable);
		tvSun.setClickable(enable);
		tvMon.setClickable(enable);
		tvTue.setClickable(enable);
		tvWed.setClickable(enable);
		tvThu.setClickable(enable);
		tvFri.setClickable(enable);
		tvSat.setClickable(enable);
	}

	/**
	 * With unsaved changes, the save-or-discard dialog is shown; otherwise the fragment navigates
	 * back, if the host callback is still attached.
	 */
	@Override
	public void onCreateOrUpdateBackPressed() {
		ApplicationUtil.hideSoftKeyboard(getActivity());
		if (isCurfewModified()) {
			showSaveCurfewAlertChangesDialog();
		} else if (remoteActivityCallback != null) {
			remoteActivityCallback.navigateBack();
		}
	}

	/**
	 * The positive button saves through the same checks as the toolbar save; the negative button
	 * leaves without saving.
	 */
	private void showSaveCurfewAlertChangesDialog() {
		SXMDialog.Builder builder = new SXMDialog.Builder(getString(R.string.speed_alert_dialog_save_msg), true);
		builder.positiveButtonText(getString(R.string.save));
		builder.negativeButtonText(getString(R.string.label_cancel));
		builder.dialogActionListener(new DialogActionListener() {
			@Override
			public void onPositiveButtonClicked() {
				if (SXMTelematicsApplication.isApplicationInDemoMode()) {
					((AppActivity) getActivity()).showFeatureNotAvailableInDemoError();
				} else {
					createOrUpdateAlert();
				}
			}

			@Override
			public void onNegativeButtonClicked() {
				if (remoteActivityCallback != null) {
					remoteActivityCallback.navigateBack();
				}
			}
		});
		builder.build(getActivity(), CURFEW_CANCEL_CONFIRM_DIALOG);
	}

	/**
	 * Unlocks input and save, then shows the empty-name error as a toast and on the field.
	 */
	@Override
	public void setAlertNameEmptyError() {
		enableUI(true);
		Toast.makeText(getActivity(), getString(R.string.err_empty_alert_name), Toast.LENGTH_SHORT).show();
		etAlertName.setError(getString(R.string.err_empty_alert_name));
		((AppActivity) getActivity()).enableSaveClick(this);
	}

	@Override
	public String getAlertName() {
		// Surrounding whitespace is trimmed from the name sent in the request.
		return etAlertName.getText().toString().trim();
	}

	@Override
	public String getFrequency() {
		// The schedule is always sent as weekly recurrence, with days taken from getByDay.
		return "WEEKLY";
	}

	@Override
	public boolean isAlertEnable() {
		// An edit keeps the first schedule's enabled state; new alerts are sent enabled.
		if (mCurfewAlertResponse != null) {
			return mCurfewAlertResponse.getSchedules().get(0).isEnable();
		}
		return true;
	}

	@Override
	public String getDuration() {
		// Computed from the time-of-day Date pair, passing the end before the start.
		return DateUtils.getDurationBreakdown(mEndDateTime, mStartDateTime);

	}

	@Override
	public String getStartDateTime() {
		// Both the start and end strings use the same formatter on full epoch instants, so the end
		// carries its three-year offset.
		return DateUtils.getStartFormattedDateAndTime(mStartTime);
	}

	@Override
	public String getEndDateTime() {
		return DateUtils.getStartFormattedDateAndTime(mEndTime);
	}

	@Override
	public String[] getByDay() {
		// The array is sized exactly to daysList and keeps its current order.
		String[] days = new String[daysList.size()];
		return daysList.toArray(days);
	}

	@Override
	public int getPriority() {
		return 0;
	}

	@Override
	public boolean getInVehicleWarning() {
		return inVehicleWarning;
	}

	@Override
	public void showNotUniqueNameError() {
		enableUI(true);
		SxmDialogUtil.showSimpleOkDialog(getContext(), "", getString(R.string.error_curfew_name_not_unique));
		((AppActivity)getActivity()).enableSaveClick(this);
	}

	@Override
	public void onStatusTimeoutError(SXMTelematicsError sxmTelematicsError, String serviceRequestId) {
		// Status callbacks only log in this screen.
		Log.i(TAG, "onStatusTimeoutError: ");
	}

	@Override
	public void onCurfewAlertStatusSuccess(CurfewAlert curfewAlert) {
		Log.i(TAG, "onCurfewAlertStatusSuccess: ");
	}

	@Override
	public void onCurfewAlertStatusFailure(SXMTelematicsError sxmTelematicsError) {
		Log.i(TAG, "onCurfewAlertStatusFailure: ");
	}

	@Override
	public void onCurfewAlertCreateSuccess(RemoteServiceResponse remoteServiceResponse) {
		// Results that arrive after the fragment is removed are dropped.
		if (!isAdded()) {
			return;
		}
		Log.i(TAG, "Create Success ..." + remoteServiceResponse.getServiceRequestId());
		// When isRunning is false, the request id and type 0 (create) are stored with
		// saveStateVariables; otherwise the fragment finishes at once.
		if (!isRunning) {
			saveStateVariables(remoteServiceResponse.getServiceRequestId(), 0);
		} else {
			onCurfewAlertSuccess(remoteServiceResponse.getServiceRequestId(), 0);

		}
	}

	@Override
	public void onCurfewAlertCreateFailure(SXMTelematicsError sxmTelematicsError) {
		if (!isAdded()) {
			return;
		}
		Log.i(TAG, "Create Failure ..." + sxmTelematicsError.getFaultInfo());
		// Create failures go to the shared error handler with type 1.
		showCreateAlertFailedError(sxmTelematicsError, 1);
	}

	@Override
	public void onCurfewAlertUpdateSuccess(RemoteServiceResponse remoteServiceResponse) {
		if (!isAdded()) {
			return;
		}
		// Same pattern as create success, but with type 2 marking an update.
		if (!isRunning) {
			saveStateVariables(remoteServiceResponse.getServiceRequestId(), 2);
		} else {
			onCurfewAlertSuccess(remoteServiceResponse.getServiceRequestId(), 2);
		}
	}

	@Override
	public void onCurfewAlertUpdateFailure(SXMTelematicsError sxmTelematicsError) {
		if (!isAdded()) {
			return;
		}
		// Input and the toolbar save action are unlocked so the user can retry.
		enableUI(true);
		((AppActivity) getActivity()).enableSaveClick(this);
		Log.i(TAG, "Update Failure ..." + sxmTelematicsError.getFaultInfo());
		Toast.makeText(getActivity(), getString(R.string.curfew_alert_failed_msg), Toast.LENGTH_SHORT).show();

	}

	/**
	 * The form is popped first, then the host listener receives the request id and type (0 for
	 * create, 2 for update).
	 */
	private void onCurfewAlertSuccess(String requestId, int resultType) {
		getFragmentManager().popBackStackImmediate();
		if (curfewListChangedListener != null) {
			curfewListChangedListener.onCurfewListChanged(requestId, resultType);
		}
	}


	@Override
	public void onCurfewAlertCancelSuccess(RemoteServiceResponse remoteServiceResponse) {
		Log.i(TAG, "onCurfewAlertCancelSuccess: ");
	}

	@Override
	public void onCurfewAlertCancelFailure(SXMTelematicsError sxmTelematicsError) {
		Log.i(TAG, "onCurfewAlertCancelFailure: ");
	}

	@Override
	public void showLoading(boolean show) {
		if (!isAdded()) {
			return;
		}
		// The loading message depends on whether an existing alert is being updated or a new one
		// created.
		if (mCurfewAlertResponse != null) {
			super.showLoading(show, getString(R.string.updating_curfew));

		} else {
			super.showLoading(show, getString(R.string.creating_curfew));
		}
	}

	@Override
	protected void executePendingOperation() {
		// Completes a success that was stored earlier with the request id and type kept by
		// saveStateVariables.
		onCurfewAlertSuccess(serviceRequestId, requestType);
	}

	@Override
	@Subscribe
	public void onLifeCycleEvent(LifeCycleEvent event) {
		// Delegates to the parent handler; this override carries the bus subscription annotation.
		super.onLifeCycleEvent(event);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Detaching and re-attaching rebuilds the view for the new configuration while the fields
		// stay in memory, so onCreateView keeps the calendars and onViewCreated repaints the
		// retained days and times.
		getFragmentManager()
				.beginTransaction()
				.detach(this)
				.attach(this)
				.commit();
	}
}
