/*
 * Sorts DateComparatorInterface items by getDate from highest to lowest by reversing the
 * comparison, and treats a pair as equal whenever either date is null.
 */
package com.renlevia.connect.shared.model.util;

import com.renlevia.connect.shared.model.entities.response.DateComparatorInterface;

import java.util.Comparator;

public class DateComparatorVHR implements Comparator<Object> {

    @Override
    public int compare(Object o1, Object o2) {
        // Any argument not implementing DateComparatorInterface throws ClassCastException at this
        // cast.
        DateComparatorInterface o11 = (DateComparatorInterface) o1;
        DateComparatorInterface o22 = (DateComparatorInterface) o2;
        if (o11.getDate() != null && o22.getDate() != null) {
            return o22.getDate().compareTo(o11.getDate());
        } else
            return 0;
    }
}
