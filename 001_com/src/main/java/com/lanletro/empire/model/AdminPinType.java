/*
 * The two kinds of admin PIN: ordinary admin and super admin.
 */
package com.lanletro.empire.model;

public enum AdminPinType {

    ADMIN_PIN, SUPER_ADMIN_PIN;


}
