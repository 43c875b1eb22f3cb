/*
 * Fakes the remote vehicle commands (door lock and unlock, horn with lights, lights only, engine
 * start and stop) by posting canned callbacks to the views passed in, with no network involved.
 * Each public handle method stores its views in fields, bumps a per-command counter and picks an
 * outcome from the counter modulo 4. Helper methods then post runnables on two Handlers: a
 * command-level result after NORMAL_DELAY and, for non-connection-failure outcomes, a status
 * result after STATUS_DELAY. Runnables clear the view fields once they deliver, and some view
 * fields are shared between commands. The single instance comes from getInstance.
 */
package com.renlevia.connect.shared.presenter.utils;

import android.os.Handler;
import android.util.Log;

import com.renlevia.connect.shared.commons.entities.response.RemoteServiceResponse;
import com.renlevia.connect.shared.commons.enums.RemoteServiceType;
import com.renlevia.connect.shared.model.entities.response.RemoteServiceStatusResponse;
import com.renlevia.connect.shared.model.util.SXMTelematicsError;
import com.renlevia.connect.shared.presenter.mvpviews.RemoteServicesCancelContract;
import com.renlevia.connect.shared.presenter.mvpviews.RemoteServicesContract;
import com.renlevia.connect.shared.presenter.mvpviews.RemoteServicesStatusContract;
import com.renlevia.connect.shared.presenter.mvpviews.electricvehicle.remoteservices.RemoteDoorsContract;

/**
 * Simulates remote vehicle commands for testing. Each command cycles through
 * failure and success outcomes on successive calls, delivered after fixed delays.
 */
public class RemoteOperationTestingInstance {

    /**
     * Log tag used by every Log.i call so each simulated step and its counter value can be traced
     * in logcat.
     */
    public static String TAG = RemoteOperationTestingInstance.class.getName();
    /**
     * Cached by getInstance, so the counters and both Handlers live for the life of the process
     * once created.
     */
    private static RemoteOperationTestingInstance instance = null;
    /**
     * Milliseconds before the command-level result (accepted or connection failure) is delivered.
     */
    private static final long NORMAL_DELAY = 2000;
    /**
     * Milliseconds before the status result; it is posted in the same handle call as the command
     * result, so it arrives about 3000 ms after it.
     */
    private static final long STATUS_DELAY = 5000;

    /**
     * Carries command-level callbacks; the no-argument Handler binds to the Looper of the thread
     * that constructs the instance, so the first getInstance call needs a thread with a Looper,
     * and every callback runs on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Carries status callbacks; keeping them separate from handler still orders them by their own
     * delays, since both are posted at the same moment.
     */
    private Handler handler2 = new Handler();

    /**
     * Static per-command counters; each drives its own modulo-4 outcome cycle, so lock and unlock
     * calls do not affect each other's outcome.
     */
    private static int lockCount;
    private static int unLockCount;

    private static int startCount;
    private static int stopCount;

    private static int lightCount;
    private static int lightHornCount;

    /**
     * Command-result views set by the handle methods and cleared by the runnable that delivers to
     * them.
     */
    private RemoteDoorsContract.View remoteDoorLockView;
    private RemoteDoorsContract.View remoteDoorUnlockView;

    private RemoteServicesContract.View remoteEngineStartView;

    private RemoteServicesCancelContract.View remoteCancelContractView;

    private RemoteServicesContract.View remoteHornLightsView;
    private RemoteServicesContract.View remoteLightsOnlyView;

    /**
     * One status field serves both lock and unlock, so the later handle call overwrites the view
     * stored by the earlier one.
     */
    private RemoteServicesStatusContract.View remoteDoorStatusView;
    private RemoteServicesStatusContract.View remoteEngineStatusView;

    /**
     * Shared by handleHornLight and handleLights; both write it and both status runnables clear
     * it.
     */
    private RemoteServicesStatusContract.View remoteHornLightsStatusView;

    /**
     * Resets every counter to 0; since getInstance caches the instance, this runs once and the
     * first handle call of each kind sees count 1.
     */
    private RemoteOperationTestingInstance(){
        lockCount = 0;
        unLockCount = 0;

        startCount = 0;
        stopCount = 0;

        lightCount = 0;
        lightHornCount = 0;
    }

    /**
     * Returns the cached instance, building it on the first call; later calls reuse the same
     * counters and Handlers.
     */
    public static RemoteOperationTestingInstance getInstance(){
        if(instance == null){
            instance = new RemoteOperationTestingInstance();
        }

        return instance;
    }

