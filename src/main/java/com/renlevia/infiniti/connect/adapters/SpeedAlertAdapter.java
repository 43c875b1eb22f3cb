/*
 * Shows the speed alerts as a swipeable list. Each row has a label, an on/off switch, a spinner
 * and an arrow. onBindViewHolder fills a row through initUI, then picks the normal, pending-update
 * or pending-delete look from the network state, the alert's status and its request type. Swiping
 * a row open records its alert, and tapping the revealed delete area marks the alert for deletion
 * and hands it to the listener. Toggling the switch clears the status, reports the change and
 * shows the spinner. Every listener reaches its alert through the holder stored as a view tag and
 * the position saved in it during binding.
 */
package com.renlevia.infiniti.connect.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.renlevia.connect.shared.commons.entities.response.speedalert.SpeedAlertResponse;
import com.renlevia.connect.shared.commons.util.CollectionUtil;
import com.renlevia.connect.shared.commons.util.DistanceUtil;
import com.renlevia.connect.shared.commons.util.SXMTelematicsApplication;
import com.renlevia.connect.shared.commons.util.Utils;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.customviews.swipelayout.SwipeLayout;
import com.renlevia.infiniti.connect.enums.SwipeLayoutEnums;
import com.renlevia.infiniti.connect.listeners.SimpleSwipeListener;
import com.renlevia.infiniti.connect.listeners.SpeedAlertListItemActionListener;
import com.renlevia.infiniti.connect.util.InfoDialog;
import com.renlevia.infiniti.connect.util.Utility;
import com.renlevia.infiniti.connect.viewholders.SpeedAlertViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SpeedAlertAdapter extends RecyclerSwipeAdapter<SpeedAlertViewHolder> {

    /**
     * parentalRequestType value that marks a delete request. remove() writes it, and
     * onBindViewHolder reads it when the status is empty to pick the pending-delete look.
     */
    private static final int REQUEST_TYPE_DELETE = 1;

    /**
     * Held by reference, since the constructor stores the caller's list as is. Listeners index it
     * with the holder's saved position and change its elements in place, so the caller sees those
     * edits.
     */
    private final List<SpeedAlertResponse> speedAlerts;
    /**
     * Filled by onOpen when a row is swiped open, with no duplicates. remove() takes the alert out
     * again.
     */
    private final List<SpeedAlertResponse> itemsPendingRemoval;
    /**
     * Click and toggle listeners cast this to FragmentActivity and AppCompatActivity, so the
     * adapter needs an activity of that kind.
     */
    private final Context context;
    private final SpeedAlertListItemActionListener itemActionListener;

    public SpeedAlertAdapter(Context context, List<SpeedAlertResponse> speedAlerts,
                             SpeedAlertListItemActionListener listItemActionListener) {
        this.context = context;
        this.speedAlerts = speedAlerts;
        this.itemsPendingRemoval = new ArrayList<>();
        this.itemActionListener = listItemActionListener;
    }

    @Override
    public SpeedAlertViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.component_speed_alert, parent, false);
        return new SpeedAlertViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SpeedAlertViewHolder holder, int position) {
        // Saved first because every listener uses this position to fetch the alert from
        // speedAlerts.
        holder.setCurrentPosition(position);
        SpeedAlertResponse speedAlertResponse = speedAlerts.get(position);
        initUI(holder, speedAlertResponse);

        holder.getSwipeLayout().addDrag(SwipeLayoutEnums.DragEdge.Right, holder.getSwipeLayout().findViewById(R.id.delete_layout));
        holder.getSwipeLayout().setTag(holder);
        holder.getSwipeLayout().addSwipeListener(mSimpleSwipeListener); // Listener for swipe events
        holder.getDeleteLayout().setTag(holder);
        holder.getDeleteLayout().setOnClickListener(mOnClickListenerDeleteLayout);

        // Adding items to items manager class
        mItemManger.bind(holder.itemView, position);
        int parentalRequestType = speedAlertResponse.getParentalRequestType();
        String status = speedAlertResponse.getStatus();

        // Offline, rows always show normal. Online, an empty status means a request the app just
        // sent: type 1 gives pending delete and any other type gives pending update. For example,
        // status "" with type 1 shows the pending arrow, and a status that is neither success,
        // failure nor cancel shows pending update.
        if (!Utility.isNetworkConnected()) {
            setNormalState(holder);
        } else if (TextUtils.isEmpty(status)) {
            if (parentalRequestType == REQUEST_TYPE_DELETE) {
                setPendingDeleteState(holder);
            } else {
                setPendingUpdateState(holder);
            }
        } else if (Utils.isSuccess(speedAlertResponse) || Utils.isFailed(speedAlertResponse)) {
            setNormalState(holder);
        } else {
            if (Utils.isCancelRequest(speedAlertResponse)) {
                setPendingDeleteState(holder);
            } else {
                setPendingUpdateState(holder);
            }
        }

    }

    /**
     * Each state method must set the spinner itself, because initUI makes it visible on every
     * bind. This one also reattaches the row click that the pending and delete states remove.
     */
    private void setNormalState(SpeedAlertViewHolder holder) {
        holder.getSwSpeedAlert().setVisibility(View.VISIBLE);
        holder.getProgressBar().setVisibility(View.INVISIBLE);
        holder.getIvArrow().setVisibility(View.VISIBLE);
        holder.getTvSpeedThreshold().setTextColor(ContextCompat.getColor(context, R.color.alerts_text_color));
        holder.getRlParentLayout().setTag(holder);
        holder.getRlParentLayout().setOnClickListener(mOnClickListenerNormalState);
        holder.getIvArrow().setImageResource(R.drawable.ic_arrow);
    }

    /**
     * Keeps the switch and arrow as they are. It only hides the spinner and drops the row click,
     * so tapping an opened row does not open the alert.
     */
    private void setDeleteState(SpeedAlertViewHolder holder) {
        holder.getProgressBar().setVisibility(View.INVISIBLE);
        holder.getRlParentLayout().setOnClickListener(null);
    }

    private void setPendingUpdateState(SpeedAlertViewHolder holder) {
        setPendingState(holder);
        holder.getIvArrow().setVisibility(View.INVISIBLE);
        holder.getTvSpeedThreshold().setTextColor(ContextCompat.getColor(context, R.color.alerts_text_color));
    }

    private void setPendingDeleteState(SpeedAlertViewHolder holder) {
        setPendingState(holder);
        holder.getIvArrow().setVisibility(View.VISIBLE);
        holder.getTvSpeedThreshold().setTextColor(ContextCompat.getColor(context, R.color.alerts_text_color));
        holder.getIvArrow().setImageResource(R.drawable.ic_arrow_pending);
    }

    /**
     * Disables swiping while a request is pending. initUI turns swiping back on at each bind, so a
     * reused row does not stay locked.
     */
    private void setPendingState(SpeedAlertViewHolder holder) {
        holder.getSwipeLayout().setSwipeDisable(true);
        holder.getSwSpeedAlert().setVisibility(View.INVISIBLE);
        holder.getProgressBar().setVisibility(View.VISIBLE);
        holder.getRlParentLayout().setOnClickListener(null);
    }

    /**
     * Resets every widget to visible and swiping to enabled, so a reused row carries nothing over
     * from its last alert before a state method adjusts it.
     */
    private void initUI(@NonNull SpeedAlertViewHolder holder, @NonNull SpeedAlertResponse speedAlertResponse) {
        holder.getSwipeLayout().setSwipeDisable(false);
        holder.getTvSpeedThreshold().setVisibility(View.VISIBLE);
        holder.getSwSpeedAlert().setVisibility(View.VISIBLE);
        holder.getProgressBar().setVisibility(View.VISIBLE);
        holder.getIvArrow().setVisibility(View.VISIBLE);

        // Uses the first schedule's name when it is non-empty, else the threshold value. For
        // example, a null name with threshold 65 gives "65 " followed by the speed unit.
        String alertSpeedName = speedAlertResponse.getSchedules().get(0).getName();
        String speedWithUnit = "";
        if (alertSpeedName != null && !alertSpeedName.isEmpty()) {
            speedWithUnit = alertSpeedName + " " + DistanceUtil.getSpeedUnit();
        } else {
            speedWithUnit = speedAlertResponse.getSpeedThreshold().getValue() + " " + DistanceUtil.getSpeedUnit();
        }
        holder.getTvSpeedThreshold().setText(speedWithUnit);
        holder.getSwSpeedAlert().setTag(holder);
        // Detached before setChecked so that restoring a recycled row's switch does not fire
        // mSwSpeedAlert and send a toggle request.
        holder.getSwSpeedAlert().setOnCheckedChangeListener(null);
        holder.getSwSpeedAlert().setChecked(speedAlertResponse.isOnDeviceStatus());
        holder.getSwSpeedAlert().setOnCheckedChangeListener(mSwSpeedAlert);
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return speedAlerts == null ? 0 : speedAlerts.size();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe_layout;
    }

    /**
     * Redraws every row after the caller changes the shared list.
     */
    public void updateDataSet() {
        notifyDataSetChanged();
    }

    /**
     * Outside demo mode, marks the alert as a delete request with an empty status, so the redraw
     * from notifyItemChanged shows pending delete. In demo mode the row is only redrawn. Either
     * way the listener receives the alert.
     */
    private void remove(int position) {
        SpeedAlertResponse listItemsBean = speedAlerts.get(position);
        if (itemsPendingRemoval.contains(listItemsBean)) {
            itemsPendingRemoval.remove(listItemsBean);
        }

        if (speedAlerts.contains(listItemsBean)) {
            if (!SXMTelematicsApplication.isApplicationInDemoMode()) {
                listItemsBean.setParentalRequestType(REQUEST_TYPE_DELETE);
                listItemsBean.setStatus("");
                speedAlerts.set(position, listItemsBean);
            }
            notifyItemChanged(position);
        }

        itemActionListener.onSpeedItemDelete(listItemsBean);
    }

    /**
     * Layouts are tagged with their holder in onBindViewHolder, and the instanceof checks skip any
     * layout without one.
     */
    private final SimpleSwipeListener mSimpleSwipeListener = new SimpleSwipeListener() {
        @Override
        public void onOpen(SwipeLayout layout) {
            if (layout.getTag() instanceof SpeedAlertViewHolder) {
                SpeedAlertViewHolder holder = (SpeedAlertViewHolder) layout.getTag();
                SpeedAlertResponse adapterModel = speedAlerts.get(holder.getCurrentPosition());

                if (!itemsPendingRemoval.contains(adapterModel)) {
                    itemsPendingRemoval.add(adapterModel);
                }
                setDeleteState(holder);
            }
        }

        @Override
        public void onClose(SwipeLayout layout) {
            if (layout.getTag() instanceof SpeedAlertViewHolder) {
                SpeedAlertViewHolder holder = (SpeedAlertViewHolder) layout.getTag();
                setNormalState(holder);
            }
        }
    };

    /**
     * Stops at the first alert whose status is empty or that the Utils check flags. If one is
     * found, it redraws all rows, and the offline branch of onBindViewHolder then shows them
     * normal. Returns whether any was found.
     */
    public boolean isAnyAlertProcessingWhenNetworkWentOff() {
        boolean isAlertProcessing = false;
        for (int i = 0; i < CollectionUtil.collectionSize(speedAlerts); i++) {
            SpeedAlertResponse adapterModel = speedAlerts.get(i);
            if (TextUtils.isEmpty(adapterModel.getStatus()) || Utils.isNoInSuccessOrFailureDuringNoNetwork(adapterModel)) {
                isAlertProcessing = true;
                break;
            }
        }

        if (isAlertProcessing) {
            notifyDataSetChanged();
        }

        return isAlertProcessing;
    }

    /**
     * Attached only in the normal state, so pending rows cannot be selected.
     */
    private final View.OnClickListener mOnClickListenerNormalState = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getTag() instanceof SpeedAlertViewHolder) {
                SpeedAlertViewHolder holder = (SpeedAlertViewHolder) view.getTag();
                itemActionListener.onSpeedItemSelect(speedAlerts.get(holder.getCurrentPosition()));
            }
        }
    };

    /**
     * Closes the swipe first. If the no-internet popup was shown, it stops with the alert
     * untouched. Otherwise it shows the info dialog when more than one alert exists and then
     * removes the alert.
     */
    private final View.OnClickListener mOnClickListenerDeleteLayout = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getTag() instanceof SpeedAlertViewHolder) {
                SpeedAlertViewHolder holder = (SpeedAlertViewHolder) view.getTag();
                closeItem(holder.getCurrentPosition());
                if (Utility.isNoInternetPopupErrorShowed((FragmentActivity) context))
                    return;
                if (speedAlerts.size() > 1) {
                    InfoDialog infoDialog = InfoDialog.newInstance(7);
                    infoDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "INFO_DIALOG");
                }
                remove(holder.getCurrentPosition());

            }
        }
    };

    /**
     * The info dialog appears before any other check, so it shows even in demo mode or when no
     * holder is found. Offline, the helper flips the switch back using this listener. Otherwise
     * the threshold type is set to the API speed unit and the status is cleared before reporting,
     * which gives the pending look on the next bind.
     */
    private final CompoundButton.OnCheckedChangeListener mSwSpeedAlert = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(final CompoundButton buttonView,
                                     final boolean isChecked) {
            if (speedAlerts.size() > 1) {
                InfoDialog infoDialog = InfoDialog.newInstance(7);
                infoDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "INFO_DIALOG");
            }

            SpeedAlertViewHolder holder = null;
            if (buttonView.getTag() instanceof SpeedAlertViewHolder) {
                holder = (SpeedAlertViewHolder) buttonView.getTag();
            }
            if (!SXMTelematicsApplication.isApplicationInDemoMode() && holder != null) {
                if (Utility.isNoInternetPopupErrorShowed((FragmentActivity) context)) {
                    Utility.switchCompoundButtonToItsPreviousState(buttonView, isChecked, this);
                    return;
                }
                SpeedAlertResponse speedAlertResponse = speedAlerts.get(holder.getCurrentPosition());
                speedAlertResponse.getSpeedThreshold().setType(DistanceUtil.getAPISpeedUnit());
                speedAlertResponse.setStatus("");
                itemActionListener.onSpeedItemToggle(speedAlertResponse, isChecked);
                setPendingUpdateState(holder);
            }

        }
    };

}
