/*
 * Opens a destination screen from name, address and id, or a save screen from a POIAddress; it
 * also inherits showRemoteBrandLogo.
 */
package com.renlevia.infiniti.connect.listeners;

import com.renlevia.connect.shared.model.entities.response.poi.POIAddress;

public interface DestinationUIListener extends RemoteBrandLogoChangedListener {

    void launchDestinationScreen(String placeName, String fullAddress, String poiId);

    void launchSaveDestinationScreen(POIAddress poiAddress);
}
