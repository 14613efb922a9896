package com.lanletro.empire;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table POLICY_LOCKOUT_BY_DEPT. */
public class PolicyLockoutByDeptDao extends AbstractDao<PolicyLockoutByDept, Long> {

    public static final String TABLENAME = "POLICY_LOCKOUT_BY_DEPT";

    /** Properties of entity PolicyLockoutByDept; the ordinal is the column index. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DepartmentId = new Property(1, String.class, "DepartmentId", false, "DEPARTMENT_ID");
        public final static Property PolicyLockoutRuleId = new Property(2, String.class, "PolicyLockoutRuleId", false, "POLICY_LOCKOUT_RULE_ID");
        public final static Property DayOfWeek = new Property(3, Long.class, "DayOfWeek", false, "DAY_OF_WEEK");
        public final static Property ShiftStartTime = new Property(4, String.class, "ShiftStartTime", false, "SHIFT_START_TIME");
        public final static Property ShiftEndGraceMinutes = new Property(5, Long.class, "ShiftEndGraceMinutes", false, "SHIFT_END_GRACE_MINUTES");
        public final static Property ShiftEndTime = new Property(6, String.class, "ShiftEndTime", false, "SHIFT_END_TIME");
        public final static Property IsShiftEnabled = new Property(7, Boolean.class, "IsShiftEnabled", false, "IS_SHIFT_ENABLED");
        public final static Property EffectiveDate = new Property(8, String.class, "EffectiveDate", false, "EFFECTIVE_DATE");
        public final static Property LockOutStartTime = new Property(9, String.class, "LockOutStartTime", false, "LOCK_OUT_START_TIME");
        public final static Property LockOutEndTime = new Property(10, String.class, "LockOutEndTime", false, "LOCK_OUT_END_TIME");
        public final static Property IsLockOutEnabled = new Property(11, Boolean.class, "IsLockOutEnabled", false, "IS_LOCK_OUT_ENABLED");
    };

    public PolicyLockoutByDeptDao(DaoConfig config) {
        super(config);
    }

    public PolicyLockoutByDeptDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'POLICY_LOCKOUT_BY_DEPT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'DEPARTMENT_ID' TEXT," + // 1: DepartmentId
                "'POLICY_LOCKOUT_RULE_ID' TEXT," + // 2: PolicyLockoutRuleId
                "'DAY_OF_WEEK' INTEGER," + // 3: DayOfWeek
                "'SHIFT_START_TIME' TEXT," + // 4: ShiftStartTime
                "'SHIFT_END_GRACE_MINUTES' INTEGER," + // 5: ShiftEndGraceMinutes
                "'SHIFT_END_TIME' TEXT," + // 6: ShiftEndTime
                "'IS_SHIFT_ENABLED' INTEGER," + // 7: IsShiftEnabled
                "'EFFECTIVE_DATE' TEXT," + // 8: EffectiveDate
                "'LOCK_OUT_START_TIME' TEXT," + // 9: LockOutStartTime
                "'LOCK_OUT_END_TIME' TEXT," + // 10: LockOutEndTime
                "'IS_LOCK_OUT_ENABLED' INTEGER);"); // 11: IsLockOutEnabled
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'POLICY_LOCKOUT_BY_DEPT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, PolicyLockoutByDept entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String DepartmentId = entity.getDepartmentId();
        if (DepartmentId != null) {
            stmt.bindString(2, DepartmentId);
        }
 
        String PolicyLockoutRuleId = entity.getPolicyLockoutRuleId();
        if (PolicyLockoutRuleId != null) {
            stmt.bindString(3, PolicyLockoutRuleId);
        }
 
        Long DayOfWeek = entity.getDayOfWeek();
        if (DayOfWeek != null) {
            stmt.bindLong(4, DayOfWeek);
        }
 
        String ShiftStartTime = entity.getShiftStartTime();
        if (ShiftStartTime != null) {
            stmt.bindString(5, ShiftStartTime);
        }
 
        Long ShiftEndGraceMinutes = entity.getShiftEndGraceMinutes();
        if (ShiftEndGraceMinutes != null) {
            stmt.bindLong(6, ShiftEndGraceMinutes);
        }
 
        String ShiftEndTime = entity.getShiftEndTime();
        if (ShiftEndTime != null) {
            stmt.bindString(7, ShiftEndTime);
        }
 
        Boolean IsShiftEnabled = entity.getIsShiftEnabled();
        if (IsShiftEnabled != null) {
            stmt.bindLong(8, IsShiftEnabled ? 1L: 0L);
        }
 
        String EffectiveDate = entity.getEffectiveDate();
        if (EffectiveDate != null) {
            stmt.bindString(9, EffectiveDate);
        }
 
        String LockOutStartTime = entity.getLockOutStartTime();
        if (LockOutStartTime != null) {
            stmt.bindString(10, LockOutStartTime);
        }
 
        String LockOutEndTime = entity.getLockOutEndTime();
        if (LockOutEndTime != null) {
            stmt.bindString(11, LockOutEndTime);
        }
 
        Boolean IsLockOutEnabled = entity.getIsLockOutEnabled();
        if (IsLockOutEnabled != null) {
            stmt.bindLong(12, IsLockOutEnabled ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public PolicyLockoutByDept readEntity(Cursor cursor, int offset) {
        PolicyLockoutByDept entity = new PolicyLockoutByDept( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // DepartmentId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // PolicyLockoutRuleId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // DayOfWeek
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // ShiftStartTime
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // ShiftEndGraceMinutes
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // ShiftEndTime
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // IsShiftEnabled
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // EffectiveDate
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // LockOutStartTime
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // LockOutEndTime
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0 // IsLockOutEnabled
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PolicyLockoutByDept entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDepartmentId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPolicyLockoutRuleId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDayOfWeek(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setShiftStartTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setShiftEndGraceMinutes(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setShiftEndTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIsShiftEnabled(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setEffectiveDate(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLockOutStartTime(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLockOutEndTime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIsLockOutEnabled(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(PolicyLockoutByDept entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(PolicyLockoutByDept entity) {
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
