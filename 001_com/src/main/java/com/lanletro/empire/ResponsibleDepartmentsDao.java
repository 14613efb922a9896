package com.lanletro.empire;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table RESPONSIBLE_DEPARTMENTS. */
public class ResponsibleDepartmentsDao extends AbstractDao<ResponsibleDepartments, Long> {

    public static final String TABLENAME = "RESPONSIBLE_DEPARTMENTS";

    /** Properties of entity ResponsibleDepartments; the ordinal is the column index. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PersonId = new Property(1, String.class, "PersonId", false, "PERSON_ID");
        public final static Property DepartmentId = new Property(2, String.class, "DepartmentId", false, "DEPARTMENT_ID");
        public final static Property LocationId = new Property(3, String.class, "LocationId", false, "LOCATION_ID");
        public final static Property LocationName = new Property(4, String.class, "LocationName", false, "LOCATION_NAME");
        public final static Property LocationCode = new Property(5, String.class, "LocationCode", false, "LOCATION_CODE");
    };

    public ResponsibleDepartmentsDao(DaoConfig config) {
        super(config);
    }

    public ResponsibleDepartmentsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'RESPONSIBLE_DEPARTMENTS' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'PERSON_ID' TEXT," + // 1: PersonId
                "'DEPARTMENT_ID' TEXT," + // 2: DepartmentId
                "'LOCATION_ID' TEXT," + // 3: LocationId
                "'LOCATION_NAME' TEXT," + // 4: LocationName
                "'LOCATION_CODE' TEXT);"); // 5: LocationCode
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'RESPONSIBLE_DEPARTMENTS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ResponsibleDepartments entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String PersonId = entity.getPersonId();
        if (PersonId != null) {
            stmt.bindString(2, PersonId);
        }
 
        String DepartmentId = entity.getDepartmentId();
        if (DepartmentId != null) {
            stmt.bindString(3, DepartmentId);
        }
 
        String LocationId = entity.getLocationId();
        if (LocationId != null) {
            stmt.bindString(4, LocationId);
        }
 
        String LocationName = entity.getLocationName();
        if (LocationName != null) {
            stmt.bindString(5, LocationName);
        }
 
        String LocationCode = entity.getLocationCode();
        if (LocationCode != null) {
            stmt.bindString(6, LocationCode);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public ResponsibleDepartments readEntity(Cursor cursor, int offset) {
        ResponsibleDepartments entity = new ResponsibleDepartments( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // PersonId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // DepartmentId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // LocationId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // LocationName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // LocationCode
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ResponsibleDepartments entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPersonId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDepartmentId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLocationId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLocationName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLocationCode(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ResponsibleDepartments entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(ResponsibleDepartments entity) {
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
