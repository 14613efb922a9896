/*
 * Downloads a file from a URL on a background thread into a fixed file in external storage, then
 * hashes the written file with MD5 and compares the hex digest with the one given at construction.
 * Progress is published every 100 buffer reads and passed on, with the content length in
 * kilobytes, to a DownloadCallback. doInBackground returns "1" only on a checksum match, and
 * onPostExecute turns that into onFinish and anything else into onFailed.
 */
package com.lanletro.empire.utils;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;

import com.lanletro.empire.AppConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;

public class DownloadFileTask extends AsyncTask<Void, Long, String> {
    /**
     * Static, so shared by every instance; set to true when a download's checksum matches.
     */
    public static boolean isFinished = true;
    private String corrupt_installation = " The installation package appears to be corrupt. Please try to download the update again.";
    private long total;
    private DownloadCallback callBack;
    private String mUrl;
    private final String md5;

    /**
     * Reads the stream to its end in 4 KB chunks and returns a 32-character lowercase hex digest,
     * or an empty string if any exception occurs.
     */
    public static String getMd5(InputStream is) throws IOException {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[4096];
            int read = 0;

            while ((read = is.read(buf)) != -1) {
                md5.update(buf, 0, read);
            }
            byte[] digest = md5.digest();
            StringBuffer hexString = new StringBuffer(32);
            for (int i = 0; i < digest.length; i++) {
                // The high nibble comes first, and the mask undoes sign extension: byte 0xA7 (-89)
                // shifted right gives 0xFFFFFFFA, masked to 10, giving 'a', then '7'.
                hexString.append(hexDigits[(digest[i] >> 4) & 0x0f]);
                hexString.append(hexDigits[digest[i] & 0x0f]);
            }
            return hexString.toString();
        } catch (Exception e) {

            e.printStackTrace();
        }
        return "";
    }

    private static char[] hexDigits = "0123456789abcdef".toCharArray();


    private static final String APP_APK = "app.apk";

    public DownloadFileTask(String url, String md5, DownloadCallback callback) {
        super();
        mUrl = url;
        this.callBack = callback;
        this.md5 = md5;
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            URL url = new URL(mUrl);
            URLConnection connection = url.openConnection();
            connection.connect();

            // Returns -1 when the server sends no length, which onProgressUpdate reports as a
            // total of 0.
            total = connection.getContentLength();

            File file = null;

            // On API 19 and lower the file goes in the external storage root; newer versions use
            // the public Downloads directory.
            if (Build.VERSION.SDK_INT <= 19) {
                File sdCard = Environment.getExternalStorageDirectory();

                file = new File(sdCard, "uAcceptPOS.apk");

            } else {
                file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "/uAcceptPOS.apk");
            }

            if (file.exists()) {
                file.delete();

            }

            FileOutputStream fos = new FileOutputStream(file);
            InputStream is = connection.getInputStream();
            long count = 0;
            int n = 0;
            byte[] buffer = new byte[1024];
            while ((n = is.read(buffer)) > 0) {
                fos.write(buffer, 0, n);
                count++;
                // count counts reads of at most 1024 bytes, so it roughly tracks kilobytes,
                // matching the unit of total / 1024.
                if (count % 100 == 0)
                    publishProgress(count);
            }

            fos.close();

            String md5 = getMd5(new FileInputStream(file));

            if(md5.equals(this.md5)){
                isFinished = true;
                return "1";
            }
            else {
                return corrupt_installation;
            }


        } catch (Exception exception) {
            exception.printStackTrace();

            AppConstants.logInfo("File Download Error: " + exception.getMessage());

            // Failure results start with "0", so they can never equal the success value "1".
            return "0" + exception.getMessage() + "\n Try again ";
        }


    }

    @Override
    protected void onProgressUpdate(Long... values) {
        // For example, a content length of 2,048,000 bytes is reported as 2000.
        callBack.updateProgress(values[0], total > 0 ? total / 1024 : 0);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        // The failure message, including the corrupt-package text, is not passed to onFailed.
        if (result.equals("1"))
            callBack.onFinish();
        else callBack.onFailed();
    }

    public interface DownloadCallback {
        void updateProgress(long progress, long total);

        void onFinish();

        void onFailed();
    }
}
