/*
 * Binds a list of curfew alerts to swipeable rows, each showing a schedule name, a time range or
 * all-day label, highlighted weekdays and an on/off switch. onBindViewHolder first resets the row
 * in initUI, then picks one of three visual states (normal, pending update or pending delete) from
 * network connectivity, the alert's status string and its parental request type. Swiping a row
 * open puts it in delete state and records the alert in itemsPendingRemoval. Tapping the delete
 * area marks the alert with request type 1 and reports it to the CurfewListItemActionListener; row
 * taps and switch toggles are reported to the same listener. The adapter edits the caller's list
 * in place, so the caller and the adapter share the same alert objects.
 */
package com.renlevia.infiniti.connect.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.renlevia.connect.shared.commons.entities.response.Rrules;
import com.renlevia.connect.shared.commons.entities.response.Schedule;
import com.renlevia.connect.shared.commons.entities.response.curfew.CurfewAlert;
import com.renlevia.connect.shared.commons.util.CollectionUtil;
import com.renlevia.connect.shared.commons.util.DateUtils;
import com.renlevia.connect.shared.commons.util.SXMTelematicsApplication;
import com.renlevia.connect.shared.commons.util.Utils;
import com.renlevia.connect.shared.presenter.viewitem.electricvehicle.utils.EvExtensionsKt;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.customviews.swipelayout.SwipeLayout;
import com.renlevia.infiniti.connect.enums.SwipeLayoutEnums;
import com.renlevia.infiniti.connect.fonts.FontFactoryManager;
import com.renlevia.infiniti.connect.listeners.CurfewListItemActionListener;
import com.renlevia.infiniti.connect.listeners.SimpleSwipeListener;
import com.renlevia.infiniti.connect.util.InfinitiApplication;
import com.renlevia.infiniti.connect.util.InfoDialog;
import com.renlevia.infiniti.connect.util.Utility;
import com.renlevia.infiniti.connect.viewholders.CurfewAlertViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CurfewAlertAdapter extends RecyclerSwipeAdapter<CurfewAlertViewHolder> {
    /**
     * The list passed to the constructor, mutated in place by notifyDataSetChanged(int,
     * CurfewAlert), removeItem and remove; listeners find their alert by indexing it with the
     * holder's current position.
     */
    private final List<CurfewAlert> curfewList;
    private final Context context;
    /**
     * Alerts whose row has been swiped open; onOpen adds each alert at most once and remove()
     * drops it, while onClose leaves it in place.
     */
    private final List<CurfewAlert> itemsPendingRemoval;
    /**
     * Set by the touch listener just before a user tap flips the switch, and reset by the
     * checked-change listener once it has acted, so programmatic state changes are not sent as
     * toggles.
     */
    private boolean isSwitchButtonTouched;
    /**
     * Default weekday typeface and colors, taken from the first inflated row's Sunday view;
     * resetWeekDay does nothing until defaultDayColors has been captured.
     */
    private Typeface defaultDayTypeface;
    private ColorStateList defaultDayColors;

    /**
     * A schedule duration containing either of these substrings is shown as the All Day label
     * instead of a time range.
     */
    private static final String TWENTY_FOUR_HOURS = "24";
    private static final String DIFF_ONE_DAY = "1D";
    /**
     * Two-letter day codes compared case-sensitively with each Rrules byday entry to decide which
     * weekday labels are highlighted.
     */
    private static final String SUNDAY = "SU";
    private static final String MONDAY = "MO";
    private static final String TUESDAY = "TU";
    private static final String WEDNESDAY = "WE";
    private static final String THURSDAY = "TH";
    private static final String FRIDAY = "FR";
    private static final String SATURDAY = "SA";


    private final CurfewListItemActionListener curfewListItemActionListener;

    private final View.OnClickListener mClickListenerDeleteLayout = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() instanceof CurfewAlertViewHolder) {
                CurfewAlertViewHolder viewHolder = (CurfewAlertViewHolder) v.getTag();
                // Closes the swipe first, so the row is no longer open when it is re-bound in its
                // pending-delete state.
                closeItem(viewHolder.getCurrentPosition());
                // While the no-internet popup is shown, the row only closes and nothing is removed
                // or reported.
                if (!Utility.isNoInternetPopupErrorShowed((FragmentActivity) context)) {
                    // The info dialog appears only when more than one alert is listed; a lone
                    // alert is removed without it.
                    if (curfewList.size() > 1) {
                        InfoDialog.newInstance(9)
                                .show(((AppCompatActivity) context).getSupportFragmentManager(),
                                        "INFO_DIALOG");
                    }
                    remove(viewHolder.getCurrentPosition());
                }
            }
        }
    };

    private final View.OnClickListener mClickListenerASIP = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The row's tag is the CurfewAlert set in initUI, so a tap passes that alert straight
            // to the listener.
            if (v.getTag() instanceof CurfewAlert) {
                CurfewAlert curfewAlert = (CurfewAlert) v.getTag();
                curfewListItemActionListener.onCurfewItemSelect(curfewAlert);
            }
        }
    };

    private final SimpleSwipeListener mSimpleSwipeListener = new SimpleSwipeListener() {
        @Override
        public void onOpen(SwipeLayout swipeLayout) {
            if (swipeLayout.getTag() instanceof CurfewAlertViewHolder) {
                CurfewAlertViewHolder viewHolder = (CurfewAlertViewHolder) swipeLayout.getTag();
                final CurfewAlert singleItem = curfewList.get(viewHolder.getCurrentPosition());
                // The contains check keeps an alert from being recorded twice when the same row is
                // swiped open repeatedly.
                if (!itemsPendingRemoval.contains(singleItem)) {
                    itemsPendingRemoval.add(singleItem);
                }
                setDeleteState(viewHolder);
            }
        }

        @Override
        public void onClose(SwipeLayout swipeLayout) {
            if (swipeLayout.getTag() instanceof CurfewAlertViewHolder) {
                CurfewAlertViewHolder viewHolder = (CurfewAlertViewHolder) swipeLayout.getTag();
                final CurfewAlert singleItem = curfewList.get(viewHolder.getCurrentPosition());
                // Closing restores the normal state, which re-attaches the row click listener that
                // setDeleteState removed and redraws the labels.
                setNormalState(viewHolder, singleItem);
            }
        }
    };

    private final View.OnTouchListener mSwitchViewTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            isSwitchButtonTouched = true;
            // Returning false leaves the event unconsumed, so the switch still handles the touch
            // and flips itself.
            return false;
        }
    };

    private final CompoundButton.OnCheckedChangeListener mSwitchCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
            // The info dialog is shown on every check change when more than one alert exists,
            // before any of the checks below run.
            if (curfewList.size() > 1) {
                InfoDialog.newInstance(9)
                        .show(((AppCompatActivity) context).getSupportFragmentManager(),
                                "INFO_DIALOG");
            }
            CurfewAlertViewHolder viewHolder = null;
            if (buttonView.getTag() instanceof CurfewAlertViewHolder) {
                viewHolder = (CurfewAlertViewHolder) buttonView.getTag();
            }
            // In demo mode, or when the switch carries no holder tag, the switch flips visually
            // but the alert and the listener are untouched.
            if (!SXMTelematicsApplication.isApplicationInDemoMode() && viewHolder != null) {
                if (Utility.isNoInternetPopupErrorShowed((FragmentActivity) context)) {
                    // With no connection, the switch is put back to its previous state and the
                    // change is dropped.
                    Utility.switchCompoundButtonToItsPreviousState(buttonView, isChecked, this);
                    return;
                }
                // Only changes that follow a user touch reach the model; programmatic changes in
                // initUI happen while the listener is detached.
                if (isSwitchButtonTouched) {
                    isSwitchButtonTouched = false;
                    final CurfewAlert singleItem = curfewList.get(viewHolder.getCurrentPosition());
                    // Only the first schedule's enable flag is changed, matching initUI, which
                    // reads only schedules.get(0).
                    singleItem.getSchedules().get(0).setEnable(isChecked);
                    singleItem.setOnDeviceStatus(isChecked);
                    curfewListItemActionListener.onCurfewItemToggle(singleItem);
                    // Clearing the status means a later online bind takes the empty-status branch;
                    // with a request type other than 1 the row stays in pending-update state.
                    singleItem.setStatus("");
                    setPendingUpdateState(viewHolder, singleItem);
                }
            }
        }
    };

    public CurfewAlertAdapter(final Context context, final List<CurfewAlert> curfewList, final CurfewListItemActionListener curfewListItemActionListener) {
        this.context = context;
        this.curfewList = curfewList;
        this.curfewListItemActionListener = curfewListItemActionListener;
        itemsPendingRemoval = new ArrayList<>();
    }

    @Override
    public CurfewAlertViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.curfew_alert_row, parent, false);
        final CurfewAlertViewHolder holder = new CurfewAlertViewHolder(view);
        // The defaults are captured only once, from a freshly inflated row, before any bind has
        // made day labels bold.
        if (defaultDayColors == null && holder.getTvSunday() != null) {
            defaultDayTypeface = holder.getTvSunday().getTypeface();
            defaultDayColors = holder.getTvSunday().getTextColors();
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final CurfewAlertViewHolder viewHolder, int position) {
        // Stores the adapter position on the holder so the click, swipe and switch listeners can
        // look up the matching alert.
        viewHolder.setCurrentPosition(position);
        final CurfewAlert singleItem = curfewList.get(position);
        initUI(viewHolder, singleItem);

        viewHolder.getSwipeLayout().addDrag(SwipeLayoutEnums.DragEdge.Right, viewHolder.getSwipeLayout().findViewById(R.id.delete_layout));
        viewHolder.getSwipeLayout().setTag(R.id.delete_layout, position);
        // The swipe layout and delete layout carry the holder as their tag, which is what the
        // swipe and delete listeners check for.
        viewHolder.getSwipeLayout().setTag(viewHolder);
        viewHolder.getDeleteLayout().setTag(viewHolder);
        viewHolder.getSwipeLayout().addSwipeListener(mSimpleSwipeListener);
        InstrumentationCallbacks.setOnClickListenerCalled(viewHolder.getDeleteLayout(), mClickListenerDeleteLayout);
        mItemManger.bind(viewHolder.itemView, position);

        final int parentalRequestType = singleItem.getParentalRequestType();
        final String status = singleItem.getStatus();
        // Offline, every row is drawn in normal state whatever its status, so no spinner waits on
        // a request that cannot finish.
        if (!Utility.isNetworkConnected()) {
            setNormalState(viewHolder, singleItem);
        } else if (status != null && !status.isEmpty()) {
            if (Utils.isSuccess(singleItem) || Utils.isFailed(singleItem)) {
                setNormalState(viewHolder, singleItem);
            } else if (Utils.isCancelRequest(singleItem)) {
                setPendingDeleteState(viewHolder, singleItem);
            } else {
                setPendingUpdateState(viewHolder, singleItem);
            }
        } else {
            // An empty status means the request was just sent: type 1, which remove() sets, shows
            // pending delete. For example, a deleted alert bound online with status "" and type 1
            // lands here.
            if (parentalRequestType == 1) {
                setPendingDeleteState(viewHolder, singleItem);
            } else {
                setPendingUpdateState(viewHolder, singleItem);
            }
        }
    }

    public void notifyDataSetChanged(int position, CurfewAlert object) {
        // Replaces the alert at that position and refreshes only that row; positions outside
        // 0..size-1 are ignored.
        if (position > -1 && position < curfewList.size()) {
            curfewList.remove(position);
            curfewList.add(position, object);
            notifyItemChanged(position);
        }
    }

    public void removeItem(int position) {
        // An out-of-range position removes nothing, but the full refresh still runs.
        if (position > -1 && position < curfewList.size()) {
            curfewList.remove(position);
        }
        notifyDataSetChanged();
    }

    /**
     * Normal state does not re-enable swiping; initUI does that at the start of each bind, before
     * a state is chosen.
     */
    private void setNormalState(final CurfewAlertViewHolder viewHolder, CurfewAlert singleItem) {
        viewHolder.getTvHeader().setVisibility(View.VISIBLE);
        viewHolder.getWeekdays().setVisibility(View.VISIBLE);
        viewHolder.getTvTime().setVisibility(View.VISIBLE);
        viewHolder.getBtnSwitch().setVisibility(View.VISIBLE);
        viewHolder.getIvNavigate().setVisibility(View.VISIBLE);
        viewHolder.getIvNavigate().setImageResource(R.drawable.ic_arrow);
        viewHolder.getProgressBar().setVisibility(View.GONE);
        InstrumentationCallbacks.setOnClickListenerCalled(viewHolder.getRlParent(), mClickListenerASIP);
        setupLabels(singleItem, viewHolder, singleItem.getParentalRequestType());
    }

    private void setDeleteState(final CurfewAlertViewHolder viewHolder) {
        // INVISIBLE hides the spinner but keeps its space; the row tap is detached while the
        // delete area is showing.
        viewHolder.getProgressBar().setVisibility(View.INVISIBLE);
        InstrumentationCallbacks.setOnClickListenerCalled(viewHolder.getRlParent(), null);
    }

    private void setPendingUpdateState(final CurfewAlertViewHolder viewHolder, CurfewAlert singleItem) {
        setPendingState(viewHolder);
        // A pending update hides the arrow, while pending delete shows a pending-style arrow
        // instead.
        viewHolder.getIvNavigate().setVisibility(View.INVISIBLE);
        InstrumentationCallbacks.setOnClickListenerCalled(viewHolder.getRlParent(), null);
        setupLabels(singleItem, viewHolder, singleItem.getParentalRequestType());
    }

    private void setPendingDeleteState(final CurfewAlertViewHolder viewHolder, CurfewAlert singleItem) {
        setPendingState(viewHolder);
        viewHolder.getIvNavigate().setVisibility(View.VISIBLE);
        InstrumentationCallbacks.setOnClickListenerCalled(viewHolder.getRlParent(), null);
        viewHolder.getIvNavigate().setImageResource(R.drawable.ic_arrow_pending);
        // Labels are always drawn as type 1 here, whatever request type the alert holds.
        setupLabels(singleItem, viewHolder, 1);
    }

    private void setPendingState(final CurfewAlertViewHolder viewHolder) {
        // A pending row cannot be swiped or toggled and shows the spinner until a later bind picks
        // another state.
        viewHolder.getSwipeLayout().setSwipeDisable(true);
        viewHolder.getBtnSwitch().setVisibility(View.INVISIBLE);
        viewHolder.getProgressBar().setVisibility(View.VISIBLE);
        InstrumentationCallbacks.setOnClickListenerCalled(viewHolder.getRlParent(), null);
    }

    private void initUI(final CurfewAlertViewHolder viewHolder, final CurfewAlert singleItem) {
        // Returns every view to its visible, swipeable default, because recycled holders may still
        // carry the state of another row; the state methods called after initUI then hide what
        // they need to.
        viewHolder.getSwipeLayout().setSwipeDisable(false);
        viewHolder.getWeekdays().setVisibility(View.VISIBLE);
        viewHolder.getTvHeader().setVisibility(View.VISIBLE);
        viewHolder.getBtnSwitch().setVisibility(View.VISIBLE);
        viewHolder.getIvNavigate().setVisibility(View.VISIBLE);
        viewHolder.getTvTime().setVisibility(View.VISIBLE);
        viewHolder.getProgressBar().setVisibility(View.VISIBLE);
        // Only the first schedule is shown, so every alert is expected to have at least one
        // schedule.
        final Schedule schedule = singleItem.getSchedules().get(0);
        viewHolder.getTvHeader().setText(schedule.getName());
        if (!TextUtils.isEmpty(schedule.getDuration())) {
            // Example: a duration containing "24" shows the All Day label; any other non-empty
            // duration, or an empty one, goes to displayDuration.
            if (schedule.getDuration().contains(TWENTY_FOUR_HOURS) || schedule.getDuration().contains(DIFF_ONE_DAY)) {
                checkAllDays(viewHolder);
            } else {
                displayDuration(singleItem, viewHolder.getTvTime());
            }
        } else {
            displayDuration(singleItem, viewHolder.getTvTime());
        }

        viewHolder.getBtnSwitch().setTag(viewHolder);
        // Set the switch state without triggering the change listener.
        viewHolder.getBtnSwitch().setOnCheckedChangeListener(null);
        viewHolder.getBtnSwitch().setChecked(singleItem.isOnDeviceStatus());

        // The alert tag is what mClickListenerASIP reads on a row tap.
        viewHolder.getRlParent().setTag(singleItem);
        InstrumentationCallbacks.setOnClickListenerCalled(viewHolder.getRlParent(), mClickListenerASIP);
        viewHolder.getBtnSwitch().setOnTouchListener(mSwitchViewTouchListener);
        // The change listener is attached only after setChecked, so setting the bound value never
        // counts as a user toggle.
        viewHolder.getBtnSwitch().setOnCheckedChangeListener(mSwitchCheckedChangeListener);

    }

    public void updateDataSet() {
        notifyDataSetChanged();
    }

    private void displayDuration(CurfewAlert singleItem, TextView tvTime) {
        if (singleItem == null || tvTime == null) {
            return;
        }
        final Schedule schedule = singleItem.getSchedules().get(0);
        // With an end time, both ends are formatted separately; in 12-hour format leading zeros
        // are dropped, while the 24-hour branch leaves the text as it is.
        if (!TextUtils.isEmpty(schedule.getEndDateTime())) {
            String startTime = DateUtils.is24HourFormat() ? EvExtensionsKt.getHourMinuteFormat(schedule.getStartDateTime().trim()).replaceFirst("^(?!$)", "") : EvExtensionsKt.getHourMinuteFormat(schedule.getStartDateTime().trim()).replaceFirst("^0+(?!$)", "");
            // Dots are removed and text upper-cased; for example a formatted start of "07:30 p.m."
            // becomes "7:30 PM".
            startTime = startTime.replaceAll("\\.", "");

            String endTime = DateUtils.is24HourFormat() ?  EvExtensionsKt.getHourMinuteFormat(schedule.getEndDateTime().trim()).replaceFirst("^(?!$)", "") : EvExtensionsKt.getHourMinuteFormat(schedule.getEndDateTime().trim()).replaceFirst("^0+(?!$)", "");
            endTime = endTime.replaceAll("\\.", "");

            tvTime.setText(startTime.toUpperCase() + " - " + endTime.toUpperCase());
        } else {

            // Without an end time, the range text comes from the start time plus the duration; an
            // empty result leaves the view's existing text unchanged.
            String durationText = DateUtils.getListTimeByDuration(schedule.getStartDateTime(), schedule.getDuration());
            if (!TextUtils.isEmpty(durationText)) {
                durationText = durationText.replaceAll("\\.", "").replaceFirst("^0+(?!$)", "");
                tvTime.setText(durationText.toUpperCase());
            }
        }
    }

    private void setupLabels(final CurfewAlert curfewAlert, CurfewAlertViewHolder viewHolder, final int parentalRequestType) {
        // A null alert or an empty schedule list leaves the day labels and colors as they are.
        if (curfewAlert != null && CollectionUtil.isNotEmpty(curfewAlert.getSchedules())) {
            final Rrules[] rruleses = curfewAlert.getSchedules().get(0).getRrules();
            // All seven days are reset first, so highlights from a recycled row do not carry over.
            resetWeekDay(viewHolder.getTvSunday());
            resetWeekDay(viewHolder.getTvMonday());
            resetWeekDay(viewHolder.getTvTuesday());
            resetWeekDay(viewHolder.getTvWednesday());
            resetWeekDay(viewHolder.getTvThursday());
            resetWeekDay(viewHolder.getTvFriday());
            resetWeekDay(viewHolder.getTvSaturday());
            // Day codes from every rule of the first schedule are combined, so a day named by any
            // rule is highlighted.
            for (Rrules r : rruleses) {
                final String[] byDay = r.getByday();
                for (String s : byDay) {
                    findAndEnableTextWeeks(s, viewHolder);
                }
            }
            // Set text colors
            viewHolder.getTvHeader().setTextColor(ContextCompat.getColor(context, R.color.curfew_text_color));
            viewHolder.getTvTime().setTextColor(ContextCompat.getColor(context, R.color.curfew_time_color));
        }
    }

    private void resetWeekDay(final TextView textView) {
        // Skipped until onCreateViewHolder has captured the defaults from a Sunday view.
        if (textView != null && defaultDayColors != null) {
            textView.setTypeface(defaultDayTypeface);
            textView.setTextColor(defaultDayColors);
        }
    }

    private void enableWeekDay(final TextView textView) {
        if (textView != null) {
            // A highlighted day uses the bold font from the font flavor for that view's context
            // and the selected-days color.
            textView.setTypeface(FontFactoryManager.getFontFlavor(textView.getContext()).getBoldFont());
            textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.selected_days_color));
        }
    }

    /**
     * Finds the week day for the given day code and highlights it.
     *
     * @param label      two-letter day code
     * @param viewHolder row holding the week day views
     */
    private void findAndEnableTextWeeks(final String label, final CurfewAlertViewHolder viewHolder) {
        // Empty or unrecognised codes, including lower-case ones, match no case and highlight
        // nothing.
        if (!TextUtils.isEmpty(label)) {
            switch (label) {
                case SUNDAY:
                    enableWeekDay(viewHolder.getTvSunday());
                    break;
                case MONDAY:
                    enableWeekDay(viewHolder.getTvMonday());
                    break;
                case TUESDAY:
                    enableWeekDay(viewHolder.getTvTuesday());
                    break;
                case WEDNESDAY:
                    enableWeekDay(viewHolder.getTvWednesday());
                    break;
                case THURSDAY:
                    enableWeekDay(viewHolder.getTvThursday());
                    break;
                case FRIDAY:
                    enableWeekDay(viewHolder.getTvFriday());
                    break;
                case SATURDAY:
                    enableWeekDay(viewHolder.getTvSaturday());
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows.
        return curfewList == null ? 0 : curfewList.size();
    }

    private void remove(int position) {
        // The alert stays in the list; it is marked instead, so the row re-binds in pending-delete
        // state until the caller drops it.
        final CurfewAlert item = curfewList.get(position);
        if (itemsPendingRemoval.contains(item)) {
            itemsPendingRemoval.remove(item);
        }
        if (curfewList.contains(item)) {
            // Outside demo mode, type 1 with an empty status sends the next online bind to the
            // pending-delete branch in onBindViewHolder.
            if (!SXMTelematicsApplication.isApplicationInDemoMode()) {
                item.setParentalRequestType(1);
                item.setStatus("");
                curfewList.set(position, item);
            }
            notifyItemChanged(position);
        }
        // The listener is told about the deletion in demo mode as well, with the same position
        // that was clicked.
        curfewListItemActionListener.onCurfewItemDeleted(item, position);
    }

    /**
     * Displays the All Day string in the time section.
     */
    private void checkAllDays(final CurfewAlertViewHolder viewHolder) {
        // The label text is read through the application instance rather than the adapter's
        // context.
        viewHolder.getTvTime().setText(InfinitiApplication.getInstance().getString(R.string.label_all_day));
    }

    /*
     * Check if any of the curfew alerts is still being processed while there is no network connection.
     * If yes then rebind all items by calling notifyDataSetChanged.
     */
    public boolean isAnyAlertProcessingWhenNetworkWentOff() {
        boolean isProcessingPending = false;
        for (int i = 0; i < CollectionUtil.collectionSize(curfewList); i++) {
            CurfewAlert curfewAlert = curfewList.get(i);
            // An empty status counts as still processing; the loop stops at the first match, since
            // one is enough to trigger the refresh.
            if (TextUtils.isEmpty(curfewAlert.getStatus())
                    || Utils.isNoInSuccessOrFailureDuringNoNetwork(curfewAlert)) {
                isProcessingPending = true;
                break;
            }
        }
        if (isProcessingPending) {
            // Rebinding while offline puts every row in normal state through the connectivity
            // check in onBindViewHolder.
            notifyDataSetChanged();
        }
        return isProcessingPending;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same swipe layout id, whatever its position.
        return R.id.swipe_layout;
    }
}
