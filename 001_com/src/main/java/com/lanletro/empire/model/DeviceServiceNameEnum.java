/*
 * Maps each service to a fixed integer id from 1 to 10, with lookup by id and names for two of
 * them.
 */
package com.lanletro.empire.model;

public enum DeviceServiceNameEnum {
    Person(1),
    Location(2),
    Device(3),
    Policy(4),
    Timecard(5),
    Report(6),
    Account(7),
    Role(8),
    UserManagement(9),
    TimeClockManagement(10);

    int seviceId;

    DeviceServiceNameEnum(int id) {
        seviceId = id;
    }

    public static DeviceServiceNameEnum fromInt(int x) {
        for (DeviceServiceNameEnum r : values()) {
            if (r.getSeviceId() == (x)) {
                return r;
            }
        }

        // Any id outside 1 to 10 gives null.
        return null;

    }

    /**
     * Only ids 9 and 10 get a name; any other id, such as 1, gives an empty string.
     */
    public static String getServiceName(int id) {
        if (id == UserManagement.getSeviceId()) {
            return "UserManagement";
        } else if (id == TimeClockManagement.getSeviceId()) {
            return "TimeClockManagement";
        }
        return "";
    }

    public int getSeviceId() {
        return seviceId;
    }
}
