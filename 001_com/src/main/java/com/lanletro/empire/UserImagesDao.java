package com.lanletro.empire;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table USER_IMAGES. */
public class UserImagesDao extends AbstractDao<UserImages, Long> {

    public static final String TABLENAME = "USER_IMAGES";

    /** Properties of entity UserImages; the ordinal is the column index. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PersonId = new Property(1, String.class, "PersonId", false, "PERSON_ID");
        public final static Property ImageData = new Property(2, String.class, "ImageData", false, "IMAGE_DATA");
        public final static Property ImageFileStoreId = new Property(3, String.class, "ImageFileStoreId", false, "IMAGE_FILE_STORE_ID");
        public final static Property Flag = new Property(4, Boolean.class, "Flag", false, "FLAG");
    };

    public UserImagesDao(DaoConfig config) {
        super(config);
    }

    public UserImagesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'USER_IMAGES' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'PERSON_ID' TEXT," + // 1: PersonId
                "'IMAGE_DATA' TEXT," + // 2: ImageData
                "'IMAGE_FILE_STORE_ID' TEXT," + // 3: ImageFileStoreId
                "'FLAG' INTEGER);"); // 4: Flag
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'USER_IMAGES'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, UserImages entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String PersonId = entity.getPersonId();
        if (PersonId != null) {
            stmt.bindString(2, PersonId);
        }
 
        String ImageData = entity.getImageData();
        if (ImageData != null) {
            stmt.bindString(3, ImageData);
        }
 
        String ImageFileStoreId = entity.getImageFileStoreId();
        if (ImageFileStoreId != null) {
            stmt.bindString(4, ImageFileStoreId);
        }
 
        Boolean Flag = entity.getFlag();
        if (Flag != null) {
            stmt.bindLong(5, Flag ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public UserImages readEntity(Cursor cursor, int offset) {
        UserImages entity = new UserImages( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // PersonId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // ImageData
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // ImageFileStoreId
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0 // Flag
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserImages entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPersonId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setImageData(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImageFileStoreId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFlag(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(UserImages entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(UserImages entity) {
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
