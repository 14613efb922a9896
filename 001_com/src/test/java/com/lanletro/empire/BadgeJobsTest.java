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

/** Badge punch, department transfer, unknown badge (own JVM: the badge reader's port stays open for the life of the process). */
@RunWith(RobolectricTestRunner.class)
public class BadgeJobsTest extends EmployeeJobs {

    @Test
    public void badgePunchInThenDepartmentTransferAndUnknownBadge() throws Exception {
        present("4410103");
        waitFor(() -> main() instanceof PunchOptionsFragment && texts().contains("Carol"));
        touch(R.id.punch_in);
        waitFor(() -> texts().contains("Transfer"));
        touch(R.id.punch_transfer);
        waitFor(() -> main() instanceof DepartmentTransferFragment);
        ListView list = main().getView().findViewById(R.id.department_list);
        list.getChildAt(list.getChildCount() - 1).performClick();
        touch(R.id.transfer);
        waitFor(() -> texts().contains(activity.getString(R.string.transfer_success)));
        touch(R.id.sign_out_layout);
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        present("4410103");
        waitFor(() -> main() instanceof PunchOptionsFragment && texts().contains("Carol"));
        touch(R.id.punch_sign_out);
        present("99");
        waitFor(() -> texts().contains(activity.getString(R.string.rfid_error_message)));
    }

}
