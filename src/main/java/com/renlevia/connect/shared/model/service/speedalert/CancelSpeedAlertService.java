package com.renlevia.connect.shared.model.service.speedalert;

import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse;
import com.renlevia.connect.shared.model.entities.requests.Pin;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;

/**
 * Cancels the speed alert identified by serviceRequestId on the current vehicle, passing the Pin along
 * with the request.
 */
public interface CancelSpeedAlertService 	{
	void cancelSpeedAlert( String serviceRequestId,String httpMethods,String conversationId, Pin pin,CancelSpeedAlertCallback cancelSpeedAlertCallback);
	
	interface CancelSpeedAlertCallback {
		void onCancelSpeedAlertSuccess( RemoteServiceResponse response,String conversationId);
		void onCancelSpeedAlertFailure( SXMTelematicsError error,String conversationId);
	}
}
