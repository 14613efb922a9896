/*
 * Keeps the device's stored person credentials in step with the greenDAO database through one
 * lazily created shared controller that asks the session from GreenDaoController for the
 * PersonCredentialDao on every call. Reads find credentials by credential value (the pin or fid
 * argument), by credential id or by person id, using either the query builder or raw SQL run
 * through a cursor with the value bound as a parameter. Fingerprint rows are written with the same
 * string as value and credential id, and the template is copied into both template fields. The
 * "ForLink" and finger-matching methods pick a person's finger row by comparing only the trailing
 * character that StringUtils.getLastCharacterInString gives. Deletes run either as single DAO
 * deletes or as bulk SQL deletes built with buildDelete(). The two active checks also read
 * PersonDao to turn a credential value into the owner's active state.
 */
package com.lanletro.empire.database;

import android.database.Cursor;
import android.util.Log;

import com.lanletro.empire.Person;
import com.lanletro.empire.PersonCredential;
import com.lanletro.empire.PersonCredentialDao;
import com.lanletro.empire.PersonDao;
import com.lanletro.empire.events.SaveTemplateResponse;
import com.lanletro.empire.model.PersonActiveStatusEnum;
import com.lanletro.empire.model.PersonCredentialTypeEnum;
import com.lanletro.empire.model.PunchSourceEnum;
import com.lanletro.empire.utils.Constants;
import com.lanletro.empire.utils.StringUtils;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.QueryBuilder;

import io.sentry.Sentry;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no per-call state; every method fetches the DAO again from getDaoSession() rather than
 * keeping it in a field.
 */
public class PersonCredentialDaoController extends GreenDaoController {

    private static final String TAG = "PersonCredentialDaoCont";

    /**
     * Set on the first getInstance() call and returned by every later call.
     */
    private static PersonCredentialDaoController instance;

    public static PersonCredentialDaoController getInstance() {
        if (instance == null) {
            instance = new PersonCredentialDaoController();
        }
        return instance;
    }

    /**
     * Returns the first credential whose value equals pin, or null. The count() check returns null
     * at once on an empty table, and limit(1) stops unique() from throwing when several rows share
     * the value.
     */
    public PersonCredential getPersonCredentialForCredentialValue(String pin) {

        PersonCredentialDao dao = getDaoSession().getPersonCredentialDao();

        if (dao.count() > 0) {
            return dao.queryBuilder().where(PersonCredentialDao.Properties.PersonCredentialValue.eq(pin)).limit(1).unique();
        }
        return null;
    }

    /**
     * Returns every row of every credential type, with no filter.
     */
    public List<PersonCredential> getAllPersonCredentails(){
        PersonCredentialDao dao = getDaoSession().getPersonCredentialDao();
        return dao.loadAll();
    }

    /**
     * Matches on the credential id column rather than the value column, and returns null when the
     * table is empty or no row matches.
     */
    public PersonCredential searchPersonForCredentialId(String credentialId) {
        PersonCredentialDao dao = getDaoSession().getPersonCredentialDao();

        if (dao.count() > 0) {
            // limit(1) makes unique() return the first match when credential ids repeat.
            return dao.queryBuilder().where(PersonCredentialDao.Properties.PersonCredentialId.eq(credentialId)).limit(1).unique();
        }
        return null;
    }

    /**
     * Collects the credential id of each row whose value equals pin, in the order the cursor
     * yields them, and returns an empty list when none match.
     */
    public ArrayList<String> GetPersonCredentialListByPin(String pin) {
        ArrayList<String> credentialId = new ArrayList<>();
        String query = "SELECT " + PersonCredentialDao.Properties.PersonCredentialId.columnName +
                " FROM PERSON_CREDENTIAL"
                + " WHERE " + PersonCredentialDao.Properties.PersonCredentialValue.columnName
                + " = ?";
        // The pin is bound through selectionArgs, not pasted into the SQL, so quotes or other SQL
        // characters in it are matched literally.
        Cursor cursor = getDaoSession().getDatabase().rawQuery(query, new String[]{pin});
        try {
            if (cursor.moveToFirst()) {
                do {
                    // The column lookup works because the SELECT names only the credential id
                    // column.
                    credentialId.add(cursor.getString(cursor.getColumnIndex(PersonCredentialDao.Properties.PersonCredentialId.columnName)));
                } while (cursor.moveToNext());
            }
        } finally {
            // Closing in finally frees the cursor even if reading a row throws.
            cursor.close();
        }
        return credentialId;
    }

