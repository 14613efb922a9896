package com.lanletro.empire;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table DEVICE. */
public class DeviceDao extends AbstractDao<Device, Long> {

    public static final String TABLENAME = "DEVICE";

    /** Properties of entity Device; the ordinal is the column index. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DeviceId = new Property(1, String.class, "DeviceId", false, "DEVICE_ID");
        public final static Property DeviceName = new Property(2, String.class, "DeviceName", false, "DEVICE_NAME");
        public final static Property Tag = new Property(3, String.class, "Tag", false, "TAG");
        public final static Property Url = new Property(4, String.class, "Url", false, "URL");
        public final static Property Region = new Property(5, String.class, "Region", false, "REGION");
        public final static Property ProductType = new Property(6, String.class, "ProductType", false, "PRODUCT_TYPE");
        public final static Property DeviceType = new Property(7, String.class, "DeviceType", false, "DEVICE_TYPE");
        public final static Property Modelnumber = new Property(8, String.class, "Modelnumber", false, "MODELNUMBER");
        public final static Property AdminPin = new Property(9, String.class, "AdminPin", false, "ADMIN_PIN");
        public final static Property SuperAdminPin = new Property(10, String.class, "SuperAdminPin", false, "SUPER_ADMIN_PIN");
        public final static Property IsInitialized = new Property(11, Boolean.class, "IsInitialized", false, "IS_INITIALIZED");
        public final static Property OnBoardAdminPinSetup = new Property(12, Boolean.class, "OnBoardAdminPinSetup", false, "ON_BOARD_ADMIN_PIN_SETUP");
        public final static Property DeviceTime = new Property(13, java.util.Date.class, "DeviceTime", false, "DEVICE_TIME");
    };

    public DeviceDao(DaoConfig config) {
        super(config);
    }

    public DeviceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'DEVICE' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'DEVICE_ID' TEXT," + // 1: DeviceId
                "'DEVICE_NAME' TEXT," + // 2: DeviceName
                "'TAG' TEXT," + // 3: Tag
                "'URL' TEXT," + // 4: Url
                "'REGION' TEXT," + // 5: Region
                "'PRODUCT_TYPE' TEXT," + // 6: ProductType
                "'DEVICE_TYPE' TEXT," + // 7: DeviceType
                "'MODELNUMBER' TEXT," + // 8: Modelnumber
                "'ADMIN_PIN' TEXT," + // 9: AdminPin
                "'SUPER_ADMIN_PIN' TEXT," + // 10: SuperAdminPin
                "'IS_INITIALIZED' INTEGER," + // 11: IsInitialized
                "'ON_BOARD_ADMIN_PIN_SETUP' INTEGER," + // 12: OnBoardAdminPinSetup
                "'DEVICE_TIME' INTEGER);"); // 13: DeviceTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DEVICE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Device entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String DeviceId = entity.getDeviceId();
        if (DeviceId != null) {
            stmt.bindString(2, DeviceId);
        }
 
        String DeviceName = entity.getDeviceName();
        if (DeviceName != null) {
            stmt.bindString(3, DeviceName);
        }
 
        String Tag = entity.getTag();
        if (Tag != null) {
            stmt.bindString(4, Tag);
        }
 
        String Url = entity.getUrl();
        if (Url != null) {
            stmt.bindString(5, Url);
        }
 
        String Region = entity.getRegion();
        if (Region != null) {
            stmt.bindString(6, Region);
        }
 
        String ProductType = entity.getProductType();
        if (ProductType != null) {
            stmt.bindString(7, ProductType);
        }
 
        String DeviceType = entity.getDeviceType();
        if (DeviceType != null) {
            stmt.bindString(8, DeviceType);
        }
 
        String Modelnumber = entity.getModelnumber();
        if (Modelnumber != null) {
            stmt.bindString(9, Modelnumber);
        }
 
        String AdminPin = entity.getAdminPin();
        if (AdminPin != null) {
            stmt.bindString(10, AdminPin);
        }
 
        String SuperAdminPin = entity.getSuperAdminPin();
        if (SuperAdminPin != null) {
            stmt.bindString(11, SuperAdminPin);
        }
 
        Boolean IsInitialized = entity.getIsInitialized();
        if (IsInitialized != null) {
            stmt.bindLong(12, IsInitialized ? 1L: 0L);
        }
 
        Boolean OnBoardAdminPinSetup = entity.getOnBoardAdminPinSetup();
        if (OnBoardAdminPinSetup != null) {
            stmt.bindLong(13, OnBoardAdminPinSetup ? 1L: 0L);
        }
 
        java.util.Date DeviceTime = entity.getDeviceTime();
        if (DeviceTime != null) {
            stmt.bindLong(14, DeviceTime.getTime());
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Device readEntity(Cursor cursor, int offset) {
        Device entity = new Device( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // DeviceId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // DeviceName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Tag
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // Url
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // Region
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // ProductType
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // DeviceType
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // Modelnumber
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // AdminPin
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // SuperAdminPin
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // IsInitialized
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // OnBoardAdminPinSetup
            cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)) // DeviceTime
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Device entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDeviceId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeviceName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTag(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRegion(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setProductType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDeviceType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setModelnumber(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAdminPin(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSuperAdminPin(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIsInitialized(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setOnBoardAdminPinSetup(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setDeviceTime(cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Device entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Device entity) {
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
