/*
 * The Result of OTP verification, carrying a token that is empty until set.
 */
package com.brivetro.starpointapp.api.v2.Responses;

public class ResultVerifyOTP extends Result {

    private String token = "";

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
