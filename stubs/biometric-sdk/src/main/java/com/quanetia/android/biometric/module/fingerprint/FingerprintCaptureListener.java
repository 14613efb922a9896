package com.quanetia.android.biometric.module.fingerprint;

import com.quanetia.android.biometric.module.fingerprint.exception.FingerprintSensorException;

/**
 * Stand-in for the fingerprint SDK's capture listener, called from FingerprintCaptureThreadPool:
 * onCapture with the template of each new touch, onCaptureError when capturing stops on an error.
 */
public interface FingerprintCaptureListener {
    void onCapture(byte[] template);

    void onCaptureError(FingerprintSensorException e);
}
