/*
 * Names three commands by position only, with no numeric code attached.
 */
package com.lanletro.empire.deviceManagementModels;

public enum DeviceCommands {
    UploadDB,
    UpdateFirmware,
    Shell,
}
