package com.renlevia.infiniti.connect.util;

import android.content.Context;

import com.renlevia.connect.shared.model.entities.requests.poi.Distance;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.exceptions.LocationNotFoundException;
import com.renlevia.infiniti.connect.fragments.AppFragment;
import com.renlevia.infiniti.connect.model.entities.response.destinations.DestinationResponse;
import com.renlevia.infiniti.connect.model.util.ChannelResponseHolderFactory;

import java.util.List;
import java.util.Locale;

/**
 * Helpers of the destination screens. When the account's folders hold a recents channel, the two
 * tabs are favourites and sent to car (or maps); otherwise they are recently saved and manage
 * folders.
 */
public class DestinationUtils {

    public boolean isRecents() {
        return ChannelResponseHolderFactory.buildChannelResponseHolder(AppFragment.getAppType()).isRecentsPresent();
    }

    public String getNameOfTab1(Context context) {
        return context.getString(isRecents() ? R.string.label_favourites : R.string.label_recently_saved);
    }

    public String getNameOfTab2(Context context, boolean hasNavi) {
        if (!isRecents()) {
            return context.getString(R.string.label_manage_folders);
        }
        return context.getString(hasNavi ? R.string.sent_to_car : R.string.label_sent_to_maps);
    }

    /**
     * Stores the distance from the device to the destination, rounded to two places. Nothing is
     * stored while the device location is unknown.
     */
    public void setDistance(Context context, DestinationResponse destinationResponse) {
        if (destinationResponse != null) {
            try {
                String distance = ApplicationUtil.getDistanceFromDeviceLocation(context, destinationResponse.getGeoAddress().getCoordinate().getLatitude(), destinationResponse.getGeoAddress().getCoordinate().getLongitude());
                if (!distance.equalsIgnoreCase(context.getString(R.string.undefined))) {
                    if (destinationResponse.getDistance() == null) {
                        destinationResponse.setDistance(new Distance());
                    }
                    try {
                        distance = String.format(Locale.US, "%.2f", Math.abs(Double.valueOf(distance.replace(',', '.'))));
                        destinationResponse.getDistance().setValue(Double.parseDouble(distance));
                    } catch (NumberFormatException e) {
                        //do nothing here
                    }
                }
            } catch (LocationNotFoundException e) {
                //do nothing here
            }
        }
    }

    public void setDistances(Context context, List<DestinationResponse> responseList) {
        for (DestinationResponse destinationResponse : responseList) {
            setDistance(context, destinationResponse);
        }
    }
}
