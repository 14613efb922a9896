package com.lanletro.empire.events;

/**
 * The outcome of a badge or finger scan, for the scan response screen.
 */
public class ScanResponseEvent implements Event {
    private boolean success;
    private String message;
    private int scanType;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getScanType() {
        return scanType;
    }

    public void setScanType(int scanType) {
        this.scanType = scanType;
    }
}
