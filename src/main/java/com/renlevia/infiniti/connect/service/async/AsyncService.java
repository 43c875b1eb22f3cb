package com.renlevia.infiniti.connect.service.async;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.renlevia.connect.shared.commons.entities.wear.WearAlert;

public class AsyncService {

    /**
     * This is Async call to get Parental Controls Alerts
     *
     * @param pGoogleApiClient - GoogleApiClient
     */
    public void getParentalControlAlerts(GoogleApiClient pGoogleApiClient, String pCommand, String pType) {
        // execute uses AsyncTask's serial executor, so this fetch waits behind other tasks started
        // with execute. The other calls use the thread pool and can run alongside each other. Keep
        // the argument order as command then type, matching params[0] and params[1].
        new ParentalControlsAsyncTask(pGoogleApiClient).execute(pCommand, pType);
    }

    /**
     * This is Async call to update Parental Controls Alerts
     *
     * @param pGoogleApiClient - GoogleApiClient
     */
    public void updateParentalControlAlert(GoogleApiClient pGoogleApiClient, WearAlert pAlert, String pCommand) {
        // A non-null alert makes the task write a data item instead of sending a message, so only
        // the command is passed. The alert must not be null, because the constructor reads its
        // name.
        new ParentalControlsAsyncTask(pGoogleApiClient, pAlert).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, pCommand);
    }

    /**
     * EXECUTE REMOTE COMMAND WITH PIN VALIDATION
     *
     * @param pGoogleApiClient - GoogleApiClient
     * @param rootView         - Pin entry layout
     */
    public void validatePinForRemoteCommands(GoogleApiClient pGoogleApiClient, RelativeLayout rootView,
                                             TextView loadingText, String sXmlText, String pCommand, String pCommandType) {
        // The command and then the command type are passed to the task in that order.
        new RemoteCommandAsyncTask(pGoogleApiClient, rootView, loadingText, sXmlText).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, pCommand, pCommandType);
    }

    /**
     * EXECUTE REMOTE COMMAND WITH LOADING LAYOUT
     *
     * @param pGoogleApiClient - GoogleApiClient
     * @param loadingLayout    - Loading LinearLayout
     */
    public void remoteCommand(Context xContext, GoogleApiClient pGoogleApiClient, LinearLayout loadingLayout,
                              TextView loadingText, String pCommand, String pCommandType) {

        new RemoteCommandAsyncTask(xContext, pGoogleApiClient, loadingLayout, loadingText).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, pCommand, pCommandType);
    }

    /**
     * EXECUTE REMOTE COMMAND
     *
     * @param pGoogleApiClient - GoogleApiClient
     */
    public void executeBackgroundService(GoogleApiClient pGoogleApiClient, String pCommand, String pCommandType) {
        new RemoteCommandAsyncTask(pGoogleApiClient).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, pCommand, pCommandType);
    }

    /**
     * This is Async call to verify login
     *
     * @param pGoogleApiClient - GoogleApiClient
     */
    public void verifyLogin(GoogleApiClient pGoogleApiClient, String pCommand, String pCommandType) {
        new VerifyLoginAsyncTask(pGoogleApiClient).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, pCommand, pCommandType);
    }

    /**
     * This is Async call to send wake up call
     *
     * @param pGoogleApiClient - GoogleApiClient
     */
    public void sendWakeup(GoogleApiClient pGoogleApiClient, String pCommand, String pCommandType) {
        new SendWakeupCallAsyncTask(pGoogleApiClient).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, pCommand, pCommandType);
    }
}