    /******************************** Local operations ************************************/

    public void handleLock(RemoteDoorsContract.View mView, RemoteServicesStatusContract.View view) {

        // Fields must be set before the helpers run, because each helper copies a field into a
        // local when it posts its runnable.
        remoteDoorLockView = mView;
        remoteDoorStatusView = view;
        // Incremented before the switch, so the first call gives 1 and starts the cycle with a
        // connection failure.
        lockCount++;

        Log.i(TAG, "handleLock: " + lockCount);

        // Cycle by remainder: 1 is a connection failure with no status, 2 and 3 are accepted then
        // status failure, 0 is accepted then status success; for example the 6th call gives 6 % 4
        // = 2, a status failure.
        switch (lockCount % 4) {

            case 1: lockConnectionFailed();
                    break;

            case 2: lockConnected();
                    lockFailed();
                    break;

            case 3: lockConnected();
                    lockFailed();
                    break;

            // Remainder 0 lands here; after the int counter wraps past Integer.MAX_VALUE the
            // remainders go negative and also fall to this branch.
            default: lockConnected();
                    lockSuccess();
                    break;
        }
    }

    /**
     * The status view is read when the runnable is posted, not when it runs. A newer handle call
     * made before the 5000 ms pass does not redirect the result to the newer view.
     */
    private void lockSuccess() {
        Log.i(TAG, "lockSuccess: ");
        final RemoteServicesStatusContract.View statusView = remoteDoorStatusView;
        handler2.postDelayed(new Runnable() {
            @Override
            public void run() {
                final RemoteServiceStatusResponse statusResponse = new RemoteServiceStatusResponse();
                // The service type tells the shared door status view that this result belongs to a
                // lock, not an unlock.
                statusResponse.setServiceType(RemoteServiceType.LOCK.getValue());

                // Empty second argument; the view gets only the response with its service type.
                statusView.onDoorStatusSuccess(statusResponse,"");
                remoteDoorStatusView = null;
                Log.i(TAG, "run: lockSuccess");
            }
        }, STATUS_DELAY);
    }

