/*
 * Gives each permission a three-character string code, which is read back through getCode.
 */
package com.lanletro.empire.models;

public enum Permissions {

    /**
     * The codes are strings, so their leading zeros are kept. The code 004 is not assigned to any
     * constant.
     */
    TIME_CARD_OPTIONS("001"),
    ADD_TIP_TOTAL("002"),
    ADD_EXPENSE("003"),
    EMPLOYEE_SERVICE_OPTIONS("005"),
    VIEW_LAST_PUNCH_ANDPUNCH_STATUS("006"),
    VIEW_BENEFIT_HOURS("007"),
    VIEW_HOURS_PER_PAYPERIOD("008"),
    VIEW_MESSAGES("009"),
    TIME_OFF_REQUEST("010");


    private String code;

    Permissions(String code) {

        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
