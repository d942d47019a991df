/*
 * Plain holder for a set of profile values: name, contact details, gender, birth date,
 * identification, and access, counter and subscriber values. Each property has a matching getter
 * and setter that store and return the value unchanged, with no validation or conversion.
 */
package com.brivetro.starpointapp.api.ResponceObjects;

public class ProfileUpdate {
    /**
     * Unlike the response classes here, no field has an initializer, so any value not set reads as
     * null.
     */
    private String accessMode;
    private String address;
    /**
     * counterAlias and counterAuth are kept exactly as given, with no checks.
     */
    private String counterAlias;
    private String counterAuth;
    private String cxName;
    /**
     * The birth date stays a String; no date parsing or format check happens in this class.
     */
    private String dateOfBirth;
    private String email;
    private String gender;
    /**
     * identificationType and identificationValue mirror the same-named fields of
     * ResponseGetProfile.
     */
    private String identificationType;
    private String identificationValue;
    /**
     * subscriberType and subscriberValue share their names with the two fields of
     * ResponseApplicationAliases.
     */
    private String subscriberType;
    private String subscriberValue;

    public String getAccessMode() {
        return accessMode;
    }

    public String getAddress() {
        return address;
    }

    public String getCounterAlias() {
        return counterAlias;
    }

    public String getCounterAuth() {
        return counterAuth;
    }

    public String getCxName() {
        return cxName;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getEmail() {
        return email;
    }

    public String getGender() {
        return gender;
    }

    public String getIdentificationType() {
        return identificationType;
    }

    public String getIdentificationValue() {
        return identificationValue;
    }

    public String getSubscriberType() {
        return subscriberType;
    }

    public String getSubscriberValue() {
        return subscriberValue;
    }

    public void setAccessMode(String accessMode) {
        this.accessMode = accessMode;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCounterAlias(String counterAlias) {
        this.counterAlias = counterAlias;
    }

    public void setCounterAuth(String counterAuth) {
        this.counterAuth = counterAuth;
    }

    public void setCxName(String cxName) {
        this.cxName = cxName;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setIdentificationType(String identificationType) {
        this.identificationType = identificationType;
    }

    public void setIdentificationValue(String identificationValue) {
        this.identificationValue = identificationValue;
    }

    public void setSubscriberType(String subscriberType) {
        this.subscriberType = subscriberType;
    }

    public void setSubscriberValue(String subscriberValue) {
        this.subscriberValue = subscriberValue;
    }

}
