package com.renlevia.connect.shared.model.service;

import com.renlevia.connect.shared.commons.entities.response.Vehicle;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;

import java.util.List;

/**
 * Takes the account id as an argument, together with an account id prefix.
 */
public interface VehicleListService {

    /**
     * Gets the vehicle list.
     *
     * @param currentAccountId the account id
     * @param accountIdPrefix the account id prefix
     * @param conversationId the conversation id
     * @param callback the callback
     */
    void getVehicleList(String currentAccountId, String accountIdPrefix, String conversationId, VehicleListCallback callback);


    /**
     * Success delivers the account's vehicles as a List, and both methods report the conversation
     * id so a reply can be matched to its request.
     */
    interface VehicleListCallback {

        /**
         * The request for the vehicle list data was a success.
         *
         * @param vehicles the vehicles on this account
         * @param conversationId the conversation id associated with this service request
         */
        void onVehicleListSuccess(List<Vehicle> vehicles, String conversationId);

        /**
         * The request for the vehicle list data was a failure.
         *
         * @param sxmTelematicsError the error associated with the failure
         * @param conversationId the conversation id associated with this service request
         */
        void onVehicleListFailure(SXMTelematicsError sxmTelematicsError, String conversationId);
    }
}
