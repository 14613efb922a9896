package com.lanletro.empire.database;

import com.lanletro.empire.Permissions;
import com.lanletro.empire.PermissionsDao;
import com.lanletro.empire.webservices.models.Role;

import java.util.List;

/**
 * Singleton DAO wrapper that mirrors a role's web service permissions into the local table.
 */
public class PermissionsDaoController extends GreenDaoController
{
	private static final String TAG = "PermissionsDaoController";

	private static PermissionsDaoController instance = null;
	
	/**
	 * Lazy creation without synchronization, as in the other controllers.
	 */
	public static PermissionsDaoController getInstance()
	{
		if(instance == null)
			instance = new PermissionsDaoController();
			
		return instance;
	}
	
	/**
	 * This method returns the list of active permissions for a role
	 */
	public List<Permissions> gerPermissionsForRole(String roleId)
	{
		// Both conditions must hold: the row belongs to the role and is active.
		return getDaoSession().getPermissionsDao().queryBuilder()
								.where(PermissionsDao.Properties.RoleId.eq(roleId))
								.where(PermissionsDao.Properties.IsActive.eq(true))
								.list();
	}
	
    /**
     * Replace the permissions of a role in the database.
     * 
     * @param role The object containing the Role.
     */
    public void insertPermissions(Role role) {
        
    	// Get the DAO object
    	PermissionsDao permissionsDao = getDaoSession().getPermissionsDao();
    	
    	// Existing rows for the role are removed first, so calling this twice for one role
    	// replaces its permissions instead of duplicating them.
    	List<Permissions> permissions = permissionsDao.queryBuilder().where(PermissionsDao.Properties.RoleId.eq(role.getRoleId())).list();
    	    	    			
		if(permissions!=null && permissions.size()>0)
		{
			for(Permissions permission : permissions)
				permissionsDao.delete(permission);
		}
		
		// Get the web service model permissions of the role.
        com.lanletro.empire.webservices.models.Permissions[] permissions2 = role.getPermissions();        
        
		// A null or empty permission array leaves the role with no stored permissions, because the
		// old rows are already deleted.
		if(permissions2 != null && permissions2.length > 0){
			
			for(com.lanletro.empire.webservices.models.Permissions permission : permissions2){
				
				// Insert permissions for services 9 and 10 only.
				if(permission.getService().equals("9") || permission.getService().equals("10")){
					
					// Only services "9" and "10" are stored, and getService() must not be null or
					// equals throws NullPointerException.
					Permissions permissiondb = new Permissions();
					permissiondb.setRoleId(role.getRoleId());
					permissiondb.setOwnerPersonId(role.getOwnerPersonId());
					permissiondb.setAction(permission.getAction());
					permissiondb.setScope(permission.getScope());
					permissiondb.setService(permission.getService());
					// The active flag is stored as the text "true" or "false".
					permissiondb.setIsActive(String.valueOf(permission.isActive()));
					
					// Insert the object into the database.
			        permissionsDao.insert(permissiondb);
				}
			}
		}
    }
    
    /**
     * 
     * This method is used to delete the Permissions from the database.
     */
     public void deleteAllPermissions(){
    	 
    	   	 // Get the DAO objects
    		PermissionsDao permissionsDao = getDaoSession().getPermissionsDao();
    		   		
    		// Removes permissions for every role, not just one.
    		if(permissionsDao.count() > 0)
        		permissionsDao.deleteAll();

     }
}
