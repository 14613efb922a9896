package com.lanletro.empire;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.lanletro.empire.empireactivities.EmpireLanding;
import com.lanletro.empire.empirefragments.AdminMenuDashboardFragment;
import com.lanletro.empire.model.AdminMenuItem;
import com.lanletro.empire.models.Zone;

import java.time.Duration;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The administrator's screens as a finger works them: the built-in admin PIN from the idle screen, the dashboard's items, a row of a list. */
public final class AdminScreens {

    private AdminScreens() {
    }

    /** From the idle screen: a touch, the built-in admin PIN and Enter open the dashboard. */
    public static void adminPin(EmpireLanding activity) {
        touch(activity.findViewById(R.id.empire_layout));
        idle(1);
        View pad = activity.findViewById(R.id.pin_punch_layout);
        for (char digit : "253928".toCharArray()) {
            touch(pad.findViewById(activity.getResources().getIdentifier("pin_" + digit, "id", activity.getPackageName())));
        }
        touch(pad.findViewById(R.id.button_layout));
        idle(2);
        assertTrue(String.valueOf(main(activity)), main(activity) instanceof AdminMenuDashboardFragment);
    }

    public static void openItem(EmpireLanding activity, AdminMenuItem.AdminMenuEnum item) {
        GridView grid = main(activity).getView().findViewById(R.id.admin_menu_gridview);
        for (int i = 0; i < grid.getCount(); i++) {
            if (((AdminMenuItem) grid.getItemAtPosition(i)).getAdminMenuEnum() == item) {
                grid.performItemClick(null, i, i);
            }
        }
        idle(2);
    }

    public static Fragment main(EmpireLanding activity) {
        return activity.getSupportFragmentManager().findFragmentById(activity.getZoneId(Zone.Main));
    }

    /** Clicks the shown item whose text it is (or its row, when the text view itself does not take clicks). */
    public static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners()) {
                    return v.performClick();
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    public static void touch(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        idle(1);
    }
}
