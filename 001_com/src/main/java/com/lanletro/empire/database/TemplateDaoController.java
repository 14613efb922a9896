/*
 * Stores and queries fingerprint templates in a local greenDAO table, reached through the DAO
 * session that GreenDaoController supplies. Templates arrive as SaveTemplateResponse hex data, raw
 * hex strings or whole Templates entities, and each is written with insertOrReplace, insert or
 * update. Numeric fingerprint ids are allocated by ordering the stored rows and picking the lowest
 * free slot (generateFingerId with getMinValueAvailable), and addTemplate uses that for new rows.
 * insertOrUpdateTemplate and its old-hardware variant act on each synced template: inactive ones
 * are deleted, known credential ids are updated, and others are matched to an existing finger of
 * the same person or else added.
 */
package com.lanletro.empire.database;

import android.util.Log;

import com.lanletro.empire.PersonCredential;
import com.lanletro.empire.Templates;
import com.lanletro.empire.TemplatesDao;
import com.lanletro.empire.events.SaveTemplateResponse;
import com.lanletro.empire.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.binary.Hex;

/**
 * Access goes through getInstance, but the constructor is public, so callers may also create
 * separate instances that share the same DAO session source.
 */
public class TemplateDaoController extends GreenDaoController {
    private static final String TAG = "TemplateDaoController";
    /**
     * Upper bound, exclusive, for the id search in getMinValueAvailable when exactly one template
     * exists; larger tables are not limited by it.
     */
    public static int m_nMaxFpCount = 1000;
    private static TemplateDaoController instance = null;

    /**
     * Lazily creates the shared instance on first call and returns the same object afterwards;
     * there is no locking around the null check.
     */
    public static TemplateDaoController getInstance() {
        if (instance == null) {
            instance = new TemplateDaoController();
        }
        return instance;
    }

    public TemplateDaoController() {
    }


    /**
     * Returns the next free fingerprint id as a decimal string, starting at "1" for an empty
     * table; addTemplate parses it back into a long.
     */
    public String generateFingerId() {

        // The raw clause casts the text fingerprint id to an integer so "10" sorts after "9";
        // getMinValueAvailable depends on this ascending order to find gaps.
        List<Templates> templates = getDaoSession().getTemplatesDao().queryRaw("order by cast(fingerprint_id as int(32))");
        if (templates == null || templates.size() == 0) {
            long generatedId = 1;
            Log.d(TAG, "fingerid count 0:" + generatedId);
            return String.valueOf(generatedId);
        }
        Log.d(TAG, "getFingerId size :" + templates.size());
        long generatedId = getMinValueAvailable(templates);
        Log.d(TAG, "fingerid :" + generatedId);
        return String.valueOf(generatedId);
    }

    /**
     * Checks first by scanning every loaded row for an exact string match, then runs an equality
     * query on the fingerprint id column as the final answer.
     */
    public boolean isFidInDb(String fingerId) {
        Log.d(TAG, "isFidInDb :" + fingerId);

        TemplatesDao templatesDao = getDaoSession().getTemplatesDao();
        for (Templates template : templatesDao.loadAll()) {
            Log.d(TAG, "templates.getFingerprint_id() : " + template.getFingerprint_id());
            if (template.getFingerprint_id().equals(fingerId)) {
                Log.d(TAG, "fid found!! :" + fingerId);
                return true;
            }

        }
        List<Templates> templateslist = templatesDao.
                queryBuilder().where(TemplatesDao.Properties.Fingerprint_id.eq(fingerId)).list();


        return templateslist.size() > 0;
    }

