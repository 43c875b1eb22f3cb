package com.renlevia.connect.shared.model.service.speedalert;

import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse;
import com.renlevia.connect.shared.model.entities.requests.Pin;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;

/**
 * Cancels the speed alert identified by transactionId on the given device, passing the Pin along
 * with the request.
 */
public interface CancelSpeedAlertService 	{
	void cancelSpeedAlert( String deviceId,String transactionId,String userId, Pin pin,CancelSpeedAlertCallback cancelSpeedAlertCallback);
	
	interface CancelSpeedAlertCallback {
		void onCancelSpeedAlertSuccess( RemoteServiceResponse response,String deviceId);
		void onCancelSpeedAlertFailure( SXMTelematicsError error,String deviceId);
	}
}
