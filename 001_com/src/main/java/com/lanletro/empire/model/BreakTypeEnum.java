/*
 * Break kinds with integer codes 2 and 3, lookup from a code, and display names REST and MEAL.
 */
package com.lanletro.empire.model;

public enum BreakTypeEnum {
    Break(2),
    Lunch(3);

    int breakType;

    BreakTypeEnum(int type) {
        breakType = type;
    }

    public static BreakTypeEnum fromInt(int x) {
        for (BreakTypeEnum r : values()) {
            if (r.getBreakType() == (x)) {
                return r;
            }
        }

        // Any code other than 2 or 3, such as 1, gives null.
        return null;

    }

    /**
     * A null argument throws NullPointerException when equals is called.
     */
    public static String getBreakName(BreakTypeEnum breakType) {
        if (breakType.equals(Break)) {
            return "REST";
        } else if (breakType.equals(Lunch)) {
            return "MEAL";
        }
        return "";
    }

    public int getBreakType() {
        return breakType;
    }
}
