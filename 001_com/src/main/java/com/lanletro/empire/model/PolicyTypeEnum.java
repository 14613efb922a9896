/*
 * Eleven policy categories with codes 1 to 11, plus a lookup from a code.
 */
package com.lanletro.empire.model;

public enum PolicyTypeEnum {
    DateTimeCurrency(1),
    PayPeriod(2),
    PayCode(3),
    OverTime(4),
    Break(5),
    PunchManagement(6),
    PunchRounding(7),
    Accrual(8),
    Holiday(9),
    Approval(10),
    EmployeeServices(11);

    /**
     * Integer code of each category, fixed at construction.
     */
    int policyType;

    PolicyTypeEnum(int n) {
        policyType = n;
    }

    public static PolicyTypeEnum fromInt(int x) {
        for (PolicyTypeEnum r : values()) {
            if (r.getPolicyType() == (x)) {
                return r;
            }
        }

        // Any code outside 1 to 11, such as 0 or 12, gives null.
        return null;

    }

    public int getPolicyType() {
        return policyType;
    }
}
