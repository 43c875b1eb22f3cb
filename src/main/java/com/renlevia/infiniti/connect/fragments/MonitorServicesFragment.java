/*
 * Base fragment for screens that list active monitoring alerts. A subclass passes its inflated
 * view to initActiveServicesComponents, which binds the list, the count label, the add-item row
 * and the empty-state text, and then switches between setEmptyState and setActiveServiceData as
 * its data changes. When creating an alert fails, showCreateAlertFailedError checks the error's
 * fault info for a full-alerts case, picks a message by alert type and shows an OK dialog. In the
 * full case, OK pops the back stack and later posts NotEnoughSpaceForAlerts on the UI bus. The
 * view helpers read fields that only initActiveServicesComponents assigns, so it must run first.
 */
package com.renlevia.infiniti.connect.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renlevia.connect.shared.commons.entities.events.NotEnoughSpaceForAlerts;
import com.renlevia.connect.shared.commons.util.BusProvider;
import com.renlevia.connect.shared.commons.util.CollectionUtil;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.listeners.DialogActionListener;
import com.renlevia.infiniti.connect.util.WrapContentLinearLayoutManager;

import java.util.ArrayList;

public class MonitorServicesFragment extends AppFragment {

    protected RecyclerView rvActiveServices;
    protected NestedScrollView llContentLayout;
    protected TextView tvCountAndLimit, tvActiveServicesAdd;
    protected TextView tvEmptyState;
    protected ImageView ivPlus;
    /**
     * Assigned in onActivityCreated, so it is null before that callback runs.
     */
    protected AppCompatActivity parentActivity;
    /**
     * Kept so scrollToPosition can reach the same manager the RecyclerView uses.
     */
    private LinearLayoutManager linearLayoutManager;
    protected LinearLayout llItemLayout;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        parentActivity = (AppCompatActivity) getActivity();
    }

    /**
     * Initialize active services components
     *
     * @param view                view
     * @param newServiceMsgPrompt message prompt when create new service
     */
    protected void initActiveServicesComponents(View view, String newServiceMsgPrompt) {
        rvActiveServices = view.findViewById(R.id.rv_active_services);
        linearLayoutManager = new WrapContentLinearLayoutManager(getViewContext());
        rvActiveServices.setLayoutManager(linearLayoutManager);
        rvActiveServices.setNestedScrollingEnabled(false);
        llContentLayout = view.findViewById(R.id.ll_content_layout);
        tvCountAndLimit = view.findViewById(R.id.tv_count_and_limit);
        tvActiveServicesAdd = view.findViewById(R.id.tv_active_services_add);
        tvEmptyState = view.findViewById(R.id.tv_active_services_empty_state);
        tvActiveServicesAdd.setText(newServiceMsgPrompt);
        ivPlus = view.findViewById(R.id.iv_plus);
        llItemLayout = view.findViewById(R.id.ll_new_item_layout);
    }

    /**
     * Show zero state
     *
     * @param infoMsg info message
     */
    protected void setEmptyState(String infoMsg) {
        llContentLayout.setVisibility(View.GONE);
        tvEmptyState.setVisibility(View.VISIBLE);
        llItemLayout.setVisibility(View.VISIBLE);
        tvEmptyState.setText(infoMsg);
    }

    /**
     * Show active services content
     */
    protected void setActiveServiceData() {
        llContentLayout.setVisibility(View.VISIBLE);
        tvEmptyState.setVisibility(View.GONE);
    }

    protected final void scrollToPosition(int index) {
        linearLayoutManager.scrollToPosition(index);
    }

    @Override
    String getAnalyticName() {
        // Returns null while the fragment is not attached to an activity.
        return isAdded() ? getClass().getSimpleName() : null;
    }

    @Override
    boolean isDefaultTrackingEnabled() {
        // Tracking is on only when the fragment is added and either it has no arguments or
        // "tracking_enabled" is missing or true. For example, arguments holding
        // tracking_enabled=false turn it off.
        return isAdded() && (getArguments() == null || getArguments().getBoolean("tracking_enabled", true));
    }

    protected void showCreateAlertFailedError(SXMTelematicsError sxmTelematicsError, final int parentalItemType) {
        // Computed once and captured as final, so the click handler reuses the same result instead
        // of re-checking the error.
        final boolean notEnoughSpace = isAlertsFullError(sxmTelematicsError);
        String failedText = getErrorMessage(notEnoughSpace, parentalItemType);
        SXMDialog.Builder builder = new SXMDialog.Builder(failedText);
        builder.positiveButtonText(getString(R.string.ok));
        builder.dialogActionListener(new DialogActionListener() {
            @Override
            public void onPositiveButtonClicked() {
                // Only the full-alerts case acts on OK. Any other failure just closes the dialog.
                if (notEnoughSpace) {
                    getFragmentManager().popBackStack();
                    // The handler is bound to the looper of the thread running the click. The
                    // event goes out 500 ms later, after the asynchronous popBackStack has been
                    // queued.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BusProvider.getUIBusInstance().post(new NotEnoughSpaceForAlerts(parentalItemType));
                        }
                    }, 500);
                }
            }

            @Override
            public void onNegativeButtonClicked() {

            }
        });
        builder.build(getActivity(), "tag_geo_fence_failed_fragment");
    }

    /**
     * Returns false for a null error or empty fault info. Otherwise it returns true if any
     * non-empty entry contains "NOT ENOUGH" (case-sensitive). For example, ["E1", "NOT ENOUGH
     * SLOTS"] gives true, while ["not enough"] gives false.
     */
    protected boolean isAlertsFullError(SXMTelematicsError sxmTelematicsError) {
        if (sxmTelematicsError != null && !CollectionUtil.isEmpty(sxmTelematicsError.getFaultInfo())) {
            ArrayList<String> faultInfo = sxmTelematicsError.getFaultInfo();
            if (CollectionUtil.isNotEmpty(faultInfo)) {
                for (String error : faultInfo) {
                    if (!TextUtils.isEmpty(error) && error.contains("NOT ENOUGH")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Types 0 to 3 share the not-enough-space text and differ only in the failure text; types 0
     * and 3 both use the speed message. Any other type returns "", even when notEnoughSpace is
     * true. For example, (true, 2) gives monitoring_error_not_enough_space and (false, 1) gives
     * curfew_alert_failed_msg.
     */
    private String getErrorMessage(boolean notEnoughSpace, int parentalItemType) {
        switch (parentalItemType) {
            case 1:
                if (notEnoughSpace) {
                    return getString(R.string.monitoring_error_not_enough_space);
                } else {
                    return getString(R.string.curfew_alert_failed_msg);
                }
            case 0:
                if (notEnoughSpace) {
                    return getString(R.string.monitoring_error_not_enough_space);
                } else {
                    return getString(R.string.speed_alert_failed_msg);
                }
            case 2:
                if (notEnoughSpace) {
                    return getString(R.string.monitoring_error_not_enough_space);
                } else {
                    return getString(R.string.geo_fence_alert_failed_msg);
                }
            case 3:
                if (notEnoughSpace) {
                    return getString(R.string.monitoring_error_not_enough_space);
                } else {
                    return getString(R.string.speed_alert_failed_msg);
                }
            default:
                return "";
        }
    }
}
