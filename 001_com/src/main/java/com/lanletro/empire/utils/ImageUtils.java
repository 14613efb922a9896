package com.lanletro.empire.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Base64;

import java.io.File;

/**
 * Reads the users' photos that PhotoUtils stores, by file store id.
 */
public class ImageUtils {

    static final String USER_IMAGES = "Empire/UserImages";

    static File getUserImageFile(String fileStoreId) {
        return new File(new File(Environment.getExternalStorageDirectory(), USER_IMAGES), fileStoreId + ".jpg");
    }

    /**
     * @return the stored photo, or null when none is stored for that id
     */
    public static Bitmap getUserImageFromFile(String fileStoreId) {
        File image = getUserImageFile(fileStoreId);
        return image.exists() ? BitmapFactory.decodeFile(image.getPath()) : null;
    }

    public static byte[] getBytesFromString(String base64) {
        return Base64.decode(base64, Base64.DEFAULT);
    }
}
