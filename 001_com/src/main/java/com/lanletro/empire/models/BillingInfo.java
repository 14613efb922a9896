package com.lanletro.empire.models;

/**
 * The billing contact and the payment method of a new account.
 */
public class BillingInfo {
    public static final int CREDIT_CARD_PAYMENT = PaymentInfo.CREDIT_CARD_PAYMENT;
    public static final int ECHECK_PAYMENT_METHOD = PaymentInfo.ECHECK_PAYMENT_METHOD;

    private String firstName;
    private String lastName;
    private String email;
    private String phone;
    private String address;
    private String address2;
    private String city;
    private String state;
    private String zip;
    private String country;
    private int paymentMethod;
    private CreditCardInfo cardInfo;
    private ECheckInfo eCheckInfo;
    private boolean editMode;

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public int getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(int paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public CreditCardInfo getCardInfo() {
        return cardInfo;
    }

    public void setCardInfo(CreditCardInfo cardInfo) {
        this.cardInfo = cardInfo;
    }

    public ECheckInfo geteCheckInfo() {
        return eCheckInfo;
    }

    public void seteCheckInfo(ECheckInfo eCheckInfo) {
        this.eCheckInfo = eCheckInfo;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }
}
