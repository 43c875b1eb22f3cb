/*
 * Fetches the vehicles on an account through Retrofit and filters out some of them. Vehicles with
 * status "SOLD" or "STOLEN_NON_RECOVERED" are dropped, and so are "ariya" models when the
 * session's electric-vehicle flag is off. The filtered list is stored in the session's account
 * model. getVehicleList saves the account id, prefix, conversation id and listener in fields
 * before calling the inherited request, because execute receives only a Retrofit callback and
 * reads its values from there. handleResponse and handleError report to that listener, and each
 * new call overwrites every field.
 */
package com.renlevia.connect.shared.model.internal.service;

import com.renlevia.connect.shared.commons.entities.response.Vehicle;
import com.renlevia.connect.shared.commons.util.Print;
import com.renlevia.connect.shared.commons.util.SXMSessionManager;
import com.renlevia.connect.shared.model.internal.rest.VehicleListAPI;
import com.renlevia.connect.shared.model.service.VehicleListService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.model.util.SXMTelematicsService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.client.Response;

/**
 * Service exposes a public interface for retrieval of vehicle data.
 */
public class VehicleListServiceImpl extends SXMTelematicsService<List<Vehicle>>implements VehicleListService {

    private static final String TAG = VehicleListServiceImpl.class.getName();
    //Hold reference to the listener
    private VehicleListCallback vehicleListCallback;

    //hold service parameters for easy access in all methods
    private String accountId;
    private String accountIdPrefix;
    private String conversationId;
    
    /* (non-Javadoc)
     * @see com.renlevia.connect.shared.model.service.VehicleListService#getVehicleList(java.lang.String, java.lang.String, java.lang.String, com.renlevia.connect.shared.model.service.VehicleListService.VehicleListCallback)
     */
    @Override
    public void getVehicleList(String accountId, String accountIdPrefix, String conversationID,
            VehicleListCallback vehicleListCallback) {

        //store to avoid repeatedly passing them around
        this.accountIdPrefix = accountIdPrefix;
        this.conversationId = conversationID;
        this.accountId = accountId;
        
        this.vehicleListCallback = vehicleListCallback;

        // request comes from SXMTelematicsService; the four fields must already be set here, since
        // execute reads the conversation and account ids from them.
        request(conversationID);

    }

    /* (non-Javadoc)
     * @see com.renlevia.connect.shared.model.util.SXMTelematicsService#handleResponse(java.lang.Object, retrofit.client.Response, java.lang.String)
     */
    @Override
    protected void handleResponse(List<Vehicle> responseEntity, Response retrofitResponse, String conversationId) {
    	try {
            // A separate copy is filtered so that the loop can iterate responseEntity while
            // removing; removing from the list being iterated would throw
            // ConcurrentModificationException.
            List<Vehicle> activeVehicleList = new ArrayList<Vehicle>();
            activeVehicleList.addAll(responseEntity);

        	// sold and stolen vehicles, and electric models when not enabled, are left out of the account
        	for (Vehicle vehicle : responseEntity) {
        		// The match ignores case, so "sold" also counts. Example: ACTIVE, SOLD and an
        		// ACTIVE "Ariya" with the electric flag off leave only the first vehicle. A sold
        		// ariya meets both rules; the second remove finds nothing and returns false.
        		if (vehicle.getStatus().equalsIgnoreCase("SOLD") || vehicle.getStatus().equalsIgnoreCase("STOLEN_NON_RECOVERED")){
        			activeVehicleList.remove(vehicle);
        		}
        		if (!SXMSessionManager.isElectricVehicleFlag()) {
                    // Vehicles whose model name is null are never dropped by the electric rule.
                    if (vehicle.getModelName() != null) {
                        if (vehicle.getModelName().equalsIgnoreCase("ariya"))
                            activeVehicleList.remove(vehicle);
                    }
                }
        	}
            // set up the model
            SXMSessionManager sessionManager = SXMSessionManager.getSessionManager();
            // Only the filtered list goes into the account model, together with the prefix and the
            // current session id.
            sessionManager.getSxmAccount()
                    .initVehicleList(this.accountId, this.accountIdPrefix,activeVehicleList,
                            sessionManager.getSessionId());
        } catch (IOException e) {
            Print.printStackTrace(e);
        }
        // The listener gets the unfiltered responseEntity, not activeVehicleList, and is called
        // even when the IOException above was caught.
        vehicleListCallback.onVehicleListSuccess(responseEntity, conversationId);
    }

    /* (non-Javadoc)
     * @see com.renlevia.connect.shared.model.util.SXMTelematicsService#handleError(com.renlevia.connect.shared.model.util.SXMTelematicsError, java.lang.String)
     */
    @Override
    protected void handleError(SXMTelematicsError sxmTelematicsError, String conversationId) {

        vehicleListCallback.onVehicleListFailure(sxmTelematicsError, conversationId);

    }

    /* (non-Javadoc)
     * @see com.renlevia.connect.shared.model.util.SXMTelematicsService#execute(retrofit.Callback)
     */
    @Override
    protected void execute(Callback<List<Vehicle>> callback) {

        try {
            //create the request
            VehicleListAPI vehicleListAPI = SXMSessionManager.getSessionManager().getRestAdapter()
                    .create(VehicleListAPI.class);

            // Only the conversation id and account id are sent; the prefix is used only when the
            // model is built.
            vehicleListAPI.getVehiclesInAccount(conversationId, accountId, callback);
        } catch (IOException e) {
            Print.printStackTrace(e);
            // No request goes out in this case; handleError passes error 500 to the listener's
            // failure method.
            handleError(new SXMTelematicsError(500), conversationId);
        }

    }

}
