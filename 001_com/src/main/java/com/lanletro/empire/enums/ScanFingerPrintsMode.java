package com.lanletro.empire.enums;

/**
 * Modes of the fingerprint scanner.
 */
public enum ScanFingerPrintsMode {
    READ,
    TESTING,
    ADDING_OR_REPLACING,
    TESTING_AFTER_ADDED,
    WAITING_FOR_ACTION,
    DELETING
}
