package com.quanetia.android.biometric.core.exception;

/**
 * Stand-in for the fingerprint SDK's transport error: a failed open, read or write on the link to
 * the sensor. The error code says what failed; the internal code carries the link's own cause.
 */
public class BiometricTransportException extends Exception {
    private final int errorCode;
    private final int internalErrorCode;

    public BiometricTransportException(int errorCode, int internalErrorCode, String message) {
        super(message);
        this.errorCode = errorCode;
        this.internalErrorCode = internalErrorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getInternalErrorCode() {
        return internalErrorCode;
    }
}
