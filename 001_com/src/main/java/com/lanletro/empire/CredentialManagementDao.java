package com.lanletro.empire;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table CREDENTIAL_MANAGEMENT. */
public class CredentialManagementDao extends AbstractDao<CredentialManagement, Long> {

    public static final String TABLENAME = "CREDENTIAL_MANAGEMENT";

    /** Properties of entity CredentialManagement; the ordinal is the column index. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PersonCredentialValue = new Property(1, String.class, "PersonCredentialValue", false, "PERSON_CREDENTIAL_VALUE");
        public final static Property PersonId = new Property(2, String.class, "PersonId", false, "PERSON_ID");
        public final static Property PersonCredentialId = new Property(3, String.class, "PersonCredentialId", false, "PERSON_CREDENTIAL_ID");
        public final static Property Action = new Property(4, String.class, "Action", false, "ACTION");
        public final static Property Flag = new Property(5, Boolean.class, "Flag", false, "FLAG");
    };

    public CredentialManagementDao(DaoConfig config) {
        super(config);
    }

    public CredentialManagementDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'CREDENTIAL_MANAGEMENT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'PERSON_CREDENTIAL_VALUE' TEXT," + // 1: PersonCredentialValue
                "'PERSON_ID' TEXT," + // 2: PersonId
                "'PERSON_CREDENTIAL_ID' TEXT," + // 3: PersonCredentialId
                "'ACTION' TEXT," + // 4: Action
                "'FLAG' INTEGER);"); // 5: Flag
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CREDENTIAL_MANAGEMENT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CredentialManagement entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String PersonCredentialValue = entity.getPersonCredentialValue();
        if (PersonCredentialValue != null) {
            stmt.bindString(2, PersonCredentialValue);
        }
 
        String PersonId = entity.getPersonId();
        if (PersonId != null) {
            stmt.bindString(3, PersonId);
        }
 
        String PersonCredentialId = entity.getPersonCredentialId();
        if (PersonCredentialId != null) {
            stmt.bindString(4, PersonCredentialId);
        }
 
        String Action = entity.getAction();
        if (Action != null) {
            stmt.bindString(5, Action);
        }
 
        Boolean Flag = entity.getFlag();
        if (Flag != null) {
            stmt.bindLong(6, Flag ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public CredentialManagement readEntity(Cursor cursor, int offset) {
        CredentialManagement entity = new CredentialManagement( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // PersonCredentialValue
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // PersonId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // PersonCredentialId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // Action
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0 // Flag
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CredentialManagement entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPersonCredentialValue(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPersonId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPersonCredentialId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAction(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFlag(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(CredentialManagement entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(CredentialManagement entity) {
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
