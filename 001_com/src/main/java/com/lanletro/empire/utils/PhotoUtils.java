package com.lanletro.empire.utils;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stores a user's photo, given as Base64, where ImageUtils reads it.
 */
public class PhotoUtils {

    private static final String TAG = "PhotoUtils";

    public void saveImageDataToFile(String fileStoreId, String base64) {
        File image = ImageUtils.getUserImageFile(fileStoreId);
        image.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(ImageUtils.getBytesFromString(base64));
        } catch (IOException e) {
            Log.e(TAG, "saveImageDataToFile " + fileStoreId, e);
        }
    }
}
