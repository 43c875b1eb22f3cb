/*
 * Fetches an account's details, filters and orders its vehicles, and stores them with the primary
 * subscriber's PIN and security-question settings in the session account before reporting to the
 * caller's callback. getAccountInfo records its arguments in fields and calls the inherited
 * request, and execute reads those fields to build the REST call. handleResponse or handleError
 * then finish by calling the callback, after one retry with a fresh conversation id on a timeout
 * fault.
 */
package com.renlevia.connect.shared.model.internal.service.subscription;

import android.text.TextUtils;

import com.renlevia.connect.shared.commons.entities.response.Vehicle;
import com.renlevia.connect.shared.commons.entities.response.subscriptions.AccountInfoResponse;
import com.renlevia.connect.shared.commons.entities.response.subscriptions.AuthenticationInfo;
import com.renlevia.connect.shared.commons.entities.response.subscriptions.PrimarySubscriber;
import com.renlevia.connect.shared.commons.util.CollectionUtil;
import com.renlevia.connect.shared.commons.util.Print;
import com.renlevia.connect.shared.commons.util.SXMSessionManager;
import com.renlevia.connect.shared.commons.util.SXMTelematicsApplication;
import com.renlevia.connect.shared.commons.util.Utils;
import com.renlevia.connect.shared.model.internal.rest.subscription.AccountInfoAPI;
import com.renlevia.connect.shared.model.service.subscription.AccountInfoService;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.model.util.SXMTelematicsService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.client.Response;

