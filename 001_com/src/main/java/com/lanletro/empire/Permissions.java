package com.lanletro.empire;

/**
 * A permission of a role; IsActive is kept as the text "true" or "false".
 */
public class Permissions {
    private Long id;
    private String RoleId;
    private String OwnerPersonId;
    private String Action;
    private String Scope;
    private String Service;
    private String IsActive;

    public Permissions() {
    }

    public Permissions(Long id) {
        this.id = id;
    }

    public Permissions(Long id, String RoleId, String OwnerPersonId, String Action, String Scope, String Service, String IsActive) {
        this.id = id;
        this.RoleId = RoleId;
        this.OwnerPersonId = OwnerPersonId;
        this.Action = Action;
        this.Scope = Scope;
        this.Service = Service;
        this.IsActive = IsActive;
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

    public String getOwnerPersonId() {
        return OwnerPersonId;
    }

    public void setOwnerPersonId(String OwnerPersonId) {
        this.OwnerPersonId = OwnerPersonId;
    }

    public String getAction() {
        return Action;
    }

    public void setAction(String Action) {
        this.Action = Action;
    }

    public String getScope() {
        return Scope;
    }

    public void setScope(String Scope) {
        this.Scope = Scope;
    }

    public String getService() {
        return Service;
    }

    public void setService(String Service) {
        this.Service = Service;
    }

    public String getIsActive() {
        return IsActive;
    }

    public void setIsActive(String IsActive) {
        this.IsActive = IsActive;
    }

}
