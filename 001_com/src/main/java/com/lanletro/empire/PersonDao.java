/*
 * Maps Person objects to and from the PERSON table of an Android SQLite database through
 * greenDAO's AbstractDao, keyed by a Long row id. Four things follow one sequence of 38 columns:
 * the Properties ordinals, the column order in createTable, the 1-based parameter indexes in
 * bindValues, and the cursor offsets in both readEntity methods. Ordinal n is bound at parameter n
 * + 1 and read at offset + n. Insert and update statements pass through bindValues, query results
 * come back through readKey and readEntity, and after an insert updateKeyAfterInsert stores the
 * new row id on the entity. Wrapper-typed fields map to nullable columns, while the three
 * primitive boolean fields map to NOT NULL columns.
 */
package com.lanletro.empire;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Binds Person to the PERSON table with Long keys. The greenDAO base class supplies the generic
 * insert, update, delete and query methods, which call the overrides below.
 */
public class PersonDao extends AbstractDao<Person, Long> {
    /**
     * Table name for callers that build queries by hand. createTable and dropTable spell out the
     * same name in their SQL strings, so a rename must touch all three.
     */
    public static final String TABLENAME = "PERSON";

    /**
     * Column metadata used to build queries. Each Property gives its ordinal, Java type, entity
     * property name, primary-key flag and SQL column name. The ordinal must equal the column's
     * position in createTable and readEntity, and bindValues uses ordinal plus one. For example,
     * Gender is ordinal 8, bound at parameter 9 and read at offset + 8.
     */
    public static class Properties{
        /**
         * The only property flagged as primary key; it maps to _id, which createTable declares
         * INTEGER PRIMARY KEY.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PersonId = new Property(1, String.class, "PersonId", false, "PERSON_ID");
        public final static Property FormattedDateOfBirth = new Property(2, String.class, "FormattedDateOfBirth", false, "FORMATTED_DATE_OF_BIRTH");
        public final static Property FormattedHireDate = new Property(3, String.class, "FormattedHireDate", false, "FORMATTED_HIRE_DATE");
        public final static Property FirstName = new Property(4, String.class, "FirstName", false, "FIRST_NAME");
        public final static Property LastName = new Property(5, String.class, "LastName", false, "LAST_NAME");
        public final static Property DateOfBirth = new Property(6, String.class, "DateOfBirth", false, "DATE_OF_BIRTH");
        public final static Property HireDate = new Property(7, String.class, "HireDate", false, "HIRE_DATE");
        public final static Property Gender = new Property(8, Integer.class, "Gender", false, "GENDER");
        public final static Property PersonRoleType = new Property(9, String.class, "PersonRoleType", false, "PERSON_ROLE_TYPE");
        public final static Property HomeDepartmentId = new Property(10, String.class, "HomeDepartmentId", false, "HOME_DEPARTMENT_ID");
        /**
         * Boolean wrapper type, so the column can hold true, false or NULL; values are stored as
         * the integers 1 and 0.
         */
        public final static Property CanPunchIn = new Property(11, Boolean.class, "CanPunchIn", false, "CAN_PUNCH_IN");
        public final static Property ImageFileStoreId = new Property(12, String.class, "ImageFileStoreId", false, "IMAGE_FILE_STORE_ID");
        public final static Property IsActive = new Property(13, Boolean.class, "IsActive", false, "IS_ACTIVE");
        public final static Property TimeZone = new Property(14, String.class, "TimeZone", false, "TIME_ZONE");
        public final static Property UserName = new Property(15, String.class, "UserName", false, "USER_NAME");
        public final static Property Password = new Property(16, String.class, "Password", false, "PASSWORD");
        public final static Property HasPassword = new Property(17, Boolean.class, "HasPassword", false, "HAS_PASSWORD");
        public final static Property CanDepartmentTransfer = new Property(18, Boolean.class, "CanDepartmentTransfer", false, "CAN_DEPARTMENT_TRANSFER");
        public final static Property Canwebpunch = new Property(19, Boolean.class, "Canwebpunch", false, "CANWEBPUNCH");
        public final static Property Candevicepunch = new Property(20, Boolean.class, "Candevicepunch", false, "CANDEVICEPUNCH");
        public final static Property Canbreakpunch = new Property(21, Boolean.class, "Canbreakpunch", false, "CANBREAKPUNCH");
        public final static Property Canlunchpunch = new Property(22, Boolean.class, "Canlunchpunch", false, "CANLUNCHPUNCH");
        /**
         * Declared with the primitive boolean.class, unlike the Boolean wrappers above. This
         * matches the NOT NULL column and the bind at parameter 24, which has no null check.
         */
        public final static Property BreakLockoutEnabled = new Property(23, boolean.class, "BreakLockoutEnabled", false, "BREAK_LOCKOUT_ENABLED");
        public final static Property LunchLockoutEnabled = new Property(24, boolean.class, "LunchLockoutEnabled", false, "LUNCH_LOCKOUT_ENABLED");
        public final static Property LockoutDurationBreakHours = new Property(25, Integer.class, "LockoutDurationBreakHours", false, "LOCKOUT_DURATION_BREAK_HOURS");
        public final static Property LockoutDurationLunchHours = new Property(26, Integer.class, "LockoutDurationLunchHours", false, "LOCKOUT_DURATION_LUNCH_HOURS");
        public final static Property LockoutDurationBreakMinutes = new Property(27, Integer.class, "LockoutDurationBreakMinutes", false, "LOCKOUT_DURATION_BREAK_MINUTES");
        public final static Property LockoutDurationLunchMinutes = new Property(28, Integer.class, "LockoutDurationLunchMinutes", false, "LOCKOUT_DURATION_LUNCH_MINUTES");
        /**
         * Constant and property names differ in case here. Queries should use this constant, whose
         * column is TIMECARD_TOTAL_HOURS.
         */
        public final static Property Timecard_total_hours = new Property(29, String.class, "timecard_total_hours", false, "TIMECARD_TOTAL_HOURS");
        public final static Property Timecard_missed_punches = new Property(30, String.class, "timecard_missed_punches", false, "TIMECARD_MISSED_PUNCHES");
        public final static Property Time = new Property(31, String.class, "time", false, "TIME");
        public final static Property DateFormat = new Property(32, String.class, "dateFormat", false, "DATE_FORMAT");
        public final static Property HourFormat = new Property(33, Integer.class, "hourFormat", false, "HOUR_FORMAT");
        public final static Property MinuteFormat = new Property(34, Integer.class, "minuteFormat", false, "MINUTE_FORMAT");
        public final static Property DTCHourFormat = new Property(35, Integer.class, "DTCHourFormat", false, "DTCHOUR_FORMAT");
        public final static Property ActiveStatus = new Property(36, Integer.class, "ActiveStatus", false, "ACTIVE_STATUS");
        /**
         * Also a primitive boolean; it is bound without a null check as the last parameter, 38,
         * and read at offset + 37.
         */
        public final static Property PolicyLockoutByDept = new Property(37, boolean.class, "PolicyLockoutByDept", false, "POLICY_LOCKOUT_BY_DEPT");
    }


