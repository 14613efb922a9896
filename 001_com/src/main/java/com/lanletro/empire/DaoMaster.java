package com.lanletro.empire;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of the schema: creates and drops every table and opens sessions on one database.
 */
public class DaoMaster extends AbstractDaoMaster {
    /** From version 10 on, TemplateDaoController orders and deletes templates by fingerprint_id. */
    public static final int SCHEMA_VERSION = 10;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        AccountDao.createTable(db, ifNotExists);
        CredentialManagementDao.createTable(db, ifNotExists);
        DepartmentsDao.createTable(db, ifNotExists);
        DeviceDao.createTable(db, ifNotExists);
        LastPunchDao.createTable(db, ifNotExists);
        LockoutRulesDao.createTable(db, ifNotExists);
        PermissionsDao.createTable(db, ifNotExists);
        PersonDao.createTable(db, ifNotExists);
        PersonCredentialDao.createTable(db, ifNotExists);
        PersonPoliciesDao.createTable(db, ifNotExists);
        PoliciesDao.createTable(db, ifNotExists);
        PolicyLockoutByDeptDao.createTable(db, ifNotExists);
        PunchDao.createTable(db, ifNotExists);
        ResponsibleDepartmentsDao.createTable(db, ifNotExists);
        RoleDao.createTable(db, ifNotExists);
        TemplatesDao.createTable(db, ifNotExists);
        UserImagesDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        AccountDao.dropTable(db, ifExists);
        CredentialManagementDao.dropTable(db, ifExists);
        DepartmentsDao.dropTable(db, ifExists);
        DeviceDao.dropTable(db, ifExists);
        LastPunchDao.dropTable(db, ifExists);
        LockoutRulesDao.dropTable(db, ifExists);
        PermissionsDao.dropTable(db, ifExists);
        PersonDao.dropTable(db, ifExists);
        PersonCredentialDao.dropTable(db, ifExists);
        PersonPoliciesDao.dropTable(db, ifExists);
        PoliciesDao.dropTable(db, ifExists);
        PolicyLockoutByDeptDao.dropTable(db, ifExists);
        PunchDao.dropTable(db, ifExists);
        ResponsibleDepartmentsDao.dropTable(db, ifExists);
        RoleDao.dropTable(db, ifExists);
        TemplatesDao.dropTable(db, ifExists);
        UserImagesDao.dropTable(db, ifExists);
    }

    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(AccountDao.class);
        registerDaoClass(CredentialManagementDao.class);
        registerDaoClass(DepartmentsDao.class);
        registerDaoClass(DeviceDao.class);
        registerDaoClass(LastPunchDao.class);
        registerDaoClass(LockoutRulesDao.class);
        registerDaoClass(PermissionsDao.class);
        registerDaoClass(PersonDao.class);
        registerDaoClass(PersonCredentialDao.class);
        registerDaoClass(PersonPoliciesDao.class);
        registerDaoClass(PoliciesDao.class);
        registerDaoClass(PolicyLockoutByDeptDao.class);
        registerDaoClass(PunchDao.class);
        registerDaoClass(ResponsibleDepartmentsDao.class);
        registerDaoClass(RoleDao.class);
        registerDaoClass(TemplatesDao.class);
        registerDaoClass(UserImagesDao.class);
    }

    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
