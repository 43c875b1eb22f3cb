/*
 * Declares emergency-contact operations as four listener/view pairs: fetch, add, update and
 * delete. Listeners take an EmergencyContactRequest for add and update and an EmergencyContact for
 * delete. Every view failure callback takes an SXMTelematicsError, and every success callback
 * hands back a list of contacts.
 */
package com.renlevia.connect.shared.presenter.mvpviews;

import com.renlevia.connect.shared.commons.entities.response.emergency.contact.EmergencyContact;
import com.renlevia.connect.shared.commons.entities.response.emergency.contact.EmergencyContactRequest;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;

import java.util.List;

public interface EmergencyContactsContract {

    /*
    CRUD operation on emergency contacts with separate view interface for each crud operation
     */

    interface UserActionsListener {
        void getEmergencyContacts();
    }

    interface View extends SXMMVPView {

        void onGetEmergencyContactsFailure(SXMTelematicsError error);

        void onGetEmergencyContactsSuccess(List<EmergencyContact> emergencyContactList);

        /**
         * Kept apart from the success callback, so an empty result is signalled without a list
         * argument.
         */
        void onEmptyEmergencyContacts();

    }

    interface AddUserActionsListener {
        void addEmergencyContact(EmergencyContactRequest emergencyContactRequest);
    }

    interface AddView extends SXMMVPView {
        void onEmergencyContactAddFailed(SXMTelematicsError error);

        /**
         * Success returns a contact list, not the single contact that was added.
         */
        void onEmergencyContactAddSuccess(List<EmergencyContact> emergencyContactList);
    }

    interface UpdateUserActionsListener {
        void updateEmergencyContact(EmergencyContactRequest emergencyContactRequest);
    }

    interface UpdateView extends SXMMVPView {

        void onEmergencyContactUpdateFailed(SXMTelematicsError error);

        void onEmergencyContactUpdateSuccess(List<EmergencyContact> emergencyContactList);

    }

    interface DeleteUserActionsListener {
        void deleteEmergencyContact(EmergencyContact emergencyContact);
    }

    interface DeleteView extends SXMMVPView {
        /**
         * Delete has its own empty-list callback, as fetch does; add and update do not.
         */
        void onEmptyEmergencyContacts();

        void onEmergencyContactDeleteFailed(SXMTelematicsError error);

        void onEmergencyContactDeleteSuccess(List<EmergencyContact> emergencyContactList);



    }
}
