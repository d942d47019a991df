/*
 * Redeem response built on the common Result fields. It adds a token type, a lifetime starting at
 * -1 and the list of RedeemArrayItem entries. The list starts empty, and setRedeems replaces it by
 * reference.
 */
package com.brivetro.starpointapp.api.ResponceObjects;

import com.brivetro.starpointapp.api.v2.Responses.Result;

import java.util.ArrayList;

public class ResponseRedeem extends Result {

    private String tokenType = "";
    private int expiresIn = -1;

    private ArrayList<RedeemArrayItem> redeems = new ArrayList<>();

    public int getExpiresIn() {
        return expiresIn;
    }

    public ArrayList<RedeemArrayItem> getRedeems() {
        return redeems;
    }

    public String getTokenType() {
        return tokenType;
    }

    public void setExpiresIn(int expiresIn) {
        this.expiresIn = expiresIn;
    }

    public void setRedeems(ArrayList<RedeemArrayItem> redeems) {
        this.redeems = redeems;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

}
