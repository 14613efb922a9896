/*
 * Maps Policies objects to the POLICIES SQLite table through greenDAO's AbstractDao, keyed by the
 * Long _id column. createTable and dropTable manage the schema. bindValues copies an entity into a
 * statement's 1-based parameters, and the two readEntity methods read a cursor row from a given
 * offset, either into a new entity or into an existing one. The two lockout flags are the only NOT
 * NULL columns and are stored as 0 or 1; all other nullable fields round-trip as SQL NULL. The
 * order of Properties, the CREATE TABLE columns, the bind positions and the cursor offsets must
 * stay aligned.
 */
package com.lanletro.empire;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table POLICIES.
*/
public class PoliciesDao extends AbstractDao<Policies, Long> {

    public static final String TABLENAME = "POLICIES";

    /**
     * Properties of entity Policies.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 10 equal each column's position in createTable and its cursor offset, and
         * are one less than the bind parameter used in bindValues; for example, PolicyType is
         * ordinal 3, offset 3 and bind position 4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PolicyId = new Property(1, String.class, "PolicyId", false, "POLICY_ID");
        public final static Property PolicyName = new Property(2, String.class, "PolicyName", false, "POLICY_NAME");
        public final static Property PolicyType = new Property(3, Long.class, "PolicyType", false, "POLICY_TYPE");
        public final static Property PolicyGroupId = new Property(4, Long.class, "PolicyGroupId", false, "POLICY_GROUP_ID");
        /**
         * The primitive boolean type matches the non-null flag fields in Policies and the NOT NULL
         * columns created below.
         */
        public final static Property BreakLockoutEnabled = new Property(5, boolean.class, "BreakLockoutEnabled", false, "BREAK_LOCKOUT_ENABLED");
        public final static Property LunchLockoutEnabled = new Property(6, boolean.class, "LunchLockoutEnabled", false, "LUNCH_LOCKOUT_ENABLED");
        public final static Property LockoutDurationBreakHours = new Property(7, Integer.class, "LockoutDurationBreakHours", false, "LOCKOUT_DURATION_BREAK_HOURS");
        public final static Property LockoutDurationLunchHours = new Property(8, Integer.class, "LockoutDurationLunchHours", false, "LOCKOUT_DURATION_LUNCH_HOURS");
        public final static Property LockoutDurationBreakMinutes = new Property(9, Integer.class, "LockoutDurationBreakMinutes", false, "LOCKOUT_DURATION_BREAK_MINUTES");
        public final static Property LockoutDurationLunchMinutes = new Property(10, Integer.class, "LockoutDurationLunchMinutes", false, "LOCKOUT_DURATION_LUNCH_MINUTES");
    };


    public PoliciesDao(DaoConfig config) {
        super(config);
    }
    
    public PoliciesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'POLICIES' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'POLICY_ID' TEXT," + // 1: PolicyId
                "'POLICY_NAME' TEXT," + // 2: PolicyName
                "'POLICY_TYPE' INTEGER," + // 3: PolicyType
                "'POLICY_GROUP_ID' INTEGER," + // 4: PolicyGroupId
                "'BREAK_LOCKOUT_ENABLED' INTEGER NOT NULL ," + // 5: BreakLockoutEnabled
                "'LUNCH_LOCKOUT_ENABLED' INTEGER NOT NULL ," + // 6: LunchLockoutEnabled
                "'LOCKOUT_DURATION_BREAK_HOURS' INTEGER," + // 7: LockoutDurationBreakHours
                "'LOCKOUT_DURATION_LUNCH_HOURS' INTEGER," + // 8: LockoutDurationLunchHours
                "'LOCKOUT_DURATION_BREAK_MINUTES' INTEGER," + // 9: LockoutDurationBreakMinutes
                "'LOCKOUT_DURATION_LUNCH_MINUTES' INTEGER);"); // 10: LockoutDurationLunchMinutes
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'POLICIES'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Policies entity) {
        // Nullable fields are skipped below when null, so clearing first stops a reused statement
        // from carrying over the previous entity's values; cleared parameters are written as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite assigns the row id for the INTEGER PRIMARY
        // KEY column.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String PolicyId = entity.getPolicyId();
        if (PolicyId != null) {
            stmt.bindString(2, PolicyId);
        }
 
        String PolicyName = entity.getPolicyName();
        if (PolicyName != null) {
            stmt.bindString(3, PolicyName);
        }
 
        Long PolicyType = entity.getPolicyType();
        if (PolicyType != null) {
            stmt.bindLong(4, PolicyType);
        }
 
        Long PolicyGroupId = entity.getPolicyGroupId();
        if (PolicyGroupId != null) {
            stmt.bindLong(5, PolicyGroupId);
        }
        // The flags have no null check because they are primitives: true is stored as 1L and false
        // as 0L in every row written.
        stmt.bindLong(6, entity.getBreakLockoutEnabled() ? 1L: 0L);
        stmt.bindLong(7, entity.getLunchLockoutEnabled() ? 1L: 0L);
 
        Integer LockoutDurationBreakHours = entity.getLockoutDurationBreakHours();
        if (LockoutDurationBreakHours != null) {
            // The Integer is unboxed and widened to long for binding. readEntity narrows it back
            // with getInt, so values outside the int range would not survive a round trip.
            stmt.bindLong(8, LockoutDurationBreakHours);
        }
 
        Integer LockoutDurationLunchHours = entity.getLockoutDurationLunchHours();
        if (LockoutDurationLunchHours != null) {
            stmt.bindLong(9, LockoutDurationLunchHours);
        }
 
        Integer LockoutDurationBreakMinutes = entity.getLockoutDurationBreakMinutes();
        if (LockoutDurationBreakMinutes != null) {
            stmt.bindLong(10, LockoutDurationBreakMinutes);
        }
 
        Integer LockoutDurationLunchMinutes = entity.getLockoutDurationLunchMinutes();
        if (LockoutDurationLunchMinutes != null) {
            stmt.bindLong(11, LockoutDurationLunchMinutes);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's first column sits in the row, so column k is read at
        // offset + k; with offset 0, PolicyName is column 2.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Policies readEntity(Cursor cursor, int offset) {
        // The arguments follow the Policies constructor's parameter order. Each nullable column is
        // tested with isNull first, so a NULL column becomes a null field rather than whatever
        // getLong or getInt returns for NULL.
        Policies entity = new Policies(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // PolicyId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // PolicyName
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // PolicyType
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // PolicyGroupId
            cursor.getShort(offset + 5) != 0, // BreakLockoutEnabled
            cursor.getShort(offset + 6) != 0, // LunchLockoutEnabled
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // LockoutDurationBreakHours
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // LockoutDurationLunchHours
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // LockoutDurationBreakMinutes
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10) // LockoutDurationLunchMinutes
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Policies entity, int offset) {
        // Overwrites every field of an existing entity from the row, including the id, using the
        // same offsets and null handling as the constructor-based readEntity above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPolicyId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPolicyName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPolicyType(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setPolicyGroupId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setBreakLockoutEnabled(cursor.getShort(offset + 5) != 0);
        entity.setLunchLockoutEnabled(cursor.getShort(offset + 6) != 0);
        entity.setLockoutDurationBreakHours(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setLockoutDurationLunchHours(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setLockoutDurationBreakMinutes(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setLockoutDurationLunchMinutes(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Policies entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY, so the row id returned by the insert is the key, and
        // storing it lets later updates and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Policies entity) {
        // Returns null both for a null entity and for one not yet inserted, whose id is still
        // null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // True because Policies has setters, which the in-place readEntity needs in order to
        // refresh an existing instance.
        return true;
    }
}
