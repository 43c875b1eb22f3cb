package com.renlevia.infiniti.connect.entities;

/**
 * Event used to indicate that the user has changed their vehicle selection.
 */

public class VehicleChangedEvent {
}
