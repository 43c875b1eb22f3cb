/*
 * Immutable message asking to start or stop polling for one remote service request, identified by
 * its service type and request id.
 */
package com.renlevia.connect.shared.commons.enums;

public class PollingEvent {
    public enum Command {START, STOP}
    private final Command command;
    private final RemoteServiceType remoteServiceType;
    private final String serviceRequestId;

    /**
     * The serviceId argument is stored as serviceRequestId; no argument is checked for null.
     */
    public PollingEvent(Command command,RemoteServiceType remoteServiceType,String serviceId){
        this.command=command;
        this.remoteServiceType=remoteServiceType;
        this.serviceRequestId=serviceId;
    }

    public Command getCommand() {
        return command;
    }


    public RemoteServiceType getRemoteServiceType() {
        return remoteServiceType;
    }

    public String getServiceRequestId() {
        return serviceRequestId;
    }
}
