/*
 * Shows a list of assistance services on a wearable and opens a dialing screen for the service the
 * user picks. onCreate injects dependencies, binds views, shows a spinner and a one-item
 * placeholder list, then requests the list with the path /driver_assistance through
 * getParentalControlAlerts when online. Offline, it shows a no-internet message and closes after a
 * delay. Replies arrive asynchronously: onAccountDataReceived builds titles and reveals the list,
 * while onMobileMessageReceived shows an error and closes. The snap helper passes each snapped row
 * to updateViews, which moves the highlight, and a tap on the highlighted row starts the dialer
 * with that row's number.
 */
package com.renlevia.infiniti.connect.ui.driverassistance;

import android.content.Intent;
import android.os.Bundle;
import android.support.wearable.view.WearableRecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renlevia.connect.shared.commons.util.AssistNumbers;
import com.renlevia.connect.shared.commons.util.CollectionUtil;
import com.renlevia.connect.shared.model.util.NetworkUtil;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.service.async.AsyncService;
import com.renlevia.infiniti.connect.ui.OnListItemSelectListener;
import com.renlevia.infiniti.connect.ui.base.BaseWearableActivity;
import com.renlevia.infiniti.connect.util.DaggerUtil;
import com.renlevia.infiniti.connect.util.WearableSXMAccount;

import java.util.ArrayList;

import javax.inject.Inject;

public class DriverAssistanceActivity extends BaseWearableActivity implements OnListItemSelectListener {

    private static final String TAG = DriverAssistanceActivity.class.getName();
    /**
     * Selected row handed to the adapter at creation; 0 is the first adapter position.
     */
    final int initialPosition = 0;
    public DriverAssistanceAdapter mAdapter;

    @Inject
    AsyncService mAsyncService;

    /**
     * Holds one placeholder title until numbers arrive, then one title per number in the same
     * order, so title i always matches number i.
     */
    String[] activeAssistanceTitles;

    /**
     * Stays null until onAccountDataReceived delivers a non-empty list; onListItemSelect reads
     * numbers from it.
     */
    ArrayList<AssistNumbers> activeAssistanceNumbers;

    @BindView(R.id.driver_assistance_list_container)
    RelativeLayout mDriverAsistanceListContainer;

    @BindView(R.id.driver_assistance_list)
    public WearableRecyclerView mDriverAssistanceList;

    @BindView(R.id.progress_text)
    TextView mProgressView;

    @BindView(R.id.loading_progress_spinner)
    ProgressBar mProgressSpinner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so the injected fields are already set when the
        // base class's onCreate runs.
        DaggerUtil.getInstance(getApplicationContext()).getApplicationComponent().inject(this);
        setContentView(R.layout.activity_driver_assistance_list);

