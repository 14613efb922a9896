package com.lanletro.empire.database;

import android.util.Log;

import com.lanletro.empire.PersonPolicies;
import com.lanletro.empire.PersonPoliciesDao;
import com.lanletro.empire.Policies;
import com.lanletro.empire.PoliciesDao;
import com.lanletro.empire.webservices.models.Policy;

import java.util.ArrayList;
import java.util.List;

/**
 * This class contains the methods to manage policies for person.
 *
 */
public class PoliciesDaoController extends GreenDaoController{

	/**
	 * Singleton DAO wrapper for policies and the person-to-policy links.
	 */
	private static final String TAG = "PoliciesDaoController";

	private static PoliciesDaoController instance = null;
	
	public static PoliciesDaoController getInstance()
	{
		if(instance == null)
			instance = new PoliciesDaoController();
			
		return instance;
	}
	
	
	/**
	 * This method returns the lockout details of a policy.
	 */
	public Policies getLockoutDetailsForPolicy(String policyId){
		
		Log.d(TAG,"getLockoutDetailsForPersonFromDb");
		
		// Looks a policy up by policy id; returns null if absent.
		return getDaoSession().getPoliciesDao().queryBuilder()
								.where(PoliciesDao.Properties.PolicyId.eq(policyId)).unique();		
	
	}
	public ArrayList<Policies> getPoliciesForPerson(String personId){
		PersonPoliciesDao personPoliciesDao = getDaoSession().getPersonPoliciesDao();
		ArrayList<Policies> policiesArrayList = new ArrayList<Policies>();
		
		PoliciesDao policiesDao = getDaoSession().getPoliciesDao();
		Policies policies = null;
		PersonPolicies personPolicies = null;
		
		// Resolves each link to its policy; links whose policy row is missing are skipped, so the
		// result can be shorter than the link list. Runs one query per link.
		List<PersonPolicies> personPoliciesList = personPoliciesDao.queryBuilder().where(PersonPoliciesDao.Properties.PersonId.eq(personId)).list();
		
		for(int index = 0; index < personPoliciesList.size() ; index++){
			personPolicies = personPoliciesList.get(index);
			policies = policiesDao.queryBuilder().where(PoliciesDao.Properties.PolicyId.eq(personPolicies.getPolicyId())).unique();	
			
			if(policies!=null){
				policiesArrayList.add(policies);
			}
		}	
		
		return policiesArrayList;
	}	
	
	/**
	 * This method is used to insert Policies list in database
	 */
	public void insertBulkPolicies(List<PersonPolicies> personPoliciesList){
		// Plain insert in one transaction; an existing key makes the whole batch fail.
		PersonPoliciesDao personPoliciesDao = getDaoSession().getPersonPoliciesDao();
		// Inserting person policies
		personPoliciesDao.insertInTx(personPoliciesList);
	}	
	
	public void deletePoliciesForPerson(String personId){
		
		// The logged name differs from the method name.
		Log.d(TAG,"deleteResponsibleDepartmentsForPerson");		
		
		// Below is the syntax to do the delete operation using conditions
		PersonPoliciesDao personPoliciesDao = getDaoSession().getPersonPoliciesDao();		
        								
		// Execute the query and delete all the person policies
        personPoliciesDao.queryBuilder()
        		.where(PersonPoliciesDao.Properties.PersonId.eq(personId))
        		.buildDelete().executeDeleteWithoutDetachingEntities();
		
	}
		
