/*
 * Sends an updated emergency contact to the service and relays the answer to the update view.
 * updateEmergencyContact passes the request to the service with this presenter as the callback.
 * The success callback clears loading and hands over the list returned by
 * Utils.getOnlyEmergencyContatcs. The failure callback clears loading and hands over the error.
 */
package com.renlevia.connect.shared.presenter.emergency.contacts;

import com.renlevia.connect.shared.commons.entities.response.emergency.contact.EmergencyContact;
import com.renlevia.connect.shared.commons.entities.response.emergency.contact.EmergencyContactRequest;
import com.renlevia.connect.shared.commons.util.Utils;
import com.renlevia.connect.shared.model.internal.service.emergency.contacts.UpdateEmergencyContactsServiceImpl;
import com.renlevia.connect.shared.model.service.emergency.contacts.UpdateEmergencyContactsService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.mvpviews.EmergencyContactsContract;

import java.util.List;

public class UpdateEmergencyContactsPresenter implements EmergencyContactsContract.UpdateUserActionsListener,
        UpdateEmergencyContactsService.UpdateEmergencyContactsCallback {

    /**
     * Held as a strong reference, unlike the weak reference in the get presenter, and used without
     * a null check in both callbacks.
     */
    private EmergencyContactsContract.UpdateView contractView;
    private UpdateEmergencyContactsService service;
    /**
     * Created once per presenter, so all updates sent through one instance share this conversation
     * id.
     */
    private String conversationId;

    public UpdateEmergencyContactsPresenter(EmergencyContactsContract.UpdateView contractView) {
        this.contractView = contractView;
        service = new UpdateEmergencyContactsServiceImpl();
        conversationId = Utils.generateConversationId();
    }

    @Override
    public void onUpdateEmergencyContactsSuccess(List<EmergencyContact> emergencyContact, String conversationId) {
        contractView.showLoading(false);
        contractView.onEmergencyContactUpdateSuccess(Utils.getOnlyEmergencyContatcs(emergencyContact));
    }

    @Override
    public void onUpdateEmergencyContactsFailure(SXMTelematicsError sxmTelematicsError, String conversationId) {
        contractView.showLoading(false);
        contractView.onEmergencyContactUpdateFailed(sxmTelematicsError);
    }

    @Override
    public void updateEmergencyContact(EmergencyContactRequest emergencyContact) {
        service.updateEmergencyContacts(conversationId, this, emergencyContact);
    }
}
