package com.lanletro.empire.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanletro.empire.Person;
import com.lanletro.empire.PersonCredential;
import com.lanletro.empire.Templates;
import com.lanletro.empire.model.PersonActiveStatusEnum;
import com.lanletro.empire.model.PersonCredentialTypeEnum;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A person is found by PIN credential; fingerprint templates are kept by fingerprint id. */
@RunWith(RobolectricTestRunner.class)
public class PeopleTest {

    @Before
    public void setUp() throws Exception {
        Controllers.reset(PersonDaoController.class, PersonCredentialDaoController.class, TemplateDaoController.class);
    }

    private static PersonCredential pin(String personId, String credentialId, String value) {
        return new PersonCredential(null, personId, credentialId,
                PersonCredentialTypeEnum.PIN.getCredentialType(), value, null, null, true);
    }

    @Test
    public void personIsFoundByPinAndRefusedWhileTemporarilyInactive() {
        PersonDaoController persons = PersonDaoController.getInstance();
        PersonCredentialDaoController credentials = PersonCredentialDaoController.getInstance();
        Person ann = new Person();
        ann.setPersonId("p1");
        ann.setIsActive(true);
        ann.setActiveStatus(PersonActiveStatusEnum.ACTIVE.getPersonActiveStatus());
        persons.insertPersonInDb(ann);
        credentials.insertCredentialInDb(pin("p1", "c1", "4321"));

        assertEquals(Collections.singletonList("c1"), credentials.GetPersonCredentialListByPin("4321"));
        assertEquals("p1", credentials.getPersonIdFromPin("4321"));
        assertEquals("c1", credentials.GetPersonCredentialByPin("4321"));
        assertEquals(ann.getId(), persons.getPerson("p1").getId());
        assertNull(credentials.getPersonIdFromPin("9999"));
        assertTrue(credentials.checkUserActiveEmpire("4321"));

        ann.setActiveStatus(PersonActiveStatusEnum.TEMPORARY_INACTIVE.getPersonActiveStatus());
        persons.updatePersonInDb(ann);
        assertFalse(credentials.checkUserActiveEmpire("4321"));

        // a PIN held by two people names nobody
        credentials.insertCredentialInDb(pin("p2", "c2", "4321"));
        assertNull(credentials.getPersonIdFromPin("4321"));
    }

    @Test
    public void templatesAreKeptByFingerprintId() {
        TemplateDaoController templates = TemplateDaoController.getInstance();
        assertEquals("1", templates.generateFingerId());
        for (String fid : new String[]{"1", "2", "3", "10"}) {
            templates.saveTemplateInDBLink(fid, "0a0b", "p1", "c" + fid, true, "v" + fid);
        }

        // fingerprint ids are ordered as numbers: 1, 2, 3, 10 leaves 4 free
        assertEquals("4", templates.generateFingerId());
        assertEquals("c10", templates.getPersonForFidForLink("10"));
        assertTrue(templates.isFidInDb("10"));
        assertFalse(templates.isFidInDb("4"));

        Templates web = new Templates(null, null, "0c0d", null, 0L, "p2", "w1", true, "r1");
        Templates added = templates.insertOrUpdateTemplate(web);
        assertEquals(Long.valueOf(4), added.getId());
        assertEquals("w1", templates.getPersonForFidForLink("4"));

        Templates removed = templates.insertOrUpdateTemplate(new Templates(null, null, null, null, 0L, "p2", "w1", false, "r1"));
        assertFalse(removed.getIs_active());
        assertFalse(templates.isFidInDb("4"));
        assertEquals(4, templates.getAllTemplates().size());
    }
}
