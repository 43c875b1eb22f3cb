/*
 * Single query telling whether status polling is active for a VIN.
 */
package com.renlevia.connect.shared.presenter.mvpviews;

public interface PollingStatusContract {
    boolean isStatusPolling(String vin);
}
