/*
 * Writes and deletes files by name in the root of external storage, and logs the outcome instead
 * of reporting it to the caller.
 */
package com.lanletro.empire.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    private static final String TAG = FileUtils.class.getName();


    /**
     * Replaces any existing file of that name. Missing parent folders cause a
     * FileNotFoundException, which, like any other IOException, is only logged.
     */
    public static void writeByteArrayToFile(byte[] body, String fileName) {
        try {

            File file = new File(Environment.getExternalStorageDirectory(), fileName);

            FileOutputStream outputStream = new FileOutputStream(file);
            outputStream.write(body);
            outputStream.close();
            Log.d("FingerPrintReaderLinkDe", "Write file success");
        } catch (IOException io) {
            Log.d("FingerPrintReaderLinkDe", "Write file error");
            Log.e(TAG, "File write failed: " + io.toString());
        }

    }


    /**
     * A missing file is skipped silently, and a false result from delete is only logged. Any
     * exception, including runtime ones, is caught and logged.
     */
    public static void deleteFile(String fileName) {
        try {

            File file = new File(Environment.getExternalStorageDirectory(), fileName);

            if (file.exists()) {
                boolean deleted = file.delete();
                Log.d(TAG, "file delteted" + deleted);
            }

        } catch (Exception io) {
            Log.e("Exception", "File write failed: " + io.toString());
        }

    }
}
