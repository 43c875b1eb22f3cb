/*
 * Sends a request to add an emergency contact and relays the service's answer to the add view.
 * addEmergencyContact hands the request to the service with this presenter as the callback. The
 * service later calls the success or failure method. Each of these clears the loading state on the
 * view, then passes on either the contact list, run through Utils.getOnlyEmergencyContatcs, or the
 * error.
 */
package com.renlevia.connect.shared.presenter.emergency.contacts;

import com.renlevia.connect.shared.commons.entities.response.emergency.contact.EmergencyContact;
import com.renlevia.connect.shared.commons.entities.response.emergency.contact.EmergencyContactRequest;
import com.renlevia.connect.shared.commons.util.Utils;
import com.renlevia.connect.shared.model.internal.service.emergency.contacts.AddEmergencyContactsServiceImpl;
import com.renlevia.connect.shared.model.service.emergency.contacts.AddEmergencyContactsService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.mvpviews.EmergencyContactsContract;

import java.util.List;

public class AddEmergencyContactsPresenter implements EmergencyContactsContract.AddUserActionsListener,
        AddEmergencyContactsService.AddEmergencyContactsCallback {

    private EmergencyContactsContract.AddView contractView;
    private AddEmergencyContactsService service;
    /**
     * Generated once in the constructor, so every add request sent from this instance carries the
     * same conversation id.
     */
    private String conversationId;

    public AddEmergencyContactsPresenter(EmergencyContactsContract.AddView contractView) {
        this.contractView = contractView;
        service = new AddEmergencyContactsServiceImpl();
        conversationId = Utils.generateConversationId();
    }

    @Override
    public void onAddEmergencyContactsSuccess(List<EmergencyContact> emergencyContact, String conversationId) {
        contractView.showLoading(false);
        contractView.onEmergencyContactAddSuccess(Utils.getOnlyEmergencyContatcs(emergencyContact));
    }

    @Override
    public void onAddEmergencyContactsFailure(SXMTelematicsError sxmTelematicsError, String conversationId) {
        contractView.showLoading(false);
        contractView.onEmergencyContactAddFailed(sxmTelematicsError);
    }

    @Override
    public void addEmergencyContact(EmergencyContactRequest contact) {
        service.addEmergencyContacts(conversationId, this, contact);
    }
}