	/**
	 * This method is used to insert or update Policies details in db
	 * @param policy
	 * @param policyId
	 * @param breakLockoutEnabled
	 * @param breakHours
	 * @param breakMinutes
	 * @param lunchLockoutEnabled
	 * @param lunchHours
	 * @param lunchMinutes
	 */
	public void insertOrUpdatePolicyInDb(Policy policy, String policyId,boolean breakLockoutEnabled, int breakHours, int breakMinutes, boolean lunchLockoutEnabled,
											int lunchHours, int lunchMinutes){
		
		// Get the DAO objects
		PoliciesDao policiesDao = getDaoSession().getPoliciesDao();
		
		// An empty table skips the lookup and goes straight to insert; the result matches the
		// non-empty path.
		if(policiesDao.count() > 0){
			
			// Find if the policy already exists in the database.
			long policyCountFromDb = policiesDao.queryBuilder()
									.where(PoliciesDao.Properties.PolicyId.eq(policyId))
									.count();
			
			if(policyCountFromDb > 0){
							
				// A second query fetches the row after counting it; unique() throws if several
				// rows share the policy id.
				Policies policiesFromDb = policiesDao.queryBuilder().where(PoliciesDao.Properties.PolicyId.eq(policyId)).unique();
				
				updatePolicyInDb(policy,breakLockoutEnabled,breakHours,breakMinutes,lunchLockoutEnabled,lunchHours,lunchMinutes,policiesFromDb);
			} 
			else {
				// Insert policy in database
				insertPolicyInDb(policy,policyId,breakLockoutEnabled,breakHours,breakMinutes,lunchLockoutEnabled,lunchHours,lunchMinutes);
			}
		}
		else {
				// Insert policy in database
				insertPolicyInDb(policy,policyId,breakLockoutEnabled,breakHours,breakMinutes,lunchLockoutEnabled,lunchHours,lunchMinutes);
		}
	}
	
	/**
	 * This method is used to update an existing policy
	 * @param policy
	 * @param breakLockoutEnabled
	 * @param breakHours
	 * @param breakMinutes
	 * @param lunchLockoutEnabled
	 * @param lunchHours
	 * @param lunchMinutes
	 * @param policiesFromDb
	 */
	public void updatePolicyInDb(Policy policy, boolean breakLockoutEnabled, int breakHours, int breakMinutes, boolean lunchLockoutEnabled,
			int lunchHours, int lunchMinutes, Policies policiesFromDb){

		PoliciesDao policiesDao = getDaoSession().getPoliciesDao();
		
		policiesFromDb.setBreakLockoutEnabled(breakLockoutEnabled);
		policiesFromDb.setLunchLockoutEnabled(lunchLockoutEnabled);
		policiesFromDb.setLockoutDurationBreakHours(breakHours);
		policiesFromDb.setLockoutDurationLunchHours(lunchHours);
		policiesFromDb.setLockoutDurationBreakMinutes(breakMinutes);
		policiesFromDb.setLockoutDurationLunchMinutes(lunchMinutes);
		// getPolicyType() must hold a decimal integer; otherwise parseLong throws
		// NumberFormatException and nothing is updated.
		policiesFromDb.setPolicyType(Long.parseLong(policy.getPolicyType()));
		policiesFromDb.setPolicyName(policy.getPolicyName());
		// Update the policy in database
		policiesDao.update(policiesFromDb);
    }

	/**
	 * This method is used to insert a new policy
	 * @param policy
	 * @param policyId
	 * @param breakLockoutEnabled
	 * @param breakHours
	 * @param breakMinutes
	 * @param lunchLockoutEnabled
	 * @param lunchHours
	 * @param lunchMinutes
	 */
	public void insertPolicyInDb(Policy policy, String policyId,boolean breakLockoutEnabled, int breakHours, int breakMinutes, boolean lunchLockoutEnabled, 
										int lunchHours, int lunchMinutes){
		
		PoliciesDao policiesDao = getDaoSession().getPoliciesDao();		
		
		Policies policies = new Policies();
		
		policies.setPolicyId(policyId);
		policies.setBreakLockoutEnabled(breakLockoutEnabled);
		policies.setLunchLockoutEnabled(lunchLockoutEnabled);
		policies.setLockoutDurationBreakHours(breakHours);
		policies.setLockoutDurationLunchHours(lunchHours);
		policies.setLockoutDurationBreakMinutes(breakMinutes);
		policies.setLockoutDurationLunchMinutes(lunchMinutes);
		// Same parse rule as the update path; a bad type aborts the insert.
		policies.setPolicyType(Long.parseLong(policy.getPolicyType()));
		policies.setPolicyName(policy.getPolicyName());
		// Inserting main Policies Object 
		policiesDao.insert(policies);	
	}
}
