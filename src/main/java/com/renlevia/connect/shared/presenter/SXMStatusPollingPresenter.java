/*
 * Polls a remote service for the status of one or more service requests, with one Handler runnable
 * per request id that reposts itself until a success, failure, not-found error or timeout ends it.
 * startPolling creates a PollingHelper that holds the request's elapsed time and runnable, and
 * start posts that runnable after the start delay. Each run calls the subclass's
 * executeRemoteOperation. Subclasses pass results back through onRemoteOperationResponse and
 * onRemoteOperationFailure, which call the abstract success, failure and timeout hooks and stop
 * the request. Three pieces of state decide when the bus is unregistered and what
 * forcedStopPolling cancels: the request-id list, the helper map and the static registry.
 */
package com.renlevia.connect.shared.presenter;

import android.os.Handler;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;

import com.renlevia.connect.shared.commons.entities.response.ServiceStatusResponse;
import com.renlevia.connect.shared.commons.util.BusProvider;
import com.renlevia.connect.shared.commons.util.CollectionUtil;
import com.renlevia.connect.shared.commons.util.Utils;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.mvpviews.SXMPollingContract;
import com.renlevia.connect.shared.presenter.utils.PollingHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public abstract class SXMStatusPollingPresenter<StatusResponse extends ServiceStatusResponse> implements SXMPresenter, SXMPollingContract.UserActionsListener
{
	public static final String TAG = "SXMStatusPolling";
	private static final int SECOND = 1000;
	private static final int DEFAULT_START_DELAY = 21 * SECOND; // 21 Seconds
	/**
	 * Error code that onRemoteOperationFailure treats as final; an error with any other code
	 * leaves the request polling on its schedule.
	 */
	private static final String NOT_FOUND = "CV40401";
	/**
	 * With the defaults, a request is polled every 7 seconds after a 21-second start delay, until
	 * the elapsed time kept in its PollingHelper reaches 126 seconds.
	 */
	private static final int DEFAULT_REQUEST_TIMED_OUT = 126 * SECOND;
	private static final int DEFAULT_POLLING_DELAY = 7 * SECOND; // 7 Seconds
	/**
	 * Registry used by forcedStopPolling. Only presenters built with the five-argument constructor
	 * are added to it, so presenters built with a Handler are never reached by forcedStopPolling.
	 */
	private static final List<SXMStatusPollingPresenter> STATUS_POLLING_PRESENTERS = new ArrayList<>();
	private final boolean forcedStoppable;
	private final String vin;
	/**
	 * A fresh id is generated on every poll, so with several request ids this holds the id from
	 * the most recent poll of any of them; the timeout callback receives this value.
	 */
	protected String conversationId;
	private final Handler serviceHandler;
	/**
	 * Holds one PollingHelper per request id, present from startPolling until stop;
	 * isStatusPolling checks exactly this key set.
	 */
	private final ArrayMap<String, PollingHelper> runnableArrayMap;
	private static final String TIME_OUT = "Timeout";
	private final long startDelay;
	private final String serviceType;
	private final long pollingDelay;
	private final long requestTimedOut;
	/**
	 * Request ids started and not yet stopped; once this list is empty, stopPolling unregisters
	 * from the bus and removes the presenter from the registry.
	 */
	private final List<String> serviceRequestIds;

	/**
	 * @param requestTimedOut - Polling will time out after "requestTimedOut"/1000 seconds
	 * @param startDelay      - First poll will be executed after "startDelay"/1000 seconds
	 * @param pollingDelay    - Polling will continue for every "pollingDelay"/1000 seconds
	 */
	public SXMStatusPollingPresenter(String vin, String serviceType, long requestTimedOut, long startDelay, long pollingDelay)
	{
		this.vin = vin;
		this.serviceType = serviceType;
		this.requestTimedOut = requestTimedOut;
		this.startDelay = startDelay;
		this.pollingDelay = pollingDelay;
		// The no-argument Handler binds to the calling thread's Looper, so this constructor needs
		// a thread that has one, and every poll runs on that thread.
		this.serviceHandler = new Handler();
		this.runnableArrayMap = new ArrayMap<>();
		STATUS_POLLING_PRESENTERS.add(this);
		this.forcedStoppable = true;
		this.serviceRequestIds = new ArrayList<>();
	}

	/**
	 * Polls run on the supplied Handler, using the default start delay, polling delay and timeout.
	 */
	public SXMStatusPollingPresenter(String vin, String serviceType, Handler serviceHandler)
	{
		this.vin = vin;
		this.serviceType = serviceType;
		this.serviceHandler = serviceHandler;
		this.forcedStoppable = false;
		this.runnableArrayMap = new ArrayMap<>();
		this.requestTimedOut = DEFAULT_REQUEST_TIMED_OUT;
		this.startDelay = DEFAULT_START_DELAY;
		this.pollingDelay = DEFAULT_POLLING_DELAY;
		this.serviceRequestIds = new ArrayList<>();
	}

	@Override
	public void startPolling(final String serviceRequestId)
	{
		// Exceptions from registering are ignored, so the poll is scheduled whether or not
		// registration succeeded.
		try
		{
			BusProvider.getRestBusInstance().register(this);
		}
		catch(Exception ignored)
		{

		}
		// Puts a presenter back into the registry after forcedStopPolling or an earlier
		// stopPolling removed it.
		if(forcedStoppable && !STATUS_POLLING_PRESENTERS.contains(this))
		{
			STATUS_POLLING_PRESENTERS.add(this);
		}
		//Initialize with status polling delay, pollForServiceStatus(...) will be executed for first attempt after startDelay.
		runnableArrayMap.put(serviceRequestId, new PollingHelper(startDelay, serviceRequestId, new Runnable()
		{
			@Override
			public void run()
			{
				pollForServiceStatus(serviceRequestId);
			}
		}));
		start(serviceRequestId);
	}

	@Override
	public void stopPolling(String serviceRequestId)
	{
		if(serviceRequestIds.contains(serviceRequestId))
		{
			serviceRequestIds.remove(serviceRequestId);
		}
		if(serviceRequestIds.isEmpty())
		{
			try
			{
				// The bus is unregistered and the presenter leaves the registry once no other
				// request ids on this presenter are still polling.
				BusProvider.getRestBusInstance().unregister(this);
			}
			catch(Exception ignored)
			{

			}
			STATUS_POLLING_PRESENTERS.remove(this);
		}
		stop(serviceRequestId);
	}

	/**
	 * Returns at once if stop has already removed the helper, so a run that was already dequeued
	 * does nothing.
	 */
	private void pollForServiceStatus(final String serviceRequestId)
	{
		PollingHelper pollingHelper = runnableArrayMap.get(serviceRequestId);
		if(null == pollingHelper)
		{
			return;
		}
		final long requestTime = pollingHelper.getRequestTime();
		// The check uses the elapsed time from before this poll's increment, so a poll is still
		// sent on the last run whose time is below requestTimedOut.
		if(requestTime >= requestTimedOut)
		{
			Log.e(TAG, "requestTime : " + requestTime + " REQUEST_TIMED_OUT : " + requestTimedOut);
			Log.e(TAG, "Request timed out, stopping the polling");
			SXMTelematicsError sxmTelematicsError = new SXMTelematicsError(TIME_OUT);
			sxmTelematicsError.setServiceRequestId(serviceRequestId);
			sxmTelematicsError.setServiceType(serviceType);
			onPollingTimedOut(sxmTelematicsError, conversationId);
			stopPolling(serviceRequestId);
		}
		else
		{
			Log.d(TAG, "Polling for getRemoteStatus serviceType : " + serviceType + " serviceRequestId : " + serviceRequestId);
			conversationId = Utils.generateConversationId();
			executeRemoteOperation(vin, serviceType, serviceRequestId, conversationId);
			Log.d(TAG, "Before Incrementing request time requestTime : " + pollingHelper.getRequestTime());
			pollingHelper.setRequestTime(requestTime + pollingDelay);
			Log.d(TAG, "After Incrementing request time requestTime : " + pollingHelper.getRequestTime());
			long delay = pollingDelay;
			//Make sure that requestTime can not exceed time out time
			if(requestTimedOut - requestTime < pollingDelay)
			{
				delay = requestTimedOut - requestTime;
			}
			serviceHandler.postDelayed(runnableArrayMap.get(serviceRequestId).getRunnable(), delay);
		}
	}

	public String getConversationId()
	{
		return conversationId;
	}

	public String getServiceType()
	{
		return serviceType;
	}

	/**
	 * Responses with no status are ignored. When no ids are tracked, every response is accepted;
	 * otherwise a response is accepted only if its id is still tracked, so responses for stopped
	 * requests are dropped.
	 */
	protected final void onRemoteOperationResponse(StatusResponse response, String conversationID)
	{
		Log.e(TAG, "onRemoteOperationResponse serviceStatus : " + response.getStatus());
		if(null == response.getStatus())
		{
			return;
		}
		if(!CollectionUtil.isNotEmpty(serviceRequestIds) || serviceRequestIds.contains(response.getServiceRequestId()))
		{
			if(Utils.isSuccess(response))
			{
				// On success the subclass is notified before stopping; the failure branch below
				// stops first and then notifies.
				onPollingSuccess(response, conversationID);
				stopPolling(response.getServiceRequestId());
			}
			if(Utils.isFailed(response))
			{
				// The error has an empty code and a fixed status of 900. Its message, also used as
				// the single fault, is the response message, or the status when the message is
				// empty.
				String errorCode = "";
				String errorMessage = TextUtils.isEmpty(response.getMessage()) ? response.getStatus() : response.getMessage();
				ArrayList<String> faults = new ArrayList<>();
				faults.add(errorMessage);

				SXMTelematicsError sxmError = new SXMTelematicsError(errorCode, errorMessage, faults, response.getServiceRequestId(), conversationID);
				sxmError.setServiceType(serviceType);
				sxmError.setStatus(900);
				if(response.getStatus() != null)
				{
					sxmError.setStatusString(response.getStatus());
				}
				stopPolling(response.getServiceRequestId());
				onPollingFailure(sxmError, conversationID);
			}
		}
	}

	/**
	 * Errors with a null or empty code are dropped without stopping anything.
	 */
	protected final void onRemoteOperationFailure(SXMTelematicsError sxmError, String conversationID)
	{
		if(null == sxmError || TextUtils.isEmpty(sxmError.getCode()))
		{
			return;
		}
		// status polling can be stopped once a not found error
		// is received in response from telematics service.
		if(sxmError.getCode().equalsIgnoreCase(NOT_FOUND))
		{
			stopPolling(sxmError.getServiceRequestId());
			onPollingFailure(sxmError, conversationID);
		}
	}

	/**
	 * Precondition: runnableArrayMap must already hold a helper for this id, as startPolling
	 * ensures. The first poll runs startDelay ms after this call.
	 */
	public final void start(String serviceRequestId)
	{
		if(!serviceRequestIds.contains(serviceRequestId))
		{
			serviceRequestIds.add(serviceRequestId);
		}
		serviceHandler.postDelayed(runnableArrayMap.get(serviceRequestId).getRunnable(), startDelay);
	}

	/**
	 * Cancels the pending run, resets the elapsed time and forgets the helper; an id without a
	 * helper is ignored, so a second stop for the same id does nothing.
	 */
	public final void stop(String serviceRequestId)
	{
		PollingHelper pollingHelper = runnableArrayMap.get(serviceRequestId);
		if(null == pollingHelper)
		{
			return;
		}
		pollingHelper.setRequestTime(0);
		serviceHandler.removeCallbacks(pollingHelper.getRunnable());
		runnableArrayMap.remove(serviceRequestId);
	}

	@Override
	public void start()
	{
		// empty body
	}

	@Override
	public void stop()
	{
		// empty body
	}

	/**
	 * Cancels every pending poll of every registered presenter and empties their lists and maps
	 * and the registry itself. It calls neither the polling callbacks nor stopPolling, so bus
	 * registrations are not touched.
	 */
	public static synchronized void forcedStopPolling()
	{
		if(CollectionUtil.isEmpty(STATUS_POLLING_PRESENTERS))
		{
			return;
		}
		for(SXMStatusPollingPresenter statusPollingPresenter : STATUS_POLLING_PRESENTERS)
		{
			List<String> sRequestIdList = statusPollingPresenter.serviceRequestIds;
			Handler handler = statusPollingPresenter.serviceHandler;
			ArrayMap<String, PollingHelper> map = statusPollingPresenter.runnableArrayMap;
			for(String serviceRequestId : sRequestIdList)
			{
				PollingHelper pollingHelper = map.get(serviceRequestId);
				if(null == pollingHelper)
				{
					continue;
				}
				pollingHelper.setRequestTime(0);
				handler.removeCallbacks(pollingHelper.getRunnable());
				map.remove(serviceRequestId);
			}
			sRequestIdList.clear();
			map.clear();
		}
		STATUS_POLLING_PRESENTERS.clear();
	}

	/**
	 * Returns true from startPolling until stop for that id, whether or not a poll is pending at
	 * this moment.
	 */
	public boolean isStatusPolling(final String serviceRequestId)
	{
		Set<String> serviceIds = runnableArrayMap.keySet();
		if(serviceIds.contains(serviceRequestId))
		{
			return true;
		}
		return false;
	}

	public String getVin()
	{
		return vin;
	}

	protected abstract void onPollingSuccess(StatusResponse response, String conversationID);

	protected abstract void onPollingFailure(SXMTelematicsError sxmTelematicsError, String conversationID);

	protected abstract void onPollingTimedOut(SXMTelematicsError sxmTelematicsError, String conversationID);

	protected abstract void executeRemoteOperation(String vin, String serviceType, String serviceRequestId, String conversationID);

}
