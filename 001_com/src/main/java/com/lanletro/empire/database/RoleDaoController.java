/*
 * Reads and writes Role rows through greenDAO and looks roles up by their RoleId string; insert
 * and update failures are printed rather than thrown.
 */
package com.lanletro.empire.database;

import android.util.Log;

import com.lanletro.empire.Role;
import com.lanletro.empire.RoleDao;

import java.util.List;

public class RoleDaoController extends GreenDaoController
{
    private static RoleDaoController ourInstance;
    private static final String TAG = "RoleDaoController";
    
    public static RoleDaoController getInstance()
    {
        if (ourInstance == null)
        {
            ourInstance = new RoleDaoController();
        }
        return ourInstance;
    }

    /**
     * Loads every role and compares ids with equals. The count check skips loadAll on an empty
     * table, and the scan continues past the first match.
     */
    public boolean isRoleIdInDb(String roleId)
    {
        boolean existInDb = false;
        RoleDao roleDao = getDaoSession().getRoleDao();

        long roleCount = roleDao.count();

        if (roleCount > 0)
        {
            List<Role> roleList = roleDao.loadAll();

            for (Role role : roleList)
            {
                if (role.getRoleId().equals(roleId))
                {
                    existInDb = true;
                }
            }
        }

        return existInDb;
    }

    public void insertRole(Role role)
    {
        Log.d(TAG, "updateRoleInDb");
        try
        {
            RoleDao roleDao = getDaoSession().getRoleDao();
            roleDao.insert(role);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public void updateRoleInDb(Role role)
    {
        Log.d(TAG, "updateRoleInDb");
        try
        {
            RoleDao roleDao = getDaoSession().getRoleDao();
            roleDao.update(role);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * unique() gives null when no role has this id.
     */
    public Role getRoleById(String roleId)
    {
        RoleDao roleDao = getDaoSession().getRoleDao();
        Role role = roleDao.queryBuilder()
                .where(RoleDao.Properties.RoleId.eq(roleId))
                .unique();

        return role;
    }

    /**
     * deleteAll runs only when the table has rows, so an empty table is left untouched.
     */
    public void deleteAllRoles()
    {
        RoleDao roleDao = getDaoSession().getRoleDao();
        long roleCount = roleDao.count();
        if (roleCount > 0)
        {
            roleDao.deleteAll();
        }
    }
}
