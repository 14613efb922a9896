package com.lanletro.empire.database;

import android.database.Cursor;
import android.util.Log;

import com.lanletro.empire.Person;
import com.lanletro.empire.PersonDao;

import java.util.ArrayList;
import java.util.List;

/**
 * This class contains methods to manage Person DAO data.
 * 
 */
public class PersonDaoController extends GreenDaoController
{
	/**
	 * Singleton DAO wrapper for Person rows, including lockout, timecard and image fields.
	 */
	private static final String TAG = "PersonDaoController";
	private static PersonDaoController instance = null;
	
	public static PersonDaoController getInstance()
	{
		if(instance == null)
			instance = new PersonDaoController();
			
		return instance;
	}

	/**
	 * This method returns Person details from db.
	 */
	public Person getPerson(String personId)
	{
		PersonDao personDao = getDaoSession().getPersonDao();
		
		// Returns null both when the table is empty and when no row matches; unique() throws if
		// more than one row shares the id.
		if(personDao.count() > 0) {
			
			return personDao.queryBuilder().where(PersonDao.Properties.PersonId.eq(personId)).unique();
		}
		
		Log.d(TAG, "personList is empty");
				
		return null;
	}
	
	public int getTimeFormats(String column)
    {

		// Picks the most frequent value of the column across all persons. With values 1,1,2 the
		// subquery yields count 2 and the result is 1. Ties return several rows and only the first
		// is read. The column name is joined into the SQL as is, so it must be a real column name.
		String sql = "select " + column + " from PERSON group by " + column + " having count(*) = ( select count(*) from PERSON group by " + column +" order by count(*) desc limit 1)";
        
        Cursor cursor = null;
        // Default used when the table is empty or the query fails.
        int timeFormat = 1;
        
        try {
			
        	cursor = getDaoSession().getDatabase().rawQuery(sql, new String[]{});
     	   
            if (cursor.moveToFirst()) {
         	   // getColumnIndex returns -1 if the name does not match the result column, which
         	   // makes getInt throw; the catch then keeps the default.
         	   timeFormat = cursor.getInt(cursor.getColumnIndex(column));
            }
		
		} catch (Exception e) {
			
			e.printStackTrace();
			
		} finally{
			
			if(cursor != null)
	            cursor.close();
		}
               
		return timeFormat;
    }

    public String getDateFormat(String column)
    {
        // Same most-frequent-value query as getTimeFormats, read as text.
        String sql = "select " + column + " from PERSON group by " + column + " having count(*) = ( select count(*) from PERSON group by " + column +" order by count(*) desc limit 1)";
        
        Cursor cursor = null;
        // Default pattern when no person rows exist or the query fails.
        String dateFormat = "MMMM dd, yyyy";
        
        try {
			
        	cursor = getDaoSession().getDatabase().rawQuery(sql, new String[]{});
                
            if (cursor.moveToFirst()) {
         	   dateFormat = cursor.getString(cursor.getColumnIndex(column));
            }
		
		} catch (Exception e) {
			
			// Log.e throws if getMessage() is null, so an exception without a message escapes from
			// this catch.
			Log.e(TAG, e.getMessage());
			
		} finally{
			
			if(cursor != null)
	            cursor.close();
		}
               
		return dateFormat;
    }
    /**
     * Insert a new person into the database.
     * @param person The object containing the person.
     */
    public void insertPersonInDb(Person person){
    	
        // Insert the object into the database.
        try {
        	// Insert errors are printed and swallowed; the caller gets no signal of failure.
        	getDaoSession().getPersonDao().insert(person);
		} catch (Exception e) {
			e.printStackTrace();
		}
        
    }

    public void updatePersonInDb(Person person){
    	
        // update the object into the database.
        try {
        	// Update errors are printed and swallowed as well.
        	getDaoSession().getPersonDao().update(person);
		} catch (Exception e) {
			e.printStackTrace();
		}
        
    }
    
    /**
     * This method truncates Person table
     */
    public void deleteAllPersons()
    {
    	PersonDao personDao =  getDaoSession().getPersonDao();
    	
    	Log.d(TAG, "persons list size: " + personDao.count());
    	
    	// Removes every person row.
    	if(personDao.count() > 0)
    		personDao.deleteAll();
    	    	
    }
    
