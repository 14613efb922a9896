package com.quanetia.android.biometric.module.fingerprint;

/**
 * Stand-in for the fingerprint SDK's enrolment listener: FingerprintSensor.enrollByScan calls
 * OnCapture with the press number, from 1, each time the sensor takes a press of the finger.
 */
public interface NIDFPModuleListener {
    void OnCapture(int count);
}
