package com.lanletro.empire;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table LOCKOUT_RULES. */
public class LockoutRulesDao extends AbstractDao<LockoutRules, Long> {

    public static final String TABLENAME = "LOCKOUT_RULES";

    /** Properties of entity LockoutRules; the ordinal is the column index. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PersonId = new Property(1, String.class, "PersonId", false, "PERSON_ID");
        public final static Property DayOfWeek = new Property(2, String.class, "DayOfWeek", false, "DAY_OF_WEEK");
        public final static Property DayOfWeekEnum = new Property(3, String.class, "DayOfWeekEnum", false, "DAY_OF_WEEK_ENUM");
        public final static Property LockoutStart = new Property(4, String.class, "LockoutStart", false, "LOCKOUT_START");
        public final static Property LockoutEnd = new Property(5, String.class, "LockoutEnd", false, "LOCKOUT_END");
        public final static Property Lockoutstartmilitarytime = new Property(6, String.class, "Lockoutstartmilitarytime", false, "LOCKOUTSTARTMILITARYTIME");
        public final static Property Lockoutendmilitarytime = new Property(7, String.class, "Lockoutendmilitarytime", false, "LOCKOUTENDMILITARYTIME");
    };

    public LockoutRulesDao(DaoConfig config) {
        super(config);
    }

    public LockoutRulesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'LOCKOUT_RULES' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'PERSON_ID' TEXT," + // 1: PersonId
                "'DAY_OF_WEEK' TEXT," + // 2: DayOfWeek
                "'DAY_OF_WEEK_ENUM' TEXT," + // 3: DayOfWeekEnum
                "'LOCKOUT_START' TEXT," + // 4: LockoutStart
                "'LOCKOUT_END' TEXT," + // 5: LockoutEnd
                "'LOCKOUTSTARTMILITARYTIME' TEXT," + // 6: Lockoutstartmilitarytime
                "'LOCKOUTENDMILITARYTIME' TEXT);"); // 7: Lockoutendmilitarytime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LOCKOUT_RULES'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LockoutRules entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String PersonId = entity.getPersonId();
        if (PersonId != null) {
            stmt.bindString(2, PersonId);
        }
 
        String DayOfWeek = entity.getDayOfWeek();
        if (DayOfWeek != null) {
            stmt.bindString(3, DayOfWeek);
        }
 
        String DayOfWeekEnum = entity.getDayOfWeekEnum();
        if (DayOfWeekEnum != null) {
            stmt.bindString(4, DayOfWeekEnum);
        }
 
        String LockoutStart = entity.getLockoutStart();
        if (LockoutStart != null) {
            stmt.bindString(5, LockoutStart);
        }
 
        String LockoutEnd = entity.getLockoutEnd();
        if (LockoutEnd != null) {
            stmt.bindString(6, LockoutEnd);
        }
 
        String Lockoutstartmilitarytime = entity.getLockoutstartmilitarytime();
        if (Lockoutstartmilitarytime != null) {
            stmt.bindString(7, Lockoutstartmilitarytime);
        }
 
        String Lockoutendmilitarytime = entity.getLockoutendmilitarytime();
        if (Lockoutendmilitarytime != null) {
            stmt.bindString(8, Lockoutendmilitarytime);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public LockoutRules readEntity(Cursor cursor, int offset) {
        LockoutRules entity = new LockoutRules( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // PersonId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // DayOfWeek
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // DayOfWeekEnum
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // LockoutStart
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // LockoutEnd
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // Lockoutstartmilitarytime
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // Lockoutendmilitarytime
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LockoutRules entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPersonId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDayOfWeek(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDayOfWeekEnum(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLockoutStart(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLockoutEnd(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLockoutstartmilitarytime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLockoutendmilitarytime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(LockoutRules entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(LockoutRules entity) {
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
