package com.lanletro.empire.events;

import com.lanletro.empire.enums.ScanFingerPrintsMode;
import com.lanletro.empire.fingerprint.FingerprintReadStatus;

/**
 * What the fingerprint reader read: the finger id, the template and the read's status.
 */
public class FingerPrintReadResponse implements Event {
    private String fid;
    private String message;
    private ScanFingerPrintsMode mode;
    private int readCount;
    private FingerprintReadStatus status;
    private String templateString;

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ScanFingerPrintsMode getMode() {
        return mode;
    }

    public void setMode(ScanFingerPrintsMode mode) {
        this.mode = mode;
    }

    public int getReadCount() {
        return readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public FingerprintReadStatus getStatus() {
        return status;
    }

    public void setStatus(FingerprintReadStatus status) {
        this.status = status;
    }

    public String getTemplateString() {
        return templateString;
    }

    public void setTemplateString(String templateString) {
        this.templateString = templateString;
    }
}
