package com.lanletro.empire.onboarding;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanletro.empire.empireactivities.EmpireLanding;
import com.lanletro.empire.models.Zone;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the app as the device does and works its screens as a finger does. */
final class OnboardingScreens {

    private OnboardingScreens() {
    }

    static EmpireLanding start() {
        EmpireLanding activity = Robolectric.buildActivity(EmpireLanding.class).setup().get();
        idle(2000);
        return activity;
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static Fragment main(EmpireLanding activity) {
        return activity.getSupportFragmentManager().findFragmentById(activity.getZoneId(Zone.Main));
    }

    /** Waits (at most 15 s) until the condition holds, letting the main looper run meanwhile. */
    static void await(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(50);
            idle(100);
        }
    }

    static void awaitScreen(final EmpireLanding activity, final String name) throws Exception {
        await(name, () -> main(activity) != null && main(activity).getClass().getSimpleName().equals(name));
    }

    /** Types the digits on the PIN pad inside the view. */
    static void keys(View pad, String digits) {
        for (char digit : digits.toCharArray()) {
            touch(pad.findViewById(pad.getResources().getIdentifier("pin_" + digit, "id", pad.getContext().getPackageName())));
        }
    }

    static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        idle(500);
    }

    static void click(View view) {
        view.performClick();
        idle(500);
    }

    static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }
}
