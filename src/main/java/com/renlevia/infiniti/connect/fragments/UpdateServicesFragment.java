package com.renlevia.infiniti.connect.fragments;

import com.renlevia.infiniti.connect.model.events.LifeCycleEvent;

/**
 * Base class for fragments that send service requests to the server and
 * run a pending operation once the activity reaches the resumed state.
 * A simple {@link MonitorServicesFragment} subclass.
 */

public abstract class UpdateServicesFragment extends MonitorServicesFragment {

    protected boolean isOperationPending;

    protected String serviceRequestId;

    protected int requestType;

    protected boolean isRunning;

    @Override
    public void onResume() {
        super.onResume();
        // isRunning is true only between onResume and onPause.
        isRunning = true;
    }

    @Override
    public void onPause() {
        isRunning = false;
        super.onPause();
    }

    /**
     * Only one request is remembered at a time. A later call overwrites the key and type of an
     * earlier pending one.
     */
    protected void saveStateVariables(String serviceKey, int requestType) {
        isOperationPending = true;
        serviceRequestId = serviceKey;
        this.requestType = requestType;
    }

    protected void onLifeCycleEvent(LifeCycleEvent lifeCycleEvent) {
        // The activity is in the foreground and
        // Executes pending operations
        switch (lifeCycleEvent.getLifeCycleState()) {
            case 2:
                // The operation runs once per saved request. If the fragment is not added, the
                // flag stays set so a later event can still run it.
                if (isAdded() && isOperationPending) {
                    executePendingOperation();
                    isOperationPending = false;
                }
                break;
            default:
                //do nothing
        }
    }

    protected abstract void executePendingOperation();

}
