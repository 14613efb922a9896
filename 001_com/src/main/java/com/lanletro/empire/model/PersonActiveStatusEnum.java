/*
 * Active states of a person with codes 0 to 3, where ALL (0) stands for every state, with lookup
 * from a code and upper-case labels.
 */
package com.lanletro.empire.model;

public enum PersonActiveStatusEnum {

    /**
     * All
     */
    ALL(0),
    /**
     * Active
     */
    ACTIVE(1),
    /**
     * InActive
     */
    INACTIVE(2),
    /**
     * Temporary Inactive
     */
    TEMPORARY_INACTIVE(3);

    /**
     * Integer code of the state, set once per constant.
     */
    int activeStatus;

    PersonActiveStatusEnum(int status) {
        activeStatus = status;
    }

    public static PersonActiveStatusEnum fromInt(int x) {
        for (PersonActiveStatusEnum r : PersonActiveStatusEnum.values()) {
            if (r.getPersonActiveStatus() == (x)) {
                return r;
            }
        }

        // Any code outside 0 to 3 gives null.
        return null;
    }

    /**
     * Labels match the constant names except code 3, which gives "TEMP_INACTIVE" rather than
     * TEMPORARY_INACTIVE; unknown codes give an empty string.
     */
    public static String getActiveStatus(int id) {

        if (id == PersonActiveStatusEnum.ALL.getPersonActiveStatus()) {
            return "ALL";

        } else if (id == PersonActiveStatusEnum.ACTIVE.getPersonActiveStatus()) {

            return "ACTIVE";

        } else if (id == PersonActiveStatusEnum.INACTIVE.getPersonActiveStatus()) {

            return "INACTIVE";

        } else if (id == PersonActiveStatusEnum.TEMPORARY_INACTIVE.getPersonActiveStatus()) {

            return "TEMP_INACTIVE";
        }


        return "";
    }

    public int getPersonActiveStatus() {
        return activeStatus;
    }
}
