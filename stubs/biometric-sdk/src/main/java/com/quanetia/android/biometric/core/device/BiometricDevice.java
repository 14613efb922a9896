package com.quanetia.android.biometric.core.device;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for the fingerprint SDK's device base class. A subclass talks to its sensor through
 * transportDevice while holding deviceLock. Here the transport always leads to the stand-in sensor
 * (SensorStandIn); the context and the parameters, which would pick a USB or serial device, are not
 * needed for that.
 */
public abstract class BiometricDevice {
    protected final Object deviceLock = new Object();
    protected final BiometricTransport transportDevice;

    public BiometricDevice(Context context, TransportType type, Map<String, Object> params) {
        transportDevice = new BiometricTransport(type);
    }
}
