/*
 * Profile data returned on top of the common Result fields: personal details as strings, a
 * separate Date for birth, and a list of ResponseSubscriber access entries.
 */
package com.brivetro.starpointapp.api.ResponceObjects;

import com.brivetro.starpointapp.api.v2.Responses.Result;

import java.util.ArrayList;
import java.util.Date;

public class ResponseGetProfile extends Result {
    /**
     * Starts as an empty list. getSubscriberAccessList returns this same list object, so callers
     * that add to it change the profile's contents, and a null passed to the setter is returned as
     * is.
     */
    private ArrayList<ResponseSubscriber> subscriberAccessList = new ArrayList<>();
    private String cxName="", identificationType="", identificationValue="", address="", email="", gender="", dateOfBirth="";
    /**
     * Initialized to the moment the object is created, not to a birth date. dateOfBirth and dob
     * are separate, and setting one never updates the other.
     */
    private Date dob = new Date();

    public String getAddress() {
        return address;
    }

    public String getCxName() {
        return cxName;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public Date getDob() {
        return dob;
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

    public ArrayList<ResponseSubscriber> getSubscriberAccessList() {
        return subscriberAccessList;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCxName(String cxName) {
        this.cxName = cxName;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setDob(Date dob) {
        this.dob = dob;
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

    public void setSubscriberAccessList(ArrayList<ResponseSubscriber> subscriberAccessList) {
        this.subscriberAccessList = subscriberAccessList;
    }

}
