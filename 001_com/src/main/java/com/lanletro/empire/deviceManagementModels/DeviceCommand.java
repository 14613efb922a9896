/*
 * Maps command ids to named commands and back. The ids have gaps, with 13 and 14 unassigned, so
 * fromInt scans every constant and returns null for an id like 13.
 */
package com.lanletro.empire.deviceManagementModels;

public enum DeviceCommand {
    UploadDB(8),
    UpdateFirmware(9),
    Shell(10),
    Uninstall(11),
    ReInstall(12),
    ResetDevice(15);
    int commandId;

    private DeviceCommand(int value) {
        this.commandId = value;
    }

    public static DeviceCommand fromInt(int value) {
        for (DeviceCommand deviceCommand : DeviceCommand.values()) {
            if (deviceCommand.getCommandId() == value) {
                return deviceCommand;
            }
        }
        return null;
    }

    public int getCommandId() {
        return commandId;
    }
}
