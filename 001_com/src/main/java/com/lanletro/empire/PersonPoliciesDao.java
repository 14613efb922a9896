/*
 * Maps PersonPolicies objects to the PERSON_POLICIES SQLite table through greenDAO's AbstractDao,
 * keyed by the Long _id column. createTable and dropTable manage the schema. bindValues writes an
 * entity's fields into an insert or update statement, and the two readEntity methods turn a cursor
 * row back into an entity. The column order is shared by Properties, the CREATE TABLE text, the
 * 1-based bind positions and the 0-based cursor offsets, so all four must change together.
 */
package com.lanletro.empire;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table PERSON_POLICIES.
*/
public class PersonPoliciesDao extends AbstractDao<PersonPolicies, Long> {

    public static final String TABLENAME = "PERSON_POLICIES";

    /**
     * Properties of entity PersonPolicies.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 marks the primary key. Each ordinal equals the column's position in
         * createTable and its cursor offset, and is one less than its bind position; for example,
         * PersonId is ordinal 2, offset 2 and bind position 3.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PolicyId = new Property(1, String.class, "PolicyId", false, "POLICY_ID");
        public final static Property PersonId = new Property(2, String.class, "PersonId", false, "PERSON_ID");
    };


    public PersonPoliciesDao(DaoConfig config) {
        super(config);
    }
    
    public PersonPoliciesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'PERSON_POLICIES' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'POLICY_ID' TEXT," + // 1: PolicyId
                "'PERSON_ID' TEXT);"); // 2: PersonId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PERSON_POLICIES'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, PersonPolicies entity) {
        // The null checks below skip binding, so a reused statement would otherwise keep the
        // previous entity's values; cleared parameters are written as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite picks the row id for the INTEGER PRIMARY
        // KEY column.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String PolicyId = entity.getPolicyId();
        if (PolicyId != null) {
            stmt.bindString(2, PolicyId);
        }
 
        String PersonId = entity.getPersonId();
        if (PersonId != null) {
            stmt.bindString(3, PersonId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's first column sits in the row, so column k is read at
        // offset + k.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PersonPolicies readEntity(Cursor cursor, int offset) {
        PersonPolicies entity = new PersonPolicies(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // PolicyId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // PersonId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PersonPolicies entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPolicyId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPersonId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(PersonPolicies entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY, so the row id returned by the insert is the key itself,
        // and storing it lets later updates and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PersonPolicies entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
}
