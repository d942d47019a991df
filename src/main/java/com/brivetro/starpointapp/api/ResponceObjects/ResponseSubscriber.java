/*
 * Holds a subscriber's identifier value, which is empty until setIdValue is called.
 */
package com.brivetro.starpointapp.api.ResponceObjects;

public class ResponseSubscriber {

    private String idValue = "";

    public void setIdValue(String idValue) {
        this.idValue = idValue;
    }
}
