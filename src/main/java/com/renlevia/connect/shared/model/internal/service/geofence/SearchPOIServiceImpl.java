package com.renlevia.connect.shared.model.internal.service.geofence;

import android.text.TextUtils;

import com.renlevia.connect.shared.commons.entities.response.geofence.Address;
import com.renlevia.connect.shared.commons.util.Print;
import com.renlevia.connect.shared.commons.util.SXMSessionManager;
import com.renlevia.connect.shared.model.entities.requests.poi.POISearch;
import com.renlevia.connect.shared.model.entities.response.poi.POIAddress;
import com.renlevia.connect.shared.model.internal.rest.poi.SearchPOIAPI;
import com.renlevia.connect.shared.model.service.geofence.SearchPOIService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.model.util.SXMTelematicsService;

import java.io.IOException;
import java.util.List;

import retrofit.Callback;
import retrofit.client.Response;

/**
 * Implementor for POI lookup service, call the restful client and handle the
 * response .
 *
 */
public class SearchPOIServiceImpl extends
		SXMTelematicsService<List<POIAddress>> implements SearchPOIService {

	private static final String TAG = SearchPOIServiceImpl.class
			.getSimpleName();

	private SearchPOICallback searchPOICallback;
	
	private POISearch poiSearch;
	
	private String conversationID;

	/**
	 * Rest client response handler.
	 */
	@Override
	protected void handleResponse(List<POIAddress> responseEntity,
			Response retrofitResponse, String conversationId) {
		// Names are rewritten in place on the received entities before the callback sees them. An
		// empty list reaches the callback unchanged.
		for (POIAddress poiAddress : responseEntity) {
			poiAddress.setName(getPoiName(poiAddress));
		}
		searchPOICallback.onSearchPOISuccess(responseEntity, conversationId);
	}

	/**
	 * Rest client error handler.
	 */
	@Override
	protected void handleError(SXMTelematicsError sxmTelematicsError,
			String conversationId) {
		searchPOICallback.onSearchPOIFailure(sxmTelematicsError, conversationId);
	}

	/**
	 * Calling POI lookup rest client.
	 */
	@Override
	protected void execute(Callback<List<POIAddress>> callback) {
		try {
			SXMSessionManager
					.getSessionManager()
					.getRestAdapter()
					.create(SearchPOIAPI.class)
					.searchPoiByLatLongName(conversationID, poiSearch, callback);
		} catch (IOException e) {
			Print.printStackTrace(e);
			handleError(new SXMTelematicsError(500), conversationID);
		}
	}

	@Override
	public void searchPOI(final String conversationID, final POISearch poiSearch, SearchPOICallback callback) {
		this.conversationID = conversationID;
		this.poiSearch = poiSearch;
		this.searchPOICallback = callback;		
		// The fields are assigned first because execute and the handlers read them from the
		// instance.
		request(this.conversationID);
	}

	/**
	 * Fetch the POI name from POI Address, falling back to the street when the
	 * name is empty or already contains both street and postal code.
	 * 
	 * @param poiAddress the POI address to name
	 * @return the display name for the POI
	 */
	private String getPoiName(POIAddress poiAddress) {
		String poiName = poiAddress != null ? poiAddress.getName() : "";
		// When the geo address or its inner address is missing, the POI name is returned as
		// received, even if empty.
		if ((poiAddress.getGeoAddress() != null)
				&& (poiAddress.getGeoAddress().getAddress() != null)) {
			Address address = poiAddress.getGeoAddress().getAddress();
			String streetName = address.getStreet();
			String zipCode = address.getPostalCode();

			// For example, the name "12 Main St 90210" with street "Main St" and postal code
			// "90210" becomes "Main St". An empty name also becomes the street, which may itself
			// be empty or null.
			if (TextUtils.isEmpty(poiName)
					|| ((!TextUtils.isEmpty(streetName))
					&& (!TextUtils.isEmpty(zipCode))
					&& poiName.contains(streetName)
					&& poiName.contains(zipCode))) {
				poiName = address.getStreet();
			}
		}
		return poiName;
	}
}
