/*
 * Deletes one emergency contact through the service and reports the outcome to the delete view.
 * deleteEmergencyContact starts the request with this presenter as the callback. On success the
 * returned list is run through Utils.getOnlyEmergencyContatcs, and the view gets either that list
 * or an empty-contacts notice. On failure it gets the error, and both outcomes first clear the
 * loading state.
 */
package com.renlevia.connect.shared.presenter.emergency.contacts;

import com.renlevia.connect.shared.commons.entities.response.emergency.contact.EmergencyContact;
import com.renlevia.connect.shared.commons.util.Utils;
import com.renlevia.connect.shared.model.internal.service.emergency.contacts.DeleteEmergencyContactsServiceImpl;
import com.renlevia.connect.shared.model.service.emergency.contacts.DeleteEmergencyContactsService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.mvpviews.EmergencyContactsContract;

import java.util.List;

public class DeleteEmergencyContactsPresenter implements EmergencyContactsContract.DeleteUserActionsListener,
        DeleteEmergencyContactsService.DeleteEmergencyContactsCallback {

    private EmergencyContactsContract.DeleteView contractView;
    private DeleteEmergencyContactsService service;

    public DeleteEmergencyContactsPresenter(EmergencyContactsContract.DeleteView contractView) {
        this.contractView = contractView;
        service = new DeleteEmergencyContactsServiceImpl();
    }

    @Override
    public void onDeleteEmergencyContactsSuccess(List<EmergencyContact> responseEntity, String conversationId) {
        List<EmergencyContact> contacts = Utils.getOnlyEmergencyContatcs(responseEntity);
        contractView.showLoading(false);
        // A result of size 0 goes to onEmptyEmergencyContacts instead of reaching the view as a
        // success call with an empty list.
        if (contacts.size() > 0) {
            contractView.onEmergencyContactDeleteSuccess(contacts);
        } else {
            contractView.onEmptyEmergencyContacts();
        }
    }

    @Override
    public void onDeleteEmergencyContactsFailure(SXMTelematicsError sxmTelematicsError, String conversationId) {
        contractView.showLoading(false);
        contractView.onEmergencyContactDeleteFailed(sxmTelematicsError);
    }

    @Override
    public void deleteEmergencyContact(EmergencyContact contact) {
        // Unlike the add and update presenters, this one generates a fresh conversation id for
        // each delete request instead of reusing one from construction.
        service.deleteEmergencyContacts(Utils.generateConversationId(), this, contact);
    }
}
