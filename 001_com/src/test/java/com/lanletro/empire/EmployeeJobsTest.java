package com.lanletro.empire;

import android.os.Looper;
import android.widget.ListView;

import com.lanletro.empire.database.PersonDaoController;
import com.lanletro.empire.database.PunchDaoController;
import com.lanletro.empire.empirefragments.DepartmentTransferFragment;
import com.lanletro.empire.empirefragments.MissedPunchFragment;
import com.lanletro.empire.empirefragments.PunchOptionsFragment;
import com.lanletro.empire.empirefragments.TimeCardFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2, 5, 6, 8, 9: PIN, punch in and out, break, time card, missed punches; unknown PIN; server down. */
@RunWith(RobolectricTestRunner.class)
public class EmployeeJobsTest extends EmployeeJobs {

    @Test
    public void pinPunchInThenBreakOut() throws Exception {
        assertEquals(3, PersonDaoController.getInstance().loadAllPersons().size());
        enterPin("2222");
        assertTrue(texts().toString(), main() instanceof PunchOptionsFragment);
        assertTrue(texts().contains("Bob"));
        touch(R.id.punch_in);
        waitFor(() -> texts().contains(activity.getString(R.string.punch_options_recorded)));
        touch(R.id.break_out);
        waitFor(() -> texts().contains(activity.getString(R.string.punch_options_recorded)) && texts().contains("Break in"));
        assertEquals(0, PunchDaoController.getInstance().getNotSentPunches().size());
    }

    @Test
    public void timeCardAndMissedPunchesAfterPunchingInAndOut() throws Exception {
        enterPin("2222");
        touch(R.id.punch_in);
        waitFor(() -> texts().contains("Out"));
        touch(R.id.punch_out);
        waitFor(() -> texts().contains("In"));
        touch(R.id.punch_time_card);
        waitFor(() -> main() instanceof TimeCardFragment);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(texts().contains(activity.getString(R.string.current_pay_period)));
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        touch(R.id.punch_missed);
        waitFor(() -> main() instanceof MissedPunchFragment);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // the pay period the stand-in server gives heads the list
        assertTrue(texts().toString(), texts().toString().contains("Pay period "));
    }

    @Test
    public void unknownPinIsRefusedAndAPunchWhileTheServerIsDownStaysUnsent() throws Exception {
        enterPin("2222");
        server.close();
        touch(R.id.punch_in);
        waitFor(() -> PunchDaoController.getInstance().getNotSentPunches().size() == 1);
        touch(R.id.punch_sign_out);
        enterPin("9999");
        assertTrue(texts().contains(activity.getString(R.string.incorrect_pin)));
    }

}
