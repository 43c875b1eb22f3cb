/*
 * Declares the views and separate user-action interfaces for creating, cancelling, reading and
 * checking valet alerts. Each request is answered by a success or failure callback on the view,
 * and each callback carries the request's conversation id.
 */
package com.renlevia.connect.shared.presenter.mvpviews;

import android.location.Location;

import com.renlevia.connect.shared.commons.entities.response.Radius;
import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse;
import com.renlevia.connect.shared.commons.entities.response.geofence.Coordinate;
import com.renlevia.connect.shared.commons.entities.response.valet.ReadValetResponse;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;

public interface ValetServicesContract {

    /**
     * Combines the read-valet callbacks with the polling and configuration views, so one screen
     * can serve every valet operation.
     */
    interface View extends ReadValetView, SXMPollingContract.View, SXMPollingContract.ConfigView {
        /**
         * The presenter reads the alert centre from this getter and the radius from
         * getValetRadius, so the view must be able to supply both when an alert is created.
         */
        Coordinate getGeoAddress();

        Radius getValetRadius();

        /**
         * Each success/failure pair shares a conversation id, which lets the view match a result
         * to the request that produced it.
         */
        void onCancelValetSuccess(RemoteServiceResponse response, String conversationId);

        void onCancelValetFailure(SXMTelematicsError sxmTelematicsError, String conversationId);

        void onCreateValetSuccess(RemoteServiceResponse response, String conversationId);

        void onCreateValetFailure(SXMTelematicsError sxmTelematicsError, String conversationId);

        void onValetStatusSuccess(ReadValetResponse response, String conversationId);

        void onValetStatusFailure(SXMTelematicsError sxmTelematicsError, String conversationId);


    }

    interface ReadValetView extends SXMMVPView{
        void onReadValetSuccess(ReadValetResponse response, String conversationId);

        void onReadValetFailure(SXMTelematicsError error, String conversationId);
    }

    interface CreateValetUserActionListener{
        void createValetAlert();

        /**
         * Takes the location as an argument, whereas createValetAlert has no parameters.
         */
        void createValetAlertWear(Location location);
    }
    interface CancelValetUserActionListener{
        void cancelValetMonitoring();
    }

    interface ReadValetUserActionListener{
        void readValetAlert();
    }

    interface GetValetStatusUserActionListener{
        /**
         * Takes the VIN explicitly, unlike the other valet listeners.
         */
        void getValetStatus(String vin);
    }
}
