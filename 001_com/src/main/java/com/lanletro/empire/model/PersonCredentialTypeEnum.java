/*
 * Credential kinds PIN, Badge, Finger and Face with codes 1 to 4, with lookup from a code and name
 * strings.
 */
package com.lanletro.empire.model;

public enum PersonCredentialTypeEnum {
    PIN(1),
    Badge(2),
    Finger(3),
    Face(4);

    int credentialType;

    PersonCredentialTypeEnum(int type) {
        credentialType = type;
    }

    public static PersonCredentialTypeEnum fromInt(int x) {
        for (PersonCredentialTypeEnum r : PersonCredentialTypeEnum.values()) {
            if (r.getCredentialType() == (x)) {
                return r;
            }
        }

        // Any code outside 1 to 4, including 0, gives null.
        return null;

    }

    /**
     * Returns the constant's name, so 2 gives "Badge"; unknown codes give an empty string.
     */
    public static String getCredential(int id) {
        if (id == PersonCredentialTypeEnum.PIN.getCredentialType()) {
            return "PIN";
        } else if (id == PersonCredentialTypeEnum.Badge.getCredentialType()) {
            return "Badge";
        } else if (id == PersonCredentialTypeEnum.Finger.getCredentialType()) {
            return "Finger";
        } else if (id == PersonCredentialTypeEnum.Face.getCredentialType()) {
            return "Face";
        }


        return "";
    }

    public int getCredentialType() {
        return credentialType;
    }
}