        // Views are bound before super.onCreate, so the bound fields are usable from that call
        // onward.
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);

        showSpinner();

        activeAssistanceTitles = new String[]{"Assistance"};
        mAdapter = new DriverAssistanceAdapter(this, initialPosition, activeAssistanceTitles, this);
        mDriverAssistanceList.setLayoutManager(new LinearLayoutManager(this));
        mDriverAssistanceList.setAdapter(mAdapter);
        // Scrolls so that the row just before the selected one leads the list.
        mDriverAssistanceList.scrollToPosition(mAdapter.getSelectedPosition() - 1);
        // Each time the helper looks for the row to snap to, it also hands that row to
        // updateViews, so the highlight follows snapping; updateViews ignores the call while the
        // list is still moving.
        LinearSnapHelper snapHelper = new LinearSnapHelper() {

            @Override
            public View findSnapView(RecyclerView.LayoutManager layoutManager) {
                View view = super.findSnapView(layoutManager);
                updateViews(view);
                return view;
            }
        };
        snapHelper.attachToRecyclerView(mDriverAssistanceList);

        if (NetworkUtil.hasInternetConnection(this)) {
            // The result comes back later through onAccountDataReceived or
            // onMobileMessageReceived, not from this call.
            mAsyncService.getParentalControlAlerts(mGoogleApiClient, "/driver_assistance", "GET");
        } else {
            showMessage(getString(R.string.lbl_no_internet));
            finishWithDelay();
        }
    }

    /**
     * Error state: only the message text is visible.
     */
    public void showMessage(String message) {
        mDriverAsistanceListContainer.setVisibility(View.GONE);
        mProgressSpinner.setVisibility(View.GONE);
        mProgressView.setVisibility(View.VISIBLE);
        mProgressView.setText(message);
    }

    /**
     * Loading state: only the spinner is visible.
     */
    public void showSpinner() {
        mDriverAsistanceListContainer.setVisibility(View.GONE);
        mProgressView.setVisibility(View.GONE);
        mProgressSpinner.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMobileMessageReceived(final String path, final String message) {
        Log.i(TAG, "Received " + path + " : " + message);
        // Paths are matched case-sensitively here, unlike onAccountDataReceived; other message
        // texts on these paths fall to default and leave the screen unchanged.
        if (path.equals("/driver_assistance") || path.equals("/error")) {
            switch (message) {
                case "connection_failed":
                    showMessage(getString(R.string.connection_failed));
                    finishWithDelay();
                    break;
                case "failure":
                    showMessage(getString(R.string.no_numbers_available));
                    finishWithDelay();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Stores the list in the shared WearableSXMAccount instance, maps each service to a title in
     * list order, hands the titles to the adapter and swaps the spinner for the list.
     */
    private void numbersReceived(ArrayList<AssistNumbers> assistNumbers) {
        Log.i(TAG, "Setting up active numbers list");
        WearableSXMAccount.getInstance().setAssistNumbersList(assistNumbers);
        activeAssistanceNumbers = assistNumbers;
        activeAssistanceTitles = new String[activeAssistanceNumbers.size()];
        for (int i = 0; i < activeAssistanceNumbers.size(); i++) {
            activeAssistanceTitles[i] = getDisplayNameForService(activeAssistanceNumbers.get(i).getService());
        }
        mAdapter.setItems(activeAssistanceTitles);
        mDriverAssistanceList.scrollToPosition(mAdapter.getSelectedPosition() - 1);
        mProgressView.setVisibility(View.GONE);
        mProgressSpinner.setVisibility(View.GONE);
        mDriverAsistanceListContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Matches substrings of the lowercased service name in this order, so the first match wins;
     * e.g. "ROADSIDE_ASSISTANCE" lowercases to roadside_assistance and gets the enhanced-roadside
     * title. Concierge services and unmatched names are shown as the raw service string.
     */
    private String getDisplayNameForService(String service) {
        String title;
        if (service.toLowerCase().contains("concierge")) {
            title = service;
        } else if (service.toLowerCase().contains("roadside_assistance")) {
            title = getString(R.string.assistance_title_enhanced_roadside);
        } else if (service.toLowerCase().contains("personal_assistance")) {
            title = getString(R.string.assistance_title_personal_assistant);
        } else if (service.toLowerCase().contains("customer_care")) {
            title = getString(R.string.assistance_title_customer_care);
        } else if (service.toLowerCase().contains("svl")) {
            title = getString(R.string.road_services);
        } else {
            title = service;
        }
        return title;
    }

    /**
     * Leaves the current message on screen for 3000 ms, then closes the activity; the runnable is
     * posted to mProgressView, so it runs on the UI thread.
     */
    protected void finishWithDelay() {
        mProgressView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mProgressView.setVisibility(View.GONE);
                finish();
            }
        }, 3000L);
    }

    /**
     * Moves the highlight from the adapter's selected row to the snapped row. It returns early
     * when no row was found, when the list is not idle, or when that row is already selected.
     */
    protected void updateViews(View snapView) {
        DriverAssistanceAdapter adapter = (DriverAssistanceAdapter) mDriverAssistanceList.getAdapter();
        int newPosition = mDriverAssistanceList.getChildAdapterPosition(snapView);
        int currentPosition = adapter.getSelectedPosition();
        if (snapView == null || mDriverAssistanceList.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }

        if (newPosition == currentPosition) {
            return;
        }
        adapter.updateSelectedPosition(newPosition);

        // Null when the old row is not laid out; then only the adapter's stored position changes
        // for it, and the new row is still styled.
        RecyclerView.ViewHolder viewHolder = mDriverAssistanceList.findViewHolderForAdapterPosition(currentPosition);
        if (viewHolder != null) {
            setViewUnselected(mDriverAssistanceList.getChildViewHolder(viewHolder.itemView));
        }
        setViewSelected(mDriverAssistanceList.getChildViewHolder(snapView));
    }

    /**
     * Selected style: background drawable, selected color and text size, and 10 px side padding.
     * The holder must be a DriverAssistanceViewHolder or the cast throws.
     */
    private void setViewSelected(RecyclerView.ViewHolder viewHolder) {
        viewHolder.itemView.setBackground(getDrawable(R.drawable.list_item_background));
        TextView textView = ((DriverAssistanceViewHolder) viewHolder).getTextView();
        textView.setTextColor(getResources().getColor(R.color.driver_assistance_item_text_color_selected));
        float textSize = getResources().getDimension(R.dimen.selected_text_size);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setPadding(10, 0, 10, 0);
    }

    /**
     * Undoes setViewSelected: no background, the default color and size, and wider 50 px padding.
     */
    public void setViewUnselected(RecyclerView.ViewHolder viewHolder) {
        viewHolder.itemView.setBackground(null);
        TextView textView = ((DriverAssistanceViewHolder) viewHolder).getTextView();
        textView.setTextColor(getResources().getColor(R.color.driver_assistance_item_text_color_default));
        float textSize = getResources().getDimension(R.dimen.unselected_text_size);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setPadding(50, 0, 50, 0);
    }

    @Override
    public void onListItemSelect(View view, String itemName) {
        // The first and last adapter rows never act; a tap on the selected middle row dials, and a
        // tap on any other middle row scrolls it into selection. Adapter position p maps to number
        // index p - 1, e.g. a tap on position 2 dials the number at index 1.
        int viewPosition = mDriverAssistanceList.getChildViewHolder(view).getAdapterPosition();
        if (viewPosition == mAdapter.getSelectedPosition() && viewPosition != 0
                && viewPosition != mAdapter.getItemCount() - 1) {
            launchDialingActivity(activeAssistanceNumbers.get(viewPosition - 1).getNumber(), itemName);
        } else if (viewPosition == 0) {
            // first item is ignored
        } else if (viewPosition == mAdapter.getItemCount() - 1) {
            // last item is ignored
        } else {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mDriverAssistanceList.getLayoutManager();
            // Puts the row before the tapped one at the top, then highlights the tapped row at
            // once instead of waiting for a snap.
            linearLayoutManager.scrollToPositionWithOffset(viewPosition - 1, 0);
            updateViews(view);
        }
    }

    /**
     * Passes the number and the title shown in the list under the extras service_number and
     * service_name.
     */
    private void launchDialingActivity(String numberToCall, String serviceName) {
        Intent dialingIntent = new Intent(this, DriverAssistanceDialingActivity.class);
        dialingIntent.putExtra("service_number", numberToCall);
        dialingIntent.putExtra("service_name", serviceName);
        startActivity(dialingIntent);
    }

    @Override
    public void onAccountDataReceived(String path, ArrayList<AssistNumbers> assistNumbers) {
        Log.i(TAG, "Received assistance numbers: " + assistNumbers);
        // The path is matched ignoring case; a list that CollectionUtil reports as empty is
        // dropped, so the spinner stays up.
        if (path.equalsIgnoreCase("/driver_assistance") && CollectionUtil.isNotEmpty(assistNumbers)) {
            numbersReceived(assistNumbers);
        }
    }

}
