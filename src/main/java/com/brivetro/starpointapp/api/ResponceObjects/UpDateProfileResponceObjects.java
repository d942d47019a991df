/*
 * Carries a profile-update reply as a status code and error text; with no setter calls the code is
 * 0 and the description null, unlike the defaulted fields of Result.
 */
package com.brivetro.starpointapp.api.ResponceObjects;

public class UpDateProfileResponceObjects {

    private int statusCode;
    private String errorDescription;

    public String getErrorDescription() {
        return errorDescription;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setErrorDescription(String errorDescription) {
        this.errorDescription = errorDescription;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