    /**
     * This method fetches and return the database values of person table in the form of list
     * @return List<Person>
     */
    public List<Person> loadAllPersons()
    {
    	PersonDao personDao =  getDaoSession().getPersonDao();
    	
    	return personDao.loadAll();   	    	
    }
    
    /**
	 * This method deletes the Person with the given id from the database.
	 */
	public void deletePersonById(String personId) {
		
		PersonDao personDao = getDaoSession().getPersonDao();
						
		// A missing person makes this a no-op rather than an error.
		Person person = getPerson(personId);
		
		if(person != null){
			// Execute the query and delete the person
			personDao.delete(person);
		}
	}
   
	public void saveTimeCardInfoForPerson(String personId, String timecard_total_hours, String timecard_missed_punches){
		
		Log.d(TAG,"saveTimeCardInfoForPerson");
		
		PersonDao dao = getDaoSession().getPersonDao();
		
		// A missing person leaves null here and the setter throws NullPointerException; callers
		// must be sure the row exists.
		Person person = dao.queryBuilder().where(PersonDao.Properties.PersonId.eq(personId)).unique();
		
		person.setTimecard_total_hours(timecard_total_hours);
		person.setTimecard_missed_punches(timecard_missed_punches);
		
		dao.update(person);
		
	}
	
	public void insertLockoutDetailsForPersonInDB(String personId, 
												boolean breakLockout, int breakHours, int breakMinutes, 
												boolean lunchLockout, int lunchHours, int lunchMinutes){
		
		PersonDao dao = getDaoSession().getPersonDao();
		
		// Same requirement: the person must exist, or the next line throws.
		Person person = dao.queryBuilder().where(PersonDao.Properties.PersonId.eq(personId)).unique();
		
		person.setBreakLockoutEnabled(breakLockout);
		person.setLunchLockoutEnabled(lunchLockout);
		
		person.setLockoutDurationBreakHours(breakHours);
		person.setLockoutDurationLunchHours(lunchHours);

		person.setLockoutDurationBreakMinutes(breakMinutes);
		person.setLockoutDurationLunchMinutes(lunchMinutes);
		
		dao.update(person);
		
	}
	
	/**
	 * This method is used to save the person's image file id in the database.
	 * @param imageFileStoreId
	 * @param personId
	 * @param imageUri
	 */
	public void saveImageForPerson(String imageFileStoreId, String personId, String imageUri){
		
		Log.d(TAG,"saveImageForPerson");

		PersonDao dao = getDaoSession().getPersonDao();
		
		// Same requirement here; assignPersonImage is the variant that ignores a missing person.
		Person person = dao.queryBuilder().where(PersonDao.Properties.PersonId.eq(personId)).unique();
		
		person.setImageFileStoreId(imageFileStoreId);
    
		dao.update(person);
    
	}
	
	/**
	 * This method is used to assign person a new image file Id
	 * @param personId
	 * @param imageFileStoreId
	 */
	public void assignPersonImage(String personId, String imageFileStoreId){
		
		// Does nothing when the person is not found.
		Person person = getPerson(personId);
		if(person!=null){
			PersonDao dao = getDaoSession().getPersonDao();
			person.setImageFileStoreId(imageFileStoreId);
			dao.update(person);
		}
	}
	/**
     * This method fetches and return the persons of specific department
     * @return List<Person>
     */
    public List<Person> getPersonsByDepartment(String departmentId){
    	
    	PersonDao personDao =  getDaoSession().getPersonDao();
    	
    	try {
    		
    		return personDao.queryBuilder().where(PersonDao.Properties.HomeDepartmentId.eq(departmentId)).list();
    	
		} catch (Exception e) {
			e.printStackTrace();
		}
    	    	
		// Returns null on failure but an empty list when no persons match, so callers must handle
		// both.
		return null;   	    	
    }
    
    /**
     * This method returns the person with the given id in a list.
     * @param personId
     * @return List<Person>
     */
    public List<Person> getOnlyPersonInList(String personId){
    	
    	PersonDao personDao =  getDaoSession().getPersonDao();
    	
    	// The empty list is kept only if the query throws; otherwise the query result replaces it.
    	List<Person> persons = new ArrayList<Person>();
		try {
			persons = personDao.queryBuilder().where(PersonDao.Properties.PersonId.eq(personId)).list();
		} catch (Exception e) {
			e.printStackTrace();
		}
    	return persons;
    }
}
