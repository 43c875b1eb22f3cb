package com.renlevia.connect.shared.model.service.speedalert;

import com.renlevia.connect.shared.commons.entities.request.speedalert.SpeedAlert;
import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;

/**
 * Starts a speed alert on the current vehicle. Both callback outcomes carry the conversation id
 * alongside the result or error.
 */
public interface ActivateSpeedAlertService {
	void activateSpeedAlert( String conversationId,SpeedAlert speedAlert,ActivateSpeedAlertCallback activateSpeedAlertCallback);
	
	interface ActivateSpeedAlertCallback {
		void onActivateSpeedAlertSuccess( RemoteServiceResponse response,String conversationId);
		void onActivateSpeedAlertFailure( SXMTelematicsError error,String conversationId);
	}
}
