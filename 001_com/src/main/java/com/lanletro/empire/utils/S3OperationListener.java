package com.lanletro.empire.utils;

/**
 * Callbacks of a storage operation (S3Operation); they may arrive off the UI thread.
 */
public interface S3OperationListener {

    void onReportProgress(String progress);

    void onCompleted();

    void onError();

    void onDismiss(String msg);
}
