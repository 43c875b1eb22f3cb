/*
 * Fetches the current vehicle's active geofence alerts for a fetch view, and separately decides
 * whether creating another alert is allowed under the vehicle's maximum alert count.
 * executeFetchActiveGeoFenceService shows loading, stores a fresh conversation id and passes this
 * presenter as the callback to the service. The service then calls onGetGeoFenceSuccess or
 * onGetGeoFenceFailure, which hide loading and forward the result to the view. validateAlertList
 * and updateCreateButtonText ignore any response and read the server and local lists kept on the
 * current vehicle through the account singleton. When the view is null, the two callbacks and
 * validateAlertList return without doing anything.
 */
package com.renlevia.connect.shared.presenter.geofence;

import com.renlevia.connect.shared.commons.entities.response.geofence.GeoFence;
import com.renlevia.connect.shared.commons.util.CollectionUtil;
import com.renlevia.connect.shared.commons.util.Print;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.connect.shared.commons.util.SXMConnectedVehicle;
import com.renlevia.connect.shared.commons.util.SXMSessionManager;
import com.renlevia.connect.shared.commons.util.Utils;
import com.renlevia.connect.shared.model.internal.service.geofence.GetActiveGeoFenceServiceImpl;
import com.renlevia.connect.shared.model.service.geofence.GetActiveGeoFenceService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.SXMPresenter;
import com.renlevia.connect.shared.presenter.mvpviews.GeoFenceServicesContract;

import java.io.IOException;
import java.util.List;

public class FetchActiveGeoFencePresenter implements SXMPresenter, GeoFenceServicesContract.FetchActiveGeoFenceUserActionsListener, GetActiveGeoFenceService.GetActiveGeoFenceCallback {

    private final GetActiveGeoFenceService getActiveGeoFenceService;
    private GeoFenceServicesContract.FetchView geoFenceView;
    private String conversationId;
    /**
     * Set to true only when the first constructor finds that the current vehicle is an AVK
     * vehicle; in every other case it stays false.
     */
    boolean isAVK;

    public FetchActiveGeoFencePresenter(GeoFenceServicesContract.FetchView fetchGeoFenceView) {
        this.geoFenceView = fetchGeoFenceView;
        this.getActiveGeoFenceService = new GetActiveGeoFenceServiceImpl();
        try {
            // Looking up the session account can throw IOException; in that case the stack trace
            // is printed and isAVK is left false.
            SXMConnectedVehicle sxmConnectedVehicle = SXMSessionManager.getSessionManager().getSxmAccount().getCurrentVehicle();
            if (sxmConnectedVehicle.isAVKVehicle())
                isAVK = true;
        } catch (IOException ex) {
            Print.printStackTrace(ex);
            isAVK = false;
        }
    }

    /**
     * Uses the service passed in instead of creating the default implementation; isAVK is not
     * computed here, so it stays false.
     */
    public FetchActiveGeoFencePresenter(GeoFenceServicesContract.FetchView fetchGeoFenceView, GetActiveGeoFenceService getActiveGeoFenceService) {
        this.geoFenceView = fetchGeoFenceView;
        this.getActiveGeoFenceService = getActiveGeoFenceService;
    }

    @Override
    public void start() {
        //Do nothing.
    }

    @Override
    public void stop() {
        //Do nothing.
    }

    @Override
    public void executeFetchActiveGeoFenceService(String geoFenceStatus) {
        if (geoFenceView != null) {
            geoFenceView.showLoading(true);
            // Reports the alerts as not within the limit while the request runs; only the
            // empty-result branch of the success callback sets this back to true.
            geoFenceView.isAlertsWithinLimit(false);
        }
        // A new id is generated on every call and replaces the previous one, so getConversationId
        // always reflects the latest fetch.
        conversationId = Utils.generateConversationId();
        getActiveGeoFenceService.getActiveGeoFences(conversationId, geoFenceStatus, this);
    }

    @Override
    public void onGetGeoFenceSuccess(List<GeoFence> geoFencesResponse, String conversationId) {
        if (geoFenceView == null) {
            return;
        }
        geoFenceView.showLoading(false);

        // A null response is handled the same way as an empty list.
        if (geoFencesResponse != null && geoFencesResponse.size() > 0) {
            List<GeoFence> fencesList;

            //More entries than the vehicle allows: fall back to the local list
            if(geoFencesResponse.size() > SXMAccount.getInstance().getCurrentVehicle().getMaxGeoFenceAlerts() ){
                // For example, with a vehicle maximum of 5 and a response of 7 entries, the view
                // receives the vehicle's local list instead, and that list's own size is not
                // checked.
                fencesList = SXMAccount.getInstance().getCurrentVehicle().getGeoFenceList();
            }else {
                fencesList=geoFencesResponse;
            }
            this.geoFenceView.onGetGeoFenceSuccess(fencesList, conversationId);
        } else {
            // No entries means the user is below any limit, so creation is allowed and the
            // no-alerts message is shown.
            geoFenceView.isAlertsWithinLimit(true);
            geoFenceView.showNoAlertsFoundError();
        }

    }

