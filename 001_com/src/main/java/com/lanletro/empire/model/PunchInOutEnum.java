/*
 * Punch direction, IN as 1 and OUT as 2, with lookup from a code and display names.
 */
package com.lanletro.empire.model;

public enum PunchInOutEnum {

    IN(1),
    OUT(2);

    int punchInOutType;

    PunchInOutEnum(int type) {
        punchInOutType = type;
    }

    public static PunchInOutEnum fromInt(int x) {
        for (PunchInOutEnum r : values()) {
            if (r.getPunchInOutType() == (x)) {
                return r;
            }
        }

        // Any other code gives null.
        return null;

    }

    /**
     * A static overload of the getter's name that takes a code: 1 gives "IN", 2 gives "OUT", and
     * any other code an empty string.
     */
    public static String getPunchInOutType(int id) {
        if (id == IN.getPunchInOutType()) {
            return "IN";
        } else if (id == OUT.getPunchInOutType()) {
            return "OUT";
        }
        return "";
    }

    public int getPunchInOutType() {
        return punchInOutType;
    }
}
