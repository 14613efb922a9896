package com.lanletro.empire;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table TEMPLATES. */
public class TemplatesDao extends AbstractDao<Templates, Long> {

    public static final String TABLENAME = "TEMPLATES";

    /** Properties of entity Templates; the ordinal is the column index. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Fingerprint_id = new Property(1, String.class, "fingerprint_id", false, "FINGERPRINT_ID");
        public final static Property Template = new Property(2, String.class, "template", false, "TEMPLATE");
        public final static Property Template2 = new Property(3, byte[].class, "template2", false, "TEMPLATE2");
        public final static Property Timestamp = new Property(4, Long.class, "timestamp", false, "TIMESTAMP");
        public final static Property Person_id = new Property(5, String.class, "person_id", false, "PERSON_ID");
        public final static Property Credential_id = new Property(6, String.class, "credential_id", false, "CREDENTIAL_ID");
        public final static Property Is_active = new Property(7, Boolean.class, "is_active", false, "IS_ACTIVE");
        public final static Property Credential_value = new Property(8, String.class, "credential_value", false, "CREDENTIAL_VALUE");
    };

    public TemplatesDao(DaoConfig config) {
        super(config);
    }

    public TemplatesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'TEMPLATES' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'FINGERPRINT_ID' TEXT," + // 1: fingerprint_id
                "'TEMPLATE' TEXT," + // 2: template
                "'TEMPLATE2' BLOB," + // 3: template2
                "'TIMESTAMP' INTEGER," + // 4: timestamp
                "'PERSON_ID' TEXT," + // 5: person_id
                "'CREDENTIAL_ID' TEXT," + // 6: credential_id
                "'IS_ACTIVE' INTEGER," + // 7: is_active
                "'CREDENTIAL_VALUE' TEXT);"); // 8: credential_value
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TEMPLATES'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Templates entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String fingerprint_id = entity.getFingerprint_id();
        if (fingerprint_id != null) {
            stmt.bindString(2, fingerprint_id);
        }
 
        String template = entity.getTemplate();
        if (template != null) {
            stmt.bindString(3, template);
        }
 
        byte[] template2 = entity.getTemplate2();
        if (template2 != null) {
            stmt.bindBlob(4, template2);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(5, timestamp);
        }
 
        String person_id = entity.getPerson_id();
        if (person_id != null) {
            stmt.bindString(6, person_id);
        }
 
        String credential_id = entity.getCredential_id();
        if (credential_id != null) {
            stmt.bindString(7, credential_id);
        }
 
        Boolean is_active = entity.getIs_active();
        if (is_active != null) {
            stmt.bindLong(8, is_active ? 1L: 0L);
        }
 
        String credential_value = entity.getCredential_value();
        if (credential_value != null) {
            stmt.bindString(9, credential_value);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Templates readEntity(Cursor cursor, int offset) {
        Templates entity = new Templates( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // fingerprint_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // template
            cursor.isNull(offset + 3) ? null : cursor.getBlob(offset + 3), // template2
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // timestamp
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // person_id
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // credential_id
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // is_active
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // credential_value
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Templates entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFingerprint_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTemplate(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTemplate2(cursor.isNull(offset + 3) ? null : cursor.getBlob(offset + 3));
        entity.setTimestamp(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setPerson_id(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCredential_id(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIs_active(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setCredential_value(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Templates entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Templates entity) {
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