    @Override
    public void onGetGeoFenceFailure(SXMTelematicsError sxmTelematicsError, String conversationId) {
        if (geoFenceView == null) {
            return;
        }
        geoFenceView.showLoading(false);
        geoFenceView.onGetGeoFenceFailure(sxmTelematicsError, conversationId);
    }

    /**
     * Returns null until the first fetch has been started.
     */
    public String getConversationId() {
        return conversationId;
    }

    @Override
    public void validateAlertList(int parentalRequestType) {

        /* Picks the list for the request type, counts the entries (the larger of the
         * server and local copies when both exist) and enables the create button
         * only while the count is below the vehicle's maximum. */

        if (geoFenceView == null) {
            return;
        }
        List<GeoFence> parentalList = null;
        List<GeoFence> serverList = SXMAccount.getInstance().getCurrentVehicle().getGeoFencesListServerCopy();
        List<GeoFence> localList = SXMAccount.getInstance().getCurrentVehicle().getGeoFenceList();


        // Request types 0, 2 and 3 use the local list and type 1 uses the server copy; any other
        // value leaves parentalList null, which falls into the empty branch below.
        switch (parentalRequestType) {

            case 0:
                parentalList = SXMAccount.getInstance().getCurrentVehicle().getGeoFenceList();
                break;
            case 1:
                parentalList = SXMAccount.getInstance().getCurrentVehicle().getGeoFencesListServerCopy();
                break;
            case 2:
            case 3:
                parentalList = SXMAccount.getInstance().getCurrentVehicle().getGeoFenceList();
                break;
        }
        int maxAlerts = SXMAccount.getInstance().getCurrentVehicle().getMaxGeoFenceAlerts();
        int countEntries = 0;

        if(CollectionUtil.isEmpty(parentalList)){
            //Empty list
            geoFenceView.setEmptyState();
            geoFenceView.isAlertsWithinLimit(true);
            geoFenceView.showNoAlertsFoundError();
            return;
        }

        // The chosen list's size is used only when either the server list or the local list is
        // empty.
        countEntries = parentalList.size();
        
        if(CollectionUtil.isNotEmpty(serverList) && CollectionUtil.isNotEmpty(localList)){
        	int serverListSize = serverList.size();
        	int localListSize = localList.size();
        	
        	// For example, with 3 server entries and 4 local entries the count is 4, whichever
        	// list the request type selected.
        	countEntries = serverListSize > localListSize ? serverListSize : localListSize;        	
        }
        
        // With a maximum of 5, a count of 4 enables the create button and a count of 5 disables
        // it; the view builds the button text from the request type.
        if (countEntries < maxAlerts) {
            geoFenceView.isAlertsWithinLimit(true);
            String buttonText = geoFenceView.getCreateButtonText(true, parentalRequestType);
            geoFenceView.updateCreateButtonText(buttonText, countEntries);
        } else {
            geoFenceView.isAlertsWithinLimit(false);
            String buttonText = geoFenceView.getCreateButtonText(false, parentalRequestType);
            geoFenceView.updateCreateButtonText(buttonText, countEntries);
        }
    }

    @Override
    public void updateCreateButtonText() {
        // Uses only the local list; if that list is null or empty, the view is left unchanged.
        List<GeoFence> geoFenceList = SXMAccount.getInstance().getCurrentVehicle().getGeoFenceList();

        if (geoFenceList == null || geoFenceList.isEmpty())
            return;

        boolean isDeleteRequest = false;
        boolean isUpdateRequest = false;
        GeoFence geoFence = null;
        int parentalRequestType = 0;

        //Find the first entry that is neither successful nor failed
        for (GeoFence alertResponse : geoFenceList) {

            if (Utils.isSuccess(alertResponse) || Utils.isFailed(alertResponse)) {
                continue;
            }

            // Only the first unsettled entry decides the request type; any later pending entries
            // are ignored.
            geoFence = alertResponse;
            isUpdateRequest = Utils.isUpdateRequest(geoFence);
            break;
        }

        // Every entry has already succeeded or failed, so there is no pending request to describe.
        if (geoFence == null)
            return;


        // A pending update maps to type 2 and a pending cancel to type 1; any other pending entry
        // keeps type 0. Update is checked first, so the cancel check runs only when the entry is
        // not an update.
        if (isUpdateRequest) {
            parentalRequestType = 2;
        } else {
            isDeleteRequest = Utils.isCancelRequest(geoFence);
            if (isDeleteRequest)
                parentalRequestType = 1;
        }


        if (geoFenceView != null) {

            int maxAlerts = SXMAccount.getInstance().getCurrentVehicle().getMaxGeoFenceAlerts();
            // Counts every local entry, including those that are already settled, against the
            // maximum.
            int countEntries = geoFenceList.size();
            if (countEntries < maxAlerts) {
                geoFenceView.isAlertsWithinLimit(true);
                String buttonText = geoFenceView.getCreateButtonText(true, parentalRequestType);
                geoFenceView.updateCreateButtonText(buttonText, countEntries);
            } else {
                geoFenceView.isAlertsWithinLimit(false);
                String buttonText = geoFenceView.getCreateButtonText(false, parentalRequestType);

                geoFenceView.updateCreateButtonText(buttonText, countEntries);
            }
        }
    }
}