    private void lockFailed() {
        Log.i(TAG, "lockFailed: ");
        // Copied at post time, like lockSuccess, so the failure reaches the view of the call that
        // posted it.
        final RemoteServicesStatusContract.View statusView = remoteDoorStatusView;
        handler2.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Error built with an empty message; only the service type identifies it.
                final SXMTelematicsError error = new SXMTelematicsError("");
                error.setServiceType(RemoteServiceType.LOCK.getValue());
                statusView.onDoorStatusFailure(error,"");
                remoteDoorStatusView = null;
                Log.i(TAG, "run:lockFailed ");
            }
        }, STATUS_DELAY);
    }

    private void lockConnected() {
        Log.i(TAG, "lockConnected: ");
        // Copied into a local so a later handleLock overwriting remoteDoorLockView does not change
        // who gets this result.
        final RemoteDoorsContract.View lockView = remoteDoorLockView;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final RemoteServiceResponse response = new RemoteServiceResponse();
                response.setServiceRequestId(String.valueOf(System.currentTimeMillis()));
                // Delivers only the REMOTE_DOOR_LOCK type value to the view; the response built
                // above is not passed on.
                lockView.onDoorsCommandSuccess(RemoteServiceType.REMOTE_DOOR_LOCK.getValue());
                remoteDoorLockView = null;
                Log.i(TAG, "run:lockConnected");
            }
        }, NORMAL_DELAY);
    }

    /**
     * A command failure posts no status callback, so in this branch the status view is cleared
     * along with the command view.
     */
    private void lockConnectionFailed() {
        Log.i(TAG, "lockConnectionFailed: ");
        // Captured at post time, matching lockConnected, so this failure reaches the view of the
        // originating call.
        final RemoteDoorsContract.View lockView = remoteDoorLockView;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final SXMTelematicsError error = new SXMTelematicsError("");
                // Reports the failure with the REMOTE_DOOR_LOCK type so the doors view can tell
                // lock from unlock.
                lockView.onDoorsCommandFailed(RemoteServiceType.REMOTE_DOOR_LOCK.getValue(),error);
                remoteDoorLockView = null;
                remoteDoorStatusView = null;
                Log.i(TAG, "run:lockConnectionFailed ");
            }
        }, NORMAL_DELAY);
    }

    public void handleUnlock(RemoteDoorsContract.View mView,
                             RemoteServicesStatusContract.View view) {
        // Writes the same remoteDoorStatusView that handleLock writes; a pending status keeps the
        // view it captured when posted.
        remoteDoorUnlockView = mView;
        remoteDoorStatusView = view;
        unLockCount++;

        Log.i(TAG, "handleUnlock: " + unLockCount);

        // Same four-step cycle as handleLock, driven by unLockCount alone.
        switch (unLockCount % 4) {

            case 1: unlockConnectionFailed();
                break;

            case 2: unlockConnected();
                unlockFailed();
                break;

            case 3: unlockConnected();
                unlockFailed();
                break;

            default: unlockConnected();
                unlockSuccess();
                break;

        }
    }

    private void unlockSuccess() {
        Log.i(TAG, "unlockSuccess: ");
        // Captured when posted, so a newer handle call before 5000 ms does not redirect this
        // result.
        final RemoteServicesStatusContract.View statusView = remoteDoorStatusView;
        handler2.postDelayed(new Runnable() {
            @Override
            public void run() {

                final RemoteServiceStatusResponse statusResponse = new RemoteServiceStatusResponse();
                // UNLOCK type lets the shared door status view tell this result from a lock
                // result.
                statusResponse.setServiceType(RemoteServiceType.UNLOCK.getValue());
                statusView.onDoorStatusSuccess(statusResponse,"");
                remoteDoorStatusView = null;
                Log.i(TAG, "run:unlockSuccess ");
            }
        }, STATUS_DELAY);
    }

    private void unlockFailed() {
        Log.i(TAG, "unlockFailed: ");
        // Captured at post time for the same reason as in unlockSuccess.
        final RemoteServicesStatusContract.View statusView = remoteDoorStatusView;
        handler2.postDelayed(new Runnable() {
            @Override
            public void run() {
                final SXMTelematicsError error = new SXMTelematicsError("");
                error.setServiceType(RemoteServiceType.UNLOCK.getValue());
                statusView.onDoorStatusFailure(error,"");
                remoteDoorStatusView = null;
                Log.i(TAG, "run: unlockFailed");
            }
        }, STATUS_DELAY);
    }

    private void unlockConnected() {
        Log.i(TAG, "unlockConnected: ");
        // Captured at post time so the result reaches the view of the call that posted it.
        final RemoteDoorsContract.View unlockView = remoteDoorUnlockView;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final RemoteServiceResponse response = new RemoteServiceResponse();
                response.setServiceRequestId(String.valueOf(System.currentTimeMillis()));
                // Passes only the REMOTE_DOOR_UNLOCK type value, not the response built above.
                unlockView.onDoorsCommandSuccess(RemoteServiceType.REMOTE_DOOR_UNLOCK.getValue());
                remoteDoorUnlockView = null;
                Log.i(TAG, "run: unlockConnected");
            }
        }, NORMAL_DELAY);
    }

    private void unlockConnectionFailed() {
        Log.i(TAG, "unlockConnectionFailed: ");
        // Captured at post time, like unlockConnected.
        final RemoteDoorsContract.View unlockView = remoteDoorUnlockView;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final SXMTelematicsError error = new SXMTelematicsError("");
                unlockView.onDoorsCommandFailed(RemoteServiceType.REMOTE_DOOR_UNLOCK.getValue(),error);
                // Clears only the unlock view; unlike lockConnectionFailed it leaves
                // remoteDoorStatusView set until another call replaces it.
                remoteDoorUnlockView = null;
                Log.i(TAG, "run: unlockConnectionFailed");
            }
        }, NORMAL_DELAY);
    }


    public void handleHornLight(RemoteServicesContract.View mView,
                                RemoteServicesStatusContract.View remoteStatusView) {

        // Counter bumped before the switch, so the first call yields 1 and a connection failure.
        lightHornCount++;
        Log.i(TAG, "handleHornLight: " + lightHornCount);

        remoteHornLightsView = mView;
        // handleLights writes this same status field. Each pending status keeps the status view
        // stored by its own call.
        remoteHornLightsStatusView = remoteStatusView;

        // Same four-step cycle: 1 connection failure, 2 and 3 status failure, 0 status success.
        switch (lightHornCount % 4) {

            case 1: hornLightConnectionFailed();
                break;

            case 2: hornLightConnected();
                hornLightFailed();
                break;

            case 3: hornLightConnected();
                hornLightFailed();
                break;

            default: hornLightConnected();
                hornLightSuccess();
                break;
        }
    }

    private void hornLightSuccess() {
        Log.i(TAG, "hornLightSuccess: ");
        // Captured at post time so the status reaches the view stored by this call, even if
        // handleLights overwrites the shared field.
        final RemoteServicesStatusContract.View statusView = remoteHornLightsStatusView;
        handler2.postDelayed(new Runnable() {
            @Override
            public void run() {

                final RemoteServiceStatusResponse statusResponse = new RemoteServiceStatusResponse();
                // HORN_LIGHT type distinguishes this from a lights-only result on the shared
                // status view.
                statusResponse.setServiceType(RemoteServiceType.HORN_LIGHT.getValue());

                statusView.onHornLightsStatusSuccess(statusResponse,"");
                remoteHornLightsStatusView = null;
                Log.i(TAG, "run:hornLightSuccess ");
            }
        }, STATUS_DELAY);
    }

    private void hornLightFailed() {
        Log.i(TAG, "hornLightFailed: ");
        // Captured at post time for the same reason as in hornLightSuccess.
        final RemoteServicesStatusContract.View statusView = remoteHornLightsStatusView;
        handler2.postDelayed(new Runnable() {
            @Override
            public void run() {

                final SXMTelematicsError error = new SXMTelematicsError("");
                error.setServiceType(RemoteServiceType.HORN_LIGHT.getValue());
                statusView.onHornLightsStatusFailure(error,"");
                remoteHornLightsStatusView = null;
                Log.i(TAG, "run: hornLightFailed");
            }
        }, STATUS_DELAY);
    }

    private void hornLightConnected() {
        Log.i(TAG, "hornLightConnected: ");
        // Unlike the status runnables, this reads remoteHornLightsView when it runs, so the view
        // stored by the most recent handleHornLight call receives it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final RemoteServiceResponse response = new RemoteServiceResponse();
                response.setServiceRequestId(String.valueOf(System.currentTimeMillis()));
                // Passes the response whose request id is the current time in milliseconds, plus
                // an empty string.
                remoteHornLightsView.onHornLightsSuccess(response,"");
                remoteHornLightsView = null;
                Log.i(TAG, "run: hornLightConnected");
            }
        }, NORMAL_DELAY);
    }

    private void hornLightConnectionFailed() {
        Log.i(TAG, "hornLightConnectionFailed: ");
        // Reads remoteHornLightsView at run time, as hornLightConnected does.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                final SXMTelematicsError error = new SXMTelematicsError("");
                // Connection-level failure; no status runnable is posted in this branch.
                remoteHornLightsView.onHornLightsFailure(error,"");
                remoteHornLightsView = null;
                Log.i(TAG, "run:hornLightConnectionFailed ");
            }
        }, NORMAL_DELAY);
    }

    public void handleLights(RemoteServicesContract.View mView,
                             RemoteServicesStatusContract.View mStatusView) {

        // lightCount is separate from lightHornCount, so the two commands cycle independently.
        lightCount++;
        Log.i(TAG, "handleLights: " + lightCount);

        remoteLightsOnlyView = mView;
        // Overwrites the status field shared with handleHornLight.
        remoteHornLightsStatusView = mStatusView;

        // Same four-step outcome cycle as the other commands, driven by lightCount.
        switch (lightCount % 4) {

            case 1: lightConnectionFailed();
                break;

            case 2: lightConnected();
                lightFailed();
                break;

            case 3: lightConnected();
                lightFailed();
                break;

            default: lightConnected();
                lightSuccess();
                break;
        }
    }

    private void lightSuccess() {
        Log.i(TAG, "lightSuccess: ");
        // Captured at post time so the shared field can be overwritten safely by a horn-light call
        // before delivery.
        final RemoteServicesStatusContract.View statusView = remoteHornLightsStatusView;
        handler2.postDelayed(new Runnable() {
            @Override
            public void run() {

                final RemoteServiceStatusResponse statusResponse = new RemoteServiceStatusResponse();
                // LIGHT_ONLY type lets the shared status view tell this from a horn-and-lights
                // result.
                statusResponse.setServiceType(RemoteServiceType.LIGHT_ONLY.getValue());
                statusView.onHornLightsStatusSuccess(statusResponse,"");
                remoteHornLightsStatusView = null;
                Log.i(TAG, "run:lightSuccess");
            }
        }, STATUS_DELAY);
    }

    private void lightFailed() {
        Log.i(TAG, "lightFailed: ");
        // Captured at post time, like lightSuccess.
        final RemoteServicesStatusContract.View statusView = remoteHornLightsStatusView;
        handler2.postDelayed(new Runnable() {
            @Override
            public void run() {
                final SXMTelematicsError error = new SXMTelematicsError("");
                error.setServiceType(RemoteServiceType.LIGHT_ONLY.getValue());
                statusView.onHornLightsStatusFailure(error,"");
                remoteHornLightsStatusView = null;
                Log.i(TAG, "run: lightFailed");
            }
        }, STATUS_DELAY);
    }

    private void lightConnected() {
        Log.i(TAG, "lightConnected: ");
        // Reads remoteLightsOnlyView at run time, so the latest handleLights view receives the
        // result.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final RemoteServiceResponse response = new RemoteServiceResponse();
                response.setServiceRequestId(String.valueOf(System.currentTimeMillis()));

                // Passes the timestamped response and an empty string to the lights-only view.
                remoteLightsOnlyView.onLightsOnlySuccess(response,"");
                remoteLightsOnlyView = null;
                Log.i(TAG, "run:lightConnected ");
            }
        }, NORMAL_DELAY);
    }

    private void lightConnectionFailed() {
        Log.i(TAG, "lightConnectionFailed: ");
        // Reads remoteLightsOnlyView when it runs, like lightConnected.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final SXMTelematicsError error = new SXMTelematicsError("");
                remoteLightsOnlyView.onLightsOnlyFailure(error,"");
                remoteLightsOnlyView = null;
                Log.i(TAG, "run: lightConnectionFailed");
            }
        }, NORMAL_DELAY);
    }

    public void handleStart(RemoteServicesContract.View mView,
                            RemoteServicesStatusContract.View mViewStatus) {

        // Counter bumped first, so call 1 is a connection failure and call 3 is the limit case.
        startCount++;
        Log.i(TAG, "handleStart: "+startCount);

        // Stored before the helpers run; startConnected reads remoteEngineStartView at run time
        // and the status helpers copy remoteEngineStatusView at post time.
        remoteEngineStartView = mView;
        remoteEngineStatusView = mViewStatus;

        // Differs from other commands only at remainder 3, which reports the start limit instead
        // of a plain status failure; for example the 7th call gives 7 % 4 = 3.
        switch (startCount % 4) {

            case 1: startConnectionFailed();
                break;

            case 2: startConnected();
                startFailed();
                break;

            case 3: startConnected();
                startLimitReached();
                break;

            // Last branch, so the missing break causes no fall-through.
            default: startConnected();
                startSuccess();
        }
    }

    private void startSuccess() {
        Log.i(TAG, "startSuccess: ");
        // Captured at post time because handleStop writes the same field.
        final RemoteServicesStatusContract.View statusView = remoteEngineStatusView;
        handler2.postDelayed(new Runnable() {
            @Override
            public void run() {

                final RemoteServiceStatusResponse statusResponse = new RemoteServiceStatusResponse();
                statusResponse.setServiceType(RemoteServiceType.START.getValue());
                // Only start success sets the command as well as the service type.
                statusResponse.setCommand(RemoteServiceType.START.getValue());
                statusView.onEngineStatusSuccess(statusResponse,"");
                remoteEngineStatusView = null;
                Log.i(TAG, "run:startSuccess ");
            }
        }, STATUS_DELAY);
    }

    private void startFailed() {
        Log.i(TAG, "startFailed: ");
        // Captured at post time, as in startSuccess.
        final RemoteServicesStatusContract.View statusView = remoteEngineStatusView;
        handler2.postDelayed(new Runnable() {
            @Override
            public void run() {

                final SXMTelematicsError error = new SXMTelematicsError("");
                error.setServiceType(RemoteServiceType.START.getValue());
                statusView.onEngineStatusFailure(error,"");
                remoteEngineStatusView = null;
                Log.i(TAG, "run: startFailed");
            }
        }, STATUS_DELAY);
    }

    private void startLimitReached() {
        Log.i(TAG, "startLimitReached: ");
        // Captured at post time so the limit error reaches this call's view.
        final RemoteServicesStatusContract.View statusView = remoteEngineStatusView;
        handler2.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Only this failure carries a message; the other simulated errors use an empty
                // one.
                final SXMTelematicsError error = new SXMTelematicsError("MAXIMUM_START_REQUESTS_EXCEEDED");
                error.setServiceType(RemoteServiceType.START.getValue());

                statusView.onEngineStatusFailure(error,"");
                remoteEngineStatusView = null;
                Log.i(TAG, "run: startLimitReached");
            }
        }, STATUS_DELAY);
    }

    private void startConnected() {
        Log.i(TAG, "startConnected: ");
        // Reads remoteEngineStartView when it runs, so the latest handleStart view receives it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                final RemoteServiceResponse response = new RemoteServiceResponse();
                response.setServiceRequestId(String.valueOf(System.currentTimeMillis()));

                // Passes the response carrying a timestamp request id and an empty string.
                remoteEngineStartView.onRemoteEngineStartSuccess(response,"");
                remoteEngineStartView = null;
                Log.i(TAG, "run:startConnected");
            }
        }, NORMAL_DELAY);
    }

    private void startConnectionFailed() {
        Log.i(TAG, "startConnectionFailed: ");
        // Reads remoteEngineStartView at run time, like startConnected.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final SXMTelematicsError error = new SXMTelematicsError("");
                remoteEngineStartView.onRemoteEngineStartFailure(error,"");
                remoteEngineStartView = null;
                Log.i(TAG, "run:startConnectionFailed ");
            }
        }, NORMAL_DELAY);
    }


    /**
     * Shares remoteEngineStatusView with handleStart. If a start and a stop overlap, each status
     * result goes to the view stored by its own call.
     */
    public void handleStop(RemoteServicesCancelContract.View mView,
                           RemoteServicesStatusContract.View mViewStatus) {

        remoteCancelContractView = mView;
        remoteEngineStatusView = mViewStatus;
        // Counter bumped after the fields are set; the switch still sees the new value.
        stopCount++;

        Log.i(TAG, "handleStop: "+stopCount);
        // Same four-step cycle as door commands, driven by stopCount alone.
        switch (stopCount % 4) {

            case 1: stopConnectionFailed();
                break;

            case 2: stopConnected();
                stopFailed();
                break;

            case 3: stopConnected();
                stopFailed();
                break;

            // Last branch, so no break is needed.
            default: stopConnected();
                stopSuccess();
        }
    }

    private void stopSuccess() {
        Log.i(TAG, "stopSuccess: ");
        // Captured at post time because handleStart shares remoteEngineStatusView.
        final RemoteServicesStatusContract.View statusView = remoteEngineStatusView;
        handler2.postDelayed(new Runnable() {
            @Override
            public void run() {
                final RemoteServiceStatusResponse statusResponse = new RemoteServiceStatusResponse();
                // Carries the START type, the same value startSuccess uses, but without
                // setCommand.
                statusResponse.setServiceType(RemoteServiceType.START.getValue());
                statusView.onEngineStatusSuccess(statusResponse,"");
                remoteEngineStatusView = null;
                Log.i(TAG, "run: stopSuccess");
            }
        }, STATUS_DELAY);
    }

    private void stopFailed() {
        Log.i(TAG, "stopFailed: ");
        // Captured at post time, as in stopSuccess.
        final RemoteServicesStatusContract.View statusView = remoteEngineStatusView;
        handler2.postDelayed(new Runnable() {
            @Override
            public void run() {

                final SXMTelematicsError error = new SXMTelematicsError("");
                error.setServiceType(RemoteServiceType.START.getValue());
                statusView.onEngineStatusFailure(error,"");
                remoteEngineStatusView = null;
                Log.i(TAG, "run: stopFailed");
            }
        }, STATUS_DELAY);
    }

    private void stopConnected() {
        Log.i(TAG, "stopConnected: ");
        // Reads remoteCancelContractView when it runs, so the latest handleStop view receives it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                final RemoteServiceResponse response = new RemoteServiceResponse();
                response.setServiceRequestId(String.valueOf(System.currentTimeMillis()));
                // Delivers the timestamped response to the cancel view.
                remoteCancelContractView.onCancelRemoteStartSuccess(response,"");
                remoteCancelContractView = null;
                Log.i(TAG, "run: stopConnected");
            }
        }, NORMAL_DELAY);
    }

    private void stopConnectionFailed() {
        Log.i(TAG, "stopConnectionFailed: ");
        // Reads remoteCancelContractView at run time, like stopConnected.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                final SXMTelematicsError error = new SXMTelematicsError("");
                // Connection-level failure; no status is posted in this branch.
                remoteCancelContractView.onCancelRemoteStartFailure(error,"");
                remoteCancelContractView = null;
                Log.i(TAG, "run: stopConnectionFailed");
            }
        }, NORMAL_DELAY);
    }
}
