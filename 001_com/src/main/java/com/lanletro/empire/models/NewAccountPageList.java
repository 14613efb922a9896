package com.lanletro.empire.models;

/**
 * The pages of the new-account sign-up pager, in the order Next walks them; the last two are
 * opened from their list pages only.
 */
public enum NewAccountPageList {
    COMPANY_DETAILS(0),
    TIME_CLOCK_INFO(1),
    ADD_TIME_CLOCK(2),
    ADMIN_INFO(3),
    ADD_EDIT_ADMIN(4),
    CHOOSE_PLAN(5),
    BILLING_INFO(6),
    BILLING_USER_DETAILS(7),
    PAYMENT_INFO(8),
    ADD_TIME_CLOCK_INFO(9),
    NEW_ADMIN_INFO(10);

    private final int value;

    NewAccountPageList(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * @return the page at that pager index, or null for an unknown index
     */
    public static NewAccountPageList fromInt(int value) {
        for (NewAccountPageList page : values()) {
            if (page.value == value) {
                return page;
            }
        }
        return null;
    }
}
