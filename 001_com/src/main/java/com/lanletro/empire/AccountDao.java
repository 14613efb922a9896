package com.lanletro.empire;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table ACCOUNT. */
public class AccountDao extends AbstractDao<Account, Long> {

    public static final String TABLENAME = "ACCOUNT";

    /** Properties of entity Account; the ordinal is the column index. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Account_id = new Property(1, String.class, "Account_id", false, "ACCOUNT_ID");
        public final static Property SiteName = new Property(2, String.class, "SiteName", false, "SITE_NAME");
        public final static Property CompanyName = new Property(3, String.class, "CompanyName", false, "COMPANY_NAME");
        public final static Property AccountIsActive = new Property(4, Boolean.class, "AccountIsActive", false, "ACCOUNT_IS_ACTIVE");
        public final static Property AccountShouldBePurged = new Property(5, Boolean.class, "AccountShouldBePurged", false, "ACCOUNT_SHOULD_BE_PURGED");
        public final static Property AccountInactivatedDate = new Property(6, String.class, "AccountInactivatedDate", false, "ACCOUNT_INACTIVATED_DATE");
    };

    public AccountDao(DaoConfig config) {
        super(config);
    }

    public AccountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'ACCOUNT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'ACCOUNT_ID' TEXT," + // 1: Account_id
                "'SITE_NAME' TEXT," + // 2: SiteName
                "'COMPANY_NAME' TEXT," + // 3: CompanyName
                "'ACCOUNT_IS_ACTIVE' INTEGER," + // 4: AccountIsActive
                "'ACCOUNT_SHOULD_BE_PURGED' INTEGER," + // 5: AccountShouldBePurged
                "'ACCOUNT_INACTIVATED_DATE' TEXT);"); // 6: AccountInactivatedDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ACCOUNT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Account entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String Account_id = entity.getAccount_id();
        if (Account_id != null) {
            stmt.bindString(2, Account_id);
        }
 
        String SiteName = entity.getSiteName();
        if (SiteName != null) {
            stmt.bindString(3, SiteName);
        }
 
        String CompanyName = entity.getCompanyName();
        if (CompanyName != null) {
            stmt.bindString(4, CompanyName);
        }
 
        Boolean AccountIsActive = entity.getAccountIsActive();
        if (AccountIsActive != null) {
            stmt.bindLong(5, AccountIsActive ? 1L: 0L);
        }
 
        Boolean AccountShouldBePurged = entity.getAccountShouldBePurged();
        if (AccountShouldBePurged != null) {
            stmt.bindLong(6, AccountShouldBePurged ? 1L: 0L);
        }
 
        String AccountInactivatedDate = entity.getAccountInactivatedDate();
        if (AccountInactivatedDate != null) {
            stmt.bindString(7, AccountInactivatedDate);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Account readEntity(Cursor cursor, int offset) {
        Account entity = new Account( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // Account_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // SiteName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // CompanyName
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // AccountIsActive
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // AccountShouldBePurged
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // AccountInactivatedDate
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Account entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccount_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSiteName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCompanyName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAccountIsActive(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setAccountShouldBePurged(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setAccountInactivatedDate(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Account entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Account entity) {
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
