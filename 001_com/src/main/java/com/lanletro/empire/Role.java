package com.lanletro.empire;

/**
 * A role that persons can hold.
 */
public class Role {
    private Long id;
    private String RoleId;
    private String RoleName;
    private String OwnerPersonId;

    public Role() {
    }

    public Role(Long id) {
        this.id = id;
    }

    public Role(Long id, String RoleId, String RoleName, String OwnerPersonId) {
        this.id = id;
        this.RoleId = RoleId;
        this.RoleName = RoleName;
        this.OwnerPersonId = OwnerPersonId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRoleId() {
        return RoleId;
    }

    public void setRoleId(String RoleId) {
        this.RoleId = RoleId;
    }

    public String getRoleName() {
        return RoleName;
    }

    public void setRoleName(String RoleName) {
        this.RoleName = RoleName;
    }

    public String getOwnerPersonId() {
        return OwnerPersonId;
    }

    public void setOwnerPersonId(String OwnerPersonId) {
        this.OwnerPersonId = OwnerPersonId;
    }

}
