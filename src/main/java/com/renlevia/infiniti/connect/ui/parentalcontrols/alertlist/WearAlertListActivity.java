/*
 * A wearable screen that shows a list of toggleable alerts, with a spinner while loading and a
 * text message on errors. onCreate binds the views, shows the spinner and calls the subclass's
 * fetchAlerts. The results arrive through onMobileDataReceived, which reveals the list and hands
 * the alerts to mAdapter. Status keys arrive through onMobileMessageReceived, and most failures
 * close the screen three seconds later. A tap goes through onListItemSelect, which scrolls the row
 * and lets updateViews restyle the old and new selections. mAdapter is never assigned in this
 * class, so a subclass must set it before data arrives.
 */
package com.renlevia.infiniti.connect.ui.parentalcontrols.alertlist;

import android.os.Bundle;
import android.support.wearable.view.WearableRecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renlevia.connect.shared.commons.entities.wear.WearAlert;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.ui.OnListItemSelectListener;
import com.renlevia.infiniti.connect.ui.base.BaseWearableActivity;
import com.renlevia.infiniti.connect.ui.parentalcontrols.ToggleViewHolder;
import com.renlevia.infiniti.connect.ui.parentalcontrols.adapter.ParentalControlsToggleAdapter;

import java.util.ArrayList;

public abstract class WearAlertListActivity extends BaseWearableActivity implements OnListItemSelectListener {

    public static final String TAG = WearAlertListActivity.class.getName();
    /**
     * A mutable shared default that is appended to timeStartList once for each received alert.
     */
    public static Long START_TIME_VALUE = 0L;
    @BindView(R.id.parental_controls_list_container)
    RelativeLayout mParentalControlsListContainer;
    @BindView(R.id.parental_controls_list)
    WearableRecyclerView mParentalControlsList;
    @BindView(R.id.progress_text)
    TextView mProgressView;
    @BindView(R.id.loading_progress_spinner)
    ProgressBar mProgressSpinner;
    @BindView(R.id.curfew_error_layout)
    LinearLayout mCurfewError;
    @BindView(R.id.parental_control_top)
    RelativeLayout mParentalControlTop;

