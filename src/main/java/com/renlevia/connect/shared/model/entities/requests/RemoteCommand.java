package com.renlevia.connect.shared.model.entities.requests;

/**
 * Body of a remote door, engine or horn/lights command.
 */
public class RemoteCommand {
    private String command;
    private String pin;

    public RemoteCommand() {
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }
}
