/*
 * Holds the icon and name label of a suggested POI row, each found by id once; the getters are
 * named without the iv and tv prefixes of their fields.
 */
package com.renlevia.infiniti.connect.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renlevia.infiniti.connect.R;

public class SuggestedPoiViewHolder extends RecyclerView.ViewHolder {
    private final ImageView ivPoiIcon;
    private final TextView tvPoiName;

    public SuggestedPoiViewHolder(View itemView) {
        super(itemView);
        ivPoiIcon = itemView.findViewById(R.id.iv_poi_icon);
        // The name label comes from the tv_suggested_poi id.
        tvPoiName = itemView.findViewById(R.id.tv_suggested_poi);
    }

    public ImageView getPoiIcon() {
        return ivPoiIcon;
    }

    public TextView getPoiName() {
        return tvPoiName;
    }

}
