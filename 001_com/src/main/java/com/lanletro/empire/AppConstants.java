package com.lanletro.empire;

import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Pattern;

/**
 * Device-level helpers: root shell commands, IPv4 checks, logging and the install of a downloaded
 * update.
 */
public class AppConstants {

    private static final String TAG = "AppConstants";
    private static final String UPDATE_APK = "uAcceptPOS.apk";
    private static final Pattern IPV4 = Pattern.compile(
            "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");

    /**
     * Runs the command in a root shell and returns what it printed; empty when no root shell can
     * be had. The shell is the device's su, or the one the setting root.shell names.
     */
    public static String runAsRoot(String command) {
        StringBuilder output = new StringBuilder();
        try {
            Process process = Runtime.getRuntime().exec(System.getProperty("root.shell", "su"));
            DataOutputStream in = new DataOutputStream(process.getOutputStream());
            in.writeBytes(command + "\nexit\n");
            in.close();
            BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = out.readLine()) != null) {
                output.append(line).append('\n');
            }
            process.waitFor();
        } catch (IOException | InterruptedException e) {
            Log.e(TAG, "runAsRoot: " + command, e);
        }
        return output.toString();
    }

    public static boolean validateIP(String ip) {
        return ip != null && IPV4.matcher(ip).matches();
    }

    public static void logInfo(String message) {
        Log.i(TAG, message);
    }

    /**
     * Installs the update that DownloadFileTask saved, over the running app.
     */
    public static void installAPK() {
        File apk = Build.VERSION.SDK_INT <= 19
                ? new File(Environment.getExternalStorageDirectory(), UPDATE_APK)
                : new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), UPDATE_APK);
        logInfo("installAPK: " + runAsRoot("pm install -r " + apk.getAbsolutePath()));
    }
}
