/*
 * Keeps one locally stored image record per person id. A save updates that person's record if one
 * exists and inserts one otherwise, always setting its flag to false. A delete removes the record
 * if there is one. The read returns only records whose flag is false. Every method takes its DAO
 * from the session supplied by the parent class, and the single instance is created on the first
 * getInstance call.
 */
package com.lanletro.empire.database;

import android.util.Log;

import com.lanletro.empire.UserImages;
import com.lanletro.empire.UserImagesDao;

import java.util.List;

public class UserImagesDaoController extends GreenDaoController {
    /**
     * Stays null until the first getInstance call, and callers share that one instance after it.
     */
    private static UserImagesDaoController instance = null;

    private final static String TAG = "UserImagesDaoController";

    public static UserImagesDaoController getInstance() {
        if (instance == null) {
            instance = new UserImagesDaoController();
        }
        return instance;
    }

    public List<UserImages> getAllImagesForPersonsFromDB() {
        UserImagesDao userImagesDao = getDaoSession().getUserImagesDao();
        // Saves here always write flag false, so records with flag true can only come from other
        // code and are left out.
        List<UserImages> userImages = userImagesDao.queryBuilder().where(UserImagesDao.Properties.Flag.eq(false)).list();
        return userImages;
    }

    public void deleteImageForPerson(final String personId) {
        UserImagesDao userImagesDao = getDaoSession().getUserImagesDao();
        // unique() expects at most one match, which holds because saveImageForPerson updates a
        // person's existing record instead of adding a second one.
        UserImages userImages = userImagesDao.queryBuilder().where(UserImagesDao.Properties.PersonId.eq(personId)).unique();
        // A photo saved online was never queued here, so there may be nothing to delete.
        if (userImages != null) {
            userImagesDao.delete(userImages);
        }
    }

    public void saveImageForPerson(final String imageFileStoreId, final String personId, final String imageData) {
        Log.d(TAG, "saveImageForPerson");
        UserImagesDao userImagesDao = getDaoSession().getUserImagesDao();
        // A second save for the same person id overwrites the image data and file store id and
        // resets the flag to false, so each person keeps only one record.
        if (userImagesDao.queryBuilder().where(UserImagesDao.Properties.PersonId.eq(personId)).count() > 0) {
            UserImages userImages = userImagesDao.queryBuilder().where(UserImagesDao.Properties.PersonId.eq(personId)).unique();
            userImages.setFlag(false);
            userImages.setPersonId(personId);
            userImages.setImageData(imageData);
            userImages.setImageFileStoreId(imageFileStoreId);
            userImagesDao.update(userImages);
        } else {
            UserImages userImages = new UserImages();
            userImages.setFlag(false);
            userImages.setPersonId(personId);
            userImages.setImageData(imageData);
            userImages.setImageFileStoreId(imageFileStoreId);
            userImagesDao.insert(userImages);
        }
    }
}
