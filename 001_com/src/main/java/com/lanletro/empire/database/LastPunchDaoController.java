/*
 * Keeps the latest punch for each person in the LastPunch table, one row per person id.
 * saveOrUpdateLastPunch copies a Punch into that person's row, updating the row if it exists and
 * inserting one otherwise. The get, insert and update methods catch and print their exceptions;
 * get and insert then return null.
 */
package com.lanletro.empire.database;

import android.util.Log;

import com.lanletro.empire.LastPunch;
import com.lanletro.empire.LastPunchDao;
import com.lanletro.empire.Punch;

public class LastPunchDaoController extends GreenDaoController{

    private static LastPunchDaoController instance;

    private static final  String TAG = "LastPunchDaoController";

    public static LastPunchDaoController getInstance() {
        if (instance == null) {
            instance = new LastPunchDaoController();
        }
        return instance;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    ////
    ////
    ////    Start of LastPunch table operations
    ////
    ////
    ////////////////////////////////////////////////////////////////////////////////////////////////

    public LastPunch getLastPunchFromDb(String personId) {
        LastPunch lastPunch = null;
        LastPunchDao lastPunchDao = getDaoSession().getLastPunchDao();
        try {
            // Returns null when the person has no row or the query throws. The limit(1) keeps
            // unique() from failing when a person has more than one row.
            lastPunch = lastPunchDao.queryBuilder().where(LastPunchDao.Properties.PersonId.eq(personId)).limit(1).unique();
        } catch ( Exception e ) {
            e.printStackTrace();
        }

        return lastPunch;
    }

    public void updatePunchInDb(LastPunch lastPunch) {
        Log.d(TAG, "updatePunchInDb");
        try {
            getDaoSession().getLastPunchDao().update(lastPunch);
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }

    public Long insertPunchInDb (LastPunch lastPunch) {
        Log.d(TAG, "insertPunchInDb");
        Long id = null;
        try {
            // Returns the new row id, or null when the insert throws.
            id = getDaoSession().getLastPunchDao().insert(lastPunch);
        } catch ( Exception e ) {
            e.printStackTrace();
        }
        return id;
    }

    public void deleteAllLastPunches(){
        LastPunchDao lastPunchDao = getDaoSession().getLastPunchDao();
        // Skips the delete when the table is empty.
        if(lastPunchDao.count()>0)
            lastPunchDao.deleteAll();
    }

    public void deleteLastPunchForPerson(String personId) {
        Log.d(TAG, "deleteLastPunchForPerson");
        // Deletes in the database without detaching entities, so LastPunch objects already loaded
        // in this session stay in its identity scope.
        getDaoSession().getLastPunchDao().queryBuilder().where (LastPunchDao.Properties.PersonId.eq(personId)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public LastPunch saveOrUpdateLastPunch(Punch punch) {

        LastPunch lastPunch = new LastPunch();
        LastPunchDao lastPunchDao = getDaoSession().getLastPunchDao();
        // The count decides between update and insert. The following unique() expects at most one
        // row per person and throws if there are more.
        if (lastPunchDao.queryBuilder().where(LastPunchDao.Properties.PersonId.eq(punch.getPersonId())).count()>0) {
            Log.d(TAG, "last punch exists update the last punch");
            lastPunch = lastPunchDao.queryBuilder().where(LastPunchDao.Properties.PersonId.eq(punch.getPersonId())).unique();
            // Both branches copy the same twelve Punch fields. To keep the two paths alike, a new
            // field must be added to each.
            lastPunch.setDepartmentName(punch.getDepartmentName());
            lastPunch.setDeviceId(punch.getDeviceId());
            lastPunch.setPersonId(punch.getPersonId());
            lastPunch.setLocalTimeStamp(punch.getLocalTimeStamp());
            lastPunch.setUTCTimeStamp(punch.getUTCTimeStamp());
            lastPunch.setPunchSource(punch.getPunchSource());
            lastPunch.setFlag(punch.getFlag());
            lastPunch.setPunchInOutType(punch.getPunchInOutType());
            lastPunch.setPunchType(punch.getPunchType());
            lastPunch.setNote(punch.getNote());
            lastPunch.setDepartmentId(punch.getDepartmentId());
            lastPunch.setDeviceName(punch.getDeviceName());
            lastPunchDao.update(lastPunch);
        } else {
            Log.d(TAG, "last punch does not exists insert the last punch");
            lastPunch.setDepartmentName(punch.getDepartmentName());
            lastPunch.setDeviceId(punch.getDeviceId());
            lastPunch.setPersonId(punch.getPersonId());
            lastPunch.setLocalTimeStamp(punch.getLocalTimeStamp());
            lastPunch.setUTCTimeStamp(punch.getUTCTimeStamp());
            lastPunch.setPunchSource(punch.getPunchSource());
            lastPunch.setFlag(punch.getFlag());
            lastPunch.setPunchType(punch.getPunchType());
            lastPunch.setPunchInOutType(punch.getPunchInOutType());
            lastPunch.setNote(punch.getNote());
            lastPunch.setDepartmentId(punch.getDepartmentId());
            lastPunch.setDeviceName(punch.getDeviceName());
            long rowID = lastPunchDao.insert(lastPunch);
            Log.d(TAG, "inserted last punch in row id: " + rowID);
        }

        // Returns the updated row, or in the insert case the new object built at the top of the
        // method.
        return lastPunch;
    }

}
