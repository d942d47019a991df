/*
 * Common reply shape for v2 calls: a success flag, a token-expired flag, a message and two status
 * codes, which subclasses extend with call-specific fields.
 */
package com.brivetro.starpointapp.api.v2.Responses;

public class Result {

    private boolean success = false;
    private boolean tokenExpired = false;
    private String message = "";
    /**
     * Both status codes start at -1 and stay there until set, so a reply whose parser never filled
     * one still reports -1 rather than 0.
     */
    private int status_code_mife = -1;

    private int status_code_res = -1;

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isTokenExpired() {
        return tokenExpired;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setTokenExpired(boolean tokenExpired) {
        this.tokenExpired = tokenExpired;
    }

    public int getStatus_code_mife() {
        return status_code_mife;
    }

    public void setStatus_code_mife(int status_code_mife) {
        this.status_code_mife = status_code_mife;
    }

    public int getStatus_code_res() {
        return status_code_res;
    }

    public void setStatus_code_res(int status_code_res) {
        this.status_code_res = status_code_res;
    }
}
