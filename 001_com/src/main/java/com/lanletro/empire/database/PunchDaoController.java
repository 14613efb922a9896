/*
 * Stores clock punches in greenDAO tables and tracks each Punch's send status through its flag.
 * The success methods set the flag true, the failure methods set it false, and getNotSentPunches
 * reads back the false ones in Id order. Saving a punch first prunes that person's flagged-true
 * punches so only a bounded history is kept. saveLastPunch separately keeps one LastPunch row per
 * person that mirrors the latest punch's fields. Every method gets its DAO from the session
 * supplied by GreenDaoController, and callers reach this class through the lazily created
 * singleton.
 */
package com.lanletro.empire.database;

import android.util.Log;

import com.lanletro.empire.LastPunch;
import com.lanletro.empire.LastPunchDao;
import com.lanletro.empire.Punch;
import com.lanletro.empire.PunchDao;
import com.lanletro.empire.webservices.models.PunchRequest;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.List;

public class PunchDaoController extends GreenDaoController
{
    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static PunchDaoController ourInstance;
    private static final String TAG = "PunchDaoController";
    
    public static PunchDaoController getInstance()
    {
        if (ourInstance == null)
        {
            ourInstance = new PunchDaoController();
        }
        return ourInstance;
    }
    
    /**
     * Inserts or updates the person's LastPunch. It counts LastPunch rows for the punch's person
     * id, then either copies the punch's fields onto the stored row or copies them onto lastPunch
     * and inserts it. A null lastPunch is replaced by a new LastPunch, and the argument is only
     * used in the insert branch.
     */
    public void saveLastPunch(Punch punch, LastPunch lastPunch)
    {
        LastPunchDao lastPunchDao = getDaoSession().getLastPunchDao();
        
        long count = lastPunchDao.queryBuilder()
                .where(LastPunchDao.Properties.PersonId.eq(punch.getPersonId()))
                .count();
    
        if (count > 0)
        {
            Log.d(TAG, "last punch exists update the last punch");
            // unique() expects at most one LastPunch per person, and the count check above means a
            // row exists here, so dbLastPunch is not null.
            LastPunch dbLastPunch = lastPunchDao.queryBuilder()
                    .where(LastPunchDao.Properties.PersonId.eq(punch.getPersonId()))
                    .unique();
        
            dbLastPunch.setDepartmentName(punch.getDepartmentName());
            dbLastPunch.setDeviceId(punch.getDeviceId());
            dbLastPunch.setPersonId(punch.getPersonId());
            dbLastPunch.setLocalTimeStamp(punch.getLocalTimeStamp());
            dbLastPunch.setUTCTimeStamp(punch.getUTCTimeStamp());
            dbLastPunch.setPunchSource(punch.getPunchSource());
            dbLastPunch.setFlag(punch.getFlag());
            dbLastPunch.setPunchInOutType(punch.getPunchInOutType());
            dbLastPunch.setPunchType(punch.getPunchType());
            dbLastPunch.setNote(punch.getNote());
            dbLastPunch.setDepartmentId(punch.getDepartmentId());
            dbLastPunch.setDeviceName(punch.getDeviceName());
            lastPunchDao.update(dbLastPunch);
        }
        else
        {
            Log.d(TAG, "last punch does not exists insert the last punch");
            if (lastPunch == null)
            {
                lastPunch = new LastPunch();
            }
            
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
            long punchRow = lastPunchDao.insert(lastPunch);
            Log.d(TAG, "inserted last punch in row id: " + punchRow);
        }
    }
    
    /**
     * Inserts punch and returns its new row id, after trimming the person's flagged-true punches
     * to 29 when 30 or more exist. Example: 32 flagged punches gives 32 - 29 = 3 deletions from
     * the head of the list, then the insert. Punches with flag false are not deleted here.
     */
    public long savePunch(Punch punch)
    {
        PunchDao punchDao = getDaoSession().getPunchDao();
    
        List<Punch> lastPunchesList = punchDao.queryBuilder()
                .where(PunchDao.Properties.Flag.eq(true))
                .where(PunchDao.Properties.PersonId.eq(punch.getPersonId()))
                .orderAsc()
                .list();
    
    
        if (lastPunchesList != null && lastPunchesList.size() >= 30)
        {
            for (int i = 0; i < (lastPunchesList.size() - 29); i++)
            {
                punchDao.delete(lastPunchesList.get(i));
            }
        }
    
        return punchDao.insert(punch);
    }
    
    /**
     * Marks the punch with this id as successfully sent by setting its flag true; an unknown id is
     * only logged.
     */
    public void updatePunchSuccessInDb(long punchId)
    {
        PunchDao punchDao = getDaoSession().getPunchDao();
        Punch dbPunch = punchDao.queryBuilder()
                .where(PunchDao.Properties.Id.eq(punchId))
                .unique();
    
        if (dbPunch != null)
        {
            Log.d(TAG, "punch updated in database to true for punch ID: " + punchId);
            dbPunch.setFlag(true);
            punchDao.update(dbPunch);
        }
        else
        {
            Log.d(TAG, "punch is null");
        }
    }
    
