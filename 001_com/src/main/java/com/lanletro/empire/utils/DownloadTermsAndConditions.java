/*
 * Downloads a terms-and-conditions HTML page from an S3 bucket into external storage on a
 * background thread, and reports progress and errors to a listener the caller passes in.
 * downalodTermsAndConditions starts an AsyncTask. Its doInBackground builds the AmazonS3Client
 * with the task itself as the credentials, checks that the bucket exists, and then calls
 * downloadFileFromServer. That method backs up any existing local copy before it starts the
 * transfer. Progress and transfer errors arrive later through a TransferListener, while an
 * exception during setup reaches the listener through onPostExecute. The client and the transfer
 * utility are instance fields set on the worker thread, so doesBucketExists needs the task to have
 * created the client first.
 */
package com.lanletro.empire.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3Client;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DownloadTermsAndConditions extends S3Operation {

    /**
     * Public and non-final, so a caller can change it before starting a download; both the
     * existence check and the transfer read this field.
     */
    public String BUCKET_NAME = "uattend";

    private final Context ctx;
    private AmazonS3Client amazonS3Client;
    private TransferUtility transferUtility;

    /**
     * Holds the observer of the most recent transfer; each download replaces it.
     */
    private TransferObserver myDownload;
    private String TAG = "DownloadTermsAndConditi";

    public DownloadTermsAndConditions(Context context) {
        ctx = context;
    }


    /**
     * AsyncTask instances run only once, so each call creates a new task. The listener is set
     * before execute because onPreExecute uses it at once, and a null listener would throw there.
     */
    public void downalodTermsAndConditions(S3OperationListener s3OperationListener) {
        Log.d(TAG, "downlaod operation has started");
        DownloadTask task = new DownloadTask();
        task.setListener(s3OperationListener);
        task.execute();
    }

    @Override
    public boolean doesBucketExists(String bucketName) {
        // Reads amazonS3Client, which is assigned only inside doInBackground; calling this before
        // that point throws NullPointerException.
        return amazonS3Client.doesBucketExist(bucketName);
    }

    private void downloadFileFromServer(final S3OperationListener listener) {
        // A new TransferUtility is built on every download so that it uses the client just created
        // by the task.
        transferUtility = new TransferUtility(amazonS3Client, ctx);
        object_key = "";
        // Sets the inherited object_key to the S3 key of the page. The key contains spaces, while
        // the local file name uses plus signs.
        object_key = "uAttend-Empire/TermsAndConditions/TERMS AND CONDITIONS.html";
        // The same File serves as the backup source and the download target in the root of
        // external storage.
        File file = new File(Environment.getExternalStorageDirectory().toString() + "/TERMS+AND+CONDITIONS.html");
        if (file.exists()) {
            // keep a copy of the previous version before downloading the new one
            File fileOld = new File(Environment.getExternalStorageDirectory().toString() + "/oldTERMS+AND+CONDITIONS.html");
            try {
                InputStream in = new FileInputStream(file);
                OutputStream out = new FileOutputStream(fileOld);

                // Copies in 1024-byte chunks; read returns -1 at end of stream, so the loop stops
                // on any count that is not positive.
                byte[] buffer = new byte[1024];
                int read;
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
                in.close();

                out.close();
                System.out.println("File is copied successful!");
                // Removes the current file after backing it up so the transfer writes a fresh one.
                // If the copy throws an IOException, this delete is skipped and the download still
                // goes ahead.
                file.delete();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The download starts asynchronously and returns its observer at once; the listener is
        // attached afterwards.
        myDownload = transferUtility.download(BUCKET_NAME, object_key, file
        );
        myDownload.setTransferListener(new TransferListener() {

            @Override
            public void onStateChanged(int id, TransferState state) {
                // Every state change, including completion, is only logged; the caller's listener
                // hears only progress and errors.
                Log.d(TAG, "onStateChanged: " + id + " " + state.name());
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                // bytesTotal is 0 until the size is known, and 0% is reported then; e.g. 512 of
                // 2048 bytes gives 25.
                int percentage = bytesTotal == 0 ? 0 : (int) (bytesCurrent * 100 / bytesTotal);
                Log.d(TAG, "percentage: " + percentage);
                listener.onReportProgress("percentage: " + percentage);
            }

            @Override
            public void onError(int id, Exception ex) {
                Log.d(TAG, "onError: " + id + " " + ex.getLocalizedMessage());
                // Transfer failures reach the caller here, separately from the setup failures
                // reported by onPostExecute.
                listener.onError();
            }

        });
    }

    /**
     * The task doubles as the AWSCredentials passed to AmazonS3Client, supplying the inherited
     * KEY_ID and SIGNING_KEY.
     */
    private class DownloadTask extends AsyncTask<Void, Void, Boolean> implements AWSCredentials {

        private S3OperationListener listener;

        public S3OperationListener getListener() {
            return listener;
        }

        public void setListener(S3OperationListener listener) {
            this.listener = listener;
        }

        @Override
        public String getAWSSecretKey() {
            return SIGNING_KEY;
        }

        @Override
        public String getAWSAccessKeyId() {
            return KEY_ID;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground, so the first message the listener
            // sees is this one.
            listener.onReportProgress("Downloading...");
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // Each run replaces the outer amazonS3Client, which doesBucketExists and
                // downloadFileFromServer then use.
                amazonS3Client = new AmazonS3Client(this);

                // A missing bucket is only logged; the task still returns true, so the listener
                // gets no error in that case.
                if (!doesBucketExists(BUCKET_NAME)) {
                    Log.e("INFO", "Bucket doesn't exists");
                } else {
                    Log.e("INFO", "Bucket already exists");
                    downloadFileFromServer(listener);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception from building the client, checking the bucket or starting the
                // transfer ends up here as false.
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // true means only that the transfer was started, not that it finished; completion is
            // left to the TransferListener.
            if (!aBoolean) {
                listener.onError();
            }
        }

    }
}
