package com.lanletro.empire.database;

import android.util.Log;

import com.lanletro.empire.PolicyLockoutByDept;
import com.lanletro.empire.PolicyLockoutByDeptDao;
import com.lanletro.empire.webservices.models.LockoutLineItem;
import com.lanletro.empire.webservices.models.PoliciesByDept;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton DAO wrapper for per-department lockout schedule rows.
 */
public class PolicyLockoutByDeptDaoController extends GreenDaoController
{
	private static final String TAG = "PolicyLockoutByDeptDaoControl";

	private static PolicyLockoutByDeptDaoController instance = null;
	
	public static PolicyLockoutByDeptDaoController getInstance()
	{
		if(instance == null)
			instance = new PolicyLockoutByDeptDaoController();
			
		return instance;
	}
	
	/**
	 * This method returns all the department lockouts stored in db.
	 */
	public List<PolicyLockoutByDept> getLockedOutDepartmentsFromDb(){		
	
		PolicyLockoutByDeptDao policyLockoutByDeptDao = getDaoSession().getPolicyLockoutByDeptDao();
		
		// Returns every row for all departments; getDepartmentLockout does the same.
		return policyLockoutByDeptDao.loadAll();
	}	
		
	/**
	 * This method returns all the department lockouts stored in db.
	 */
	public List<PolicyLockoutByDept> getDepartmentLockout(){		
		
		PolicyLockoutByDeptDao shiftLockoutByDeptDao = getDaoSession().getPolicyLockoutByDeptDao();
		
		return shiftLockoutByDeptDao.loadAll();
	}	
		
	/**
	 * This method is used to insert PoliciesByDept details in db
	 * @param policiesByDept the POJO class to insert the department lockouts from.
	 */
	public void createPolicyLockoutByDept(PoliciesByDept policiesByDept){
		Log.d(TAG,"createPolicyLockoutByDept");
		
		// Every line item is stored under this one department id.
		String departmentId = policiesByDept.getDepartmentID();		

		PolicyLockoutByDept policyLockoutByDept;
		List<PolicyLockoutByDept> shiftLockoutByDepts = new ArrayList<PolicyLockoutByDept>();
		
		// A null array throws on iteration; an empty array results in an empty insert.
		LockoutLineItem[] shiftLockoutSchedules = policiesByDept.getLockoutLineItems();
		
		for(LockoutLineItem schedule: shiftLockoutSchedules)
		{
			policyLockoutByDept = new PolicyLockoutByDept();
			
			policyLockoutByDept.setDepartmentId(departmentId);
			
			policyLockoutByDept.setPolicyLockoutRuleId(schedule.getPolicyLockoutRuleID());
			
			policyLockoutByDept.setDayOfWeek(schedule.getDayOfWeek());
			
			policyLockoutByDept.setShiftStartTime(schedule.getShiftStartTime());
			
			policyLockoutByDept.setShiftEndGraceMinutes(schedule.getShiftEndGraceMinutes());
			
			policyLockoutByDept.setShiftEndTime(schedule.getShiftEndTime());
			
			policyLockoutByDept.setIsShiftEnabled(schedule.getIsShiftEnabled());
			
			policyLockoutByDept.setEffectiveDate(schedule.getEffectiveDate());
			
			policyLockoutByDept.setLockOutStartTime(schedule.getLockOutStartTime());
			
			policyLockoutByDept.setLockOutEndTime(schedule.getLockOutEndTime());
			
			policyLockoutByDept.setIsLockOutEnabled(schedule.getIsLockOutEnabled());
			
			shiftLockoutByDepts.add(policyLockoutByDept);			
						
			// Logs each built row before the batch insert.
			Log.d(TAG,"createPolicyLockoutByDept itemAdded: " + policyLockoutByDept.toString());
		}
				
		// Adds rows without deleting earlier ones, so callers must clear the table first to avoid
		// duplicates.
		insertBulkPoliciesLockout(shiftLockoutByDepts);
	}
		
    /**
     * Insert multiple department lockout objects into the database in one transaction.
     * @param shiftLockoutByDepts The list of department lockouts to be inserted.
     */
    public void insertBulkPoliciesLockout(List<PolicyLockoutByDept> shiftLockoutByDepts){
    	
        // Get the DAO objects
        PolicyLockoutByDeptDao shiftLockoutByDeptDao = getDaoSession().getPolicyLockoutByDeptDao();
               
        // Insert multiple rows in a batch 
        shiftLockoutByDeptDao.insertInTx(shiftLockoutByDepts);
        
    }
    
    /**
     * This method truncates the department lockouts table
     */
    public void deleteAllPoliciesLockout()
    {
    	
    	PolicyLockoutByDeptDao policyLockoutByDeptDao =  getDaoSession().getPolicyLockoutByDeptDao();

    	// Unlike the other controllers, deletes with no count check; the result is the same.
    	policyLockoutByDeptDao.deleteAll();

    }
    
    /**
	 * This method deletes all the existing Policies By Departments from the database.
	 *
	 */
	public void deletePoliciesByDept() {
       
        PolicyLockoutByDeptDao shiftLockoutByDeptDao = getDaoSession().getPolicyLockoutByDeptDao();       
                
		// Does the same as deleteAllPoliciesLockout.
		shiftLockoutByDeptDao.deleteAll();
		
	}
	
}
