/*
 * Listener bases: status listeners add onDestroyView(MonitorServiceType) to polling start and
 * stop; service listeners declare a bare onDestroyView.
 */
package com.renlevia.connect.shared.presenter.mvpviews;

import com.renlevia.connect.shared.commons.enums.MonitorServiceType;

public interface MonitoringContract {


    interface StatusUserActionListener extends SXMPollingContract.UserActionsListener {

        void onDestroyView(MonitorServiceType serviceType);
    }

    interface ServicesUserActionListener {
        void onDestroyView();
    }
}