    /**
     * Counterpart of updatePunchSuccessInDb that sets the flag false, which makes the punch appear
     * in getNotSentPunches.
     */
    public void updatePunchOnFail(long punchId)
    {
        Log.d(TAG, "updatePunchOnFail");
        PunchDao punchDao = getDaoSession().getPunchDao();
        Punch dbPunch = punchDao.queryBuilder()
                .where(PunchDao.Properties.Id.eq(punchId))
                .unique();
    
    
        if (dbPunch != null)
        {
            Log.d(TAG, "punch updated in database to false for punch ID: " + punchId);
            dbPunch.setFlag(false);
            punchDao.update(dbPunch);
        }
        else
        {
            Log.d(TAG, "punch is null");
        }
    }
    
    /**
     * Returns the last element of the whole punch table in the order the query lists it, with no
     * filter on flag or person, or null when the table is empty.
     */
    public Punch getLastPunch()
    {
        PunchDao punchDao = getDaoSession().getPunchDao();
        List<Punch> flagTrues = punchDao.queryBuilder()
                .list();
        Punch punch = null;
    
        if (flagTrues != null && flagTrues.size() > 0)
        {
            punch =  flagTrues.get(flagTrues.size() - 1);
        }
    
        return punch;
    }
    
    /**
     * Same lookup as getLastPunch: the last row of the unfiltered list, or null when there are
     * none.
     */
    public Punch getPunchFromDB()
    {
        PunchDao punchDao = getDaoSession().getPunchDao();
        List<Punch> unsentPunches = punchDao.queryBuilder()
                .list();
        
        if (unsentPunches != null && unsentPunches.size() > 0)
        {
            return unsentPunches.get(unsentPunches.size() - 1);
        }
        else
        {
            return null;
        }
    }
    
    /**
     * Returns punches whose flag is false with the lowest Id first, so they come back in the order
     * they were inserted.
     */
    public List<Punch> getNotSentPunches()
    {
        Log.d(TAG, "updatePunchOnFail");
        PunchDao punchDao = getDaoSession().getPunchDao();
        List<Punch> unsentPunches = punchDao.queryBuilder()
                .where(PunchDao.Properties.Flag.eq(false))
                .orderAsc(PunchDao.Properties.Id)
                .list();

        return unsentPunches;
    }
    
    /**
     * Sets the flag true for each request's punch id, using one query and one update per request.
     * Ids with no row are only logged, and the loop continues.
     */
    public void updatePunchesInDb(PunchRequest[] punchRequests)
    {
        Log.d(TAG, "updatePunchesInDb");
        PunchDao punchDao = getDaoSession().getPunchDao();
        
        for (PunchRequest pr : punchRequests)
        {
            long puncId = pr.getPunchId();
            Punch dbPunch = punchDao.queryBuilder()
                    .where(PunchDao.Properties.Id.eq(puncId))
                    .unique();
    
            if (dbPunch != null)
            {
                Log.d(TAG, "punch updated in database to true for punch ID: " + puncId);
                dbPunch.setFlag(true);
                punchDao.update(dbPunch);
            }
            else
            {
                Log.d(TAG, "punch is null");
            }
        }

    }
    
    /**
     * Same loop as updatePunchesInDb, but each matching punch's flag is set false.
     */
    public void updatePunchFailureInDb(PunchRequest[] punchRequests)
    {
    
        Log.d(TAG, "updatePunchFailureInDb");
        PunchDao punchDao = getDaoSession().getPunchDao();
    
        for (PunchRequest pr : punchRequests)
        {
            long puncId = pr.getPunchId();
            Punch dbPunch = punchDao.queryBuilder()
                    .where(PunchDao.Properties.Id.eq(puncId))
                    .unique();
    
            if (dbPunch != null)
            {
                Log.d(TAG, "punch updated in database to true for punch ID: " + puncId);
                dbPunch.setFlag(false);
                punchDao.update(dbPunch);
            }
            else
            {
                Log.d(TAG, "punch is null");
            }
        }
    }
    
    /**
     * Variant of savePunch that trims the person's flagged-true punches to 10 before inserting.
     * Example: 13 flagged punches gives 3 deletions, then the new punch is added. Any exception is
     * printed, and -1 is returned instead of a row id.
     */
    public long savePunchKeepingLastPunches(Punch punch)
    {
        long punchRow = -1;
        try
        {
            PunchDao punchDao = getDaoSession().getPunchDao();
    
            List<Punch> lastPunchesList = punchDao.queryBuilder()
                    .where(PunchDao.Properties.Flag.eq(true))
                    .where(PunchDao.Properties.PersonId.eq(punch.getPersonId()))
                    .orderAsc()
                    .list();
            
            
            if (lastPunchesList != null && lastPunchesList.size() > 10)
            {
                for (int i = 0; i < (lastPunchesList.size() - 10); i++)
                {
                    punchDao.delete(lastPunchesList.get(i));
                }
            }
            punchRow = punchDao.insert(punch);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return punchRow;
    }

    
}