    /**
     * Turns a credential value into the owning person id, or null when nothing matches. The
     * loadAll() check only guards against a null list, and the count() check keeps unique() from
     * running when no row matches.
     */
    public String getPersonIdFromPin(String pin) {

        String personId = null;

        PersonCredentialDao personCredentialDao = getDaoSession().getPersonCredentialDao();

        if (personCredentialDao.loadAll() != null) {
            if (personCredentialDao.queryBuilder().where(PersonCredentialDao.Properties.PersonCredentialValue.eq(pin)).count() > 0) {
                try {
                    // There is no limit(1) here, so two rows with the same pin make unique()
                    // throw; the catch prints the error, sends it to Sentry and leaves personId
                    // null.
                    PersonCredential personCredential = personCredentialDao.queryBuilder().where(PersonCredentialDao.Properties.PersonCredentialValue.eq(pin)).unique();

                    if (personCredential != null) {
                        personId = personCredential.getPersonId();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Sentry.capture(e);
                }
            }
        }

        return personId;
    }

    /**
     * Selects every column of the rows whose value equals pin, but keeps only the credential id of
     * the last row the cursor yields, because each pass overwrites CredentialId. For example,
     * matching ids A then B give B. When nothing matches it returns an empty string, not null.
     */
    public String GetPersonCredentialByPin(String pin) {
        String CredentialId = "";
        String query = "SELECT * FROM PERSON_CREDENTIAL"
                + " WHERE " + PersonCredentialDao.Properties.PersonCredentialValue.columnName
                + " = ?";
        Cursor cursor = getDaoSession().getDatabase().rawQuery(query, new String[]{pin});
        try {
            if (cursor.moveToFirst()) {
                do {
                    CredentialId = cursor.getString(cursor.getColumnIndex(PersonCredentialDao.Properties.PersonCredentialId.columnName));
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return CredentialId;
    }

    /**
     * Builds a new fingerprint credential in which id is both the value and the credential id, and
     * templateData fills both template fields. The flag takes isSent. The row is inserted without
     * first checking for a row that already has this value; isIdUniqueInDB and
     * isNotDuplicateCredential are the checks this class offers for that.
     */
    public void insertCredentialInDb(String id, String templateData, String userId, boolean isSent) {

        Log.d(TAG, "id to insert before:" + id);

        PersonCredentialDao personCredentialDao = getDaoSession().getPersonCredentialDao();

        PersonCredential personCredential = new PersonCredential();
        personCredential.setPersonCredentialType(PersonCredentialTypeEnum.Finger.getCredentialType());
        personCredential.setPersonCredentialValue(id);
        personCredential.setPersonCredentialId(id);
        personCredential.setPersonCredentialTemplateData(templateData);
        personCredential.setPersonCredentialTemplate(templateData);
        personCredential.setPersonId(userId);
        personCredential.setFlag(isSent);

        // Returns the row id greenDAO assigned; it is only logged.
        long row = personCredentialDao.insert(personCredential);

        Log.d(TAG, "insertCredentialInDb personCredential: " + personCredential.getPersonCredentialId() + " setPersonCredentialValue: "
                + personCredential.getPersonCredentialValue() + " row: " + row + " userId: "+ userId);
    }

    /**
     * Finds the row by exact value and overwrites both template fields and the flag. When no row
     * matches it does nothing. When several rows share fid, unique() throws, and nothing here
     * catches it.
     */
    public void updateCredentialInDb(String fid, String templateData, boolean isSent) {

        Log.d(TAG, "updateCredentialInDb fid: " + fid + " flag:" + isSent);

        PersonCredentialDao personCredentialDao = getDaoSession().getPersonCredentialDao();
        PersonCredential personCredential = personCredentialDao.queryBuilder().where(PersonCredentialDao.Properties.PersonCredentialValue.eq(fid)).unique();

        if (personCredential != null) {

            personCredential.setPersonCredentialTemplateData(templateData);
            personCredential.setPersonCredentialTemplate(templateData);
            personCredential.setFlag(isSent);

            personCredentialDao.update(personCredential);

            Log.d(TAG, "updateCredentialInDb personCredential: " + personCredential);
        }
    }

    /**
     * Finds the row to update within one person's fingerprint credentials, matching only the
     * trailing character of its value. LIKE "%" + lastChar matches any value that ends with that
     * text, so if lastChar is "2" the values "2" and "12" both match. unique() throws if more than
     * one of the person's finger rows match, and the exception reaches the caller.
     */
    public void updateCredentialInDbForLink(String fid, String fingerTemplateData, boolean flag, String userId) {

        Log.d(TAG, "updateCredentialInDb fid: " + fid + " flag:" + flag);

        // lastChar is what StringUtils returns for fid; the query below depends on it alone, not
        // on the whole fid.
        String lastChar = StringUtils.getLastCharacterInString(fid);

        Log.d(TAG, "lastChar:" + lastChar);

        PersonCredentialDao personCredentialDao = getDaoSession().getPersonCredentialDao();
        PersonCredential personCredential = personCredentialDao.queryBuilder().where(
                PersonCredentialDao.Properties.PersonId.eq(userId),
                PersonCredentialDao.Properties.PersonCredentialType.eq(PersonCredentialTypeEnum.Finger.getCredentialType()),
                PersonCredentialDao.Properties.PersonCredentialValue.like("%" + lastChar))
                .unique();

        if (personCredential != null) {

            personCredential.setPersonCredentialTemplateData(fingerTemplateData);
            personCredential.setPersonCredentialTemplate(fingerTemplateData);
            personCredential.setFlag(flag);

            personCredentialDao.update(personCredential);

            Log.d(TAG, "updateCredentialInDb personCredential: " + personCredential.getPersonCredentialValue());
        }
    }

    /**
     * Runs the same person, finger-type and trailing-character query as
     * updateCredentialInDbForLink but changes nothing. It returns the match or null, and throws
     * when several rows match.
     */
    public PersonCredential searchPersonForPersonIdAndFinger(String fId, String personId) {

        Log.d(TAG, "updateCredentialInDb credentialValue: " + fId);

        String lastChar = StringUtils.getLastCharacterInString(fId);

        Log.d(TAG, "lastChar:" + lastChar);

        PersonCredentialDao personCredentialDao = getDaoSession().getPersonCredentialDao();
        PersonCredential personCredential = personCredentialDao.queryBuilder().where(
                PersonCredentialDao.Properties.PersonId.eq(personId),
                PersonCredentialDao.Properties.PersonCredentialType.eq(PersonCredentialTypeEnum.Finger.getCredentialType()),
                PersonCredentialDao.Properties.PersonCredentialValue.like("%" + lastChar))
                .unique();

        if (personCredential != null) {

            Log.d(TAG, "searchPersonForPersonIdAndFinger personCredential: " + personCredential.getPersonCredentialValue());
        }

        return personCredential;
    }

    /**
     * Writes every field of the given entity back by its primary key. Exceptions are printed and
     * swallowed, so the caller cannot tell whether the update succeeded.
     */
    public void updateCredentialInDb(PersonCredential personCredential) {
        // This log line reads the entity before the try, so a null argument throws here instead of
        // being caught.
        Log.d(TAG, "updateCredentialInDb " + personCredential.getPersonCredentialId());
        PersonCredentialDao personCredentialDao;
        try {
            personCredentialDao = getDaoSession().getPersonCredentialDao();
            personCredentialDao.update(personCredential);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Inserts the given entity as it is, with no duplicate check. A failure is printed and
     * swallowed, and the second log line is skipped.
     */
    public void insertCredentialInDb(PersonCredential personCredential) {
        Log.d(TAG, "insertCredentialInDb + " + personCredential.getPersonCredentialValue() + " id:" + personCredential.getPersonCredentialId());
        PersonCredentialDao personCredentialDao;
        try {
            personCredentialDao = getDaoSession().getPersonCredentialDao();
            personCredentialDao.insert(personCredential);
            Log.d(TAG, "insertCredentialInDb2 personCredential");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the person's credentials rebuilt column by column from a raw cursor. The loadAll()
     * check returns an empty list for an empty table without running the query. The flag column is
     * not read, so the built objects keep whatever flag a new PersonCredential has. They are made
     * with new rather than loaded through the DAO.
     */
    public List<PersonCredential> getCredentialsFromDb(String userId) {

        List<PersonCredential> personCredentialList = new ArrayList<>();

        PersonCredentialDao personCredentialDao;
        personCredentialDao = getDaoSession().getPersonCredentialDao();

        List<PersonCredential> personList = personCredentialDao.loadAll();

        if (personList != null && personList.size() > 0) {

            // The person id is bound as a parameter; each matching row yields one new object in
            // cursor order.
            String query ="SELECT * FROM PERSON_CREDENTIAL WHERE "
                    + PersonCredentialDao.Properties.PersonId.columnName
                    + " = ?";
            Cursor cursor = getDaoSession().getDatabase().rawQuery(query, new String[]{userId});
            try {
                if (cursor.moveToFirst()) {
                    do {

                        PersonCredential credential = new PersonCredential();

                        String personId = cursor.getString(cursor.getColumnIndex(PersonCredentialDao.Properties.PersonId.columnName));
                        String personCredentialId = cursor.getString(cursor.getColumnIndex(PersonCredentialDao.Properties.PersonCredentialId.columnName));
                        String personCredentialValue = cursor.getString(cursor.getColumnIndex(PersonCredentialDao.Properties.PersonCredentialValue.columnName));
                        String personCredentialTemplate = cursor.getString(cursor.getColumnIndex(PersonCredentialDao.Properties.PersonCredentialTemplate.columnName));
                        String personCredentialTemplateData = cursor.getString(cursor.getColumnIndex(PersonCredentialDao.Properties.PersonCredentialTemplateData.columnName));
                        Integer PersonCredentialType = cursor.getInt(cursor.getColumnIndex(PersonCredentialDao.Properties.PersonCredentialType.columnName));
                        long id = cursor.getLong(cursor.getColumnIndex(PersonCredentialDao.Properties.Id.columnName));

                        credential.setPersonCredentialTemplate(personCredentialTemplate);
                        credential.setPersonCredentialTemplateData(personCredentialTemplateData);
                        // Sets the person id from the argument; it equals the cursor's person id
                        // because the WHERE clause matched on it.
                        credential.setPersonId(userId);
                        credential.setPersonCredentialValue(personCredentialValue);
                        credential.setPersonCredentialId(personCredentialId);
                        credential.setPersonCredentialType(PersonCredentialType);
                        // Copies the primary key, so passing one of these objects to the DAO's
                        // update() targets the stored row.
                        credential.setId(id);

                        personCredentialList.add(credential);

                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
        }
        return personCredentialList;
    }

    /**
     * Returns the person's rows of every type through the query builder. The result is an empty
     * list when none match and null when the query throws, because the exception is printed and
     * the initial null is returned.
     */
    public List<PersonCredential> getCredentialsByUserId(String personId) {

        List<PersonCredential> personCredentialList = null;

        PersonCredentialDao personCredentialDao = getDaoSession().getPersonCredentialDao();
        try {

            personCredentialList = personCredentialDao.queryBuilder().where(PersonCredentialDao.Properties.PersonId.eq(personId)).list();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return personCredentialList;
    }

    /**
     * Looks up a person's fingerprint row by the trailing character of fid, as the "ForLink"
     * methods do. Any exception, including unique() finding several matches, is logged and turns
     * into a null result.
     */
    public PersonCredential getCredentialForPersonByFid(String fid, String userId) {

        Log.d(TAG, "deleteCredentialInDb: " + fid);

        PersonCredential personCredential = null;

        PersonCredentialDao personCredentialDao = getDaoSession().getPersonCredentialDao();
        try {
            String lastChar = StringUtils.getLastCharacterInString(fid);

            Log.d(TAG, "deleteCredentialInDb: " + " lastChar: " + lastChar);

            personCredential = personCredentialDao.queryBuilder().where(
                    PersonCredentialDao.Properties.PersonId.eq(userId),
                    PersonCredentialDao.Properties.PersonCredentialType.eq(PersonCredentialTypeEnum.Finger.getCredentialType()),
                    PersonCredentialDao.Properties.PersonCredentialValue.like("%" + lastChar))
                    .unique();

        } catch (Exception e) {
            Log.d(TAG, "deleteCredentialInDb failed");
        }
        return personCredential;
    }

    /**
     * Deletes the single row whose value equals fid. Any exception thrown by the lookup or the
     * delete, such as several rows sharing fid, is logged and swallowed.
     */
    public void deleteCredentialInDb(String fid) {

        Log.d(TAG, "deleteCredentialInDb: " + fid);

        PersonCredentialDao personCredentialDao = getDaoSession().getPersonCredentialDao();
        try {
            PersonCredential personCredential = personCredentialDao.queryBuilder().where(PersonCredentialDao.Properties.PersonCredentialValue.eq(fid)).unique();
            personCredentialDao.delete(personCredential);
        } catch (Exception e) {
            Log.d(TAG, "deleteCredentialInDb failed");
        }
    }

    /**
     * Deletes the person's fingerprint row whose value ends with the trailing character of fid.
     * Exceptions are logged and swallowed, so no row is deleted when the lookup fails.
     */
    public void deleteCredentialInDbForLink(String fid, String userId) {

        Log.d(TAG, "deleteCredentialInDb: " + fid);

        PersonCredentialDao personCredentialDao = getDaoSession().getPersonCredentialDao();
        try {
            String lastChar = StringUtils.getLastCharacterInString(fid);

            Log.d(TAG, "deleteCredentialInDb: " + " lastChar: " + lastChar);

            PersonCredential personCredential = personCredentialDao.queryBuilder().where(
                    PersonCredentialDao.Properties.PersonId.eq(userId),
                    PersonCredentialDao.Properties.PersonCredentialType.eq(PersonCredentialTypeEnum.Finger.getCredentialType()),
                    PersonCredentialDao.Properties.PersonCredentialValue.like("%" + lastChar))
                    .unique();

            personCredentialDao.delete(personCredential);

        } catch (Exception e) {
            Log.d(TAG, "deleteCredentialInDb failed");
        }
    }

    /**
     * Deletes every credential row of every type and person. The count() check skips deleteAll()
     * when the table is already empty, so count() runs twice on a non-empty table.
     */
    public void deleteAllTemplates() {
        PersonCredentialDao personCredentialDao = getDaoSession().getPersonCredentialDao();

        Log.d(TAG, "person credential list size: "  + personCredentialDao.count());
        if (personCredentialDao.count() > 0){
            personCredentialDao.deleteAll();
        }
    }

    /**
     * Deletes all of the person's rows of every type in one SQL DELETE. Entities already loaded
     * into the session stay attached afterwards; deleteUsersFingerprintConfirmation is the method
     * that clears the session after its delete.
     */
    public void deleteCredentialsForPerson(String userId) {
        Log.d(TAG, "deleteCredentialsForPerson :" + userId);
        getDaoSession().getPersonCredentialDao()
                .queryBuilder()
                .where(PersonCredentialDao.Properties.PersonId.eq(userId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    /**
     * Deletes only the person's rows whose flag is true and keeps the ones still false. Both
     * conditions must hold, because where() joins them with AND.
     */
    public void deleteSentCredentialsForPerson(String userId) {
        Log.d(TAG, "deleteSentCredentialsForPerson :" + userId);
        DeleteQuery<PersonCredential> tableDeleteQuery = getDaoSession().getPersonCredentialDao()
                .queryBuilder()
                .where(PersonCredentialDao.Properties.PersonId.eq(userId),
                        PersonCredentialDao.Properties.Flag.eq(true))
                .buildDelete();

        Log.d(TAG, "tableDeleteQuery:" + tableDeleteQuery);

        tableDeleteQuery.executeDeleteWithoutDetachingEntities();
    }

    /**
     * Bulk-deletes every row with this credential id, whatever its value or person.
     */
    public void deleteCredentialsByCredentialId(String credentialId) {
        Log.d(TAG, "deleteSentCredentialsFor  credentialId: " + credentialId);
        DeleteQuery<PersonCredential> tableDeleteQuery = getDaoSession().getPersonCredentialDao()
                .queryBuilder()
                .where(PersonCredentialDao.Properties.PersonCredentialId.eq(credentialId))
                .buildDelete();

        tableDeleteQuery.executeDeleteWithoutDetachingEntities();
    }

    /**
     * Returns fingerprint rows whose flag is stored as 0, the value greenDAO writes for false, so
     * rows written with isSent false are selected. It returns an empty list, not null, when none
     * match.
     */
    public List<PersonCredential> getAllCredentialsFromDb() {

        List<PersonCredential> personCredentialList = null;

        PersonCredentialDao personCredentialDao = getDaoSession().getPersonCredentialDao();

        personCredentialList = personCredentialDao
                .queryBuilder()
                .where(PersonCredentialDao.Properties.PersonCredentialType.eq(String.valueOf(PersonCredentialTypeEnum.Finger.getCredentialType())), PersonCredentialDao.Properties.Flag.eq(0))
                .list();

        Log.d(TAG, "getAllCredentialsFromDb: " + personCredentialList);

        return personCredentialList;
    }

    /**
     * The pin argument is matched against the credential id column, not the value column. The
     * result is the owning person id, or null when the table is empty or nothing matches.
     */
    public String getPersonIdFromCredential(String pin) {

        String personId = null;

        PersonCredentialDao personCredentialDao = getDaoSession().getPersonCredentialDao();

        List<PersonCredential> uniqueUserList = personCredentialDao.loadAll();

        if (uniqueUserList != null && uniqueUserList.size() > 0) {

            QueryBuilder<PersonCredential> queryBuilder = personCredentialDao.queryBuilder().where(PersonCredentialDao.Properties.PersonCredentialId.eq(pin));

            if (queryBuilder != null) {
                PersonCredential personCredential;

                // With more than one match, the first row in list order is taken, because unique()
                // would throw. With exactly one or no match, unique() returns that row or null.
                if (personCredentialDao.queryBuilder().where(PersonCredentialDao.Properties.PersonCredentialId.eq(pin)).count() > 1) {
                    personCredential = personCredentialDao.queryBuilder().where(PersonCredentialDao.Properties.PersonCredentialId.eq(pin)).list().get(0);
                } else {
                    personCredential = personCredentialDao.queryBuilder().where(PersonCredentialDao.Properties.PersonCredentialId.eq(pin)).unique();
                }

                if (personCredential != null) {
                    personId = personCredential.getPersonId();
                }
            }
        }

        return personId;
    }


    /**
     * True when at least one row has value pin, and false both for an empty table and for no
     * match. The else-if branch only logs. The answer depends only on pin.
     */
    public boolean isCredentialInDatabase(String pin, Constants.PUNCH_TYPE punchType) {

        Log.d(TAG, "isCredentialInDatabase");

        List<PersonCredential> personCredentialList = getDaoSession().getPersonCredentialDao().loadAll();
        ArrayList<String> credentialId = new ArrayList<>();

        if (personCredentialList != null && personCredentialList.size() > 0) {

            String query = "SELECT " + PersonCredentialDao.Properties.PersonCredentialId.columnName +
                    " FROM PERSON_CREDENTIAL"
                    + " WHERE " + PersonCredentialDao.Properties.PersonCredentialValue.columnName
                    + " = ?";
            Cursor cursor = getDaoSession().getDatabase().rawQuery(query, new String[]{pin});
            try {
                if (cursor.moveToFirst()) {
                    do {
                        credentialId.add(cursor.getString(cursor.getColumnIndex(PersonCredentialDao.Properties.PersonCredentialId.columnName)));
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }

            // For example, two rows sharing the pin give a list of size 2, which logs 2 and
            // returns true.
            if (credentialId.size() >0) {
                Log.d(TAG,"user: " + credentialId.size());
                return true;
            } else {
                Log.d(TAG,"no user found");
                return false;
            }
        } else if (personCredentialList != null && personCredentialList.size() == 0) {
            Log.d(TAG, "no users found");
        }
        return false;
    }

    /**
     * Gives the same result as GetPersonCredentialByPin, but guards against an empty table and
     * swallows any exception. Failure or no match returns the initial empty string, unless rows
     * were already read before the error.
     */
    public String getPersonCredential(String pin, PunchSourceEnum punchType) {
        String cId = "";
        PersonCredentialDao personCredentialDao = getDaoSession().getPersonCredentialDao();
        Log.d(TAG, "punchType: " + punchType);
        try {
            List<PersonCredential> uniqueUserList = personCredentialDao.loadAll();
            if (uniqueUserList != null && uniqueUserList.size() > 0) {
                Cursor cursor = null;
                String query = "SELECT * FROM PERSON_CREDENTIAL"
                        + " WHERE " + PersonCredentialDao.Properties.PersonCredentialValue.columnName
                        + " = ?";
                try {
                    // The cursor is opened inside the try, so the null check in finally covers a
                    // rawQuery that throws before assigning it.
                    cursor = getDaoSession().getDatabase().rawQuery(query, new String[]{pin});
                    if (cursor.moveToFirst()) {
                        do {
                            // the last matching row wins
                            cId = cursor.getString(cursor.getColumnIndex(PersonCredentialDao.Properties.PersonCredentialId.columnName));
                        } while (cursor.moveToNext());
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        } catch (Exception ex) {
        }
        return cId;
    }
    /**
     * Removes every "-" from id before counting, so "12-34" is counted against stored value
     * "1234". It returns true for zero or one matching rows, so a value stored once is still "not
     * duplicate", and false from two rows up. A null id throws at replace().
     */
    public boolean isNotDuplicateCredential(String id) {

        PersonCredentialDao credentialDao = getDaoSession().getPersonCredentialDao();
        id = id.replace("-", "");
        Log.d(TAG, "id" + id);
        long numberOfCredentialsWithId = credentialDao.queryBuilder()
                .where(PersonCredentialDao.Properties.PersonCredentialValue.eq(id))
                .count();

        if(numberOfCredentialsWithId == 1 || numberOfCredentialsWithId == 0) {
            Log.d(TAG, "isNotDuplicate");
            return true;
        } else {
            Log.d(TAG, "isDuplicate");
            return false;
        }

    }

    /**
     * Selects rows by newCredentialId only; existingCredentialId appears nowhere in the body. With
     * zero or one match it changes nothing.
     */
    public void deleteTemplatesForDuplicateCredentialId(String existingCredentialId, String newCredentialId) {

        Log.d(TAG, "deleteTemplatesForCredentialId: " + newCredentialId);

        PersonCredentialDao credentialDao = getDaoSession().getPersonCredentialDao();

        List<PersonCredential> personCredentials = credentialDao.queryBuilder()
                .where(PersonCredentialDao.Properties.PersonCredentialValue.eq(newCredentialId))
                .list();

        // keep only the last entry with this value
        if(personCredentials.size() > 1) {
            // The loop stops one short of the end, so with three matches it deletes indices 0 and
            // 1 and keeps index 2.
            for (int i=0; i<personCredentials.size()-1;i++) {

                credentialDao.delete(personCredentials.get(i));
            }
        }
    }

    /**
     * Returns every fingerprint row whatever its flag or person, unlike getAllCredentialsFromDb,
     * which also filters on flag 0.
     */
    public List<PersonCredential> getFingerprintCredentials() {
        PersonCredentialDao credentialDao = getDaoSession().getPersonCredentialDao();
        return credentialDao.queryBuilder()
                .where(PersonCredentialDao.Properties.PersonCredentialType.eq(
                        PersonCredentialTypeEnum.Finger.getCredentialType()
                ))
                .list();
    }

    /**
     * Bulk-deletes every fingerprint row for all persons, then clears the session. Clearing
     * empties greenDAO's identity scopes, so entities cached before the delete are not handed back
     * by later loads.
     */
    public void deleteUsersFingerprintConfirmation() {
        Log.d(TAG, "deleteUsersFingerprintTemplates Response");

        getDaoSession().getPersonCredentialDao()
                .queryBuilder()
                .where(PersonCredentialDao.Properties.PersonCredentialType.eq(PersonCredentialTypeEnum.Finger.getCredentialType()))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();

        getDaoSession().clear();
    }

    /**
     * Loads the rows with a null value and deletes them one DAO call each. An empty result deletes
     * nothing.
     */
    public void deleteTemplatesIfCredentialsIsNull(){

        Log.d(TAG, "deleteTemplatesIfCredentialsIsNull");

        PersonCredentialDao personCredentialDao = getDaoSession().getPersonCredentialDao();

        List<PersonCredential> personCredentials = personCredentialDao.queryBuilder()
                .where(PersonCredentialDao.Properties.PersonCredentialValue.isNull())
                .list();

            for (PersonCredential credential : personCredentials) {

                personCredentialDao.delete(credential);
            }
    }

    /**
     * Acts only when credentialValue is null; it then deletes every row whose value equals
     * freshCredentialValue. A non-null credentialValue leaves the table untouched.
     */
    public void deleteInvalidTemplates(String credentialValue, String freshCredentialValue) {

        Log.d(TAG,"deleteInvalidTemplates");
        PersonCredentialDao personCredentialDao = getDaoSession().getPersonCredentialDao();

        if(credentialValue == null) {
            List<PersonCredential> personCredentials = personCredentialDao.queryBuilder()
                    .where(PersonCredentialDao.Properties.PersonCredentialValue.eq(freshCredentialValue))
                    .list();

                for (PersonCredential credential : personCredentials) {

                    personCredentialDao.delete(credential);
                }
        }

    }

    /**
     * Sets the flag to true on the row with this exact value and writes it back.
     * updateCredentialInDb can set the same flag to either value, along with the templates.
     */
    public void updateCredentialFlag(String fid) {
        Log.d(TAG,"updateCredentialFlag flag with fid: " + fid);
        PersonCredentialDao personCredentialDao = getDaoSession().getPersonCredentialDao();
        // Several rows with this value make unique() throw. No row leaves nothing to update.
        PersonCredential personCredential = personCredentialDao.queryBuilder().where(PersonCredentialDao.Properties.PersonCredentialValue.eq(fid)).unique();
        if (personCredential == null) return;
        personCredential.setFlag(true);
        personCredentialDao.update(personCredential);
    }

    /**
     * Returns false only when the pin's credential belongs to a Person who is TEMPORARY_INACTIVE
     * or whose isActive is false. A missing credential or missing Person both yield true. This
     * overload takes the pin as a long, and limit(1) keeps both unique() calls from throwing on
     * repeats.
     */
    public boolean checkUserActive(long pin) {
        PersonCredential personCredential = getDaoSession().getPersonCredentialDao().queryBuilder().where(PersonCredentialDao.Properties.PersonCredentialValue.eq(pin)).limit(1).unique();

        if (personCredential != null) {

            Person person = getDaoSession().getPersonDao()
                    .queryBuilder()
                    .where(PersonDao.Properties.PersonId.eq(personCredential.getPersonId()))
                    .limit(1)
                    .unique();
            if (person != null) {
                // Either condition alone is enough: a person with isActive true but status
                // TEMPORARY_INACTIVE is still reported inactive.
                if ((person.getActiveStatus() == PersonActiveStatusEnum.TEMPORARY_INACTIVE.getPersonActiveStatus()) || (!person.getIsActive())) {
                    return false;
                }
            }

        }
        return true;
    }

    /**
     * Does the same check as checkUserActive(long), but compares the value column against the pin
     * as a String.
     */
    public boolean checkUserActiveEmpire(String pin) {
            PersonCredential personCredential = getDaoSession().getPersonCredentialDao().queryBuilder().where(PersonCredentialDao.Properties.PersonCredentialValue.eq(pin))
                    .limit(1)
                    .unique();

        if (personCredential != null) {

            Person person = getDaoSession().getPersonDao()
                    .queryBuilder()
                    .where(PersonDao.Properties.PersonId.eq(personCredential.getPersonId()))
                    .limit(1)
                    .unique();
            if (person != null) {
                if((person.getActiveStatus() == PersonActiveStatusEnum.TEMPORARY_INACTIVE.getPersonActiveStatus()) || (!person.getIsActive())) {
                    return false;
                }
            }

        }
        return true;
    }

    /**
     * Returns false as soon as any row has value id, and true for an empty table or no match. It
     * runs the same query as isCredentialInDatabase, with the result inverted and the value column
     * selected instead of the credential id.
     */
    public boolean isIdUniqueInDB(String id) {
        List<PersonCredential> uniqueUserList = getDaoSession().getPersonCredentialDao().loadAll();
        ArrayList<String> credentialId = new ArrayList<>();
        boolean retVal = true;
        if (uniqueUserList != null && uniqueUserList.size() > 0) {
            String query = "SELECT " + PersonCredentialDao.Properties.PersonCredentialValue.columnName +
                    " FROM PERSON_CREDENTIAL"
                    + " WHERE " + PersonCredentialDao.Properties.PersonCredentialValue.columnName
                    + " = ?";
            Cursor cursor = getDaoSession().getDatabase().rawQuery(query, new String[]{id});
            try {
                if (cursor.moveToFirst()) {
                    do {
                        credentialId.add(cursor.getString(cursor.getColumnIndex(PersonCredentialDao.Properties.PersonCredentialValue.columnName)));
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
            if (credentialId.size() > 0) {
                Log.d(TAG, "person: " + credentialId.size());
                retVal = false;
            } else {
                Log.d(TAG, "no person found");
            }
        }
        return retVal;
    }

    /**
     * Takes the web-service model PersonCredential, a different type from the entity of the same
     * name, and loads that person's stored rows of every type. It returns the first row whose
     * value has the same trailing character as the incoming value, or null.
     */
    public PersonCredential searchPersonForCredentialUpdateOnAdd( com.lanletro.empire.webservices.models.PersonCredential credential) {

        List<PersonCredential> credentials =
                getCredentialsByUserId(credential.getPersonId());

        for(PersonCredential personCredential : credentials) {

            // String.valueOf gives getLastCharacterInString a String whatever type the value
            // getter returns.
            String lastChar = StringUtils.getLastCharacterInString(String.valueOf(personCredential.getPersonCredentialValue()));
            String lastChar1 = StringUtils.getLastCharacterInString(String.valueOf(credential.getPersonCredentialValue()));

            if(lastChar.equals(lastChar1)) {
                    return personCredential;
            }
        }

        return null;
    }

    /**
     * Returns the first of the person's stored credentials, of any type, whose value ends in the
     * same character as the response's FID, or null. Unlike the LIKE queries, this compares in
     * Java and stops at the first match, so several matches do not throw.
     */
    public PersonCredential isFingerInDb(SaveTemplateResponse saveTemplateResponse, String userId) {

        PersonCredential credential = null;

        Log.d(TAG,"isFingerInDb: " + saveTemplateResponse.getFID() + " personid:" + userId);

        List<PersonCredential> personCredentials = getCredentialsByUserId(userId);

        for(PersonCredential personCredential : personCredentials) {

            String lastChar = StringUtils.getLastCharacterInString(String.valueOf(personCredential.getPersonCredentialValue()));
            String lastChar1 = StringUtils.getLastCharacterInString(String.valueOf(saveTemplateResponse.getFID()));

            if(lastChar.equals(lastChar1)) {

                credential = personCredential;
                break;
            }
        }
        return credential;
    }
}
