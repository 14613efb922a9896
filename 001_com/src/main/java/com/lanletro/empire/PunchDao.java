package com.lanletro.empire;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table PUNCH. */
public class PunchDao extends AbstractDao<Punch, Long> {

    public static final String TABLENAME = "PUNCH";

    /** Properties of entity Punch; the ordinal is the column index. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PersonId = new Property(1, String.class, "PersonId", false, "PERSON_ID");
        public final static Property DeviceId = new Property(2, String.class, "DeviceId", false, "DEVICE_ID");
        public final static Property DepartmentId = new Property(3, String.class, "DepartmentId", false, "DEPARTMENT_ID");
        public final static Property DepartmentName = new Property(4, String.class, "DepartmentName", false, "DEPARTMENT_NAME");
        public final static Property DeviceName = new Property(5, String.class, "DeviceName", false, "DEVICE_NAME");
        public final static Property UTCTimeStamp = new Property(6, String.class, "UTCTimeStamp", false, "UTCTIME_STAMP");
        public final static Property LocalTimeStamp = new Property(7, String.class, "LocalTimeStamp", false, "LOCAL_TIME_STAMP");
        public final static Property PunchInOutType = new Property(8, String.class, "PunchInOutType", false, "PUNCH_IN_OUT_TYPE");
        public final static Property PunchSource = new Property(9, String.class, "PunchSource", false, "PUNCH_SOURCE");
        public final static Property PunchType = new Property(10, String.class, "PunchType", false, "PUNCH_TYPE");
        public final static Property Note = new Property(11, String.class, "Note", false, "NOTE");
        public final static Property Latitude = new Property(12, String.class, "Latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(13, String.class, "Longitude", false, "LONGITUDE");
        public final static Property Credentialid = new Property(14, String.class, "Credentialid", false, "CREDENTIALID");
        public final static Property Flag = new Property(15, Boolean.class, "Flag", false, "FLAG");
    };

    public PunchDao(DaoConfig config) {
        super(config);
    }

    public PunchDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'PUNCH' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'PERSON_ID' TEXT," + // 1: PersonId
                "'DEVICE_ID' TEXT," + // 2: DeviceId
                "'DEPARTMENT_ID' TEXT," + // 3: DepartmentId
                "'DEPARTMENT_NAME' TEXT," + // 4: DepartmentName
                "'DEVICE_NAME' TEXT," + // 5: DeviceName
                "'UTCTIME_STAMP' TEXT," + // 6: UTCTimeStamp
                "'LOCAL_TIME_STAMP' TEXT," + // 7: LocalTimeStamp
                "'PUNCH_IN_OUT_TYPE' TEXT," + // 8: PunchInOutType
                "'PUNCH_SOURCE' TEXT," + // 9: PunchSource
                "'PUNCH_TYPE' TEXT," + // 10: PunchType
                "'NOTE' TEXT," + // 11: Note
                "'LATITUDE' TEXT," + // 12: Latitude
                "'LONGITUDE' TEXT," + // 13: Longitude
                "'CREDENTIALID' TEXT," + // 14: Credentialid
                "'FLAG' INTEGER);"); // 15: Flag
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PUNCH'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Punch entity) {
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
 
        String DepartmentId = entity.getDepartmentId();
        if (DepartmentId != null) {
            stmt.bindString(4, DepartmentId);
        }
 
        String DepartmentName = entity.getDepartmentName();
        if (DepartmentName != null) {
            stmt.bindString(5, DepartmentName);
        }
 
        String DeviceName = entity.getDeviceName();
        if (DeviceName != null) {
            stmt.bindString(6, DeviceName);
        }
 
        String UTCTimeStamp = entity.getUTCTimeStamp();
        if (UTCTimeStamp != null) {
            stmt.bindString(7, UTCTimeStamp);
        }
 
        String LocalTimeStamp = entity.getLocalTimeStamp();
        if (LocalTimeStamp != null) {
            stmt.bindString(8, LocalTimeStamp);
        }
 
        String PunchInOutType = entity.getPunchInOutType();
        if (PunchInOutType != null) {
            stmt.bindString(9, PunchInOutType);
        }
 
        String PunchSource = entity.getPunchSource();
        if (PunchSource != null) {
            stmt.bindString(10, PunchSource);
        }
 
        String PunchType = entity.getPunchType();
        if (PunchType != null) {
            stmt.bindString(11, PunchType);
        }
 
        String Note = entity.getNote();
        if (Note != null) {
            stmt.bindString(12, Note);
        }
 
        String Latitude = entity.getLatitude();
        if (Latitude != null) {
            stmt.bindString(13, Latitude);
        }
 
        String Longitude = entity.getLongitude();
        if (Longitude != null) {
            stmt.bindString(14, Longitude);
        }
 
        String Credentialid = entity.getCredentialid();
        if (Credentialid != null) {
            stmt.bindString(15, Credentialid);
        }
 
        Boolean Flag = entity.getFlag();
        if (Flag != null) {
            stmt.bindLong(16, Flag ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Punch readEntity(Cursor cursor, int offset) {
        Punch entity = new Punch( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // PersonId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // DeviceId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // DepartmentId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // DepartmentName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // DeviceName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // UTCTimeStamp
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // LocalTimeStamp
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // PunchInOutType
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // PunchSource
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // PunchType
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // Note
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // Latitude
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // Longitude
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // Credentialid
            cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0 // Flag
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Punch entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPersonId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeviceId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDepartmentId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDepartmentName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDeviceName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUTCTimeStamp(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLocalTimeStamp(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPunchInOutType(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPunchSource(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPunchType(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setNote(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLatitude(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setLongitude(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setCredentialid(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setFlag(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0);
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Punch entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Punch entity) {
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
