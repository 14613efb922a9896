/*
 * Holds one credit-card record and one e-check record, plus an int that says which of the two
 * payment methods applies, using the codes defined below.
 */
package com.lanletro.empire.models;

public class PaymentInfo {

    CreditCardInfo creditCardInfo;

    ECheckInfo eCheckInfo;

    /**
     * These are the codes stored in paymentMethod: 1 means credit card and 2 means e-check.
     */
    public static int CREDIT_CARD_PAYMENT = 1;
    public static int ECHECK_PAYMENT_METHOD = 2;

    /**
     * Starts at 0, which matches neither code until setPaymentMethod runs.
     */
    private int paymentMethod;


    public CreditCardInfo getCreditCardInfo() {
        return creditCardInfo;
    }

    public void setCreditCardInfo(CreditCardInfo creditCardInfo) {
        this.creditCardInfo = creditCardInfo;
    }

    public ECheckInfo geteCheckInfo() {
        return eCheckInfo;
    }

    public void seteCheckInfo(ECheckInfo eCheckInfo) {
        this.eCheckInfo = eCheckInfo;
    }

    public int getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(int paymentMethod) {
        this.paymentMethod = paymentMethod;
    }
}
