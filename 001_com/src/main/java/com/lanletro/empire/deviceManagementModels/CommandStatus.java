/*
 * Maps status codes 0 to 3 to named constants and back. fromInt scans every constant and returns
 * null for a code with no match, such as 4.
 */
package com.lanletro.empire.deviceManagementModels;

public enum CommandStatus {
    Assigned(0),
    Pending(1),
    Completed(2),
    Failed(3);
    private int value;

    private CommandStatus(int value) {
        this.value = value;
    }

    public static CommandStatus fromInt(int value) {
        for (CommandStatus commandStatus : CommandStatus.values()) {
            if (commandStatus.getValue() == value) {
                return commandStatus;
            }
        }
        return null;
    }

    public int getValue() {
        return value;
    }
}
