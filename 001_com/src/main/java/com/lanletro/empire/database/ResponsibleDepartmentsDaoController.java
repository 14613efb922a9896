/*
 * Keeps each person's list of responsible departments in the local database. It converts
 * web-service ResponsibleDepartments models into database entities with the same simple name,
 * which is why the entity type is written fully qualified. saveResponsibleDepartmentsForPerson
 * replaces a person's rows: it reads the existing ones, deletes them if there are any, then
 * bulk-inserts the new set.
 */
package com.lanletro.empire.database;

import android.util.Log;

import com.lanletro.empire.ResponsibleDepartmentsDao;
import com.lanletro.empire.webservices.models.ResponsibleDepartments;

import java.util.ArrayList;
import java.util.List;

public class ResponsibleDepartmentsDaoController extends GreenDaoController
{
    private static ResponsibleDepartmentsDaoController ourInstance;
    private static final String TAG = "RespDeptsDaoController";
    
    public static ResponsibleDepartmentsDaoController getInstance()
    {
        if (ourInstance == null)
        {
            ourInstance = new ResponsibleDepartmentsDaoController();
        }
        return ourInstance;
    }
    
    /**
     * Synchronized on this instance so two saves cannot interleave their delete and insert steps.
     * An empty array still clears the person's rows and then inserts nothing.
     */
    public synchronized void saveResponsibleDepartmentsForPerson(String personId, ResponsibleDepartments[] responsibleDepartments)
    {
        // Check first if user has already responsible department in db
        List<com.lanletro.empire.ResponsibleDepartments> dbDepartments = getResponsibleDepartments(personId);
        // getResponsibleDepartments falls back to an empty list rather than null, so size() can be
        // called here.
        if (dbDepartments.size() > 0)
        {
            deleteResponsibleDepartmentsForPerson(personId);
        }

        List<com.lanletro.empire.ResponsibleDepartments> responsibleDepartments1 = new ArrayList<>();
        for (ResponsibleDepartments rd : responsibleDepartments)
        {
            com.lanletro.empire.ResponsibleDepartments r = new com.lanletro.empire.ResponsibleDepartments();
            r.setPersonId(personId);
            r.setDepartmentId(rd.getDepartmentId());
            r.setLocationId(rd.getLocationId());
            r.setLocationName(rd.getLocationName());
            r.setLocationCode(rd.getLocationCode());
            responsibleDepartments1.add(r);
        }
    
        // save the new departments
        insertBulkResponsibleDepartments(responsibleDepartments1);
    }
    
    /**
     * Returns the person's rows. If the query throws, the exception is printed and the initial
     * empty list is returned.
     */
    public List<com.lanletro.empire.ResponsibleDepartments> getResponsibleDepartments(String personId)
    {
        ResponsibleDepartmentsDao responsibleDepartmentsDao = getDaoSession().getResponsibleDepartmentsDao();
        List<com.lanletro.empire.ResponsibleDepartments> responsibleDepartments = new ArrayList<>();
    
        try
        {
            responsibleDepartments = responsibleDepartmentsDao.queryBuilder()
                    .where(ResponsibleDepartmentsDao.Properties.PersonId.eq(personId))
                    .list();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    
        return responsibleDepartments;
    }
    
    public void insertBulkResponsibleDepartments(List<com.lanletro.empire.ResponsibleDepartments> responsibleDepartments)
    {
        ResponsibleDepartmentsDao responsibleDepartmentsDao = getDaoSession().getResponsibleDepartmentsDao();
        // insertInTx writes the whole list in one transaction.
        responsibleDepartmentsDao.insertInTx(responsibleDepartments);
    }
    
    public void deleteResponsibleDepartmentsForPerson(String personId)
    {
        Log.d(TAG, "deleteResponsibleDepartmentsForPerson");
        ResponsibleDepartmentsDao responsibleDepartmentsDao = getDaoSession().getResponsibleDepartmentsDao();
        // Deletes with a single DELETE query; executeDeleteWithoutDetachingEntities leaves any
        // entities already loaded into the session cache in place.
        responsibleDepartmentsDao.queryBuilder()
                .where(ResponsibleDepartmentsDao.Properties.PersonId.eq(personId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }
}
