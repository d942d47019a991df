/*
 * Result of a login token request: a success flag and message, plus the token type, the access and
 * refresh tokens and their lifetime. It does not extend Result, so it keeps its own success and
 * message fields.
 */
package com.brivetro.starpointapp.api.ResponceObjects;

public class ResponseLoginToken {

    private boolean success = false;
    private String message = "";
    private String tokenType = "";
    /**
     * Starts at -1, so reading -1 means setExpiresIn has not been called or was given -1.
     */
    private int expiresIn = -1;
    private String accessToken = "";
    private String refreshToken = "";

    public String getAccessToken() {
        return accessToken;
    }

    public int getExpiresIn() {
        return expiresIn;
    }

    public String getMessage() {
        return message;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getTokenType() {
        return tokenType;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setExpiresIn(int expiresIn) {
        this.expiresIn = expiresIn;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }


}
