/*
 * Declares one callback with the clicked DestinationResponse and its list position.
 */
package com.renlevia.infiniti.connect.listeners;

import com.renlevia.infiniti.connect.model.entities.response.destinations.DestinationResponse;

public interface OnDestinationClickedListener {

    void onDestinationClicked(DestinationResponse destination, int position);
}
