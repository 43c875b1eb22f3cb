/*
 * Shows the curfew alerts as a snapping toggle list on the wearable, requests the list through the
 * async service and sends each toggle change after a delay. fetchAlerts builds the adapter and
 * snap helper, then either asks for the list or shows the offline message and closes with
 * finishWithDelay. Toggle clicks from the adapter come back through onParentalListItemClick. On
 * AVK programs that method can block a second enabled curfew by showing the error panel, which the
 * OK button hides again. Pending sends share timeStartList and mAlertsBoolean, both indexed by
 * adapter position minus one.
 */
package com.renlevia.infiniti.connect.ui.parentalcontrols.alertlist;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.OnClick;

import com.renlevia.connect.shared.commons.entities.wear.WearAlert;
import com.renlevia.connect.shared.model.util.NetworkUtil;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.service.async.AsyncService;
import com.renlevia.infiniti.connect.ui.parentalcontrols.OnParentalListItemToggleClickListener;
import com.renlevia.infiniti.connect.ui.parentalcontrols.adapter.ParentalControlsToggleAdapter;
import com.renlevia.infiniti.connect.util.DaggerUtil;
import com.renlevia.infiniti.connect.util.WearableSXMAccount;

import java.util.List;

import javax.inject.Inject;

public class CurfewAlertListActivity extends WearAlertListActivity implements OnParentalListItemToggleClickListener {
    @Inject
    AsyncService mAsyncService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate so the injected service is already in place for any
        // code the base onCreate runs.
        DaggerUtil.getInstance(getApplicationContext()).getApplicationComponent().inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void fetchAlerts() {
        int expandedItemIndex = 1;
        // The adapter is given index 1 as the expanded item, and with expandedItemIndex 1 the list
        // scrolls to position 0.
        mAdapter = new ParentalControlsToggleAdapter(CurfewAlertListActivity.this, expandedItemIndex, this, this);
        mParentalControlsList.setAdapter(mAdapter);
        mParentalControlsList.scrollToPosition(expandedItemIndex - 1);
        // Each time the snap helper looks for the view to snap to, that view is also passed to
        // updateViews, so the screen follows the centered item; snapView may be null.
        LinearSnapHelper snapHelper = new LinearSnapHelper() {

            @Override
            public View findSnapView(RecyclerView.LayoutManager layoutManager) {
                View snapView = super.findSnapView(layoutManager);
                updateViews(snapView);
                return snapView;
            }
        };
        snapHelper.attachToRecyclerView(mParentalControlsList);

        // Without a connection no request is made; the message shows and the screen closes after a
        // delay.
        if (NetworkUtil.hasInternetConnection(this)) {
            mAsyncService.getParentalControlAlerts(mGoogleApiClient, "/curfew_list_wearable", "GET");
        } else {
            showMessage(getString(R.string.lbl_no_internet));
            finishWithDelay();
        }
    }

    @Override
    public String getOperationFailureMessage() {
        return getString(R.string.curfew_update_failed_msg);
    }

    @Override
    public void onParentalListItemClick(WearAlert update, boolean isChecked, final int position) {
        List<WearAlert> curfewAlerts = mAdapter.getAlerts();
        boolean isMoreThanOneChecked = false;
        // The flag is set only when the toggle switches the alert on and some alert whose name does
        // not match it by reference is enabled too.
        for (WearAlert curfew : curfewAlerts) {
            if (update.getName() == curfew.getName()) {
            } else if (!curfew.isEnable()) {
            } else if (!isChecked) {
            } else {
                isMoreThanOneChecked = true;
            }
        }
        // On AVK programs, enabling a curfew while another one is enabled reverts it and shows the curfew error
        if (!WearableSXMAccount.getInstance().getTelematicsProgram().toUpperCase().contains("AVK")) {
        } else {
            // A list of exactly three alerts skips the check, as does switching an alert off, so
            // only an AVK program with another list size and a toggle to on can reach the error
            // path.
            if (curfewAlerts.size() == 3) {
            } else if (!isChecked) {
            } else {
                if (isMoreThanOneChecked) {
                    // Only alerts whose name equals the toggled one are switched back off. The
                    // list is then redrawn and the error panel replaces the list and top bar;
                    // returning here means no send is scheduled.
                    for (WearAlert curfew : curfewAlerts) {
                        if (!update.getName().equals(curfew.getName())) {
                        } else {
                            curfew.setEnable(false);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    mParentalControlsListContainer.setVisibility(View.GONE);
                    mCurfewError.setVisibility(View.VISIBLE);
                    mParentalControlTop.setVisibility(View.GONE);
                    return;
                }
            }
        }
        // Adapter positions are one ahead of timeStartList and mAlertsBoolean, so position 3 uses
        // slot 2. Storing the current time marks the newest toggle for that slot.
        final int intPosition = position - 1;
        timeStartList.set(intPosition, System.currentTimeMillis());
        // The alert object changes at once, before the delayed send.
        update.setEnable(isChecked);
        Handler handler = new Handler();
        // Send the toggle only if no newer toggle happened within the delay and the state actually changed
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Example: toggles at t=0 and t=1500 ms both post runnables. The first runs at
                // 2000 with 500 ms since the last stamp and stops; the second runs at 3500 with
                // 2000 ms and may send. Because mAlertsBoolean holds the last sent state, toggling
                // on then off within the window sends nothing.
                long timeSinceLast = System.currentTimeMillis() - timeStartList.get(intPosition);
                if (timeSinceLast < 2000) {
                } else if (isChecked == mAlertsBoolean.get(position - 1)) {
                } else {
                    // The sent state is recorded before the request, even when offline, where the
                    // screen closes instead.
                    mAlertsBoolean.set(position - 1, isChecked);
                    if (NetworkUtil.hasInternetConnection(getApplicationContext())) {
                        mAsyncService.updateParentalControlAlert(mGoogleApiClient, update, "/curfew_toggle_wearable");
                    } else {
                        showMessage(getString(R.string.lbl_no_internet));
                        finishWithDelay();
                    }
                }
            }
        }, 2000);
    }

    @OnClick(R.id.button_curfew_ok)
    public void onOkButtonClick() {
        // Hides the curfew error and restores the list and top bar that a blocked toggle hid.
        mCurfewError.setVisibility(View.GONE);
        mParentalControlsListContainer.setVisibility(View.VISIBLE);
        mParentalControlTop.setVisibility(View.VISIBLE);
    }

}
