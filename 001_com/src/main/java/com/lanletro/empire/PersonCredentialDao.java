/*
 * Maps PersonCredential objects to rows of the SQLite table PERSON_CREDENTIAL through greenDAO's
 * AbstractDao, which calls the overridden hooks here. Static helpers create and drop the table,
 * bindValues copies an entity into a prepared statement, and readKey and the two readEntity
 * methods copy a cursor row back out. After an insert, updateKeyAfterInsert writes the new row id
 * into the entity. Every step relies on one shared column order: for each of the eight columns,
 * its position in CREATE TABLE, its Property ordinal, its cursor offset and its bind index minus
 * one must agree.
 */
package com.lanletro.empire;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table PERSON_CREDENTIAL. */
public class PersonCredentialDao extends AbstractDao<PersonCredential, Long> {

    /**
     * The same name is also written literally into the SQL strings below, so renaming the table
     * needs all of them changed.
     */
    public static final String TABLENAME = "PERSON_CREDENTIAL";

    /** Properties of entity PersonCredential.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the ordinal matching the column position; Id is the only
         * primary-key property and maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PersonId = new Property(1, String.class, "PersonId", false, "PERSON_ID");
        public final static Property PersonCredentialId = new Property(2, String.class, "PersonCredentialId", false, "PERSON_CREDENTIAL_ID");
        public final static Property PersonCredentialType = new Property(3, Integer.class, "PersonCredentialType", false, "PERSON_CREDENTIAL_TYPE");
        public final static Property PersonCredentialValue = new Property(4, String.class, "PersonCredentialValue", false, "PERSON_CREDENTIAL_VALUE");
        public final static Property PersonCredentialTemplate = new Property(5, String.class, "PersonCredentialTemplate", false, "PERSON_CREDENTIAL_TEMPLATE");
        public final static Property PersonCredentialTemplateData = new Property(6, String.class, "PersonCredentialTemplateData", false, "PERSON_CREDENTIAL_TEMPLATE_DATA");
        public final static Property Flag = new Property(7, Boolean.class, "Flag", false, "FLAG");
    };


    public PersonCredentialDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also hands the session to AbstractDao; the config-only constructor above omits it.
     */
    public PersonCredentialDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so SQLite uses it as the row id and assigns one when an
        // insert leaves it NULL; FLAG is an INTEGER column holding 1, 0 or NULL.
        db.execSQL("CREATE TABLE " + constraint + "'PERSON_CREDENTIAL' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'PERSON_ID' TEXT," + // 1: PersonId
                "'PERSON_CREDENTIAL_ID' TEXT," + // 2: PersonCredentialId
                "'PERSON_CREDENTIAL_TYPE' INTEGER," + // 3: PersonCredentialType
                "'PERSON_CREDENTIAL_VALUE' TEXT," + // 4: PersonCredentialValue
                "'PERSON_CREDENTIAL_TEMPLATE' TEXT," + // 5: PersonCredentialTemplate
                "'PERSON_CREDENTIAL_TEMPLATE_DATA' TEXT," + // 6: PersonCredentialTemplateData
                "'FLAG' INTEGER);"); // 7: Flag
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL throw an
        // SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PERSON_CREDENTIAL'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, PersonCredential entity) {
        // Clears earlier bindings first because null fields are skipped below; if the statement is
        // reused, a value bound for a previous entity would otherwise stay in that slot and be
        // written again.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // SQLite parameter indexes start at 1, so each index is the Property ordinal plus one;
            // a null id stays unbound, meaning NULL, so SQLite picks the row id.
            stmt.bindLong(1, id);
        }
 
        String PersonId = entity.getPersonId();
        if (PersonId != null) {
            stmt.bindString(2, PersonId);
        }
 
        String PersonCredentialId = entity.getPersonCredentialId();
        if (PersonCredentialId != null) {
            stmt.bindString(3, PersonCredentialId);
        }
 
        Integer PersonCredentialType = entity.getPersonCredentialType();
        if (PersonCredentialType != null) {
            // The Integer is widened to long for binding; both readEntity methods narrow it back
            // with getInt.
            stmt.bindLong(4, PersonCredentialType);
        }
 
        String PersonCredentialValue = entity.getPersonCredentialValue();
        if (PersonCredentialValue != null) {
            stmt.bindString(5, PersonCredentialValue);
        }
 
        String PersonCredentialTemplate = entity.getPersonCredentialTemplate();
        if (PersonCredentialTemplate != null) {
            stmt.bindString(6, PersonCredentialTemplate);
        }
 
        String PersonCredentialTemplateData = entity.getPersonCredentialTemplateData();
        if (PersonCredentialTemplateData != null) {
            stmt.bindString(7, PersonCredentialTemplateData);
        }
 
        Boolean Flag = entity.getFlag();
        if (Flag != null) {
            // Encodes true as 1 and false as 0; a null Flag stays NULL.
            stmt.bindLong(8, Flag ? 1L: 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so with offset 3 the key
        // is read from column 3, and NULL there yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PersonCredential readEntity(Cursor cursor, int offset) {
        // Builds a new instance in constructor argument order, one column per argument counted
        // from offset. Flag is decoded with getShort(...) != 0, so 1 reads as true, 0 as false,
        // any other nonzero value as true, and NULL as null.
        PersonCredential entity = new PersonCredential( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // PersonId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // PersonCredentialId
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // PersonCredentialType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // PersonCredentialValue
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // PersonCredentialTemplate
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // PersonCredentialTemplateData
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0 // Flag
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PersonCredential entity, int offset) {
        // Overwrites all eight fields of the given entity, setting a field to null wherever its
        // column is NULL, so no earlier value survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPersonId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPersonCredentialId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPersonCredentialType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setPersonCredentialValue(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPersonCredentialTemplate(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPersonCredentialTemplateData(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFlag(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(PersonCredential entity, long rowId) {
        // Stores the row id SQLite returned into the entity and returns it as the key, so the
        // entity carries its id once inserted.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PersonCredential entity) {
        // Returns null for a null entity instead of throwing; otherwise returns the id, which is
        // itself null if it was never set.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that entities of this type may be updated in place.
        return true;
    }
    
}
