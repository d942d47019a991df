/*
 * Mobile-login reply: the shared Result fields plus whether the user exists and a pre_token
 * string, defaulting to false and empty.
 */
package com.brivetro.starpointapp.api.v2.Responses;

public class ResultMobileLogin extends Result {

    private boolean user_exist = false;
    private String pre_token = "";

    public String getPre_token() {
        return pre_token;
    }

    public boolean isUser_exist() {
        return user_exist;
    }

    public void setPre_token(String pre_token) {
        this.pre_token = pre_token;
    }

    public void setUser_exist(boolean user_exist) {
        this.user_exist = user_exist;
    }
}
