/*
 * Shows the geofence alerts on the wearable as a snapping list of toggles and sends each toggle
 * change through AsyncService. onCreate injects dependencies before the base activity starts.
 * fetchAlerts wires up the adapter and snap helper, then requests the list, or closes the screen
 * when offline. A toggle click stamps a per-row time and schedules a check two seconds later. Only
 * the last click in a burst on a row, and only one that differs from that row's state in
 * mAlertsBoolean, sends an update.
 */
package com.renlevia.infiniti.connect.ui.parentalcontrols.alertlist;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.renlevia.connect.shared.commons.entities.wear.WearAlert;
import com.renlevia.connect.shared.model.util.NetworkUtil;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.service.async.AsyncService;
import com.renlevia.infiniti.connect.ui.parentalcontrols.OnParentalListItemToggleClickListener;
import com.renlevia.infiniti.connect.ui.parentalcontrols.adapter.ParentalControlsToggleAdapter;
import com.renlevia.infiniti.connect.util.DaggerUtil;

import javax.inject.Inject;

public class GeoFenceListActivity extends WearAlertListActivity implements OnParentalListItemToggleClickListener {

    /**
     * This class's own AsyncService, filled by the members injector apart from the base activity's
     * field of the same name.
     */
    @Inject
    AsyncService mAsyncService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate so the fields are already set when the base class's
        // setup executes.
        DaggerUtil.getInstance(getApplicationContext()).getApplicationComponent().inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void fetchAlerts() {
        mAdapter = new ParentalControlsToggleAdapter(this, 1, this, this);
        mParentalControlsList.setAdapter(mAdapter);
        mParentalControlsList.scrollToPosition(0);
        // Each time the helper looks up the snapped view, that view is also handed to updateViews;
        // super can return null, and null is passed on unchanged.
        LinearSnapHelper linearSnapHelper = new LinearSnapHelper() {
            @Override
            public View findSnapView(RecyclerView.LayoutManager layoutManager) {
                View snapView = super.findSnapView(layoutManager);
                updateViews(snapView);
                return snapView;
            }
        };
        linearSnapHelper.attachToRecyclerView(mParentalControlsList);
        // When offline no request goes out: the user sees a message and the activity finishes
        // after a delay.
        if (NetworkUtil.hasInternetConnection(this)) {
            mAsyncService.getParentalControlAlerts(mGoogleApiClient, "/geofence_list_wearable", "GET");
        } else {
            showMessage(getString(R.string.lbl_no_internet));
            finishWithDelay();
        }
    }

    @Override
    public String getOperationFailureMessage() {
        return getString(R.string.geo_fence_update_failed_msg);
    }

    @Override
    public void onParentalListItemClick(final WearAlert update, final boolean isChecked, final int position) {
        final int intPosition = position - 1; //Re-calculation list position

        // Overwriting the row's click time makes every earlier pending check for this row see a
        // gap under 2000 ms and drop out. Example: clicks at 0 and 500 ms; the first check runs at
        // 2000, sees 1500 and skips; the second runs at 2500, sees 2000 and proceeds.
        timeStartList.set(intPosition, System.currentTimeMillis());
        update.setEnable(isChecked);
        // A Handler built with no Looper posts to the thread that creates it, so the check runs on
        // the thread that delivered the click.
        Handler handler = new Handler();

        // Debounce: only send the toggle if no further click happened within the delay
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                long timeDiff = (System.currentTimeMillis() - timeStartList.get(intPosition));
                if (timeDiff < 2000) {
                    // Skip this Event
                } else {
                    // An even number of clicks leaves the row at its stored state, so nothing is
                    // sent; otherwise the stored state is updated first.
                    if (isChecked != mAlertsBoolean.get(position - 1)) {
                        mAlertsBoolean.set(position - 1, isChecked);
                        if (NetworkUtil.hasInternetConnection(getApplicationContext())) {
                            mAsyncService.updateParentalControlAlert(mGoogleApiClient, update, "/geofence_toggle_wearable");
                        } else {
                            showMessage(getString(R.string.lbl_no_internet));
                            finishWithDelay();
                        }
                    }
                }
            }
        }, 2000);
    }
}
