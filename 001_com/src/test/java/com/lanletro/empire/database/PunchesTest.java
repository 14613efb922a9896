package com.lanletro.empire.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.lanletro.empire.LastPunch;
import com.lanletro.empire.Punch;
import com.lanletro.empire.webservices.models.PunchRequest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Punches are kept unsent until the server takes them; the last punch is kept per person. */
@RunWith(RobolectricTestRunner.class)
public class PunchesTest {

    private PunchDaoController punches;

    @Before
    public void setUp() throws Exception {
        Controllers.reset(PunchDaoController.class, LastPunchDaoController.class);
        punches = PunchDaoController.getInstance();
    }

    private static Punch punch(String personId, boolean sent, String utc) {
        Punch p = new Punch();
        p.setPersonId(personId);
        p.setFlag(sent);
        p.setUTCTimeStamp(utc);
        p.setPunchInOutType("In");
        return p;
    }

    private List<Long> unsentIds() {
        List<Long> ids = new ArrayList<>();
        for (Punch p : punches.getNotSentPunches()) ids.add(p.getId());
        return ids;
    }

    private static PunchRequest[] requests(long... ids) {
        PunchRequest[] r = new PunchRequest[ids.length];
        for (int i = 0; i < ids.length; i++) {
            r[i] = new PunchRequest();
            r[i].setPunchId(ids[i]);
        }
        return r;
    }

    @Test
    public void punchesWaitUnsentInOrderUntilTheServerTakesThem() {
        long first = punches.savePunch(punch("p1", false, "2024-01-01T08:00:00"));
        long second = punches.savePunch(punch("p2", false, "2024-01-01T08:01:00"));
        assertEquals(list(first, second), unsentIds());

        punches.updatePunchesInDb(requests(first));
        assertEquals(list(second), unsentIds());

        punches.updatePunchFailureInDb(requests(first));
        assertEquals(list(first, second), unsentIds());

        punches.updatePunchSuccessInDb(first);
        punches.updatePunchSuccessInDb(second);
        assertEquals(list(), unsentIds());
    }

    @Test
    public void savingTrimsOnlyThatPersonsSentPunchesToThirty() {
        long oldest = punches.savePunch(punch("p1", true, "old"));
        for (int i = 1; i < 30; i++) punches.savePunch(punch("p1", true, "sent " + i));
        long unsent = punches.savePunch(punch("p1", false, "unsent"));
        punches.savePunch(punch("p2", true, "other"));

        punches.savePunch(punch("p1", true, "new"));

        List<Punch> all = punches.getDaoSession().getPunchDao().loadAll();
        int sentP1 = 0;
        for (Punch p : all) {
            assertFalse(p.getId() == oldest);
            if ("p1".equals(p.getPersonId()) && p.getFlag()) sentP1++;
        }
        assertEquals(30, sentP1);
        assertEquals(list(unsent), unsentIds());
        assertEquals(32, all.size());
    }

    @Test
    public void eachPersonKeepsOneLastPunch() {
        LastPunchDaoController lastPunches = LastPunchDaoController.getInstance();
        assertNull(lastPunches.getLastPunchFromDb("p1"));

        punches.saveLastPunch(punch("p1", false, "08:00"), null);
        punches.saveLastPunch(punch("p2", false, "08:05"), null);
        punches.saveLastPunch(punch("p1", false, "12:00"), null);
        // unique() inside would throw if p1 had two rows by now
        LastPunch p1 = lastPunches.saveOrUpdateLastPunch(punch("p1", true, "13:00"));

        assertEquals("13:00", lastPunches.getLastPunchFromDb("p1").getUTCTimeStamp());
        assertEquals(p1.getId(), lastPunches.getLastPunchFromDb("p1").getId());
        assertEquals("08:05", lastPunches.getLastPunchFromDb("p2").getUTCTimeStamp());

        lastPunches.deleteLastPunchForPerson("p1");
        assertEquals(1, punches.getDaoSession().getLastPunchDao().count());
    }

    private static List<Long> list(Long... ids) {
        List<Long> l = new ArrayList<>();
        for (Long id : ids) l.add(id);
        return l;
    }
}
