/*
 * Sends a new PIN with security questions to the PIN configuration service and reports the result
 * to a weakly held view. pinOperationRequest, fixed at construction, decides which field of the
 * request carries the questions. The loading indicator is shown before the request and hidden in
 * both callbacks, but only while the view still exists.
 */
package com.renlevia.connect.shared.presenter;

import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse;
import com.renlevia.connect.shared.commons.entities.response.subscriptions.SecurityQuestion;
import com.renlevia.connect.shared.commons.util.Utils;
import com.renlevia.connect.shared.model.entities.requests.pinconfiguration.PinConfigRequest;
import com.renlevia.connect.shared.model.internal.service.PinConfigServiceImpl;
import com.renlevia.connect.shared.model.service.PinConfigService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.mvpviews.PinConfigServiceContract;

import java.lang.ref.WeakReference;
import java.util.List;

public class PinConfigPresenter implements SXMPresenter, PinConfigServiceContract.UserActionListner, PinConfigService.PinConfigCallback {

    private WeakReference<PinConfigServiceContract.View> wrPinConfigView;
    final PinConfigService pinConfigService;
    /**
     * The value 0 routes questions to the old-questions field; any other value routes them to the
     * security-questions field.
     */
    private final int pinOperationRequest;

    public PinConfigPresenter(PinConfigServiceContract.View pinConfigView, int pinOperationRequest) {
        wrPinConfigView = new WeakReference<>(pinConfigView);
        pinConfigService = new PinConfigServiceImpl();
        this.pinOperationRequest = pinOperationRequest;
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void configurePIN(String PIN, List<SecurityQuestion> securityQuestion) {
        PinConfigServiceContract.View pinConfigView = getContractView();

        // The request is still sent when the view is gone; only the loading indicator is skipped.
        if (pinConfigView != null) {
            pinConfigView.showLoading(true);
        }

        initiateServiceCall(PIN, securityQuestion);
    }

    private void initiateServiceCall(String PIN, List<SecurityQuestion> securityQuestion){
        PinConfigRequest pinConfigRequest = new PinConfigRequest();
        pinConfigRequest.setNewPin(PIN);

        // Exactly one field is filled. With pinOperationRequest 0 the list goes to
        // setOldSecurityQuestions; with 1, or any nonzero value, it goes to setSecurityQuestions.
        if(pinOperationRequest == 0) {
            pinConfigRequest.setOldSecurityQuestions(securityQuestion);
        }else{
            pinConfigRequest.setSecurityQuestions(securityQuestion);
        }

        // A fresh id for each request, returned by the service in its callback.
        String conversationId = Utils.generateConversationId();
        pinConfigService.configurePIN(conversationId,pinConfigRequest, this);
    }

    @Override
    public void onPinConfigurationSuccess(RemoteServiceResponse remoteServiceResponse, String conversationId) {
        PinConfigServiceContract.View pinConfigView = getContractView();

        if (pinConfigView != null) {
            // Loading is hidden before the result is handed over; the failure path keeps the same
            // order.
            pinConfigView.showLoading(false);
            pinConfigView.onPinConfigurationSuccess(remoteServiceResponse, conversationId);
        }
    }

    @Override
    public void onPinConfigurationFailure(SXMTelematicsError sxmTelematicsError, String conversationId) {
        PinConfigServiceContract.View pinConfigView = getContractView();

        if (pinConfigView != null) {
            pinConfigView.showLoading(false);
            pinConfigView.onPinConfigurationFailure(sxmTelematicsError, conversationId);
        }
    }

    private PinConfigServiceContract.View getContractView() {
        return wrPinConfigView != null ? wrPinConfigView.get() : null;
    }
}
