package com.lanletro.empire.models;

/**
 * Keys of the extra settings of a Wi-Fi network.
 */
public enum NetworkSettingKey {
    PASSWORD, SAVED, SECURITY_TYPE
}
