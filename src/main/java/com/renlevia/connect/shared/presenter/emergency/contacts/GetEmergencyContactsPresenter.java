/*
 * Fetches the emergency contact list and delivers it to a view that is held only through a weak
 * reference. getEmergencyContacts turns on loading and starts the service call with this presenter
 * as the callback, but only while the view is still reachable. The success and failure callbacks
 * look the view up again and silently drop the result if it has been collected. A successful
 * result passes through Utils.getOnlyEmergencyContatcs and reaches the view either as contacts or
 * as an empty notice.
 */
package com.renlevia.connect.shared.presenter.emergency.contacts;

import com.renlevia.connect.shared.commons.entities.response.emergency.contact.EmergencyContact;
import com.renlevia.connect.shared.commons.util.Utils;
import com.renlevia.connect.shared.model.internal.service.emergency.contacts.GetEmergencyContactsServiceImpl;
import com.renlevia.connect.shared.model.service.emergency.contacts.GetEmergencyContactsService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.mvpviews.EmergencyContactsContract;

import java.lang.ref.WeakReference;
import java.util.List;

public class GetEmergencyContactsPresenter implements EmergencyContactsContract.UserActionsListener,
        GetEmergencyContactsService.GetEmergencyContactsCallback {

    /**
     * Weak so that the presenter does not keep a discarded view alive while a request is in
     * flight.
     */
    private WeakReference<EmergencyContactsContract.View> wrContractView;
    private final GetEmergencyContactsService emergencyContactsService;

    /**
     * Creates the presenter with the {@link EmergencyContactsContract.View} that receives the results.
     * @param contractView the View
     */
    public GetEmergencyContactsPresenter(EmergencyContactsContract.View contractView) {
        wrContractView = new WeakReference<>(contractView);
        emergencyContactsService = new GetEmergencyContactsServiceImpl();
    }

    /**
     * This method will fetch available emergency contacts
     */
    @Override
    public void getEmergencyContacts() {
        EmergencyContactsContract.View contractView = getContractView();
        // If the view is gone, no loading indicator is shown and no request is sent.
        if(contractView != null) {
            contractView.showLoading(true);
            // Each fetch gets its own conversation id; the id the service passes back to the
            // callbacks is not used.
            String conversationID = Utils.generateConversationId();
            emergencyContactsService.getEmergencyContacts(conversationID, this);
        }
    }

    /**
     * This will be called when get emergency contact service is successful
     * @param emergencyContactList Received from service
     */
    @Override
    public void onGetEmergencyContactsSuccess(List<EmergencyContact> emergencyContactList, String conversationId) {
        EmergencyContactsContract.View contractView = getContractView();
        // The view may have been collected while the request ran, and the result is then
        // discarded.
        if(contractView == null) {
            return;
        }
        List<EmergencyContact> contacts = Utils.getOnlyEmergencyContatcs(emergencyContactList);
        contractView.showLoading(false);
        if (contacts.size() > 0) {
            contractView.onGetEmergencyContactsSuccess(contacts);
        } else {
            contractView.onEmptyEmergencyContacts();
        }
    }

    /**
     * This will be called when get emergency contact service is failure
     * @param sxmTelematicsError error object with error code and message
     */
    @Override
    public void onGetEmergencyContactsFailure(SXMTelematicsError sxmTelematicsError,
                                              String conversationId) {
        EmergencyContactsContract.View contractView = getContractView();
        if(contractView != null) {
            contractView.showLoading(false);
            contractView.onGetEmergencyContactsFailure(sxmTelematicsError);
        }
    }

    /**
     * Returns null when the reference was never set or its view has been collected, so every
     * caller must check for null.
     */
    private EmergencyContactsContract.View getContractView() {
        EmergencyContactsContract.View view = null;
        if(wrContractView != null) {
            view = wrContractView.get();
        }
        return view;
    }
}
