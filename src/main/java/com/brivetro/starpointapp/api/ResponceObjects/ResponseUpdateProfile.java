/*
 * Holds a status code and an error description from a profile update; with no initializers they
 * read as 0 and null until set.
 */
package com.brivetro.starpointapp.api.ResponceObjects;

public class ResponseUpdateProfile {
    private String errorDescription;
    private int statusCode;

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
