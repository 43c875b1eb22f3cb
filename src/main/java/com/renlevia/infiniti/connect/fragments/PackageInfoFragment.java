/*
 * Shows the current vehicle's subscription packages in a list. In demo mode it inflates a
 * not-available layout and binds nothing. Otherwise initUI loads the vehicle's package list and
 * removes entries whose end date has passed. isPackageInfoPresent then shows either the list with
 * its header views or the empty message, and the adapter is attached only when entries remain.
 * Analytics use the class name, with default tracking turned off.
 */
package com.renlevia.infiniti.connect.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renlevia.connect.shared.commons.entities.response.Subscription;
import com.renlevia.connect.shared.commons.util.CollectionUtil;
import com.renlevia.connect.shared.commons.util.DateUtils;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.SXMTelematicsApplication;
import com.renlevia.connect.shared.commons.util.Utils;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.adapters.PackageInfoListAdapter;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public class PackageInfoFragment extends AppFragment {

    private RecyclerView rvSubscriptionList;
    private TextView tvAccountStatus;
    private TextView tvEmptyMessage;
    private View vwHeaderBar;
    private RelativeLayout rlContainer;
    /**
     * Holds the list from Utils.getValidNissanPackageList, which removeExpiredSubscriptions trims
     * in place.
     */
    private List<Subscription> subscriptionList;

    public static PackageInfoFragment newInstance() {
        return new PackageInfoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        // In demo mode initUI is skipped, so every view field and subscriptionList stay null.
        if (!SXMTelematicsApplication.isApplicationInDemoMode()) {
            view = inflater.inflate(R.layout.fragment_package_info, container, false);
            initUI(view);
        } else {
            view = inflater.inflate(R.layout.tv_not_available, container, false);
        }
        return view;
    }

    private void initUI(View view) {
        rvSubscriptionList = view.findViewById(R.id.rv_subscription_list);
        vwHeaderBar = view.findViewById(R.id.vw_header_bar);
        tvAccountStatus = view.findViewById(R.id.tv_account_status);
        tvEmptyMessage = view.findViewById(R.id.tv_empty_error_message);
        rlContainer = view.findViewById(R.id.rl_container);
        subscriptionList = Utils.getValidNissanPackageList(SXMAccount.getInstance().getCurrentVehicle());
        // Expired entries are removed before visibility is decided. If every entry has expired,
        // the empty message is shown.
        if (CollectionUtil.isNotEmpty(subscriptionList)) {
            removeExpiredSubscriptions();
        }
        // Called for its side effects as well: it sets visibility on all five views before the
        // adapter is attached.
        if (isPackageInfoPresent()) {
            rvSubscriptionList.setLayoutManager(new LinearLayoutManager(getContext()));
            PackageInfoListAdapter packageInfoAdapter = new PackageInfoListAdapter(subscriptionList);
            rvSubscriptionList.setAdapter(packageInfoAdapter);
        }
    }

    private void removeExpiredSubscriptions() {

        // Removing through the iterator avoids a ConcurrentModificationException during the loop.
        // An entry is dropped only when its end date parses and falls before the current time, so
        // an end date of yesterday is removed. An entry whose date parses to null is kept.
        for (Iterator<Subscription> iterator = subscriptionList.iterator(); iterator.hasNext(); ) {
            Subscription subscription = iterator.next();
            Calendar calendar = Calendar.getInstance();
            Calendar subscriptionExpiryDate = DateUtils.parseSubscriptionDate(subscription.getSubscriptionEndDate());
            if (subscriptionExpiryDate != null && subscriptionExpiryDate.getTimeInMillis() < calendar.getTimeInMillis()) {
                iterator.remove();
            }
        }

    }

    private boolean isPackageInfoPresent() {
        // A null or empty list shows only the empty message and hides the list, header bar, status
        // text and container. A non-empty list does the reverse.
        tvEmptyMessage.setVisibility(CollectionUtil.isEmpty(subscriptionList) ? View.VISIBLE : View.GONE);
        rvSubscriptionList.setVisibility(CollectionUtil.isEmpty(subscriptionList) ? View.GONE : View.VISIBLE);
        vwHeaderBar.setVisibility(CollectionUtil.isEmpty(subscriptionList) ? View.GONE : View.VISIBLE);
        tvAccountStatus.setVisibility(CollectionUtil.isEmpty(subscriptionList) ? View.GONE : View.VISIBLE);
        rlContainer.setVisibility(CollectionUtil.isEmpty(subscriptionList) ? View.GONE : View.VISIBLE);
        return CollectionUtil.isNotEmpty(subscriptionList);
    }

    @Override
    String getAnalyticName() {
        return getClass().getSimpleName();
    }

    @Override
    boolean isDefaultTrackingEnabled() {
        // Default tracking is off for this screen in all cases, unlike the argument-driven check
        // in MonitorServicesFragment.
        return false;
    }
}
