/*
 * Kinds of punch with codes 1 to 5, with lookup from a code and display strings.
 */
package com.lanletro.empire.model;

public enum PunchTypeEnum {

    /**
     * Punch In/Punch Out
     */
    Punch(1),
    /**
     * Here Lunch is 2 and Break is 3, the reverse of BreakTypeEnum, where Break is 2 and Lunch is
     * 3.
     */
    Lunch(2),
    Break(3),
    Job(4),
    DepartmentTransfer(5);

    int punchType;

    PunchTypeEnum(int type) {
        punchType = type;
    }

    public static PunchTypeEnum fromInt(int x) {
        for (PunchTypeEnum r : values()) {
            if (r.getPunchType() == (x)) {
                return r;
            }
        }

        // Any code outside 1 to 5 gives null.
        return null;

    }

    /**
     * Names match the constants except Punch, code 1, which shows as "Standard"; unknown codes
     * give an empty string.
     */
    public static String getPunchTypeString(int id) {
        if (id == Punch.getPunchType()) {
            return "Standard";
        } else if (id == Lunch.getPunchType()) {
            return "Lunch";
        } else if (id == Break.getPunchType()) {
            return "Break";
        } else if (id == Job.getPunchType()) {
            return "Job";
        } else if (id == DepartmentTransfer.getPunchType()) {
            return "DepartmentTransfer";
        }


        return "";
    }

    public int getPunchType() {
        return punchType;
    }
}