    /**
     * Builds the DAO from a DaoConfig alone, with no DaoSession passed to the base class.
     */
    public PersonDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the one-argument constructor but also hands the owning DaoSession to the base class.
     */
    public PersonDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is true, this prefix makes a repeat call on an existing table do
        // nothing instead of failing with an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here fixes the cursor positions readEntity expects and the parameter
        // positions bindValues fills. Adding or moving a column means changing Properties,
        // bindValues and both readEntity methods together. Booleans are stored as INTEGER 0 or 1,
        // and only the three primitive boolean columns carry NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "'PERSON' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'PERSON_ID' TEXT," + // 1: PersonId
                "'FORMATTED_DATE_OF_BIRTH' TEXT," + // 2: FormattedDateOfBirth
                "'FORMATTED_HIRE_DATE' TEXT," + // 3: FormattedHireDate
                "'FIRST_NAME' TEXT," + // 4: FirstName
                "'LAST_NAME' TEXT," + // 5: LastName
                "'DATE_OF_BIRTH' TEXT," + // 6: DateOfBirth
                "'HIRE_DATE' TEXT," + // 7: HireDate
                "'GENDER' INTEGER," + // 8: Gender
                "'PERSON_ROLE_TYPE' TEXT," + // 9: PersonRoleType
                "'HOME_DEPARTMENT_ID' TEXT," + // 10: HomeDepartmentId
                "'CAN_PUNCH_IN' INTEGER," + // 11: CanPunchIn
                "'IMAGE_FILE_STORE_ID' TEXT," + // 12: ImageFileStoreId
                "'IS_ACTIVE' INTEGER," + // 13: IsActive
                "'TIME_ZONE' TEXT," + // 14: TimeZone
                "'USER_NAME' TEXT," + // 15: UserName
                "'PASSWORD' TEXT," + // 16: Password
                "'HAS_PASSWORD' INTEGER," + // 17: HasPassword
                "'CAN_DEPARTMENT_TRANSFER' INTEGER," + // 18: CanDepartmentTransfer
                "'CANWEBPUNCH' INTEGER," + // 19: Canwebpunch
                "'CANDEVICEPUNCH' INTEGER," + // 20: Candevicepunch
                "'CANBREAKPUNCH' INTEGER," + // 21: Canbreakpunch
                "'CANLUNCHPUNCH' INTEGER," + // 22: Canlunchpunch
                "'BREAK_LOCKOUT_ENABLED' INTEGER NOT NULL ," + // 23: BreakLockoutEnabled
                "'LUNCH_LOCKOUT_ENABLED' INTEGER NOT NULL ," + // 24: LunchLockoutEnabled
                "'LOCKOUT_DURATION_BREAK_HOURS' INTEGER," + // 25: LockoutDurationBreakHours
                "'LOCKOUT_DURATION_LUNCH_HOURS' INTEGER," + // 26: LockoutDurationLunchHours
                "'LOCKOUT_DURATION_BREAK_MINUTES' INTEGER," + // 27: LockoutDurationBreakMinutes
                "'LOCKOUT_DURATION_LUNCH_MINUTES' INTEGER," + // 28: LockoutDurationLunchMinutes
                "'TIMECARD_TOTAL_HOURS' TEXT," + // 29: timecard_total_hours
                "'TIMECARD_MISSED_PUNCHES' TEXT," + // 30: timecard_missed_punches
                "'TIME' TEXT," + // 31: time
                "'DATE_FORMAT' TEXT," + // 32: dateFormat
                "'HOUR_FORMAT' INTEGER," + // 33: hourFormat
                "'MINUTE_FORMAT' INTEGER," + // 34: minuteFormat
                "'DTCHOUR_FORMAT' INTEGER," + // 35: DTCHourFormat
                "'ACTIVE_STATUS' INTEGER," + // 36: ActiveStatus
                "'POLICY_LOCKOUT_BY_DEPT' INTEGER NOT NULL );"); // 37: PolicyLockoutByDept
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // When ifExists is true, dropping an absent table is not an error, so repeated drops are
        // harmless.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PERSON'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Person entity) {
        // The base class reuses compiled statements, so earlier bindings are cleared first. Any
        // parameter left unbound below then reaches SQLite as NULL, which is how a null field
        // becomes a NULL column instead of keeping a previous row's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, so on insert SQLite gives the INTEGER PRIMARY KEY
        // column a new row id. updateKeyAfterInsert then copies that id back to the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Parameter indexes are 1-based, one above the Properties ordinal: PersonId is ordinal 1,
        // bound at 2.
        String PersonId = entity.getPersonId();
        if (PersonId != null) {
            stmt.bindString(2, PersonId);
        }
 
        String FormattedDateOfBirth = entity.getFormattedDateOfBirth();
        if (FormattedDateOfBirth != null) {
            stmt.bindString(3, FormattedDateOfBirth);
        }
 
        String FormattedHireDate = entity.getFormattedHireDate();
        if (FormattedHireDate != null) {
            stmt.bindString(4, FormattedHireDate);
        }
 
        String FirstName = entity.getFirstName();
        if (FirstName != null) {
            stmt.bindString(5, FirstName);
        }
 
        String LastName = entity.getLastName();
        if (LastName != null) {
            stmt.bindString(6, LastName);
        }
 
        String DateOfBirth = entity.getDateOfBirth();
        if (DateOfBirth != null) {
            stmt.bindString(7, DateOfBirth);
        }
 
        String HireDate = entity.getHireDate();
        if (HireDate != null) {
            stmt.bindString(8, HireDate);
        }
 
        // The Integer is unboxed into bindLong only after the null check, which avoids unboxing a
        // null; a Gender of 3 is stored as the integer 3.
        Integer Gender = entity.getGender();
        if (Gender != null) {
            stmt.bindLong(9, Gender);
        }
 
        String PersonRoleType = entity.getPersonRoleType();
        if (PersonRoleType != null) {
            stmt.bindString(10, PersonRoleType);
        }
 
        String HomeDepartmentId = entity.getHomeDepartmentId();
        if (HomeDepartmentId != null) {
            stmt.bindString(11, HomeDepartmentId);
        }
 
        // A Boolean becomes 1 for true and 0 for false, while null stays unbound and is stored as
        // NULL. The column can therefore hold three distinct states.
        Boolean CanPunchIn = entity.getCanPunchIn();
        if (CanPunchIn != null) {
            stmt.bindLong(12, CanPunchIn ? 1L: 0L);
        }
 
        String ImageFileStoreId = entity.getImageFileStoreId();
        if (ImageFileStoreId != null) {
            stmt.bindString(13, ImageFileStoreId);
        }
        // Same pattern as CanPunchIn: true becomes 1, false becomes 0, and null is left unbound.
        Boolean IsActive = entity.getIsActive();
        if (IsActive != null) {
            stmt.bindLong(14, IsActive ? 1L: 0L);
        }
 
        String TimeZone = entity.getTimeZone();
        if (TimeZone != null) {
            stmt.bindString(15, TimeZone);
        }
 
        String UserName = entity.getUserName();
        if (UserName != null) {
            stmt.bindString(16, UserName);
        }
 
        String Password = entity.getPassword();
        if (Password != null) {
            stmt.bindString(17, Password);
        }
 
        Boolean HasPassword = entity.getHasPassword();
        if (HasPassword != null) {
            stmt.bindLong(18, HasPassword ? 1L: 0L);
        }
 
        Boolean CanDepartmentTransfer = entity.getCanDepartmentTransfer();
        if (CanDepartmentTransfer != null) {
            stmt.bindLong(19, CanDepartmentTransfer ? 1L: 0L);
        }
 
        Boolean Canwebpunch = entity.getCanwebpunch();
        if (Canwebpunch != null) {
            stmt.bindLong(20, Canwebpunch ? 1L: 0L);
        }
 
        Boolean Candevicepunch = entity.getCandevicepunch();
        if (Candevicepunch != null) {
            stmt.bindLong(21, Candevicepunch ? 1L: 0L);
        }
 
        Boolean Canbreakpunch = entity.getCanbreakpunch();
        if (Canbreakpunch != null) {
            stmt.bindLong(22, Canbreakpunch ? 1L: 0L);
        }
 
        Boolean Canlunchpunch = entity.getCanlunchpunch();
        if (Canlunchpunch != null) {
            stmt.bindLong(23, Canlunchpunch ? 1L: 0L);
        }
        // These two getters return primitive booleans and are bound without a null check, so the
        // NOT NULL columns always receive 0 or 1.
        stmt.bindLong(24, entity.getBreakLockoutEnabled() ? 1L: 0L);
        stmt.bindLong(25, entity.getLunchLockoutEnabled() ? 1L: 0L);
 
        // Hours and minutes go into separate nullable columns, and no range check is applied
        // before binding.
        Integer LockoutDurationBreakHours = entity.getLockoutDurationBreakHours();
        if (LockoutDurationBreakHours != null) {
            stmt.bindLong(26, LockoutDurationBreakHours);
        }
 
        Integer LockoutDurationLunchHours = entity.getLockoutDurationLunchHours();
        if (LockoutDurationLunchHours != null) {
            stmt.bindLong(27, LockoutDurationLunchHours);
        }
 
        Integer LockoutDurationBreakMinutes = entity.getLockoutDurationBreakMinutes();
        if (LockoutDurationBreakMinutes != null) {
            stmt.bindLong(28, LockoutDurationBreakMinutes);
        }
 
        Integer LockoutDurationLunchMinutes = entity.getLockoutDurationLunchMinutes();
        if (LockoutDurationLunchMinutes != null) {
            stmt.bindLong(29, LockoutDurationLunchMinutes);
        }
 
        // Bound as text into a TEXT column, so SQLite orders and compares these values as strings,
        // not as numbers.
        String timecard_total_hours = entity.getTimecard_total_hours();
        if (timecard_total_hours != null) {
            stmt.bindString(30, timecard_total_hours);
        }
 
        String timecard_missed_punches = entity.getTimecard_missed_punches();
        if (timecard_missed_punches != null) {
            stmt.bindString(31, timecard_missed_punches);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(32, time);
        }
 
        String dateFormat = entity.getDateFormat();
        if (dateFormat != null) {
            stmt.bindString(33, dateFormat);
        }
 
        Integer hourFormat = entity.getHourFormat();
        if (hourFormat != null) {
            stmt.bindLong(34, hourFormat);
        }
 
        Integer minuteFormat = entity.getMinuteFormat();
        if (minuteFormat != null) {
            stmt.bindLong(35, minuteFormat);
        }
 
        Integer DTCHourFormat = entity.getDTCHourFormat();
        if (DTCHourFormat != null) {
            stmt.bindLong(36, DTCHourFormat);
        }
 
        Integer ActiveStatus = entity.getActiveStatus();
        if (ActiveStatus != null) {
            stmt.bindLong(37, ActiveStatus);
        }
        // The final parameter, 38, matches the last column, POLICY_LOCKOUT_BY_DEPT, which is also
        // NOT NULL.
        stmt.bindLong(38, entity.getPolicyLockoutByDept() ? 1L: 0L);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block. The offset lets the base class read
        // entities from cursors where these columns start after others. A NULL _id gives null
        // rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Person readEntity(Cursor cursor, int offset) {
        // Builds a fresh Person from the 38 consecutive columns starting at offset, passing
        // arguments in the constructor's order. Each nullable column is checked with isNull first,
        // because getInt, getLong and getShort return primitives and cannot report NULL. A boolean
        // is read as a short, and any nonzero value counts as true: a stored 1 gives true and 0
        // gives false. The NOT NULL boolean columns at offset + 23, + 24 and + 37 skip the isNull
        // check and rely on the constraint from createTable.
        Person entity = new Person(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // PersonId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // FormattedDateOfBirth
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // FormattedHireDate
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // FirstName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // LastName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // DateOfBirth
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // HireDate
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // Gender
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // PersonRoleType
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // HomeDepartmentId
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // CanPunchIn
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // ImageFileStoreId
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // IsActive
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // TimeZone
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // UserName
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // Password
            cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0, // HasPassword
            cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0, // CanDepartmentTransfer
            cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0, // Canwebpunch
            cursor.isNull(offset + 20) ? null : cursor.getShort(offset + 20) != 0, // Candevicepunch
            cursor.isNull(offset + 21) ? null : cursor.getShort(offset + 21) != 0, // Canbreakpunch
            cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0, // Canlunchpunch
            cursor.getShort(offset + 23) != 0, // BreakLockoutEnabled
            cursor.getShort(offset + 24) != 0, // LunchLockoutEnabled
            cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25), // LockoutDurationBreakHours
            cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26), // LockoutDurationLunchHours
            cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27), // LockoutDurationBreakMinutes
            cursor.isNull(offset + 28) ? null : cursor.getInt(offset + 28), // LockoutDurationLunchMinutes
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // timecard_total_hours
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // timecard_missed_punches
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // time
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // dateFormat
            cursor.isNull(offset + 33) ? null : cursor.getInt(offset + 33), // hourFormat
            cursor.isNull(offset + 34) ? null : cursor.getInt(offset + 34), // minuteFormat
            cursor.isNull(offset + 35) ? null : cursor.getInt(offset + 35), // DTCHourFormat
            cursor.isNull(offset + 36) ? null : cursor.getInt(offset + 36), // ActiveStatus
            cursor.getShort(offset + 37) != 0 // PolicyLockoutByDept
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Person entity, int offset) {
        // Refreshes an existing Person in place, using the same column layout as the
        // constructor-based readEntity. Every field is overwritten, with null wherever the column
        // is NULL, so earlier values on the entity are not kept.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPersonId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFormattedDateOfBirth(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFormattedHireDate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFirstName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLastName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDateOfBirth(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setHireDate(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // The Integer is boxed only when the column holds a value; a NULL column sets Gender to
        // null instead of 0.
        entity.setGender(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setPersonRoleType(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setHomeDepartmentId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        // A nonzero short gives true and 0 gives false, mirroring the 1L and 0L written in
        // bindValues.
        entity.setCanPunchIn(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setImageFileStoreId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setIsActive(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setTimeZone(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setUserName(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setPassword(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setHasPassword(cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0);
        entity.setCanDepartmentTransfer(cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0);
        entity.setCanwebpunch(cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0);
        entity.setCandevicepunch(cursor.isNull(offset + 20) ? null : cursor.getShort(offset + 20) != 0);
        entity.setCanbreakpunch(cursor.isNull(offset + 21) ? null : cursor.getShort(offset + 21) != 0);
        entity.setCanlunchpunch(cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0);
        // No null check, matching the primitive setter and the NOT NULL column.
        entity.setBreakLockoutEnabled(cursor.getShort(offset + 23) != 0);
        entity.setLunchLockoutEnabled(cursor.getShort(offset + 24) != 0);
        entity.setLockoutDurationBreakHours(cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25));
        entity.setLockoutDurationLunchHours(cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26));
        entity.setLockoutDurationBreakMinutes(cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27));
        entity.setLockoutDurationLunchMinutes(cursor.isNull(offset + 28) ? null : cursor.getInt(offset + 28));
        entity.setTimecard_total_hours(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setTimecard_missed_punches(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setTime(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setDateFormat(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setHourFormat(cursor.isNull(offset + 33) ? null : cursor.getInt(offset + 33));
        entity.setMinuteFormat(cursor.isNull(offset + 34) ? null : cursor.getInt(offset + 34));
        entity.setDTCHourFormat(cursor.isNull(offset + 35) ? null : cursor.getInt(offset + 35));
        entity.setActiveStatus(cursor.isNull(offset + 36) ? null : cursor.getInt(offset + 36));
        // Reads the last column at offset + 37; any nonzero value sets true.
        entity.setPolicyLockoutByDept(cursor.getShort(offset + 37) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Person entity, long rowId) {
        // The base class calls this after an insert with SQLite's row id. Because _id is INTEGER
        // PRIMARY KEY, that row id is the key, so it is written to the entity and returned as the
        // key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Person entity) {
        // Returns null both for a null entity and for an entity not yet inserted, whose id is
        // still null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

   
    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class run update statements for Person rows, with
        // bindValues supplying the new values.
        return true;
    }
    
}
