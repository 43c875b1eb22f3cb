/*
 * Shows a watch screen listing the parental-control alert types the account has enabled, requests
 * the valet alert over AsyncService, and turns the replies into list state or status messages.
 * onCreate builds the row titles and the adapter, then shows a spinner until onMobileDataReceived
 * hands the valet alert to the adapter, or until onMobileMessageReceived shows an error. A snap
 * helper drives updateViews, which keeps the centred row styled as selected. Tapping the selected
 * row opens a sub-list activity, and a valet toggle is sent only after a two-second quiet period.
 */
package com.renlevia.infiniti.connect.ui.parentalcontrols;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.wearable.view.WearableRecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renlevia.connect.shared.commons.entities.wear.WearAlert;
import com.renlevia.connect.shared.commons.util.CollectionUtil;
import com.renlevia.connect.shared.model.util.NetworkUtil;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.service.async.AsyncService;
import com.renlevia.infiniti.connect.ui.OnListItemSelectListener;
import com.renlevia.infiniti.connect.ui.base.BaseWearableActivity;
import com.renlevia.infiniti.connect.ui.parentalcontrols.adapter.ParentalControlsAdapter;
import com.renlevia.infiniti.connect.ui.parentalcontrols.alertlist.CurfewAlertListActivity;
import com.renlevia.infiniti.connect.ui.parentalcontrols.alertlist.GeoFenceListActivity;
import com.renlevia.infiniti.connect.ui.parentalcontrols.alertlist.SpeedAlertListActivity;
import com.renlevia.infiniti.connect.util.DaggerUtil;
import com.renlevia.infiniti.connect.util.WearableSXMAccount;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

public class ParentalControlsActivity extends BaseWearableActivity implements OnListItemSelectListener, OnParentalListItemToggleClickListener {

    private static final String TAG = ParentalControlsActivity.class.getName();
    @BindView(R.id.tv_no_alert_active)
    TextView mNoActiveAlerts;
    @BindView(R.id.parental_controls_list)
    public WearableRecyclerView mParentalControlsList;
    @BindView(R.id.parental_controls_list_container)
    RelativeLayout mParentalControlsListContainer;
    @BindView(R.id.progress_text)
    TextView mProgressView;
    @BindView(R.id.loading_progress_spinner)
    ProgressBar mProgressSpinner;
    /**
     * Row titles left after removing disabled alert types; stays null when monitoring is off.
     */
    List<String> activeParentalControls;
    @Inject
    AsyncService mAsyncService;
    /**
     * Time of the latest toggle tap; the delayed toggle task compares against it to drop all but
     * the last tap in a burst.
     */
    long lastButtonClickTime = 0;
    private ParentalControlsAdapter mAdapter;
    final int initialPosition = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The views are bound and mAsyncService is injected before super.onCreate, so both are set
        // before the base class's setup runs.
        setContentView(R.layout.activity_parental_controls);
        ButterKnife.bind(this);
        DaggerUtil.getInstance(getApplicationContext()).getApplicationComponent().inject(this);
        super.onCreate(savedInstanceState);

        // With monitoring off, the adapter and snap helper are never created and no request is
        // sent; only the empty-state text shows.
        if (!WearableSXMAccount.getInstance().getMonitoringEnabled()) {
            mParentalControlsList.setVisibility(View.GONE);
            mNoActiveAlerts.setVisibility(View.VISIBLE);
            return;
        }

        // The resource array is copied into an ArrayList because the list returned by
        // Arrays.asList cannot shrink. Each remove(Object) drops the first matching title and does
        // nothing if the title is absent.
        activeParentalControls = new ArrayList(Arrays.asList(getResources().getStringArray(R.array.parental_controls)));
        if (!WearableSXMAccount.getInstance().isValetAlertEnabled()) {
            activeParentalControls.remove(getString(R.string.valet_alert_title));
        }
        if (!WearableSXMAccount.getInstance().isCurfewAlertsEnabled()) {
            activeParentalControls.remove(getString(R.string.curfew_alerts_title));
        }
        if (!WearableSXMAccount.getInstance().isSpeedAlertsEnabled()) {
            activeParentalControls.remove(getString(R.string.speed_alerts_title));
        }
        if (!WearableSXMAccount.getInstance().isGeofenceAlertsEnabled()) {
            activeParentalControls.remove(getString(R.string.geofence_alerts_title));
        }