    /**
     * Removes all rows whose fingerprint id equals person_fid; the before and after sizes are only
     * logged.
     */
    public void deleteTemplateInDB(String person_fid) {
        Log.d(TAG, "deleteTemplateInDB");
        TemplatesDao templateDao = getDaoSession().getTemplatesDao();
        List<Templates> list = templateDao.loadAll();
        Log.d(TAG, "templateslist before deleting " + list.size());
        // The bulk delete runs in SQL and leaves already-loaded entities in the session cache, so
        // Templates objects fetched earlier can still be held by callers after their rows are
        // gone.
        templateDao.queryBuilder().where(TemplatesDao.Properties.Fingerprint_id.eq(person_fid)).buildDelete().executeDeleteWithoutDetachingEntities();
        Log.d(TAG, "templatesList size after deleting" + templateDao.queryBuilder().orderAsc(TemplatesDao.Properties.Fingerprint_id).list().size());
    }

    /**
     * fingerId must be a decimal number because it is parsed into the row key; a parse or database
     * error is printed and swallowed, so nothing is saved and the caller is not told.
     */
    public void insertTemplateInDb(SaveTemplateResponse response, String fingerId, String personId, String externalCredentialId) {
        Log.d(TAG, "insertTemplateInDb: fid " + fingerId);
        TemplatesDao templatesDao = getDaoSession().getTemplatesDao();
        try {

            Log.d(TAG, "Template to save: " + response.getData());
            log(response.getData());
            // insertOrReplace overwrites any row with the same key, so saving again under one
            // fingerId replaces the earlier template instead of adding a second one.
            long row = templatesDao.insertOrReplace(new Templates(Long.parseLong(fingerId), fingerId, response.getData(), null, System.currentTimeMillis(), personId, "-" + fingerId, true, externalCredentialId));
            Log.d(TAG, "template Saved in row:" + row);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Logs the string line by line, splitting lines longer than the logcat limit into chunks.
    public void log(String string) {
        // Chunk size kept under the logcat per-entry limit. For an 8000-character line with no
        // newline, chunks cover 0–3900, 3900–7800 and 7800–8000.
        int maxLogSize = 3900;
        int length = string.length();
        int start = 0;
        while (start < length) {
            // Each pass handles one line; when no newline remains, the rest of the string is
            // treated as the final line.
            int indexOf = string.indexOf('\n', start);
            if (indexOf == -1) {
                indexOf = length;
            }
            while (true) {
                int end = Math.min(indexOf, start + maxLogSize);
                Log.d("fpTTTT " + start + ": ", string.substring(start, end));
                if (end >= indexOf) {
                    // Jumping to end + 1 skips the newline itself. For "ab\ncd" the first chunk is
                    // "ab", then start becomes 3 and the next chunk is "cd".
                    start = end + 1;
                    break;
                }
                // Only reached when the line is still longer than the chunk limit; the next chunk
                // continues from end with no character skipped.
                start = end;
            }
        }
    }

    /**
     * Like insertTemplateInDb, but also stores the hex data decoded to bytes and leaves the last
     * string field empty. Hex.decodeHex throws on an odd length or a non-hex character; that is
     * caught, and no row is written.
     */
    public void insertTemplateInDbEmpire(SaveTemplateResponse response, String fingerId, String personId) {
        Log.d(TAG, "insertTemplateInDb: fid " + fingerId);
        TemplatesDao templatesDao = getDaoSession().getTemplatesDao();
        try {
            Log.d(TAG, "Template to save: " + response.getData() + " fid: " + fingerId);
            long row = templatesDao.insertOrReplace(new Templates(Long.parseLong(fingerId), fingerId, response.getData(), Hex.decodeHex(response.getData().toCharArray()), System.currentTimeMillis(), personId, "-" + fingerId, true, ""));
            Log.d(TAG, "template Saved in row:" + row);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Upserts by fingerId and returns the built entity. The result is null if parsing or hex
     * decoding fails before the entity exists, but non-null if only the database write fails.
     */
    public Templates updateTemplateInDb(String fingerId, SaveTemplateResponse response, String personId, String credentialValue) {
        Log.d(TAG, "updateTemplateInDb: fid " + fingerId);
        TemplatesDao templatesDao = getDaoSession().getTemplatesDao();
        Templates templates = null;
        try {
            templates = new Templates(Long.parseLong(fingerId), fingerId, response.getData(), Hex.decodeHex(response.getData().toCharArray()), System.currentTimeMillis(), personId, "-" + fingerId, true, credentialValue);
            long row = templatesDao.insertOrReplace(templates);
            Log.d(TAG, "template Saved in row:" + row);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return templates;
    }

    /**
     * Same as updateTemplateInDb, except the last string field is always the empty string instead
     * of a caller-supplied value.
     */
    public Templates updateTemplateInDbZk(String fingerId, SaveTemplateResponse response, String personId) {
        Log.d(TAG, "updateTemplateInDb: fid " + fingerId);
        TemplatesDao templatesDao = getDaoSession().getTemplatesDao();
        Templates templates = null;
        try {
            templates = new Templates(Long.parseLong(fingerId), fingerId, response.getData(), Hex.decodeHex(response.getData().toCharArray()), System.currentTimeMillis(), personId, "-" + fingerId, true, "");
            long row = templatesDao.insertOrReplace(templates);
            Log.d(TAG, "template Saved in row:" + row);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return templates;
    }

    /**
     * Expects templates sorted by ascending id and returns the smallest positive id not in use.
     * For ids 1,2,4 the loop finds 3 < 4 at index 3 and returns 3. For 1,2,3 no gap exists, so it
     * returns 3 + 1 = 4.
     */
    public long getMinValueAvailable(List<Templates> templates) {

        Log.d(TAG, "array length: " + templates.size());
        if (templates.size() == 0) {
            return 1;
        } else if (templates.size() == 1) {
            Log.d(TAG, "array length: is 1 !");
            for (int index = 1; index < m_nMaxFpCount; index++) {
                if (index < templates.get(0).getId()) {
                    Log.d(TAG, index + " < " + templates.get(0).getId());
                    return index;

                }
            }
        }

        // Compares each 1-based position with the id stored there; the first position smaller than
        // its id marks a gap before that row.
        for (int index = 1; index <= templates.size(); index++) {
            if (index < templates.get(index - 1).getId()) {
                return index;
            }
        }
        Log.d(TAG, "GeneratedId = " + templates.get(templates.size() - 1).getId() + 1);
        return templates.get(templates.size() - 1).getId() + 1;
    }

    /**
     * Returns null rather than an empty list when the query throws, so callers must handle both
     * cases.
     */
    public List<Templates> getTemplateListByPersonId(String person_id) {
        TemplatesDao templatesDao = getDaoSession().getTemplatesDao();
        List<Templates> templatesList;
        try {
            templatesList = templatesDao.queryBuilder().where(TemplatesDao.Properties.Person_id.eq(person_id)).list();

        } catch (Exception e) {
            e.printStackTrace();
            templatesList = null;
        }
        return templatesList;
    }

    /**
     * Stores only the decoded byte form of hexStr, leaving the string template empty.
     * external_credential_id is passed through as given, unlike insertTemplateInDb, which derives
     * a value from fingerId.
     */
    public void saveTemplateInDB(String fingerId, String hexStr, String personId, String external_credential_id) {
        Log.d(TAG, "saveTemplateInDBLink");
        TemplatesDao templatesDao = getDaoSession().getTemplatesDao();
        try {
            long row = templatesDao.insertOrReplace(new Templates(Long.parseLong(fingerId), fingerId, null, Hex.decodeHex(hexStr.toCharArray()), System.currentTimeMillis(), personId, external_credential_id, true, ""));
            Log.d(TAG, "template Saved in row:" + row);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The returned entities are the person's rows, marked inactive in memory, so callers can
     * report them after the rows are removed. deleteInTx removes the freshly queried rows in one
     * transaction.
     */
    public List<Templates> deleteTemplatesForPersonId(String person_id) {
        List<Templates> templates = getTemplatesForPerson(person_id);

        for (Templates template : templates) {
            template.setIs_active(false);
        }

        TemplatesDao templatesDao = getDaoSession().getTemplatesDao();
        long numTemplates = templatesDao.queryBuilder().where(TemplatesDao.Properties.Person_id.eq(person_id)).count();
        Log.d(TAG, "deleteTemplatesForPersonId " + person_id + " template count :" + numTemplates);
        if (numTemplates > 0) {
            Log.d(TAG, "template exists for person with personid: " + person_id + "delete this template");

            List<Templates> list = templatesDao.queryBuilder().where(TemplatesDao.Properties.Person_id.eq(person_id)).list();
            templatesDao.deleteInTx(list);
        }
        return templates;
    }

    /**
     * Returns a list of zero or one template. The entity is flagged inactive before its row is
     * deleted, and the list keeps that flagged copy.
     */
    public ArrayList<Templates> deleteTemplatesForCredentialId(String credentialId) {
        Log.d(TAG, "deleteTemplatesForCredentialId : " + credentialId);
        TemplatesDao templatesDao = getDaoSession().getTemplatesDao();


        ArrayList<Templates> arrayList = new ArrayList<>();
        Templates template = getTemplateForCredentialId(credentialId);
        if (template != null) {
            Log.d(TAG, "template exists set active to false");

            template.setIs_active(false);
            arrayList.add(template);
        }
        if (template != null) {
            Log.d(TAG, "deleting template " + template.getCredential_id());
            templatesDao.deleteInTx(template);
        }


        return arrayList;
    }

    /**
     * Returns null both when no row matches and when several rows share the credential id, so
     * duplicates are never deleted by deleteTemplatesForCredentialId.
     */
    Templates getTemplateForCredentialId(String credentialId) {
        TemplatesDao templatesDao = getDaoSession().getTemplatesDao();
        List<Templates> templates = templatesDao.queryBuilder().where(TemplatesDao.Properties.Credential_id.eq(credentialId)).list();
        if (templates.size() <= 0 || templates.size() != 1) {
            return null;
        } else
            return templates.get(0);
    }

    /**
     * Drops the final character, e.g. "123a" becomes "123". An empty id makes substring throw
     * because the end index would be -1.
     */
    public String getIdFromCredintalId(String id) {
        String substring;
        substring = id.substring(0, id.length() - 1);
        return substring;
    }

    public void deleteAllTemplates() {
        getDaoSession().getTemplatesDao().deleteAll();
    }

    /**
     * Databases below schema version 10 are listed in primary-key order, newer ones in
     * fingerprint-id column order.
     */
    public List<Templates> getTemplateListByDbVersion() {
        TemplatesDao templatesDao = getDaoSession().getTemplatesDao();
        return getDaoSession().getDatabase().getVersion() < 10 ? templatesDao.queryBuilder().orderAsc(TemplatesDao.Properties.Id).list() : templatesDao.queryBuilder().orderAsc(TemplatesDao.Properties.Fingerprint_id).list();
    }

    /**
     * The id argument is matched against the primary key for schema versions below 10 and against
     * the fingerprint id column from version 10 on, mirroring getTemplateListByDbVersion.
     */
    public void deleteTemplatesByDbVersion(String id) {
        TemplatesDao templatesDao = getDaoSession().getTemplatesDao();
        if (getDaoSession().getDatabase().getVersion() < 10)
            templatesDao.queryBuilder().where(TemplatesDao.Properties.Id.eq(id)).buildDelete().executeDeleteWithoutDetachingEntities();
        else
            templatesDao.queryBuilder().where(TemplatesDao.Properties.Fingerprint_id.eq(id)).buildDelete().executeDeleteWithoutDetachingEntities();

    }

    /**
     * Swallows load errors and returns null, whereas getAllTemplates lets the exception reach the
     * caller.
     */
    public List<Templates> loadAll() {
        List<Templates> list = null;
        try {
            list = getDaoSession().getTemplatesDao().loadAll();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public List<Templates> getAllTemplates() {
        List<Templates> list = null;
        list = getDaoSession().getTemplatesDao().loadAll();
        return list;
    }

    /**
     * An empty table returns a new empty ArrayList without querying; otherwise it returns the
     * query result for that person id, which may also be empty.
     */
    public List<Templates> getTemplatesForPerson(String webId) {

        ArrayList<Templates> templates = new ArrayList<>();
        TemplatesDao templatesDao = getDaoSession().getTemplatesDao();
        long count = templatesDao.count();
        if (count == 0)
            return templates;
        return templatesDao.queryBuilder().
                where(TemplatesDao.Properties.Person_id.eq(webId)).list();
    }

    /**
     * Marks the person's rows inactive only on the returned objects. Nothing is written back, so
     * the database rows keep their active flag.
     */
    public List<Templates> getTemplatesForPersonANdMakeThemInactive(String webId) {

        ArrayList<Templates> templates = new ArrayList<>();
        TemplatesDao templatesDao = getDaoSession().getTemplatesDao();
        long count = templatesDao.count();
        if (count == 0)
            return templates;
        List<Templates> list = templatesDao.queryBuilder().
                where(TemplatesDao.Properties.Person_id.eq(webId)).list();
        if (list != null && list.size() > 0) {
            for (Templates t : list) {
                t.setIs_active(false);
            }
        }
        return list;
    }

    /**
     * Returns the credential id of the first row with this fingerprint id, or null for an empty
     * table or no match.
     */
    public String getPersonForFidForLink(String fingerId) {

        List<Templates> templates = new ArrayList<>();
        TemplatesDao templatesDao = getDaoSession().getTemplatesDao();
        long count = templatesDao.count();
        if (count == 0)
            return null;
        templates = templatesDao.queryBuilder().
                where(TemplatesDao.Properties.Fingerprint_id.eq(fingerId)).list();
        if (templates.size() == 0) {
            return null;
        } else {
            return templates.get(0).getCredential_id();
        }

    }

    /**
     * Despite taking a fingerprint value, this matches against the primary key column, which the
     * insert methods fill with the parsed fingerId.
     */
    public boolean isTemplateInDb(long personFid) {
        TemplatesDao templatesDao = getDaoSession().getTemplatesDao();
        long count = templatesDao.queryBuilder().where(TemplatesDao.Properties.Id.eq(personFid)).count();
        return count > 0;
    }

    /**
     * Counts first so that a missing key returns null; unique() would also fail if several rows
     * had the same key.
     */
    public Templates getTemplatesByFid(long fid) {
        TemplatesDao templatesDao = getDaoSession().getTemplatesDao();
        long count = templatesDao.queryBuilder().where(TemplatesDao.Properties.Id.eq(fid)).count();
        if (count > 0) {
            return templatesDao.queryBuilder().where(TemplatesDao.Properties.Id.eq(fid)).unique();
        }
        return null;
    }

    /**
     * Stores the hex text as the string template with no decoded bytes. Unlike the other save
     * methods, the caller chooses the active flag and the credential value.
     */
    public void saveTemplateInDBLink(String fingerId, String hexStr, String personId, String external_credentialId,
                                     boolean isActive, String credentialValue) {
        Log.d(TAG, "saveTemplateInDBLink: " + personId);
        TemplatesDao templatesDao = getDaoSession().getTemplatesDao();
        try {
            long row = templatesDao.insertOrReplace(new Templates(Long.parseLong(fingerId), fingerId, hexStr,
                    null, System.currentTimeMillis(), personId, external_credentialId, isActive, credentialValue));
            Log.d(TAG, "template Saved in row:" + row);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the stored template, the deleted template (marked inactive), or null when the
     * incoming data equals what is already stored. Inactive input only deletes. Active input
     * updates by credential id if one exists, then tries to reuse one of the person's rows matched
     * by credential value, and otherwise inserts with a newly generated id.
     */
    public Templates insertOrUpdateTemplate(Templates template) {

        Log.d(TAG, "insertOrUpdateTemplate: credential id : " + template.getCredential_id() + "credential value:  " + template.getCredential_value());
        Log.d(TAG, "insertOrUpdateTemplate: person id : " + template.getPerson_id() + "template isactive: " + template.getIs_active());
        if (template.getIs_active()) {
            if (isWebTemplateInDb(template.getCredential_id())) {
                Log.d(TAG, "isWebTemplateInDb :true");

                // updateTemplate writes the row even when it reports a duplicate; the true result
                // only makes this method return null instead of the template.
                boolean isDuplicate = updateTemplate(template);
                if (isDuplicate) {
                    Log.e(TAG, "insertOrUpdateTemplate: person id : " + template.getPerson_id() + "isDuplicate " + isDuplicate);
                    template = null;
                }
                return template;
            } else {
                Templates updatedTemplate = checkIdIDIsUpdateFromCloud(template);
                if (updatedTemplate != null) {
                    return updatedTemplate;
                } else {
                    Log.d(TAG, "addTemplate");
                    return addTemplate(template);
                }
            }
        } else {

            Templates deletedTemplate = deleteTemplateIfExists(template.getCredential_id());
            return deletedTemplate;
        }

    }

    /**
     * Follows the same steps as insertOrUpdateTemplate, but matches rows with
     * checkIdIDIsUpdateFromCloudForOldHardware. New rows keep the id already set on the incoming
     * template instead of getting one from generateFingerId.
     */
    public Templates insertOrUpdateTemplateForOldHardware(Templates template) {

        Log.d(TAG, "insertOrUpdateTemplate: credential id : " + template.getCredential_id() + "credential value:  " + template.getCredential_value());

        if (template.getIs_active()) {

            if (isWebTemplateInDb(template.getCredential_id())) {
                Log.d(TAG, "isWebTemplateInDb :true");
                boolean isDuplicate = updateTemplate(template);
                if (isDuplicate) {
                    return null;
                } else {
                    return template;
                }
            } else {

                Templates updatedTemplate = checkIdIDIsUpdateFromCloudForOldHardware(template);
                if (updatedTemplate != null) {
                    return updatedTemplate;
                } else {
                    Log.d(TAG, "addTemplate");
                    return addTemplateOldHardware(template);
                }
            }
        } else {

            Templates deletedTemplate = deleteTemplateIfExists(template.getCredential_id());
            return deletedTemplate;
        }

    }

    /**
     * Finds the person's first stored row whose credential id ends in the same character as the
     * incoming credential value. It moves the new credential id and both template forms onto that
     * row, and returns the updated row or null.
     */
    private Templates checkIdIDIsUpdateFromCloudForOldHardware(Templates template) {
        List<Templates> personTemplates = getTemplatesForPerson(template.getPerson_id());
        if (personTemplates == null || personTemplates.size() == 0) {
            Log.d(TAG, "no templates for the person");
            return null;
        }
        for (Templates person : personTemplates) {

            Log.d(TAG, "template.getFingerprint_id():" + person.getCredential_value() + " webTemplate.getCredential_value() : " + template.getCredential_value());

            // String.valueOf turns a null field into the text "null", so null values still take
            // part in the last-character comparison instead of throwing here.
            if ((StringUtils.getLastCharacterInString(String.valueOf(person.getCredential_id())).equals(StringUtils.getLastCharacterInString(String.valueOf(template.getCredential_value()))))) {
                Log.d(TAG, "Last char of the persons finger match");

                person.setId(person.getId());
                person.setCredential_id(template.getCredential_id());
                person.setTemplate(template.getTemplate());
                person.setTemplate2(template.getTemplate2());
                getDaoSession().getTemplatesDao().updateInTx(person);
                return person;
            }

        }

        return null;
    }

    /**
     * Matches the same way as the old-hardware variant, except both sides of the last-character
     * comparison are credential values, e.g. stored "person-3" and incoming "web-3" both end in
     * "3".
     */
    private Templates checkIdIDIsUpdateFromCloud(Templates template) {
        List<Templates> personTemplates = getTemplatesForPerson(template.getPerson_id());
        if (personTemplates == null || personTemplates.size() == 0) {
            Log.d(TAG, "no templates for the person");
            return null;
        }
        for (Templates person : personTemplates) {

            Log.d(TAG, "template.getFingerprint_id():" + person.getCredential_value() + " webTemplate.getCredential_value() : " + template.getCredential_value());

            if ((StringUtils.getLastCharacterInString(String.valueOf(person.getCredential_value())).equals(StringUtils.getLastCharacterInString(String.valueOf(template.getCredential_value()))))) {
                Log.d(TAG, "Last char of the persons finger match");

                person.setId(person.getId());
                person.setCredential_id(template.getCredential_id());
                person.setTemplate(template.getTemplate());
                person.setTemplate2(template.getTemplate2());
                // updateInTx writes the changed row by its existing primary key, so the row keeps
                // its id and fingerprint id while taking the cloud credential id and template
                // data.
                getDaoSession().getTemplatesDao().updateInTx(person);
                return person;
            }

        }

        return null;
    }

    /**
     * True when at least one row has this credential id; several matching rows also count as
     * present.
     */
    public boolean isWebTemplateInDb(String id) {
        Log.d(TAG, "isWebTemplateInDb:" + id);
        TemplatesDao templatesDao = getDaoSession().getTemplatesDao();
        long numTemplates = templatesDao.queryBuilder().where(TemplatesDao.Properties.Credential_id.eq(id)).count();
        return numTemplates > 0;
    }

    /**
     * Moves the existing row's key and fingerprint id onto webTemplate and overwrites that row
     * with it. The result is true only when the string templates are equal, both nulls counting as
     * equal. If lookup or update fails, the error is printed and the result is false.
     */
    public boolean updateTemplate(Templates webTemplate) {
        TemplatesDao templatesDao = getDaoSession().getTemplatesDao();
        boolean isDuplicate = false;
        try {
            Templates existingTemplate = templatesDao.queryBuilder().where(TemplatesDao.Properties.Credential_id.eq(webTemplate.getCredential_id())).unique();
            webTemplate.setId(existingTemplate.getId());
            Log.d(TAG, "updateTemplate :" + webTemplate.getId());
            // Only the string template is compared; differences in the byte form or other fields
            // do not stop the result from being reported as a duplicate.
            if (existingTemplate.getTemplate() == null ? webTemplate.getTemplate() == null : existingTemplate.getTemplate().equals(webTemplate.getTemplate())) {
                Log.d(TAG, "existsAlready :true");
                isDuplicate = true;
            }
            webTemplate.setFingerprint_id(String.valueOf(existingTemplate.getId()));
            templatesDao.update(webTemplate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isDuplicate;
    }

    /**
     * Allocates the lowest free id with generateFingerId and uses it as both key and fingerprint
     * id. insert fails rather than replacing if that key is somehow taken, and the exception
     * reaches the caller.
     */
    public Templates addTemplate(Templates webTemplate) {
        Log.d(TAG, "addTemplateForUser " + webTemplate.getPerson_id());
        TemplatesDao templatesDao = getDaoSession().getTemplatesDao();
        long fingerprintId = Long.parseLong(generateFingerId());
        webTemplate.setTemplate2(webTemplate.getTemplate2());
        webTemplate.setTemplate(webTemplate.getTemplate());
        webTemplate.setId(fingerprintId);
        webTemplate.setFingerprint_id(String.valueOf(fingerprintId));
        templatesDao.insert(webTemplate);
        return webTemplate;
    }

    /**
     * Keeps the caller's id as the key and derives the fingerprint id from it, so the incoming
     * template must already carry a non-null id. A null id makes String.valueOf store "null" and
     * gives insert a null key.
     */
    public Templates addTemplateOldHardware(Templates webTemplate) {
        Log.d(TAG, "addTemplateForUser");
        TemplatesDao templatesDao = getDaoSession().getTemplatesDao();
        webTemplate.setId(webTemplate.getId());
        webTemplate.setTemplate2(webTemplate.getTemplate2());
        webTemplate.setTemplate(webTemplate.getTemplate());
        webTemplate.setFingerprint_id(String.valueOf(webTemplate.getId()));
        webTemplate.setCredential_value(webTemplate.getCredential_value());
        templatesDao.insert(webTemplate);
        return webTemplate;
    }

    /**
     * Deletes the row for this credential id and returns the deleted entity flagged inactive, or
     * null when no row exists.
     */
    private Templates deleteTemplateIfExists(String id) {
        Log.d(TAG, "deleteTemplateIfExists:webId: " + id);
        Templates templateToDelete = getTemplatesByWebId(id);
        if (templateToDelete != null) {
            getDaoSession().getTemplatesDao().delete(templateToDelete);
            templateToDelete.setIs_active(false);
        }
        return templateToDelete;
    }

    /**
     * Returns null when no row has this credential id; unique() throws if more than one does.
     */
    public Templates getTemplatesByWebId(String id) {
        TemplatesDao templatesDao = getDaoSession().getTemplatesDao();
        long count = templatesDao.queryBuilder().where(TemplatesDao.Properties.Credential_id.eq(id)).count();
        if (count > 0)
            return templatesDao.queryBuilder().where(TemplatesDao.Properties.Credential_id.eq(id)).unique();
        return null;
    }

    /**
     * Replaces only the string template of the row with this fingerprint id. If no row matches,
     * the null entity throws, the error is caught, and null is returned.
     */
    public Templates updateTemplateInDbForLink(String fingerId, String hexStr) {
        Log.d(TAG, "updateTemplateInDb: fid " + fingerId);
        TemplatesDao templatesDao = getDaoSession().getTemplatesDao();
        Templates templates = null;
        try {
            templates = templatesDao.queryBuilder().where(TemplatesDao.Properties.Fingerprint_id.eq(fingerId)).unique();
            templates.setTemplate(hexStr);
            templatesDao.update(templates);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return templates;
    }

    /**
     * Writes personId into the credential id of the single row with the given credential value.
     * There is no error handling, so a missing row or several matching rows throw to the caller.
     */
    public void updateCredentialId(String credential_value, String personId) {
        Log.d(TAG, "updateCredentialId: credentialValue " + credential_value + " credentialId: " + personId);
        TemplatesDao templatesDao = getDaoSession().getTemplatesDao();
        Templates templates = templatesDao.queryBuilder().where(TemplatesDao.Properties.Credential_value.eq(credential_value)).unique();
        templates.setCredential_id(personId);
        templatesDao.update(templates);
    }

    /**
     * Returns, as a string, the primary key of the first of the person's templates whose
     * credential value ends in the same character as the credential's value, e.g. "7" for a row
     * with key 7. It returns "" when the person has no templates or none match.
     */
    public String getTemplateIdForPerson(PersonCredential credential) {
        String id = "";

        List<Templates> templates = getTemplatesForPerson(credential.getPersonId());
        if (templates == null || templates.size() == 0) {
            Log.d(TAG, "no templates for the person");
            return "";
        }
        for (Templates template : templates) {

            Log.d(TAG, "template.getFingerprint_id():" + template.getCredential_value() + " webTemplate.getCredential_value() : " + credential.getPersonCredentialValue());
            if ((StringUtils.getLastCharacterInString(String.valueOf(template.getCredential_value())).equals(StringUtils.getLastCharacterInString(String.valueOf(credential.getPersonCredentialValue()))))) {
                Log.d(TAG, "Last char of the persons finger match");
                String fp_id = String.valueOf(template.getId());
                Log.d(TAG, "template id:" + template.getId());
                return fp_id;
            }

        }

        return id;
    }
}
