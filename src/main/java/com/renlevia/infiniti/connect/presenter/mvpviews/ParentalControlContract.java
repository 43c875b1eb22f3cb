/*
 * Declares one request for the active services list, and view callbacks that receive that list of
 * strings or the error that stopped it.
 */
package com.renlevia.infiniti.connect.presenter.mvpviews;

import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.mvpviews.SXMMVPView;

import java.util.List;

public interface ParentalControlContract {
    interface UserActionListener {
        void getActiveServicesList();
    }

    interface View extends SXMMVPView {
        void showActiveServices(List<String> activeSevicesLists);

        void failedToLoadActiveServices(SXMTelematicsError sxmTelematicsError);
    }
}
