/*
 * Declares account enrollment. enrollAccount takes only a provisioning flag. The view supplies the
 * customer's names, contact details, address, credentials, vehicle, custom attributes and app
 * identifiers through getters, then receives an NNAEnrollmentResponse or an SXMTelematicsError
 * with the VIN.
 */
package com.renlevia.connect.shared.presenter.mvpviews;

import com.renlevia.connect.shared.commons.entities.response.geofence.Address;
import com.renlevia.connect.shared.model.entities.requests.CustomAttributes;
import com.renlevia.connect.shared.model.entities.requests.poi.NNAVehicle;
import com.renlevia.connect.shared.model.entities.response.NNAEnrollmentResponse;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;

public interface NNAEnrollmentContract {

    interface EnrollmentUserActionListener{

        void enrollAccount(boolean isProvisioningEnabled);
    }

    interface EnrollmentView extends SXMMVPView {

       /**
        * Success and failure both carry the VIN alongside their payload.
        */
       void onEnrollmentSuccess(NNAEnrollmentResponse response,String vin);
        void onEnrollmentFailure(SXMTelematicsError error, String vin);
        String getTspId();
        String getBrand();
        String getCountryCode();
        String getFirstName();
        String getMiddleName();
        String getLastName();
        String getSecondLastName();
        String getLanguage();
        String getMobileNetworkOperator();
        String getMobileNumber();
        Address getAddress();
        String getTitle();
        String getEmail();
        String getPassword();
        CustomAttributes getCustomAttributes();
        NNAVehicle getVehicle();
        String getAppId();
        /**
         * Three boolean getters let the view state which enrollment parts apply and whether terms
         * were accepted.
         */
        boolean isCustomerEnrollment();
        boolean isVehicleEnrollment();
        boolean isTermsAndConditions();
    }
}
