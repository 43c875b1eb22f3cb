/*
 * Shows a vehicle's geofence alerts as swipeable rows, each with an on/off switch, and turns user
 * gestures into calls on the GeoFenceClickListener. onBindViewHolder fills a row through initUI
 * and then picks one of three looks (normal, pending update or pending delete) from the network
 * state, the fence's status string and its parental request type. Swiping a row open adds its
 * fence to itemsPendingRemoval, and tapping the revealed delete view goes through remove, which
 * marks the fence with request type 1 and an empty status so the next bind shows it as pending
 * delete. Toggling the switch edits the fence in place, tells the listener and moves the row to
 * pending update. The geoFences list is held by reference and changed directly, so the caller sees
 * every edit.
 */
package com.renlevia.infiniti.connect.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import com.renlevia.connect.shared.commons.constants.SXMConstants;

import com.renlevia.connect.shared.commons.entities.response.Schedule;
import com.renlevia.connect.shared.commons.entities.response.geofence.GeoFence;
import com.renlevia.connect.shared.commons.entities.response.geofence.GeoFenceRadius;
import com.renlevia.connect.shared.commons.util.CollectionUtil;
import com.renlevia.connect.shared.commons.util.DistanceUtil;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.SXMTelematicsApplication;
import com.renlevia.connect.shared.commons.util.Utils;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.customviews.swipelayout.SwipeLayout;
import com.renlevia.infiniti.connect.enums.SwipeLayoutEnums;
import com.renlevia.infiniti.connect.listeners.GeoFenceClickListener;
import com.renlevia.infiniti.connect.listeners.SimpleSwipeListener;
import com.renlevia.infiniti.connect.util.InfinitiApplication;
import com.renlevia.infiniti.connect.util.InfoDialog;
import com.renlevia.infiniti.connect.util.Utility;
import com.renlevia.infiniti.connect.viewholders.ServicesViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class GeoFenceListAdapter extends ActiveServiceAdapter {
    private static final String TAG = GeoFenceListAdapter.class.getSimpleName();
    /**
     * Must be an activity: the delete and switch listeners cast it to FragmentActivity and
     * AppCompatActivity, so any other Context fails with ClassCastException when those listeners
     * run.
     */
    private final Context context;
    /**
     * Fences whose rows have been swiped open; onOpen adds each fence at most once and remove
     * takes it out again.
     */
    private final List<GeoFence> itemsPendingRemoval;
    /**
     * Held by reference, not copied, so the request type, status and schedule flag set here are
     * visible to whoever passed the list in, and changes the caller makes appear after
     * updateDataSet.
     */
    private final List<GeoFence> geoFences;
    private final GeoFenceClickListener clickListener;
    /**
     * Set by mOnTouchListener and cleared by the checked-change listener, so only a change that
     * follows a real touch is acted on; a checked change with no touch before it finds the flag
     * false and is ignored.
     */
    private boolean isSwitchButtonTouched;
    /***********************************************************************************
     * <b>Description</b> Swipe listener will on swipe the view<br/>
     ***********************************************************************************/
    private final SimpleSwipeListener mSimpleSwipeListener = new SimpleSwipeListener() {
        @Override
        public void onOpen(SwipeLayout layout) {
            // The tag is the row's holder, set in onBindViewHolder, and the position stored on
            // that holder picks the fence.
            if (layout.getTag() instanceof ServicesViewHolder) {
                ServicesViewHolder serviceHolder = (ServicesViewHolder) layout.getTag();
                GeoFence geoFence = geoFences.get(serviceHolder.getCurrentPosition());
                // Opening the same row again before it is deleted does not add a second entry.
                if (!itemsPendingRemoval.contains(geoFence)) {
                    itemsPendingRemoval.add(geoFence);
                }
                // Removes the row's click listener, so a tap on the open row does not reach
                // onGeoFenceClicked.
                setDeleteState(serviceHolder);
            }
        }

        @Override
        public void onClose(SwipeLayout layout) {
            if (layout.getTag() instanceof ServicesViewHolder) {
                ServicesViewHolder serviceHolder = (ServicesViewHolder) layout.getTag();
                // Closing restores the progress bar, the text colours and the row click that
                // setDeleteState removed; the fence stays in itemsPendingRemoval until remove
                // runs.
                setNormalState(serviceHolder, geoFences.get(serviceHolder.getCurrentPosition()));
            }
        }
    };

    /***********************************************************************************
     * <b>Description</b> On click listener on delete view<br/>
     ***********************************************************************************/
    private final View.OnClickListener mOnClickListenerDeleteLayout = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getTag() instanceof ServicesViewHolder) {
                ServicesViewHolder holder = (ServicesViewHolder) view.getTag();
                // The row is closed and reset before the network check, so even when the delete
                // stops for lack of internet the row goes back to its normal look.
                closeItem(holder.getCurrentPosition());
                setNormalState(holder, geoFences.get(holder.getCurrentPosition()));
                // With the no-internet popup shown the handler stops here, and the fence is
                // neither marked nor reported as deleted.
                if (Utility.isNoInternetPopupErrorShowed((FragmentActivity) context)) {
                    return;
                }
                // Threshold for the info dialog: 1 by default, 2 on an AVK vehicle whose list
                // holds any fence with message "VA". An AtomicInteger is used because the lambda
                // below cannot assign to a local variable.
                AtomicInteger maxGeoFence = new AtomicInteger(1);
                if (SXMAccount.getInstance().getCurrentVehicle().isAVKVehicle()) {
                    geoFences.forEach(geoFence -> {
                        if (geoFence.getMessage() != null && geoFence.getMessage().equals("VA"))
                            maxGeoFence.set(2);
                    });
                }
                // Example: an AVK vehicle with three fences, one of them with message VA, gives
                // threshold 2, and 3 > 2 shows the dialog; with two fences it does not. The delete
                // goes ahead either way.
                if (geoFences.size() > maxGeoFence.get()) {
                    InfoDialog.newInstance(8).show(((AppCompatActivity) context).getSupportFragmentManager(), "INFO_DIALOG");
                }
                // Uses the position the holder stored at its last bind.
                remove(holder.getCurrentPosition());
            }
        }
    };

    /***********************************************************************************
     * <b>Description</b> ASIP button click listener<br/>
     ***********************************************************************************/
    private final View.OnClickListener mOnClickListenerASIP = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag is the GeoFence that setNormalState or initUI put on the row; the pending
            // and delete states clear this listener, so taps reach onGeoFenceClicked only in the
            // normal look.
            if (view.getTag() instanceof GeoFence) {
                clickListener.onGeoFenceClicked((GeoFence) view.getTag());
            }
        }
    };

    /***********************************************************************************
     * <b>Description</b> Touch listener on view<br/>
     ***********************************************************************************/
    private final View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning false leaves the event unconsumed, so the switch still toggles as usual
            // after the flag is set.
            isSwitchButtonTouched = true;
            return false;
        }
    };

    /***********************************************************************************
     * <b>Description</b> Switch button check changed listener<br/>
     ***********************************************************************************/
    private final CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // This runs before the demo-mode and network tests, so the dialog appears on any
            // checked change while the list holds two or more fences.
            if (geoFences.size() > 1) {
                InfoDialog.newInstance(8).show(((AppCompatActivity) context).getSupportFragmentManager(), "INFO_DIALOG");
            }
            ServicesViewHolder viewHolder = null;
            if (compoundButton.getTag() instanceof ServicesViewHolder) {
                viewHolder = (ServicesViewHolder) compoundButton.getTag();
            }
            // In demo mode the fence is not changed and the listener is not told.
            if (!SXMTelematicsApplication.isApplicationInDemoMode()) {
                if (viewHolder != null) {
                    // With the no-internet popup shown, the fence stays as it is and the switch,
                    // its new value and this listener are handed to
                    // Utility.switchCompoundButtonToItsPreviousState.
                    if (Utility.isNoInternetPopupErrorShowed((FragmentActivity) context)) {
                        Utility.switchCompoundButtonToItsPreviousState(compoundButton, isChecked, this);
                    } else {
                        if (isSwitchButtonTouched) {
                            // Cleared before the fence is edited, so the next checked change needs
                            // a new touch.
                            isSwitchButtonTouched = false;
                            GeoFence geoFence = geoFences.get(viewHolder.getCurrentPosition());
                            // initUI attaches this listener only when the fence's schedules list
                            // is non-empty, so index 0 exists at that moment; only the first
                            // schedule gets the enable flag.
                            geoFence.getSchedules().get(0).setEnable(isChecked);
                            geoFence.setOnDeviceStatus(isChecked);
                            clickListener.onGeoFenceEnabled(geoFence, isChecked);
                            // Status is cleared after the listener call, so a later bind that
                            // still finds an empty status shows pending update unless the request
                            // type is 1.
                            geoFence.setStatus("");
                            // Hides the switch, shows the progress bar and disables swipe until a
                            // rebind with a success or failure status, or with no network, brings
                            // back the normal look.
                            setPendingUpdateState(viewHolder);
                        }
                    }
                }
            }
        }
    };

    /**************************************************************************
     * <b>Description</b> Constructor.<br/>
     *
     * @param context Context
     ***************************************************************************/
    public GeoFenceListAdapter(Context context, List<GeoFence> geoFences,
                               GeoFenceClickListener clickListener) {
        this.context = context;
        this.geoFences = geoFences;
        this.clickListener = clickListener;
        // Starts empty; rows are built only when RecyclerView binds them.
        this.itemsPendingRemoval = new ArrayList<>();
    }

    /**************************************************************************
     * <b>Description</b> On each row bind we are attaching xml views<br/>
     **************************************************************************/
    @Override
    public void onBindViewHolder(final ServicesViewHolder serviceHolder, int position) {
        // Stored on the holder because the swipe, delete and switch listeners are shared by every
        // row and find their row's fence only through the view tag.
        serviceHolder.setCurrentPosition(position);
        final GeoFence geoFence = geoFences.get(position);
        initUI(serviceHolder, geoFence);
        // Registers the delete view as the panel revealed by dragging from the right edge.
        serviceHolder.getSwipeLayout().addDrag(SwipeLayoutEnums.DragEdge.Right, serviceHolder.getSwipeLayout().findViewById(R.id.delete_layout));
        serviceHolder.getSwipeLayout().setTag(serviceHolder);
        // The same listener instance serves every row and reads the row from the layout's tag, not
        // from this call's position.
        serviceHolder.getSwipeLayout().addSwipeListener(mSimpleSwipeListener);
        serviceHolder.getDeleteLayout().setTag(serviceHolder);
        serviceHolder.getDeleteLayout().setOnClickListener(mOnClickListenerDeleteLayout);
        mItemManger.bind(serviceHolder.itemView, position);
        int requestType = geoFence.getParentalRequestType();
        String status = geoFence.getStatus();
        // State choice, in order: with no network the row is normal. A non-empty status gives
        // normal for success or failure, pending delete for a cancel request and pending update
        // otherwise. An empty status gives pending delete for request type 1 and pending update
        // for anything else. Example: after remove, the status is "" and the request type is 1, so
        // a connected bind lands in pending delete.
        if (!Utility.isNetworkConnected()) {
            setNormalState(serviceHolder, geoFence);
        } else if (status != null && !status.isEmpty()) {
            if (Utils.isSuccess(geoFence) || Utils.isFailed(geoFence)) {
                setNormalState(serviceHolder, geoFence);
            } else if (Utils.isCancelRequest(geoFence)) {
                setPendingDeleteState(serviceHolder);
            } else {
                setPendingUpdateState(serviceHolder);
            }
        } else if (requestType == 1) {
            // request type 1 marks a pending delete request
            setPendingDeleteState(serviceHolder);
        } else {
            setPendingUpdateState(serviceHolder);
        }
    }

    /**************************************************************************
     * <b>Description</b> Set normal state of the view<br/>
     *
     * @param serviceHolder viewHolder view
     * @param geoFence      geoFence object
     **************************************************************************/
    private void setNormalState(ServicesViewHolder serviceHolder, GeoFence geoFence) {
        // Undoes setPendingState and setDeleteState: it shows the switch and arrow, hides the
        // progress bar, restores the text colour, the fence tag, the row click and the plain arrow
        // icon. Swipe is not re-enabled here; initUI does that on each bind.
        serviceHolder.getTvHeader().setVisibility(View.VISIBLE);
        serviceHolder.getTvDesc().setVisibility(View.VISIBLE);
        serviceHolder.getIvArrowGeoFence().setVisibility(View.VISIBLE);
        serviceHolder.getBtnSwitch().setVisibility(View.VISIBLE);
        serviceHolder.getProgressBar().setVisibility(View.INVISIBLE);
        serviceHolder.getTvHeader().setTextColor(ContextCompat.getColor(context, R.color.alerts_text_color));
        serviceHolder.getTvDesc().setTextColor(ContextCompat.getColor(context, R.color.alerts_text_color));
        serviceHolder.getRlParent().setTag(geoFence);
        serviceHolder.getRlParent().setOnClickListener(mOnClickListenerASIP);
        serviceHolder.getIvArrowGeoFence().setImageResource(R.drawable.ic_arrow);
    }

    /**************************************************************************
     * <b>Description</b> Set delete state of the view<br/>
     *
     * @param serviceHolder viewHolder view
     **************************************************************************/
    private void setDeleteState(ServicesViewHolder serviceHolder) {
        // The switch, text and arrow are left as they are; only the progress bar and the row click
        // change.
        serviceHolder.getProgressBar().setVisibility(View.INVISIBLE);
        serviceHolder.getRlParent().setOnClickListener(null);
    }

    /**************************************************************************
     * <b>Description</b> Set pending update state of the view<br/>
     *
     * @param serviceHolder viewHolder view
     **************************************************************************/
    private void setPendingUpdateState(ServicesViewHolder serviceHolder) {
        // Pending update differs from pending delete only in the arrow: it is hidden here and
        // shown with the pending icon there.
        setPendingState(serviceHolder);
        serviceHolder.getIvArrowGeoFence().setVisibility(View.INVISIBLE);
        serviceHolder.getTvHeader().setTextColor(ContextCompat.getColor(context, R.color.alerts_text_color));
        serviceHolder.getTvDesc().setTextColor(ContextCompat.getColor(context, R.color.alerts_text_color));
    }

    /**************************************************************************
     * <b>Description</b> Set pending delete state of the view<br/>
     *
     * @param serviceHolder viewHolder view
     **************************************************************************/
    private void setPendingDeleteState(ServicesViewHolder serviceHolder) {
        setPendingState(serviceHolder);
        serviceHolder.getIvArrowGeoFence().setVisibility(View.VISIBLE);
        serviceHolder.getTvHeader().setTextColor(ContextCompat.getColor(context, R.color.alerts_text_color));
        serviceHolder.getTvDesc().setTextColor(ContextCompat.getColor(context, R.color.alerts_text_color));
        // The pending arrow icon stays until setNormalState puts ic_arrow back.
        serviceHolder.getIvArrowGeoFence().setImageResource(R.drawable.ic_arrow_pending);
    }

    /**************************************************************************
     * <b>Description</b> Set pending state of the view<br/>
     *
     * @param serviceHolder viewHolder view
     **************************************************************************/
    private void setPendingState(ServicesViewHolder serviceHolder) {
        // Swipe is disabled so that a row waiting on a request cannot be swiped open for delete;
        // initUI turns it back on at the next bind.
        serviceHolder.getSwipeLayout().setSwipeDisable(true);
        serviceHolder.getBtnSwitch().setVisibility(View.INVISIBLE);
        serviceHolder.getProgressBar().setVisibility(View.VISIBLE);
        serviceHolder.getRlParent().setOnClickListener(null);
    }

    /**************************************************************************
     * <b>Description</b> Initialization of UI<br/>
     *
     * @param serviceHolder Viewholder
     * @param geoFence      Geofence object
     ***************************************************************************/
    private void initUI(ServicesViewHolder serviceHolder, GeoFence geoFence) {
        // Resets the view flags a recycled holder may carry from another row before the state
        // methods apply their own.
        serviceHolder.getSwipeLayout().setSwipeDisable(false);
        serviceHolder.getTvHeader().setVisibility(View.VISIBLE);
        serviceHolder.getTvDesc().setVisibility(View.VISIBLE);
        serviceHolder.getBtnSwitch().setVisibility(View.VISIBLE);
        serviceHolder.getProgressBar().setVisibility(View.VISIBLE);
        serviceHolder.getIvArrowGeoFence().setVisibility(View.VISIBLE);
        // Listeners are detached first, so setting the switch's checked value for this fence does
        // not fire mOnCheckedChangeListener with the previous row's tag; they are attached again
        // at the end.
        serviceHolder.getBtnSwitch().setOnCheckedChangeListener(null);
        serviceHolder.getBtnSwitch().setOnTouchListener(null);
        // With a null fence or no schedules, nothing more is set and the switch is left without
        // listeners.
        if (geoFence != null && CollectionUtil.isNotEmpty(geoFence.getSchedules())) {
            Schedule schedule = geoFence.getSchedules().get(0);
            if ((schedule != null) && !TextUtils.isEmpty(schedule.getName())) {
                setHeader(serviceHolder, schedule.getName());
                serviceHolder.getBtnSwitch().setOnCheckedChangeListener(null);
                // The switch follows the fence's on-device status, not the schedule's enable flag.
                setSwitch(serviceHolder, geoFence.isOnDeviceStatus());
            } else {
                setHeader(serviceHolder, "");
            }
            String alertTypeString;
            // When the vehicle's maximum equals SXMConstants.NEW_NUMBER_OF_MAX_BOUNDARY_ALERTS,
            // every row shows the radius-set label; otherwise ON_ENTRY in any letter case gives
            // arrival, and any other value, ON_EXIT included, gives departure.
            if (SXMAccount.getInstance().getCurrentVehicle().getMaxGeoFenceAlerts() == SXMConstants.NEW_NUMBER_OF_MAX_BOUNDARY_ALERTS) {
                alertTypeString = InfinitiApplication.getInstance().getString(R.string.radius_set);
            } else {
                alertTypeString = geoFence.getAlertType().equalsIgnoreCase("ON_ENTRY") ? InfinitiApplication.getInstance().getString(R.string.arrival) : InfinitiApplication.getInstance().getString(R.string.departure);
            }
            try {
                GeoFenceRadius geoFenceRadius = geoFence.getCircle().getRadius();
                double converter = (DistanceUtil.getMeasuredDistance(geoFenceRadius.getValue(), geoFenceRadius.getUnit()));
                // Rounds down to a multiple of 0.25 in the display unit: 2.875 % 0.25 is 0.125, so
                // 2.75 is shown, giving "label - 2.75 unit".
                double distance = converter - (converter % 0.25);
                setDesc(serviceHolder, alertTypeString +
                                " - " + distance + " " +
                                DistanceUtil.getUnit());
            } catch (NullPointerException ex) {
                // A null along the circle and radius lookups throws NullPointerException, and the
                // description then shows only the alert label.
                setDesc(serviceHolder, alertTypeString);
            }
            serviceHolder.getRlParent().setTag(geoFence);
            serviceHolder.getRlParent().setOnClickListener(mOnClickListenerASIP);
            SwitchCompat serviceSwitchCompat = serviceHolder.getBtnSwitch();
            // The switch carries the holder as its tag so mOnCheckedChangeListener can find its
            // row.
            serviceSwitchCompat.setTag(serviceHolder);
            serviceSwitchCompat.setOnTouchListener(mOnTouchListener);
            serviceSwitchCompat.setOnCheckedChangeListener(mOnCheckedChangeListener);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return geoFences == null ? 0 : geoFences.size();
    }

    /****************************************************************************
     * <b>Description</b> Update data set of list<br/>
     ***************************************************************************/
    public void updateDataSet() {
        // Redraws every row from the shared list; each rebind works out that row's state again.
        notifyDataSetChanged();
    }

    /*****************************************************************************
     * <b> Description </b>
     * This will display the alert type of active service
     *****************************************************************************/
    public String getAlertType(String type) {
        // Matching is exact and case-sensitive, unlike the equalsIgnoreCase test in initUI. An
        // unknown type returns an empty string, and an empty or null type is logged and also
        // returns an empty string.
        String alertType = "";
        if (!TextUtils.isEmpty(type)) {
            switch (type) {
                case "ON_ENTRY":
                    alertType = InfinitiApplication.getInstance().getString(R.string.arrival);
                    break;
                case "ON_EXIT":
                    alertType = InfinitiApplication.getInstance().getString(R.string.departure);
                    break;
                default:
                    break;
            }
        } else {
            Log.e(TAG, "Alert type not found");
        }
        return alertType;
    }

    /**************************************************************
     * <b>Description</b> Delete the item from the list<br/>
     *
     * @param position Current adapter position
     **************************************************************/
    public void remove(int position) {
        // Works on the fence at the given position: it drops the fence from the swipe-open list,
        // marks it for deletion and always reports it through onGeoFenceDeleted, in demo mode too.
        GeoFence geoFence = geoFences.get(position);
        Log.e(TAG, "Deleted Geofence : " + geoFence);
        if (itemsPendingRemoval.contains(geoFence)) {
            itemsPendingRemoval.remove(geoFence);
        }
        if (geoFences.contains(geoFence)) {
            // Outside demo mode the fence gets request type 1 and an empty status, which
            // onBindViewHolder turns into the pending delete look; in demo mode the row is only
            // redrawn as it was.
            if (!SXMTelematicsApplication.isApplicationInDemoMode()) {
                geoFence.setParentalRequestType(1);
                geoFence.setStatus("");
                geoFences.set(position, geoFence);
            }
            notifyItemChanged(position);
        }
        // The listener is told after the row change is queued, so it receives the fence already
        // marked.
        clickListener.onGeoFenceDeleted(geoFence);
    }


    /*******************************************************************************
     * This method checks if any alert in the current list has an empty status or
     * success or failure status as "No", and refreshes the list if so.
     *
     * @return boolean true/false
     ******************************************************************************/
    public boolean isAnyAlertProcessingWhenNetworkWentOff() {
        // The loop stops at the first fence whose status is empty or for which
        // Utils.isNoInSuccessOrFailureDuringNoNetwork returns true. Example: a first fence that
        // passes neither test and a second with an empty status stop the loop at index 1 and
        // return true.
        boolean isProcessing = false;
        GeoFence geoFence;
        for (int position = 0; position < CollectionUtil.collectionSize(geoFences); position++) {
            geoFence = geoFences.get(position);
            if (TextUtils.isEmpty(geoFence.getStatus()) || Utils.isNoInSuccessOrFailureDuringNoNetwork(geoFence)) {
                isProcessing = true;
                break;
            }
        }
        // The whole list is redrawn only when such a fence exists, so every row picks its state
        // again; when no fence matches, nothing is refreshed and false is returned.
        if (isProcessing) {
            notifyDataSetChanged();
        }
        return isProcessing;
    }
}
