/*
 * Pairs a subscriber type with its value; ResultCustomerPin keeps a list of these, and both
 * strings read as null until set.
 */
package com.brivetro.starpointapp.api.ResponceObjects;

public class ResponseApplicationAliases {

    private String subscriberType;

    private String subscriberValue;

    public String getSubscriberType() {
        return subscriberType;
    }

    public String getSubscriberValue() {
        return subscriberValue;
    }

    public void setSubscriberType(String subscriberType) {
        this.subscriberType = subscriberType;
    }

    public void setSubscriberValue(String subscriberValue) {
        this.subscriberValue = subscriberValue;
    }

}
