/*
 * Requests the VHR list from the service and forwards the success list or the error to a weakly
 * held view. Unlike the other presenters, it shows no loading indicator, and getVHR runs without
 * looking at the view at all.
 */
package com.renlevia.connect.shared.presenter;

import com.renlevia.connect.shared.commons.util.Utils;
import com.renlevia.connect.shared.model.entities.response.VHRResponse;
import com.renlevia.connect.shared.model.internal.service.GetVHRServiceImpl;
import com.renlevia.connect.shared.model.service.VHRService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.mvpviews.GetVHRContract;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class GetVHRPresenter implements SXMPresenter, GetVHRContract.UserActionListner, VHRService.VHRServiceCallback {

    private WeakReference<GetVHRContract.View> wrVhrView;
    final private VHRService vhrService;

    public GetVHRPresenter(GetVHRContract.View vhrView) {
        wrVhrView = new WeakReference<>(vhrView);
        vhrService = new GetVHRServiceImpl();
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void getVHR() {
        // A new id for each request, echoed back in the callback.
        String conversationId = Utils.generateConversationId();
        vhrService.getVHR(conversationId,this);
    }

    @Override
    public void getVHRSuccess(String conversationId,ArrayList<VHRResponse> vhrResponseList) {
        // Looked up at callback time; the result is dropped if the view has been collected.
        GetVHRContract.View vhrView = getContractView();

        if (vhrView != null) {
            vhrView.getVHRSuccess(conversationId,vhrResponseList);
        }
    }

    @Override
    public void getVHRFailure(String conversationId,SXMTelematicsError sxmTelematicsError) {
        GetVHRContract.View vhrView = getContractView();

        if (vhrView != null) {
            vhrView.getVHRFailure(conversationId,sxmTelematicsError);
        }
    }

    private GetVHRContract.View getContractView() {
        return wrVhrView != null ? wrVhrView.get() : null;
    }
}
