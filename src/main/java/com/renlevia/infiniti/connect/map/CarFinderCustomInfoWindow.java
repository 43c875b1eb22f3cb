/*
 * Supplies the contents of a marker info window: it inflates a layout, shows the marker title as
 * the address and turns the snippet into a last-updated line via MapUtil. SXMGoogleMap installs it
 * when adding its info-box marker.
 */
package com.renlevia.infiniti.connect.map;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.util.MapUtil;

public class CarFinderCustomInfoWindow implements GoogleMap.InfoWindowAdapter {

    private Context context;

    public CarFinderCustomInfoWindow(Context context) {
        this.context = context;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // The context must be an Activity, since its layout inflater is used; any other Context
        // throws ClassCastException.
        View customInfoWindow = ((Activity) context).getLayoutInflater()
                .inflate(R.layout.car_finder_custom_info_window, null);

        TextView tvLocationTitle = customInfoWindow.findViewById(R.id.txt_info_box_address);
        TextView tvLocationTime = customInfoWindow.findViewById(R.id.txt_info_box_time);

        tvLocationTitle.setText(marker.getTitle());
        tvLocationTime.setText(MapUtil.getLastUpdateMessage(context, marker.getSnippet()));

        return customInfoWindow;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Returning null keeps the map's default window frame and makes it call getInfoContents
        // for the inner view.
        return null;
    }
}
