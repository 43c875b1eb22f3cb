package com.renlevia.connect.shared.presenter.mvpviews;

import com.renlevia.connect.shared.model.util.SXMTelematicsError;

public interface SXMPollingContract {

    interface UserActionsListener {

        void startPolling(String accountId);

        void stopPolling(String accountId);

    }

    /**
     * Deprecated, yet many views here still extend it. Every timing value is looked up per account
     * id.
     */
    @Deprecated
    interface ConfigView extends SXMMVPView {

        /**
         * @return time after which polling stops
         */
        long getRequestTimedOut(String accountId);

        /**
         * @return initial delay before polling starts
         */
        long getStartDelay(String accountId);

        /**
         * @return the interval in which polling happens
         */
        long getPollingDelay(String accountId);

    }

    /**
     * Separate from ConfigView. Status views extend this one to get the timeout callback.
     */
    interface View extends SXMMVPView {
        void onStatusTimeoutError(SXMTelematicsError error, String vin);
    }
}
