package com.lanletro.empire.webservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.lanletro.empire.HostDevice;
import com.lanletro.empire.Person;
import com.lanletro.empire.database.AccountDaoController;
import com.lanletro.empire.database.DeviceDaoController;
import com.lanletro.empire.database.PersonDaoController;
import com.lanletro.empire.database.RoleDaoController;
import com.lanletro.empire.events.GetAllPersonsEvent;
import com.lanletro.empire.events.LoginUserEvent;
import com.lanletro.empire.presenter.PresenterFactory;
import com.lanletro.empire.presenter.presenterimpl.WebServicePresenter;
import com.lanletro.empireserver.EmpireServer;
import com.lanletro.empireserver.LocalEnvironment;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The device logs in to the stand-in server and syncs its people through the app's web service layer. */
@RunWith(RobolectricTestRunner.class)
public class WebServiceSyncTest {

    private static EmpireServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalEnvironment.startForApp();
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    @Before
    public void setUp() throws Exception {
        HostDevice.boot();
        WebServicePresenter.saveDeviceLoginCredentials(null, null);
        HostDevice.link();
    }

    private static void login(String tag) {
        LoginUserEvent login = new LoginUserEvent();
        login.setLoginBy(LoginUserEvent.LoginType.siteName);
        login.setSitename("acmetools");
        login.setDeviceId("1001");
        login.setDeviceTag(tag);
        PresenterFactory.INSTANCE.publishEvent(login);
    }

    private static void sync(String lastUpdate) {
        GetAllPersonsEvent persons = new GetAllPersonsEvent();
        persons.setActive(true);
        persons.setLastUpdate(lastUpdate);
        PresenterFactory.INSTANCE.publishEvent(persons);
        HostDevice.syncCredentials(lastUpdate);
    }

    @Test
    public void deviceLogsInAndSyncsPersonsCredentialsAndRoles() {
        login("AC3E1001");
        assertEquals("5001", WebServicePresenter.getAccountIDFromToken());
        sync(null);

        assertEquals(3, PersonDaoController.getInstance().loadAllPersons().size());
        assertEquals("Supervisor", RoleDaoController.getInstance().getRoleById("2").getRoleName());
        assertEquals(5, PersonDaoController.getInstance().getDaoSession().getPersonCredentialDao().count());
    }

    @Test
    public void aPersonWhoseRoleIsNotSentLeavesTheSupervisorsDepartmentsFetched() {
        server.change(data -> ((ObjectNode) data.path("accounts").get(0).path("Persons").get(0)).put("PersonRoleType", "99"));
        try {
            login("AC3E1001");
            sync(null);
            assertTrue(ShadowLog.getLogsForTag("BaseImpl").stream().anyMatch(l -> l.msg.equals("getResponsibleDepartment for this person: 102")));
        } finally {
            server.change(data -> ((ObjectNode) data.path("accounts").get(0).path("Persons").get(0)).put("PersonRoleType", "3"));
        }
    }

    @Test
    public void changesSinceTheLastSyncDropAPersonMadeInactive() {
        Person dan = new Person();
        dan.setPersonId("104");
        dan.setIsActive(true);
        PersonDaoController.getInstance().insertPersonInDb(dan);
        login("AC3E1001");
        sync("2024-01-15T00:00:00");

        assertEquals(0, PersonDaoController.getInstance().loadAllPersons().size());
        assertEquals(0, PersonDaoController.getInstance().getDaoSession().getPersonCredentialDao().count());
    }

    @Test
    public void aRefusedLoginOrTokenLeavesTheDatabaseAlone() {
        login("FFFF0000");
        assertNull(WebServicePresenter.getmDeviceLoginToken());

        WebServicePresenter.saveDeviceLoginCredentials("e30.e30.forged", "Bearer");
        sync(null);
        assertEquals(0, PersonDaoController.getInstance().loadAllPersons().size());
        assertNotNull(DeviceDaoController.getInstance().getDevice());
    }
}
