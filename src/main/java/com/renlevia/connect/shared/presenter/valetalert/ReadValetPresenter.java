/*
 * Fetches the current valet alert through the read service and forwards the result or error to the
 * ReadValetView. The view's loading indicator is turned on before the request and off in either
 * callback. Each readValetAlert call generates a fresh conversation ID instead of reusing the one
 * given to the constructor.
 */
package com.renlevia.connect.shared.presenter.valetalert;

import com.renlevia.connect.shared.commons.entities.response.valet.ReadValetResponse;
import com.renlevia.connect.shared.commons.util.Utils;
import com.renlevia.connect.shared.model.internal.service.valetalert.ReadValetServiceImpl;
import com.renlevia.connect.shared.model.service.valetalert.ReadValetService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.SXMPresenter;
import com.renlevia.connect.shared.presenter.mvpviews.ValetServicesContract;

public class ReadValetPresenter implements SXMPresenter, ReadValetService.ValetCallback, ValetServicesContract.ReadValetUserActionListener {

    private final String conversationID;
    private ValetServicesContract.ReadValetView contract;
    private ReadValetService valetService;
    private boolean isAVK = false;
    private String applicationID;

    public ReadValetPresenter(String conversationID, ValetServicesContract.ReadValetView contract) {
        this.conversationID = conversationID;
        this.contract = contract;
        this.valetService = new ReadValetServiceImpl();
        // The injecting constructor below does not assign isAVK, so it also keeps its false
        // default.
        isAVK = false;
    }

    public ReadValetPresenter(String conversationID, ValetServicesContract.ReadValetView contract, ReadValetService valetService) {
        this.conversationID = conversationID;
        this.contract = contract;
        this.valetService = valetService;
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void onReadValetSuccess(ReadValetResponse response, String conversationID) {
        // If the view is null the response is dropped. No loading state was shown in that case
        // anyway.
        if (contract != null) {
            contract.showLoading(false);
            contract.onReadValetSuccess(response, conversationID);
        }
    }

    @Override
    public void onReadValetFailure(SXMTelematicsError error, String conversationID) {
        if (contract != null) {
            contract.showLoading(false);
            contract.onReadValetFailure(error, conversationID);
        }
    }

    @Override
    public void readValetAlert() {
        // The request is still sent when the view is null. Its result is then discarded by the
        // callbacks' null checks.
        if (contract != null) {
            contract.showLoading(true);
        }
        // This local variable hides the field, so the constructor's conversationID is never sent
        // with a read.
        String conversationID = Utils.generateConversationId();
        valetService.readValetAlert(conversationID, this);
    }

    public boolean isAVK() {
        return isAVK;
    }

    public void setAVK(boolean AVK) {
        isAVK = AVK;
    }

    public void setApplicationID(String applicationID) {
        this.applicationID = applicationID;
    }
}
