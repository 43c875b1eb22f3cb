package com.renlevia.connect.shared.model.service.speedalert;

import com.renlevia.connect.shared.commons.entities.request.speedalert.SpeedAlert;
import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;

/**
 * Starts a speed alert on the given device. Both callback outcomes carry a deviceId string
 * alongside the result or error.
 */
public interface ActivateSpeedAlertService {
	void activateSpeedAlert( String deviceId,SpeedAlert speedAlert,ActivateSpeedAlertCallback activateSpeedAlertCallback);
	
	interface ActivateSpeedAlertCallback {
		void onActivateSpeedAlertSuccess( RemoteServiceResponse response,String deviceId);
		void onActivateSpeedAlertFailure( SXMTelematicsError error,String deviceId);
	}
}
