/*
 * Holds one account's profile and login state as plain mutable fields: contact details, names,
 * balance, language, dealer id, status flags, the last-login timestamp, device codes, creation and
 * modification strings, a payment URL and a push-notification setting. There is one setter and one
 * getter for each of the seventeen fields. Neither side validates, converts or copies anything, so
 * a value reads back exactly as it was set, and a field that was never set reads back as null.
 */
package com.brimevo.divantv.models;

public class LoginData {

    private String email;
    private String phone;
    /**
     * The balance is kept as text, and nothing here parses it or formats it as a number.
     */
    private String balance;
    private String login;
    private String langCode;
    private String firstName;
    private String lastName;
    private String dealerId;
    /**
     * isOnhold and isAdultPasswordExists are boxed Booleans. Until a setter runs they are null, so
     * unboxing them into a plain boolean throws NullPointerException.
     */
    private Boolean isOnhold;
    private Boolean isAdultPasswordExists;
    /**
     * This is a boxed Integer like the flags above, so when it is unset it reads back as null, not
     * 0.
     */
    private Integer lastLoginTs;

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setDealerId(String dealerId) {
        this.dealerId = dealerId;
    }

    public void setDisablePushNotifications(Boolean disablePushNotifications) {
        this.disablePushNotifications = disablePushNotifications;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setIsAdultPasswordExists(Boolean isAdultPasswordExists) {
        this.isAdultPasswordExists = isAdultPasswordExists;
    }

    public void setIsOnhold(Boolean isOnhold) {
        this.isOnhold = isOnhold;
    }

    public void setLangCode(String langCode) {
        this.langCode = langCode;
    }

    public void setLastDeviceCode(String lastDeviceCode) {
        this.lastDeviceCode = lastDeviceCode;
    }

    public void setLastLoginTs(Integer lastLoginTs) {
        this.lastLoginTs = lastLoginTs;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public void setPaymentUrl(String paymentUrl) {
        this.paymentUrl = paymentUrl;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRegistrationDeviceCode(String registrationDeviceCode) {
        this.registrationDeviceCode = registrationDeviceCode;
    }

    /**
     * These fields are declared below the setters that write them. Java resolves field names
     * across the whole class body, so the placement has no effect.
     */
    private String lastDeviceCode;
    private String registrationDeviceCode;
    private String created;
    private String modified;
    private String paymentUrl;
    /**
     * This is a boxed Boolean, so it is null rather than false until setDisablePushNotifications
     * runs.
     */
    private Boolean disablePushNotifications;

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getBalance() {
        return balance;
    }

    public String getLogin() {
        return login;
    }

    public String getLangCode() {
        return langCode;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getDealerId() {
        return dealerId;
    }

    public Boolean getIsOnhold() {
        return isOnhold;
    }

    public Integer getLastLoginTs() {
        return lastLoginTs;
    }

    public String getLastDeviceCode() {
        return lastDeviceCode;
    }

    public String getRegistrationDeviceCode() {
        return registrationDeviceCode;
    }

    public String getCreated() {
        return created;
    }

    public String getModified() {
        return modified;
    }

    public String getPaymentUrl() {
        return paymentUrl;
    }

    public Boolean getDisablePushNotifications() {
        return disablePushNotifications;
    }

    public Boolean getIsAdultPasswordExists() {
        return isAdultPasswordExists;
    }
}
