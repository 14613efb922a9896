package com.lanletro.empire.database;

import android.util.Log;

import com.lanletro.empire.LockoutRules;
import com.lanletro.empire.LockoutRulesDao;

import java.util.List;

/**
 * Singleton DAO wrapper for lockout rule rows; every call goes through the session returned by
 * getDaoSession().
 */
public class LockoutRulesDaoController extends GreenDaoController
{
	private static final String TAG = "LockoutRulesDaoControl";

	private static LockoutRulesDaoController instance = null;
	
	/**
	 * Lazy creation without synchronization, so two threads calling this at the same time can each
	 * build an instance.
	 */
	public static LockoutRulesDaoController getInstance()
	{
		if(instance == null)
			instance = new LockoutRulesDaoController();
			
		return instance;
	}
	
	/**
	 * This method returns lockout rules of any person.
	 */
	public List<LockoutRules> getLockOutRulesForPerson(String person_id)
	{
		// Returns an empty list rather than null when the person has no rules.
		return getDaoSession().getLockoutRulesDao().queryBuilder()
								.where(LockoutRulesDao.Properties.PersonId.eq(person_id)).list();

	}
	
    /**
     * Insert a new lockout into the database.
     * 
     * @param lockoutRules The object containing the lockout.
     */
    public void insertLockoutDaoInDb(LockoutRules lockoutRules){
    	
    	Log.d(TAG,"insertLockoutDaoInDb");
    	
        // Insert the object into the database.
        try {
        	// Failures such as a duplicate key are printed and swallowed, so the caller cannot
        	// tell whether the row was stored.
        	getDaoSession().getLockoutRulesDao().insert(lockoutRules);
		} catch (Exception e) {
			e.printStackTrace();
		}
        
    }
    
    /**
     * Insert or replace multiple lockouts in the database in one transaction.
     */
    public void insertBulkLockouts(List<LockoutRules> lockoutRulesList){
    	
    	// Rows whose key already exists are overwritten in the same transaction, so repeated syncs
    	// do not fail on duplicates.
    	getDaoSession().getLockoutRulesDao().insertOrReplaceInTx(lockoutRulesList);

    }
    /**
     * This method truncates lockout_rules table
     */
    public void deleteAllLockoutsRules()
    {
    	LockoutRulesDao lockoutRulesDao =  getDaoSession().getLockoutRulesDao();
    	
    	// The count check skips the delete when the table is empty; deleteAll on an empty table
    	// would remove nothing anyway.
    	if(lockoutRulesDao.count() > 0)
    		lockoutRulesDao.deleteAll();
    	    	
    }
    
    
    /**
	 * This method deletes all the lockout rules of the given person.
	 */
	public void deleteLockoutRulesForPerson(String personId) {
		
		Log.d(TAG,"deleteLockoutRulesForPerson");
		
        // The bulk delete runs as one SQL statement and leaves already loaded entities attached to
        // the session, so cached objects can still appear after the rows are gone.
        LockoutRulesDao lockoutRulesDao = getDaoSession().getLockoutRulesDao();
        
		// Execute the query and delete all the lockout
        lockoutRulesDao.queryBuilder()
        		.where(LockoutRulesDao.Properties.PersonId.eq(personId))
        		.buildDelete().executeDeleteWithoutDetachingEntities();
	}
    
  
}
