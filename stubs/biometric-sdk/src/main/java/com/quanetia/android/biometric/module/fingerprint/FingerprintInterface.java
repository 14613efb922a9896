package com.quanetia.android.biometric.module.fingerprint;

import com.quanetia.android.biometric.module.fingerprint.exception.FingerprintSensorException;

import java.util.Map;

/**
 * Stand-in for the fingerprint SDK's sensor interface, with the members FingerprintSensor
 * implements that it overrides or FingerprintCaptureThreadPool calls.
 */
public interface FingerprintInterface {
    Map<String, FingerprintCaptureListener> getFingerprintCaptureListenerList();

    int getCaptureInterval();

    void open(int devIndex) throws FingerprintSensorException;

    void close(int devIndex) throws FingerprintSensorException;

    void sleep(int devIndex);

    void wakeUp(int devIndex);

    void setNIDFPModuleListener(NIDFPModuleListener listener);

    int getLastTempLen();

    int retrieveLastImage(int devIndex, byte[] buffer, int[] size) throws FingerprintSensorException;

    int acquireTemplate(int devIndex, byte[] template) throws FingerprintSensorException;

    void setFingerprintCaptureListener(int devIndex, FingerprintCaptureListener listener);

    void setFingerprintCaptureMode(int devIndex, int mode);

    void startCapture(int devIndex) throws FingerprintSensorException;

    void stopCapture(int devIndex) throws FingerprintSensorException;

    void destroy();
}
