/*
 * Sends a remote data-wipe request for a vehicle, identified by VIN and confirmed with a PIN, and
 * reports the outcome to a view held by weak reference. sendRemoteDataWipeRequest shows the loader
 * and calls the service with this presenter as the callback. The success and failure callbacks
 * hide the loader and notify the view only while it is still alive.
 */
package com.renlevia.infiniti.connect.presenter;

import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse;
import com.renlevia.connect.shared.model.entities.requests.Pin;
import com.renlevia.connect.shared.model.internal.service.RemoteDataWipeServiceImpl;
import com.renlevia.connect.shared.model.service.RemoteDataWipeService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.infiniti.connect.presenter.mvpviews.RemoteDataWipeContract;

import java.lang.ref.WeakReference;

public class RemoteDataWipePresenter implements RemoteDataWipeContract.remoteDataWipePresenter,
        RemoteDataWipeService.RemoteDataWipeCallback {

    private WeakReference<RemoteDataWipeContract.remoteDataWipeView> view;
    private RemoteDataWipeService service;

    public RemoteDataWipePresenter(RemoteDataWipeContract.remoteDataWipeView view) {
        this.view = new WeakReference<>(view);
        service = new RemoteDataWipeServiceImpl();
    }

    @Override
    public void sendRemoteDataWipeRequest(String conversationId, String vin, String pin) {
        // The raw PIN string is wrapped in a Pin request object before being sent.
        Pin pinObject = new Pin();
        pinObject.setPin(pin);

        // The loader is shown only if the view is still alive, but the request is sent either way.
        if (view != null && view.get() != null) {
            view.get().showLoading(true);
        }

        service.sendDataWipeRequest(conversationId, vin, pinObject, this);
    }

    @Override
    public void onDataWipeSuccess(RemoteServiceResponse response) {
        // If the view has been collected, the result is ignored entirely.
        RemoteDataWipeContract.remoteDataWipeView currentView = view != null ? view.get() : null;
        if (currentView != null) {
            currentView.showLoading(false);
            currentView.onRemoteDataWipeSuccess();
        }
    }

    @Override
    public void onDataWipeFailure(SXMTelematicsError error) {
        RemoteDataWipeContract.remoteDataWipeView currentView = view != null ? view.get() : null;
        if (currentView != null) {
            currentView.showLoading(false);
            currentView.onRemoteDataWipeFailure(error);
        }

    }
}