        mAdapter = new ParentalControlsAdapter(this, initialPosition, activeParentalControls, this, this);

        mParentalControlsList.setLayoutManager(new LinearLayoutManager(this));
        mParentalControlsList.setAdapter(mAdapter);
        mParentalControlsList.scrollToPosition(0);

        // findSnapView runs whenever the list settles, so every snap passes the centred view to
        // updateViews, which ignores it unless scrolling is idle.
        LinearSnapHelper snapHelper = new LinearSnapHelper() {
            @Override
            public View findSnapView(RecyclerView.LayoutManager layoutManager) {
                View snapView = super.findSnapView(layoutManager);
                updateViews(snapView);
                return snapView;
            }
        };
        snapHelper.attachToRecyclerView(mParentalControlsList);

        // The spinner stays up until onMobileDataReceived or an error message replaces it.
        showSpinner();

        if (NetworkUtil.hasInternetConnection(this)) {
            // Sends a GET on the valet list path; the reply comes back through
            // onMobileDataReceived or onMobileMessageReceived on that same path.
            mAsyncService.getParentalControlAlerts(mGoogleApiClient, "/valet_list_wearable", "GET");
        } else {
            showMessage(getString(R.string.lbl_no_internet));
            finishWithDelay();
        }
    }

    public void showMessage(String message) {
        mParentalControlsListContainer.setVisibility(View.GONE);
        mProgressSpinner.setVisibility(View.GONE);

        mProgressView.setVisibility(View.VISIBLE);
        mProgressView.setText(message);
    }

    public void showSpinner() {
        mParentalControlsListContainer.setVisibility(View.GONE);
        mProgressView.setVisibility(View.GONE);
        mProgressSpinner.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMobileMessageReceived(String path, String message) {
        Log.i(TAG, "Received " + path + " : " + message);
        // Only replies for the list, toggle and error paths are handled, and any message text not
        // listed in the switch is ignored.
        if (path.equals("/valet_list_wearable") || path.equals("/error") ||
                path.equals("/valet_toggle_wearable")) {

            switch (message) {
                case "connection_failed":
                    showMessage(getString(R.string.connection_failed));
                    finishWithDelay();
                    break;
                case "failure":
                    showMessage(getString(R.string.failed));
                    finishWithDelay();
                    break;
                case "failure_error5xx":
                    showMessage(getString(R.string.lbl_server_unreachable));
                    finishWithDelay();
                    break;
                // A failed toggle update keeps the screen open: the message shows for 3 s and then
                // the list returns, unlike the other failures, which close the activity.
                case "operation_update_failed":
                    showMessage(getString(R.string.valet_update_failed_msg));
                    showListWithDelay();
                    break;
                case "failure_no_network":
                    showMessage(getString(R.string.lbl_no_internet));
                    finishWithDelay();
                    break;
            }

        }
    }

    protected void finishWithDelay() {
        // Posting on mProgressView runs the task on the UI thread 3000 ms later, so the message
        // stays readable before finish().
        mProgressView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mProgressView.setVisibility(View.GONE);
                ParentalControlsActivity.this.finish();
            }
        }, 3000);
    }

    protected void messageWithDelay() {
        // INVISIBLE rather than GONE keeps the list's layout space while the no-internet text
        // shows; showListWithDelay then makes it visible again.
        mParentalControlsListContainer.setVisibility(View.INVISIBLE);
        mProgressSpinner.setVisibility(View.GONE);
        mProgressView.setVisibility(View.VISIBLE);
        mProgressView.setText(R.string.lbl_no_internet);
        showListWithDelay();
    }

    /**
     * After 3000 ms the message is hidden and the list shown again.
     */
    private void showListWithDelay() {
        mProgressView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mProgressView.setVisibility(View.GONE);
                mParentalControlsListContainer.setVisibility(View.VISIBLE);
            }
        }, 3000);
    }

    /**
     * This method will set the selected and unselected style to the view items, depending on the item
     * selected/unselected in the list.
     *
     * @param snapView the view currently snapped at the center of the screen
     */
    protected void updateViews(View snapView) {
        // position of view in the recycler view that is currently snapped at the center of the screen.
        ParentalControlsAdapter adapter = (ParentalControlsAdapter) mParentalControlsList.getAdapter();
        int newPosition = mParentalControlsList.getChildAdapterPosition(snapView);
        // currentPosition is read before the adapter is updated, so it still names the previously
        // selected row to restyle below.
        int currentPosition = adapter.getSelectedPosition();

        if (snapView == null || mParentalControlsList.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }

        // If same view is selected again, return without doing anything.
        if (newPosition == currentPosition) {
            return;
        }

        // Update adapter with currently selected view's position.
        adapter.updateSelectedPosition(newPosition);

        // To find previously selected view's holder and trigger unselected style on it. Here we have stored the position
        // of previously selected view in currentPosition.
        RecyclerView.ViewHolder previousView = mParentalControlsList.findViewHolderForAdapterPosition(currentPosition);
        // The previous row may have scrolled off screen and been recycled, in which case no holder
        // is found and only the new row is restyled.
        if (previousView != null) {
            setViewUnselected(mParentalControlsList.getChildViewHolder(previousView.itemView));
        }

        // Update currently selected view's (the one which is centered in the screen) style to selected.
        setViewSelected(mParentalControlsList.getChildViewHolder(snapView));
    }

    /**
     * This method will update the style of view provided as parameter to selected.
     *
     * @param holder, the ViewHolder whose style to be updated to selected.
     */
    private void setViewSelected(RecyclerView.ViewHolder holder) {
        // Only toggle rows show their switch while selected; any holder that is not a
        // ToggleViewHolder is cast to ParentalViewHolder.
        if (holder instanceof ToggleViewHolder) {
            ToggleViewHolder toggleViewHolder = (ToggleViewHolder) holder;
            toggleViewHolder.getSwitch().setVisibility(View.VISIBLE);
        }
        holder.itemView.setBackground(getDrawable(R.drawable.list_item_background));

        TextView textView;
        if (holder instanceof ToggleViewHolder) {
            textView = ((ToggleViewHolder) holder).getName();
            // Weights 4 to 1.8 give the name 4/5.8, about 69% of the row width, against 3/5.8,
            // about 52%, when unselected.
            setValetLayoutParams((ToggleViewHolder) holder, 4, (float) 1.8);
        } else {
            textView = ((ParentalViewHolder) holder).getTextView();
        }


        textView.setTextColor(getColor(R.color.driver_assistance_item_text_color_selected));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.selected_text_size));
    }

    /**
     * This method will update the style of view provided as parameter to un-selected.
     *
     * @param holder, the ViewHolder whose style to be updated to un-selected.
     */
    public void setViewUnselected(RecyclerView.ViewHolder holder) {
        // Mirrors setViewSelected: it hides the switch, clears the background and restores the
        // default colour, size and 3 to 2.8 weights.
        if (holder instanceof ToggleViewHolder) {
            ToggleViewHolder toggleViewHolder = (ToggleViewHolder) holder;
            toggleViewHolder.getSwitch().setVisibility(View.GONE);
        }
        holder.itemView.setBackground(null);

        TextView textView;
        if (holder instanceof ToggleViewHolder) {
            textView = ((ToggleViewHolder) holder).getName();
            setValetLayoutParams((ToggleViewHolder) holder, 3, (float) 2.8);
        } else {
            textView = ((ParentalViewHolder) holder).getTextView();
        }

        textView.setTextColor(getResources().getColor(R.color.default_text_color));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.unselected_text_size));
    }

    private void setValetLayoutParams(ToggleViewHolder viewHolder, float tv_weight, float sw_weight) {
        // A width of 0 with a weight makes LinearLayout split the horizontal space between the
        // name and the switch container in proportion to the two weights.
        LinearLayout.LayoutParams tv_param = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, tv_weight);
        LinearLayout.LayoutParams sw_param = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, sw_weight);

        viewHolder.getName().setLayoutParams(tv_param);
        View itemView = viewHolder.itemView;
        itemView.findViewById(R.id.ll_toggle_alert_switch_container).setLayoutParams(sw_param);
    }

    @Override
    public void onListItemSelect(View view, String itemName) {
        int viewPosition = mParentalControlsList.getChildViewHolder(view).getAdapterPosition();
        // A tap on the already-selected row opens that alert type's list. The valet title has no
        // branch, so its row reacts only through its switch.
        if (viewPosition == mAdapter.getSelectedPosition()) {
            if (itemName.equals(getString(R.string.curfew_alerts_title))) {
                startActivity(new Intent(this, CurfewAlertListActivity.class));
            } else if (itemName.equals(getString(R.string.speed_alerts_title))) {
                startActivity(new Intent(this, SpeedAlertListActivity.class));
            } else if (itemName.equals(getString(R.string.geofence_alerts_title))) {
                startActivity(new Intent(this, GeoFenceListActivity.class));
            }
        } else {
            // Taps on the first or last row are ignored; for position 0 the scroll target below
            // would be -1.
            if (viewPosition == 0 || viewPosition == mAdapter.getItemCount() - 1) {
                return;
            } else {
                LinearLayoutManager layoutManager = ((LinearLayoutManager) mParentalControlsList.getLayoutManager());
                // The row before the tapped one goes to the top edge, for example position 2 when
                // position 3 is tapped, and then updateViews styles the tapped row as selected.
                layoutManager.scrollToPositionWithOffset(viewPosition - 1, 0);
                updateViews(view);
            }
        }

    }

    @Override
    public void onParentalListItemClick(WearAlert update, boolean isChecked, int position) {
        // Each tap stamps the time and schedules its own check 2000 ms later. Only a check that
        // finds no newer tap proceeds. For example, with taps at 0 ms and 1500 ms, the first check
        // at 2000 ms sees 500 ms and returns, while the second at 3500 ms sees 2000 ms and sends.
        lastButtonClickTime = System.currentTimeMillis();
        update.setEnable(isChecked);
        // A Handler created without arguments uses the calling thread's looper, here the UI
        // thread, so the delayed task may touch views.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                long now = System.currentTimeMillis();
                long timeSinceLastClick = now - lastButtonClickTime;

                if (timeSinceLastClick < 2000) {
                    return;
                }
                //this will not go ahead with the service call if value is unchanged and will return
                if (isChecked == mAlertsBoolean.get(0)) {
                    return;
                } else {
                    mAlertsBoolean.set(0, isChecked);
                }
                if (NetworkUtil.hasInternetConnection(getApplicationContext())) {
                    mAsyncService.updateParentalControlAlert(mGoogleApiClient, update,
                            "/valet_toggle_wearable");
                } else {
                    // Offline, both the alert and the stored state are reverted, and
                    // notifyDataSetChanged redraws the switch in its old position before the
                    // no-internet message shows.
                    update.setEnable(!isChecked);
                    mAlertsBoolean.set(0, !isChecked);
                    mAdapter.notifyDataSetChanged();
                    messageWithDelay();
                }
            }
        }, 2000);
        update.setEnable(isChecked);
    }

    @Override
    public void onMobileDataReceived(String path, ArrayList<WearAlert> alerts) {
        super.onMobileDataReceived(path, alerts);
        // An empty reply appends false, so the toggle check's read of index 0 has a value to
        // compare against.
        if (alerts.size() == 0) {
            mAlertsBoolean.add(false);
        }
        Log.i(TAG, "onMobileDataReceived: path:" + path + " Arraylist:" + alerts);
        if (path.equalsIgnoreCase("/valet_list_wearable")) {
            WearAlert alert;
            // With no alerts from the phone, a disabled "Valet Alert" placeholder is shown.
            // Otherwise only the first alert is used.
            if (CollectionUtil.isEmpty(alerts)) {
                alert = new WearAlert("Valet Alert", "", false);
            } else {
                alert = alerts.get(0);
            }
            mProgressSpinner.setVisibility(View.GONE);
            mParentalControlsListContainer.setVisibility(View.VISIBLE);
            mAdapter.setValetAlert(alert);
        }
    }
}
