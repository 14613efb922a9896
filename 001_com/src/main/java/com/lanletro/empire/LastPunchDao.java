package com.lanletro.empire;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table LAST_PUNCH. */
public class LastPunchDao extends AbstractDao<LastPunch, Long> {

    public static final String TABLENAME = "LAST_PUNCH";

    /** Properties of entity LastPunch; the ordinal is the column index. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PersonId = new Property(1, String.class, "PersonId", false, "PERSON_ID");
        public final static Property DeviceId = new Property(2, String.class, "DeviceId", false, "DEVICE_ID");
        public final static Property DeviceName = new Property(3, String.class, "DeviceName", false, "DEVICE_NAME");
        public final static Property PunchSource = new Property(4, String.class, "PunchSource", false, "PUNCH_SOURCE");
        public final static Property PunchInOutType = new Property(5, String.class, "PunchInOutType", false, "PUNCH_IN_OUT_TYPE");
        public final static Property LocalTimeStamp = new Property(6, String.class, "LocalTimeStamp", false, "LOCAL_TIME_STAMP");
        public final static Property UTCTimeStamp = new Property(7, String.class, "UTCTimeStamp", false, "UTCTIME_STAMP");
        public final static Property Note = new Property(8, String.class, "Note", false, "NOTE");
        public final static Property DepartmentId = new Property(9, String.class, "DepartmentId", false, "DEPARTMENT_ID");
        public final static Property DepartmentName = new Property(10, String.class, "DepartmentName", false, "DEPARTMENT_NAME");
        public final static Property PunchType = new Property(11, String.class, "PunchType", false, "PUNCH_TYPE");
        public final static Property Flag = new Property(12, Boolean.class, "Flag", false, "FLAG");
    };

    public LastPunchDao(DaoConfig config) {
        super(config);
    }

    public LastPunchDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'LAST_PUNCH' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'PERSON_ID' TEXT," + // 1: PersonId
                "'DEVICE_ID' TEXT," + // 2: DeviceId
                "'DEVICE_NAME' TEXT," + // 3: DeviceName
                "'PUNCH_SOURCE' TEXT," + // 4: PunchSource
                "'PUNCH_IN_OUT_TYPE' TEXT," + // 5: PunchInOutType
                "'LOCAL_TIME_STAMP' TEXT," + // 6: LocalTimeStamp
                "'UTCTIME_STAMP' TEXT," + // 7: UTCTimeStamp
                "'NOTE' TEXT," + // 8: Note
                "'DEPARTMENT_ID' TEXT," + // 9: DepartmentId
                "'DEPARTMENT_NAME' TEXT," + // 10: DepartmentName
                "'PUNCH_TYPE' TEXT," + // 11: PunchType
                "'FLAG' INTEGER);"); // 12: Flag
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LAST_PUNCH'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LastPunch entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String PersonId = entity.getPersonId();
        if (PersonId != null) {
            stmt.bindString(2, PersonId);
        }
 
        String DeviceId = entity.getDeviceId();
        if (DeviceId != null) {
            stmt.bindString(3, DeviceId);
        }
 
        String DeviceName = entity.getDeviceName();
        if (DeviceName != null) {
            stmt.bindString(4, DeviceName);
        }
 
        String PunchSource = entity.getPunchSource();
        if (PunchSource != null) {
            stmt.bindString(5, PunchSource);
        }
 
        String PunchInOutType = entity.getPunchInOutType();
        if (PunchInOutType != null) {
            stmt.bindString(6, PunchInOutType);
        }
 
        String LocalTimeStamp = entity.getLocalTimeStamp();
        if (LocalTimeStamp != null) {
            stmt.bindString(7, LocalTimeStamp);
        }
 
        String UTCTimeStamp = entity.getUTCTimeStamp();
        if (UTCTimeStamp != null) {
            stmt.bindString(8, UTCTimeStamp);
        }
 
        String Note = entity.getNote();
        if (Note != null) {
            stmt.bindString(9, Note);
        }
 
        String DepartmentId = entity.getDepartmentId();
        if (DepartmentId != null) {
            stmt.bindString(10, DepartmentId);
        }
 
        String DepartmentName = entity.getDepartmentName();
        if (DepartmentName != null) {
            stmt.bindString(11, DepartmentName);
        }
 
        String PunchType = entity.getPunchType();
        if (PunchType != null) {
            stmt.bindString(12, PunchType);
        }
 
        Boolean Flag = entity.getFlag();
        if (Flag != null) {
            stmt.bindLong(13, Flag ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public LastPunch readEntity(Cursor cursor, int offset) {
        LastPunch entity = new LastPunch( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // PersonId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // DeviceId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // DeviceName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // PunchSource
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // PunchInOutType
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // LocalTimeStamp
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // UTCTimeStamp
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // Note
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // DepartmentId
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // DepartmentName
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // PunchType
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0 // Flag
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LastPunch entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPersonId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeviceId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDeviceName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPunchSource(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPunchInOutType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLocalTimeStamp(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUTCTimeStamp(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setNote(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDepartmentId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDepartmentName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPunchType(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setFlag(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(LastPunch entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(LastPunch entity) {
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
