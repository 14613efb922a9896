package com.lanletro.empire;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table PERMISSIONS. */
public class PermissionsDao extends AbstractDao<Permissions, Long> {

    public static final String TABLENAME = "PERMISSIONS";

    /** Properties of entity Permissions; the ordinal is the column index. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property RoleId = new Property(1, String.class, "RoleId", false, "ROLE_ID");
        public final static Property OwnerPersonId = new Property(2, String.class, "OwnerPersonId", false, "OWNER_PERSON_ID");
        public final static Property Action = new Property(3, String.class, "Action", false, "ACTION");
        public final static Property Scope = new Property(4, String.class, "Scope", false, "SCOPE");
        public final static Property Service = new Property(5, String.class, "Service", false, "SERVICE");
        public final static Property IsActive = new Property(6, String.class, "IsActive", false, "IS_ACTIVE");
    };

    public PermissionsDao(DaoConfig config) {
        super(config);
    }

    public PermissionsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'PERMISSIONS' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'ROLE_ID' TEXT," + // 1: RoleId
                "'OWNER_PERSON_ID' TEXT," + // 2: OwnerPersonId
                "'ACTION' TEXT," + // 3: Action
                "'SCOPE' TEXT," + // 4: Scope
                "'SERVICE' TEXT," + // 5: Service
                "'IS_ACTIVE' TEXT);"); // 6: IsActive
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PERMISSIONS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Permissions entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String RoleId = entity.getRoleId();
        if (RoleId != null) {
            stmt.bindString(2, RoleId);
        }
 
        String OwnerPersonId = entity.getOwnerPersonId();
        if (OwnerPersonId != null) {
            stmt.bindString(3, OwnerPersonId);
        }
 
        String Action = entity.getAction();
        if (Action != null) {
            stmt.bindString(4, Action);
        }
 
        String Scope = entity.getScope();
        if (Scope != null) {
            stmt.bindString(5, Scope);
        }
 
        String Service = entity.getService();
        if (Service != null) {
            stmt.bindString(6, Service);
        }
 
        String IsActive = entity.getIsActive();
        if (IsActive != null) {
            stmt.bindString(7, IsActive);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Permissions readEntity(Cursor cursor, int offset) {
        Permissions entity = new Permissions( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // RoleId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // OwnerPersonId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Action
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // Scope
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // Service
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // IsActive
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Permissions entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRoleId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOwnerPersonId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAction(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setScope(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setService(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsActive(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Permissions entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Permissions entity) {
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
