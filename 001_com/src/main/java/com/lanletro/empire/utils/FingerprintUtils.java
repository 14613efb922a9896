package com.lanletro.empire.utils;

import android.util.Log;

import com.lanletro.empire.encryption.EncryptDecryptDatat;

/**
 * The reader hands templates out as hex text; they are stored and sent to the server encrypted
 * with EncryptDecryptDatat, and decrypted again to load them into the sensor.
 */
public class FingerprintUtils {
    private static final String TAG = "FingerprintUtils";

    /**
     * The encrypted text, or null if encryption failed.
     */
    public static String encryptFingerprintData(String templateString) {
        try {
            return EncryptDecryptDatat.encryptMsg(templateString, EncryptDecryptDatat.generateKey());
        } catch (Exception e) {
            Log.e(TAG, "encryptFingerprintData", e);
            return null;
        }
    }

    /**
     * The template's hex text, or null if the data cannot be decrypted.
     */
    public static String decryptFingerprintData(String data) {
        try {
            return EncryptDecryptDatat.decryptMsg(data, EncryptDecryptDatat.generateKey());
        } catch (Exception e) {
            Log.e(TAG, "decryptFingerprintData", e);
            return null;
        }
    }
}
