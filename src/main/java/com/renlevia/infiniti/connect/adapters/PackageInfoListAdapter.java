/*
 * Lists a vehicle's subscriptions in a RecyclerView, one row each, with the product's marketing
 * name and an expiry line. The expiry text is built by parsing the end-date string with DateUtils
 * and formatting it as MM/dd/yyyy after the localized expires label.
 */
package com.renlevia.infiniti.connect.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.renlevia.connect.shared.commons.entities.response.Subscription;
import com.renlevia.connect.shared.commons.util.CollectionUtil;
import com.renlevia.connect.shared.commons.util.DateUtils;
import com.renlevia.connect.shared.commons.util.SXMTelematicsApplication;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.viewholders.PackageInfoViewHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PackageInfoListAdapter extends RecyclerView.Adapter<PackageInfoViewHolder> {

    /**
     * The empty list is replaced by the constructor argument, which is kept by reference.
     */
    private List<Subscription> subscriptionList = new ArrayList<>();

    public PackageInfoListAdapter(List<Subscription> subscriptions) {
        subscriptionList = subscriptions;
    }

    @Override
    public PackageInfoViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_package_info, viewGroup, false);
        return new PackageInfoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PackageInfoViewHolder packageInfoHolder, int position) {
        Subscription subscription = subscriptionList.get(position);
        packageInfoHolder.getTvSubscriptionTitle().setText(subscription.getProduct().getMarketingName());
        // An empty or null end date shows " - " in place of a date; otherwise the text is the
        // expires label, a space, then the formatted date.
        packageInfoHolder.getTvLastDate().setText(TextUtils.isEmpty(subscription.getSubscriptionEndDate()) ? " - " :
                SXMTelematicsApplication.getInstance().getString(R.string.expires) + " " +
                        getSubscriptionDate(subscription.getSubscriptionEndDate()));
    }

    /*******************************************************************************
     * This method will set the subscription date in readable format
     *
     * @param date not null
     *******************************************************************************/
    private String getSubscriptionDate(String date) {
        // Parses with DateUtils.parseSubscriptionDate and formats the resulting Calendar; the
        // caller passes only non-empty dates.
        Calendar readableDate= DateUtils.parseSubscriptionDate(date);
        return DateUtils.getSubscriptionDate(readableDate,"MM/dd/yyyy");
    }

    @Override
    public int getItemCount() {
        // Returns 0 whenever CollectionUtil.isEmpty reports the list empty, otherwise its size.
        return CollectionUtil.isEmpty(subscriptionList) ? 0 : subscriptionList.size();
    }
}
