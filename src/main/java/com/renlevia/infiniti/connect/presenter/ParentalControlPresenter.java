/*
 * Passes the view's request for the active-services list to a ParentalControlService and sends the
 * result or the error straight back to the view.
 */
package com.renlevia.infiniti.connect.presenter;

import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.SXMPresenter;
import com.renlevia.infiniti.connect.model.internal.service.ParentalControlServiceImpl;
import com.renlevia.infiniti.connect.model.service.ParentalControlService;
import com.renlevia.infiniti.connect.presenter.mvpviews.ParentalControlContract;

import java.util.List;

public class ParentalControlPresenter implements SXMPresenter,
        ParentalControlService.ActiveServicesCallback,
        ParentalControlContract.UserActionListener {

    /**
     * Held strongly and used without null checks, so the view must be non-null and stays reachable
     * for as long as the presenter is.
     */
    private final ParentalControlContract.View view;
    private final ParentalControlService parentalControlService;

    public ParentalControlPresenter(ParentalControlContract.View view) {
        this.view = view;
        this.parentalControlService = new ParentalControlServiceImpl();
    }

    /**
     * Lets the caller supply the service in place of the default ParentalControlServiceImpl.
     */
    public ParentalControlPresenter(ParentalControlContract.View view, ParentalControlService parentalControlService) {
        this.view = view;
        this.parentalControlService = parentalControlService;
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void getActiveServicesList() {
        // The presenter registers itself as the callback, so the result arrives in
        // onActiveServicesSuccess or onActiveServicesFailure.
        parentalControlService.getActiveServicesList(this);
    }

    @Override
    public void onActiveServicesSuccess(List<String> activeServicesList) {
        view.showActiveServices(activeServicesList);
    }

    @Override
    public void onActiveServicesFailure(SXMTelematicsError sxmTelematicsError) {
        view.failedToLoadActiveServices(sxmTelematicsError);
    }
}
