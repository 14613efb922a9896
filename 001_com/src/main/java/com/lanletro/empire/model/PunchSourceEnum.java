/*
 * How a punch was entered, as eight sources with codes 1 to 8: the four credential kinds, with the
 * same codes as PersonCredentialTypeEnum, plus phone, dial-in, web and manual entry.
 */
package com.lanletro.empire.model;

public enum PunchSourceEnum {

    PIN(1),
    Badge(2),
    Finger(3),
    Face(4),
    SmartPhone(5),
    DialIn(6),
    Web(7),
    Manual(8);

    int punchSource;

    PunchSourceEnum(int type) {
        punchSource = type;
    }

    public static PunchSourceEnum fromInt(int x) {
        for (PunchSourceEnum r : values()) {
            if (r.getPunchSource() == (x)) {
                return r;
            }
        }

        // Any code outside 1 to 8 gives null.
        return null;

    }

    /**
     * Returns the constant's name for codes 1 to 8, so 5 gives "SmartPhone"; any other code gives
     * an empty string.
     */
    public static String getPunchSourceString(int id) {
        if (id == PIN.getPunchSource()) {
            return "PIN";
        } else if (id == Badge.getPunchSource()) {
            return "Badge";
        } else if (id == Finger.getPunchSource()) {
            return "Finger";
        } else if (id == Face.getPunchSource()) {
            return "Face";
        } else if (id == SmartPhone.getPunchSource()) {
            return "SmartPhone";
        } else if (id == DialIn.getPunchSource()) {
            return "DialIn";
        } else if (id == Web.getPunchSource()) {
            return "Web";
        } else if (id == Manual.getPunchSource()) {
            return "Manual";
        }

        return "";
    }

    public int getPunchSource() {
        return punchSource;
    }
}