public class AccountInfoServiceImpl extends SXMTelematicsService<AccountInfoResponse> implements
		AccountInfoService {

	private String accountId;

	private String accountIdPrefix;

	private AccountInfoCallback accountInfoCallback;

	private String conversationId;

	/**
	 * VINs the caller wants shown; when null, every vehicle passes the VIN check in
	 * handleResponse.
	 */
	private ArrayList<String> vinList;
	private boolean hideAvk;
	/**
	 * Allows one timeout retry per getAccountInfo call; set there and cleared before the retry is
	 * sent.
	 */
	private boolean retry;

	public AccountInfoServiceImpl(ArrayList<String> vinList) {
		super();

		this.vinList = vinList;

	}

	@Override
	public void getAccountInfo(String accountId, String accountIdPrefix, String conversationId, AccountInfoCallback callback, boolean hideAvkEnablesVehicles) {

		this.accountId = accountId;
		this.accountIdPrefix = accountIdPrefix;
		this.conversationId = conversationId;
		this.accountInfoCallback = callback;
		this.hideAvk = hideAvkEnablesVehicles;
		retry = true;
		request(conversationId);
	}

	@Override
	protected void handleResponse(final AccountInfoResponse accountInfoResponse, Response response,
			String conversationId) {

		try {
			// Filtered copy; the loop walks the response's own list, so removals from this copy
			// don't disturb the iteration.
			List<Vehicle> vehicles = new ArrayList<>();

			vehicles.addAll(accountInfoResponse.getVehicles());
			for (Vehicle vehicle : accountInfoResponse.getVehicles()) {
				boolean vinToShow = false;
				if (vinList != null) {
					for (String vin : vinList) {
						if (vehicle.getVin().equals(vin)) {
							vinToShow = true;
						}
					}
				} else {
					vinToShow = true;
				}
				// Drops a vehicle whose status (ignoring case) is outside ACTIVE, CANCEL,
				// NON_RENEWAL and SVL_IN_PROGRESS, whose VIN is not listed, or whose program
				// contains AVK while hideAvk is set; if status or program is null none of these
				// tests apply and the vehicle stays.
				if (vehicle.getStatus() != null && vehicle.getTelematicsProgram() != null
                        && ((!vehicle.getStatus().equalsIgnoreCase("ACTIVE") && !vehicle.getStatus().equalsIgnoreCase("CANCEL") && !vehicle.getStatus().equalsIgnoreCase("NON_RENEWAL") && !vehicle.getStatus().equalsIgnoreCase("SVL_IN_PROGRESS")) || !vinToShow || (vehicle.getTelematicsProgram().toUpperCase().contains("AVK") && hideAvk))) {
                    vehicles.remove(vehicle);
                }
				// Vehicles whose model name is ariya, in any case, are dropped while the session's
				// electric-vehicle flag is off.
				if(!SXMSessionManager.isElectricVehicleFlag() && vehicle.getModelName()!=null && vehicle.getModelName().equalsIgnoreCase("ariya")){
					vehicles.remove(vehicle);
				}
			}

            // Don't sort the vehicles in demo mode
            if (!SXMTelematicsApplication.isApplicationInDemoMode()) {
                vehicles = AccountInfoServiceExtKt.sortByLastViewedVin(vehicles, SXMSessionManager.getLastVin());
            }
            final SXMSessionManager sessionManager = SXMSessionManager.getSessionManager();
            // The session account is loaded with the filtered list before the response itself is
            // updated.
            sessionManager.getSxmAccount().initVehicleList(accountId, accountIdPrefix, vehicles, sessionManager.getSessionId());

			accountInfoResponse.setVehicles(vehicles);

			final PrimarySubscriber primarySubscriber = accountInfoResponse.getPrimarySubscriber();
			final AuthenticationInfo  authenticationInfo = primarySubscriber != null ? primarySubscriber.getAuthenticationInfo() : null;
			SXMSessionManager.getSessionManager().getSxmAccount().setPrimarySubscriber(primarySubscriber);
			// Without a subscriber or authentication info the PIN is recorded as not configured
			// and the security questions are left as they were.
			if (primarySubscriber != null && authenticationInfo != null){
                SXMSessionManager.getSessionManager().getSxmAccount().setPinConfigured(authenticationInfo.isPinConfigured());
                SXMSessionManager.getSessionManager().getSxmAccount().setSecurityQuestions(authenticationInfo.getSecurityQuestions());
            }
			else {
                SXMSessionManager.getSessionManager().getSxmAccount().setPinConfigured(false);
            }

		} catch (IOException e) {
			Print.printStackTrace(e);
		}

		// Runs even after an IOException was caught above, so the response's vehicles may not have
		// been replaced.
		this.accountInfoCallback.onAccountInfoSuccess(accountInfoResponse, conversationId);
	}

	@Override
	protected void handleError(final SXMTelematicsError sxmTelematicsError, String conversationId) {
		if (sxmTelematicsError != null && CollectionUtil.isNotEmpty(sxmTelematicsError.getFaultInfo())) {
			for (final String error : sxmTelematicsError.getFaultInfo()) {
				// Example: faults [timeout] on the first failure clear retry and send again under
				// a new conversation id; a second timeout then reaches the failure callback.
				if (retry && error.equalsIgnoreCase("timeout")) {
					retry = false;
					request(Utils.generateConversationId());
					return;
				}
			}
		}
		this.accountInfoCallback.onAccountInfoFailure(sxmTelematicsError, conversationId);
	}

	@Override
	protected void execute(Callback<AccountInfoResponse> callback) {
		try {

			String accountIdwithPrefix;

			// With prefix AB and id 123 the request uses AB123; an empty or null prefix sends the
			// id alone.
			if (!TextUtils.isEmpty(accountIdPrefix)) {
				accountIdwithPrefix = accountIdPrefix + this.accountId;
			} else {
				accountIdwithPrefix = accountId;
			}

			SXMSessionManager.getSessionManager().getAccountInfoRestAdapter().create(AccountInfoAPI.class)
					.getAccountInfo(conversationId, accountIdwithPrefix, callback);

		} catch (IOException e) {
			Print.printStackTrace(e);
			handleError(new SXMTelematicsError(500), conversationId);
		}
	}
}
