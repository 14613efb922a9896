/*
 * Describes a role by name, id, owner person id and an array of Permissions objects. Jackson fills
 * these from the capitalized keys named on each setter and skips unknown keys.
 */
package com.lanletro.empire.webservices.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Role {
    private String RoleName;

    private String RoleId;

    /**
     * The array field shares its type's name; Jackson builds one Permissions element for each
     * entry in the JSON array.
     */
    private Permissions [] Permissions;

    private String OwnerPersonId;

    public String getRoleName() {
        return RoleName;
    }

    @JsonProperty("RoleName")
    public void setRoleName(String RoleName) {
        this.RoleName = RoleName;
    }

    /**
     * Returns the stored array itself, so a caller that replaces an element changes this Role too.
     */
    public Permissions[] getPermissions() {
        return Permissions;
    }

    @JsonProperty("Permissions")
    public void setPermissions(Permissions[] Permissions) {
        this.Permissions = Permissions;
    }

    public String getOwnerPersonId() {
        return OwnerPersonId;
    }

    @JsonProperty("OwnerPersonId")
    public void setOwnerPersonId(String OwnerPersonId) {
        this.OwnerPersonId = OwnerPersonId;
    }

    public String getRoleId() {
        return RoleId;
    }

    @JsonProperty("RoleId")
    public void setRoleId(String RoleId) {
        this.RoleId = RoleId;
    }

    @Override
    public String toString() {
        // Concatenating an array yields its identity string (type and hash) rather than its
        // elements, so individual permissions do not appear here.
        return "ClassPojo [RoleName = " + RoleName + ", Permissions = " + Permissions + ", OwnerPersonId = " + OwnerPersonId + ", RoleId = " + RoleId + "]";
    }
}
