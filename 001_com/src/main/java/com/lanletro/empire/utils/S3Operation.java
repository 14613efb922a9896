package com.lanletro.empire.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.event.ProgressEvent;
import com.amazonaws.event.ProgressListener;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.lanletro.empire.AppContext;
import com.lanletro.empire.database.DeviceDaoController;
import com.lanletro.empire.executor.ThreadPerTaskExecutor;

import java.io.File;

/**
 * Storage bucket operations. upLoadDatabase copies the app's database to the bucket under the
 * device tag, reporting progress (on the main thread) and completion and errors (on the upload's
 * thread, where the listener may go on to use the network) through an S3OperationListener. The
 * system property empire.storage.endpoint, when set, replaces the storage service's address
 * (path-style bucket access).
 */
public class S3Operation {

    protected static final String KEY_ID = "<S3_KEY_ID>";
    protected static final String SIGNING_KEY = "<S3_SIGNING_KEY>";
    private static final String TAG = "S3Operation";
    private static final String BUCKET_NAME = "uattend";

    protected String object_key;
    private AmazonS3Client amazonS3Client;
    private volatile boolean done;

    public String getObjectKey() {
        return object_key;
    }

    public boolean doesBucketExists(String bucketName) {
        return amazonS3Client.doesBucketExist(bucketName);
    }

    /**
     * Returns at once; the upload runs on its own thread.
     */
    public void upLoadDatabase(final S3OperationListener listener) {
        new ThreadPerTaskExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    amazonS3Client = new AmazonS3Client(new BasicAWSCredentials(KEY_ID, SIGNING_KEY));
                    String endpoint = System.getProperty("empire.storage.endpoint");
                    if (endpoint != null) {
                        amazonS3Client.setEndpoint(endpoint);
                        amazonS3Client.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build());
                    }
                    if (!doesBucketExists(BUCKET_NAME)) {
                        Log.e(TAG, "Bucket doesn't exists");
                        listener.onError();
                        return;
                    }
                    final File database = new File(AppContext.getApplication().getDaoSession().getDatabase().getPath());
                    object_key = "uAttend-Empire/Databases/" + DeviceDaoController.getInstance().getDeviceTag()
                            + "/" + System.currentTimeMillis() + "-" + database.getName();
                    progress(listener, "Uploading...");
                    PutObjectRequest request = new PutObjectRequest(BUCKET_NAME, object_key, database);
                    request.setGeneralProgressListener(new ProgressListener() {
                        private long sent;

                        @Override
                        public void progressChanged(ProgressEvent progressEvent) {
                            sent += progressEvent.getBytesTransferred();
                            progress(listener, (int) NumUtils.getPercentage(sent, database.length()) + "%");
                        }
                    });
                    amazonS3Client.putObject(request);
                    done = true;
                    listener.onCompleted();
                } catch (Exception e) {
                    Log.e(TAG, "upLoadDatabase", e);
                    done = true;
                    listener.onError();
                }
            }
        });
    }

    /** The SDK may report progress late, from its own thread: reports after the end are dropped. */
    private void progress(final S3OperationListener listener, final String progress) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!done) {
                    listener.onReportProgress(progress);
                }
            }
        });
    }
}
