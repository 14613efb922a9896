package com.lanletro.empire;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextClock;
import android.widget.TextView;

import com.lanletro.empire.database.PersonDaoController;
import com.lanletro.empire.database.PunchDaoController;
import com.lanletro.empire.empirefragments.AccountAssociationSuccessFragment;
import com.lanletro.empire.empirefragments.AdminMenuDashboardFragment;
import com.lanletro.empire.empirefragments.MissedPunchFragment;
import com.lanletro.empire.empirefragments.PunchOptionsFragment;
import com.lanletro.empire.empirefragments.TimeCardFragment;
import com.lanletro.empire.utils.NetworkUtilities;

import com.lanletro.empireserver.LocalEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** PIN punches, the Transfer withheld from a person who may not transfer, and the dashboard from punch options: PIN, punch in and out, break and lunch lockouts, time card, missed punches; unknown PIN; server down. */
@RunWith(RobolectricTestRunner.class)
public class EmployeeJobsTest extends EmployeeJobs {

    @Test
    public void idleScreenShowsTheClockInThePeoplesFormatAndTheBatteryAndEthernetStatesAsTheyChange() throws Exception {
        // after the start's sync: the battery on the charger, the Ethernet link down (this host has no eth0)
        waitFor(() -> "MM/dd/yyyy h:mm".equals(((TextClock) activity.findViewById(R.id.textDateClock)).getFormat12Hour()
                + " " + ((TextClock) activity.findViewById(R.id.textTimeClock)).getFormat12Hour())
                && icon(R.id.connection_status) == R.drawable.connection_bar_red);
        assertEquals(R.drawable.battery_charging, icon(R.id.battery_status_icon));
        // the link up, as the device's Ethernet broadcast records it
        NetworkUtilities.setOnline(true);
        waitFor(() -> icon(R.id.connection_status) == R.drawable.connection_bar_green);
        assertEquals(R.drawable.connection_icon_lan, icon(R.id.network_status_icon));
        // the next cycle: the server out of reach, the charger pulled
        server.close();
        HostDevice.battery(0);
        HostDevice.syncCycle();
        waitFor(() -> icon(R.id.connection_status) == R.drawable.connection_bar_yellow
                && icon(R.id.battery_status_icon) == R.drawable.battery_3quarters);
        NetworkUtilities.setOnline(false);
    }

    /** The drawable an icon of the control panel shows, 0 while it is hidden. */
    private int icon(int id) {
        ImageView icon = activity.findViewById(id);
        return icon.isShown() ? shadowOf(icon.getDrawable()).getCreatedFromResId() : 0;
    }

    @Test
    public void pinBreakOutAfterItsLockoutThenBreakAndLunchLockedOutAfterTheBreakIn() throws Exception {
        assertEquals(3, PersonDaoController.getInstance().loadAllPersons().size());
        keep("1", Instant.now().minusSeconds(3600));
        enterPin("2222");
        assertTrue(texts().toString(), main() instanceof PunchOptionsFragment);
        // Bob, in, may not transfer departments
        assertTrue(texts().contains("Bob") && texts().contains("Out"));
        assertFalse(texts().contains("Transfer"));
        touch(R.id.break_out);
        waitFor(() -> texts().contains(activity.getString(R.string.punch_options_recorded)) && texts().contains("Break in"));
        touch(R.id.break_in);
        waitFor(() -> texts().contains(activity.getString(R.string.punch_options_recorded)) && texts().contains("Lunch out"));
        // policy 701: break out 10 and lunch out 30 minutes after the last punch at the earliest; nothing is saved
        touch(R.id.lunch_out);
        assertTrue(texts().contains(activity.getString(R.string.punch_options_lunch_locked)));
        touch(R.id.break_out);
        assertTrue(texts().contains(activity.getString(R.string.punch_options_break_locked)));
        assertEquals(3, punches());
    }

    @Test
    public void timeCardShowsTheHoursTheServerWorkedOutFromThePunchesSent() throws Exception {
        // Bob's in and out of 7 and 1 minutes ago, kept on the device until the next sync sends them
        Instant now = Instant.now();
        keep("1", now.minusSeconds(420));
        keep("2", now.minusSeconds(60));
        HostDevice.syncCycle();
        // the start's sync screen, left under the idle screen, ends with the sent punches on its success page
        waitFor(() -> PunchDaoController.getInstance().getNotSentPunches().isEmpty() && main() instanceof AccountAssociationSuccessFragment);
        toIdle();
        enterPin("2222");
        touch(R.id.punch_time_card);
        waitFor(() -> main() instanceof TimeCardFragment && texts().contains("REG")
                && "00:06".equals(((TextView) main().getView().findViewById(R.id.total_value)).getText().toString()));
        assertTrue(texts().contains(activity.getString(R.string.current_pay_period)));
        // the totals the next sync brings show on the punch screen
        touch(main().getView().findViewById(R.id.back));
        touch(R.id.punch_sign_out);
        HostDevice.syncCycle();
        waitFor(() -> "0.10".equals(PersonDaoController.getInstance().getPerson("102").getTimecard_total_hours()));
        enterPin("2222");
        assertTrue(texts().toString(), texts().contains("Hours 0:06") && texts().contains("Missed punches: 0"));
    }

    @Test
    public void administratorsPunchScreenOpensTheDashboard() throws Exception {
        enterPin("1111");
        touch(R.id.punch_admin);
        waitFor(() -> main() instanceof AdminMenuDashboardFragment);
    }

    @Test
    public void aPunchWhileTheServerIsDownStaysUnsentSoTheServerMissesItAndUnknownPinIsRefused() throws Exception {
        enterPin("2222");
        server.close();
        touch(R.id.punch_in);
        waitFor(() -> PunchDaoController.getInstance().getNotSentPunches().size() == 1);
        // its local time is its UTC time in the device's zone, with no UTC mark
        Punch unsent = PunchDaoController.getInstance().getNotSentPunches().get(0);
        assertEquals(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss").withZone(ZoneId.systemDefault())
                .format(Instant.parse(unsent.getUTCTimeStamp())), unsent.getLocalTimeStamp());
        touch(R.id.punch_sign_out);
        // the server, up again before the next sync, has the out punch alone: its in punch is missing
        server = LocalEnvironment.startForApp();
        enterPin("2222");
        touch(R.id.punch_out);
        waitFor(() -> texts().contains("In"));
        touch(R.id.punch_missed);
        waitFor(() -> main() instanceof MissedPunchFragment && texts().contains(activity.getString(R.string.missing_punch)));
        assertEquals(1, ((ListView) main().getView().findViewById(R.id.missed_punches_list)).getCount());
        assertTrue(texts().toString(), texts().toString().contains("Pay period "));
        assertEquals(1, PunchDaoController.getInstance().getNotSentPunches().size());
        activity.onBackPressed();
        touch(R.id.punch_sign_out);
        enterPin("9999");
        assertTrue(texts().contains(activity.getString(R.string.incorrect_pin)));
    }
}
