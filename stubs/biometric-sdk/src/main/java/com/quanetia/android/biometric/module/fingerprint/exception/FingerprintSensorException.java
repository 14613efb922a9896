package com.quanetia.android.biometric.module.fingerprint.exception;

/**
 * Stand-in for the fingerprint SDK's sensor error. Each factory has its own error code; the
 * internal code carries the cause (a transport code, a reply flag as -21000 - flag, or the error
 * code of a wrapped exception). Factories without an argument use their error code as internal
 * code.
 */
public class FingerprintSensorException extends Exception {
    private final int errorCode;
    private final int internalErrorCode;

    private FingerprintSensorException(int errorCode, int internalErrorCode, String message) {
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

    public static FingerprintSensorException openFingerprintSensorFailed(int internal) {
        return new FingerprintSensorException(-1, internal, "Open fingerprint sensor failed");
    }

    public static FingerprintSensorException closeFingerprintSensorFailed(int internal) {
        return new FingerprintSensorException(-2, internal, "Close fingerprint sensor failed");
    }

    public static FingerprintSensorException readFingerprintDataFailed(int internal) {
        return new FingerprintSensorException(-3, internal, "Read fingerprint data failed");
    }

    public static FingerprintSensorException responseDataFailed(int internal) {
        return new FingerprintSensorException(-4, internal, "Response data failed");
    }

    public static FingerprintSensorException controlFingerprintDeviceFailed(int internal) {
        return new FingerprintSensorException(-5, internal, "Control fingerprint device failed");
    }

    public static FingerprintSensorException cancelOperationFailed(int internal) {
        return new FingerprintSensorException(-6, internal, "Operation failed");
    }

    public static FingerprintSensorException captureFingerprintImageFailed(int internal) {
        return new FingerprintSensorException(-7, internal, "Capture fingerprint image failed");
    }

    public static FingerprintSensorException retrieveFingerprintTemplateFailed(int internal) {
        return new FingerprintSensorException(-8, internal, "Retrieve fingerprint template failed");
    }

    public static FingerprintSensorException invalidFingerprintData() {
        return new FingerprintSensorException(-9, -9, "Invalid fingerprint data");
    }

    public static FingerprintSensorException invalidFingerprintImage() {
        return new FingerprintSensorException(-10, -10, "Invalid fingerprint image");
    }

    public static FingerprintSensorException bufferNotEnoughWhenReadData() {
        return new FingerprintSensorException(-11, -11, "Buffer too small for the data read");
    }

    public static FingerprintSensorException operationTimeout() {
        return new FingerprintSensorException(-12, -12, "Operation timeout");
    }

    public static FingerprintSensorException startCaptureThreadFailed() {
        return new FingerprintSensorException(-13, -13, "Start capture thread failed");
    }

    public static FingerprintSensorException stopCaptureThreadFailed() {
        return new FingerprintSensorException(-14, -14, "Stop capture thread failed");
    }

    public static FingerprintSensorException clearLastFPBuffer() {
        return new FingerprintSensorException(-15, -15, "Clear last fingerprint buffer failed");
    }
}
