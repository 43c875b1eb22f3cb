package com.renlevia.connect.shared.commons.util;

import com.renlevia.connect.shared.commons.entities.response.Subscription;

import java.util.Calendar;
import java.util.Comparator;

/**
 * @description This class is used to compare two subscription's expiration date
 */
public class SubscriptionDateComparator implements Comparator<Subscription> {
    /*
     * Used to compare subscription end dates.
     *
     * @param subscription1 Subscription 1
     * @param subscription2 Subscription 2
     *
     * @return Returns...
     * -1 if the first argument's expiration date is later then second argument. Reverse order.
     * 1 if the first argument's expiration date is earlier then second argument. Reverse order.
     * 0 if both arguments' expiration date are same.
     */
    @Override
    public int compare(Subscription subscription1, Subscription subscription2) {
        Calendar subDate1 = DateUtils.parseSubscriptionDate(subscription1.getSubscriptionEndDate());
        Calendar subDate2 = DateUtils.parseSubscriptionDate(subscription2.getSubscriptionEndDate());

        /*
         * If we get back a null then just report that they're the same time instead of throwing NullPointerException.
         * Dates are compared by their time in milliseconds.
         */
        if (subDate1 == null || subDate2 == null) {
            return 0;
        } else {
            if (subDate1.getTimeInMillis() == subDate2.getTimeInMillis()) {
                return 0;
            } else {
                // If subscription1 ends at 1000 ms and subscription2 at 2000 ms, the result is 1,
                // so subscription2 sorts first.
                return (subDate2.getTimeInMillis() > subDate1.getTimeInMillis()) ? 1 : -1;
            }
        }
    }
}
