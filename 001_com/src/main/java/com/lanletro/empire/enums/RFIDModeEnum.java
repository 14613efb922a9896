package com.lanletro.empire.enums;

/**
 * RFID reader modes.
 */
public enum RFIDModeEnum {
    READ,
    QC_TESTING
}
