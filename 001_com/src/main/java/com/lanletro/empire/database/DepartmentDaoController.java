/*
 * Holds the department list in the Departments table. It looks up one name by ID or returns all
 * rows, clears the table, and bulk-inserts web-service department models converted into table
 * entities. Read failures are printed and become an empty name or a null list instead of being
 * thrown.
 */
package com.lanletro.empire.database;

import com.lanletro.empire.Departments;
import com.lanletro.empire.DepartmentsDao;

import java.util.ArrayList;
import java.util.List;

public class DepartmentDaoController extends GreenDaoController {

    private static DepartmentDaoController instance;

    private static final String TAG = "DepartmentDaoController";

    public static DepartmentDaoController getInstance() {
        if (instance == null) {
            instance = new DepartmentDaoController();
        }
        return instance;
    }

    public String getDepartmentName(String departmentLong) {
        // Returns an empty string when the table is empty, when no row has that ID, or when the
        // query throws.
        String departmentName = "";
        try {
            DepartmentsDao departmentsDao = getDaoSession().getDepartmentsDao();
            if (departmentsDao.count() > 0) {

                Departments department = departmentsDao.queryBuilder()
                        .where(DepartmentsDao.Properties.ID.eq(departmentLong)).unique();
                if (department != null) {
                    departmentName = department.getValue();
                }
            }
        } catch ( Exception e ) {
            e.printStackTrace();
        }

        return departmentName;
    }

    public List<Departments> getAllDepartments() {
        DepartmentsDao departmentsDao = getDaoSession().getDepartmentsDao();

        List<Departments> mDepartments = null;
        try {
            // This returns null if loading throws.
            mDepartments = departmentsDao.loadAll();
        } catch ( Exception e ) {
            e.printStackTrace();
        }

        return mDepartments;
    }

    public void deleteAllDepartments(){
        DepartmentsDao departmentsDao = getDaoSession().getDepartmentsDao();

        // Skips the delete when the table is already empty.
        if(departmentsDao.count()>0)
        departmentsDao.deleteAll();
    }


    public void insertBulkDepartments(com.lanletro.empire.webservices.models.Departments[] departments)
    {
        // An empty array returns at once and nothing is written.
        if(departments.length<=0){
            return;
        }
        List<Departments> departmentslist = new ArrayList<>();
        Departments tempdepartments;
        for (com.lanletro.empire.webservices.models.Departments departmentsItem : departments) {
            tempdepartments = new Departments();
            tempdepartments.setID(departmentsItem.getID());
            tempdepartments.setLocationId(departmentsItem.getLocationId());
            tempdepartments.setValue(departmentsItem.getValue());
            departmentslist.add(tempdepartments);
        }
        // All rows go in one transaction. Existing rows are not removed here; only
        // deleteAllDepartments clears the table.
        getDaoSession().getDepartmentsDao().insertInTx(departmentslist);
    }


}