    public ParentalControlsToggleAdapter mAdapter;
    /**
     * Holds one entry per alert delivered to onMobileDataReceived. Nothing in this class removes
     * entries, so each delivery appends to what is already there.
     */
    public ArrayList<Long> timeStartList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set and the views are bound before super.onCreate and showSpinner, because
        // showSpinner and the later lines use the bound fields.
        setContentView(R.layout.activity_parental_controls);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        // Keeps the display awake while this window is showing.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        showSpinner();
        // The spinner is already visible here; fetched data or status comes back later through the
        // two callback methods below.
        fetchAlerts();
        mCurfewError.setVisibility(View.GONE);
    }

    public abstract void fetchAlerts();


    /**
     * This is the loading state: the list and the text are hidden and only the spinner shows,
     * until data or a message replaces it.
     */
    private void showSpinner() {
        mParentalControlsListContainer.setVisibility(View.GONE);
        mProgressView.setVisibility(View.GONE);
        mProgressSpinner.setVisibility(View.VISIBLE);
    }

    /**
     * Reacts only to the listed paths; any other path, or an unknown key, changes nothing.
     * "empty_results" leaves the screen open, while the four failure keys show their text and then
     * finish after 3000 ms.
     */
    @Override
    public void onMobileMessageReceived(String path, String messageKey) {
        Log.i(TAG, "Received " + path + " : " + messageKey);

        switch (path) {
            case "/speed_list_wearable":
            case "/speed_toggle_wearable":
            case "/curfew_list_wearable":
            case "/curfew_toggle_wearable":
            case "/geofence_list_wearable":
            case "/geofence_toggle_wearable":
            case "/error":
                switch (messageKey) {
                    case "empty_results" :
                        showMessage(getString(R.string.no_results_found));
                        break;

                    case "failure" :
                        showMessage(getString(R.string.failed));
                        finishWithDelay();
                        break;

                    case "failure_no_network" :
                        showMessage(getString(R.string.lbl_no_internet));
                        finishWithDelay();
                        break;

                    case "connection_failed" :
                        showMessage(getString(R.string.connection_failed));
                        finishWithDelay();
                        break;

                    case "failure_error5xx" :
                        showMessage(getString(R.string.lbl_server_unreachable));
                        finishWithDelay();
                        break;

                    case "operation_update_failed" :
                        showMessage(getOperationFailureMessage());
                        // The list comes back because showMessage hid it. The spinner stays
                        // hidden, so the screen returns to the loaded list after 3 seconds.
                        mProgressView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mProgressView.setVisibility(View.GONE);
                                mParentalControlsListContainer.setVisibility(View.VISIBLE);
                            }
                        }, 3000);
                        break;

                    default:
                        break;
                }
                break;

            default:
                break;
        }
    }

    /**
     * Supplies the text shown when a subclass's update operation fails.
     */
    public abstract String getOperationFailureMessage();

    /**
     * Hides the list and spinner and displays the given message in the progress text view.
     *
     * @param message the message
     */
    public void showMessage(String message) {
        mParentalControlsListContainer.setVisibility(View.GONE);
        mProgressSpinner.setVisibility(View.GONE);
        mProgressView.setText(message);
        mProgressView.setVisibility(View.VISIBLE);

    }

    /**
     * Restyles only when the tapped row differs from the adapter's selected position, and only
     * while the list is idle. For example, if position 2 is selected and position 4 is passed, the
     * adapter records 4, row 2 is unstyled if it is still laid out, and row 4 is styled as
     * selected.
     */
    protected void updateViews(View v) {
        final ParentalControlsToggleAdapter adapter = (ParentalControlsToggleAdapter)
                mParentalControlsList.getAdapter();
        final int newPos = mParentalControlsList.getChildAdapterPosition(v);
        final int oldPos = adapter.getSelectedPosition();

        if (v == null || mParentalControlsList.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }

        if (newPos != oldPos) {
            adapter.updateSelectedPosition(newPos);

            // update the previously selected
            final ToggleViewHolder deselected = (ToggleViewHolder)
                    mParentalControlsList.findViewHolderForAdapterPosition(oldPos);

            // The lookup gives null when the old row is not laid out, for example when it has
            // scrolled off, and then only the new row is restyled.
            if (deselected != null) {
                setViewUnselected(
                        (ToggleViewHolder) mParentalControlsList.getChildViewHolder(deselected.itemView));
            }
            setViewSelected((ToggleViewHolder) mParentalControlsList.getChildViewHolder(v));
        }
    }

    /**
     * Enables the row's switch and gives it the highlight background, the selected colour and the
     * selected size. getDimension already returns pixels, so the size is set in pixel units to
     * avoid scaling it twice. The switch container is padded 20 px on the left.
     */
    protected void setViewSelected(ToggleViewHolder viewHolder) {
        viewHolder.itemView.setVisibility(View.VISIBLE);
        viewHolder.getSwitch().setEnabled(true);
        viewHolder.itemView.setBackground(getDrawable(R.drawable.list_item_background));
        viewHolder.getName().setTextColor(
                getColor(R.color.driver_assistance_item_text_color_selected));
        viewHolder.getName().setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.selected_text_size));
        viewHolder.itemView.findViewById(R.id.ll_toggle_alert_switch_container).setPadding(20, 0, 0, 0);
    }

    /**
     * Undoes setViewSelected: it disables the switch, removes the background, uses the default
     * colour and the unselected size, and sets the padding to zero.
     */
    public void setViewUnselected(ToggleViewHolder viewHolder) {
        viewHolder.itemView.setVisibility(View.VISIBLE);
        viewHolder.getSwitch().setEnabled(false);
        viewHolder.itemView.setBackground(null);
        viewHolder.getName().setTextColor(getResources()
                .getColor(R.color.parental_service_item_text_color_default));
        viewHolder.getName().setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.unselected_text_size));
        viewHolder.itemView.findViewById(R.id.ll_toggle_alert_switch_container).setPadding(0, 0, 0, 0);
    }

    /**
     * Posting on mProgressView runs finish on the UI thread after 3000 ms, which leaves the error
     * message readable before the screen closes.
     */
    protected void finishWithDelay() {
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                finish();
            }
        };

        mProgressView.postDelayed(runnable, 3000);
    }

    /**
     * Replaces the spinner or message with the list and passes the alerts to the subclass-provided
     * adapter.
     */
    @Override
    public void onMobileDataReceived(String endPoint, ArrayList<WearAlert> arrayList) {
        super.onMobileDataReceived(endPoint, arrayList);
        Log.i(TAG, "onMobileDataReceived: path:" + endPoint + " Arraylist:" + arrayList);
        mProgressSpinner.setVisibility(View.GONE);
        mParentalControlsListContainer.setVisibility(View.VISIBLE);
        mProgressView.setVisibility(View.GONE);
        mAdapter.setAlerts(arrayList);
        for (int i = 0; i < arrayList.size(); i++) {
            timeStartList.add(START_TIME_VALUE);
        }
    }

    @Override
    public void onListItemSelect(View view, String userMetrics) {
        // Ignores taps on the row already selected, on position 0, or on a position equal to
        // getItemCount().
        if (mParentalControlsList.getChildViewHolder(view).getAdapterPosition() == mAdapter.getSelectedPosition() ||
                mParentalControlsList.getChildViewHolder(view).getAdapterPosition() == 0 ||
                mParentalControlsList.getChildViewHolder(view).getAdapterPosition() == mAdapter.getItemCount()) {
            return;
        }
        final LinearLayoutManager layoutManager =
                ((LinearLayoutManager) mParentalControlsList.getLayoutManager());
        // Scrolls so that the row before the tapped one sits at the top with offset 0; a tap on
        // position 5 puts position 4 at the top.
        layoutManager.scrollToPositionWithOffset(
                mParentalControlsList.getChildViewHolder(view).getAdapterPosition() - 1, 0);
        updateViews(view);
    }
}
