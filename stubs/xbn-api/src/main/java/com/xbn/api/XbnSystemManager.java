/*
 * Stand-in for the device vendor's system API (com.xbn.api.XbnSystemManager), which sets the
 * clock on the vendor's devices without root. Here it sets the clock the way the host allows,
 * through SystemClock.setCurrentTimeMillis (under Robolectric that moves the shadow clock; on a
 * plain device it needs the SET_TIME permission), and logs the time it was given under the tag
 * "XbnSystemManager", with whether the clock took it.
 */
package com.xbn.api;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

public class XbnSystemManager {
    public XbnSystemManager(Context context) {
    }

    public void setTime(long time) {
        boolean set = SystemClock.setCurrentTimeMillis(time);
        Log.i("XbnSystemManager", "setTime " + time + (set ? "" : " refused"));
    }
}
