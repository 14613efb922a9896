package com.quanetia.android.biometric.core.device;

/**
 * Stand-in for the fingerprint SDK's transport kinds: how a BiometricDevice reaches its sensor.
 */
public enum TransportType {
    USB, SERIALPORT
}
