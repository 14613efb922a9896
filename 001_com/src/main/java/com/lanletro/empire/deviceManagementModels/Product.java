/*
 * Maps product type numbers 1 to 16 onto named product constants, one constant per number. fromInt
 * checks each constant in turn and returns the one whose type matches, or null when no constant
 * does, such as for 0 or 17.
 */
package com.lanletro.empire.deviceManagementModels;

public enum Product {
    uAttendStaffingZK(1),
    uAttendStaffingQAZK(2),
    uAttendEmpire(3),
    uAttendEmpireQA(4),
    uAttendEmpireZKQA(5),
    uAcceptPOS(6),
    uAcceptPOSQA(7),
    Uattend(8),
    uAttendEmpireZK(9),
    UattendQA(10),
    uAttendStaffing(11),
    uAttendStaffingQA(12),
    uAttendCloudPunchQA(13),
    uAttendCloudPunch(14),
    uAttendEmpireLinkQA(15),
    uAttendEmpireLink(16);
    int productType;

    Product(int value) {
        this.productType = value;
    }

    public static Product fromInt(int value) {
        for (Product product : Product.values()) {
            if (product.getProductType() == value) {
                return product;
            }
        }
        return null;
    }

    public int getProductType() {
        return productType;
    }
}
