/*
 * Extends Result with a token string that starts empty and a list of ResponseApplicationAliases
 * that starts as an empty list. getList never yields null unless setList is given null.
 */
package com.brivetro.starpointapp.api.ResponceObjects;

import com.brivetro.starpointapp.api.v2.Responses.Result;

import java.util.ArrayList;

public class ResultCustomerPin extends Result {

    private String token="";
    private ArrayList<ResponseApplicationAliases> list=new ArrayList<>();

    public ArrayList<ResponseApplicationAliases> getList() {
        return list;
    }

    public String getToken() {
        return token;
    }

    public void setList(ArrayList<ResponseApplicationAliases> list) {
        this.list = list;
    }

    public void setToken(String token) {
        this.token = token;
    }

}
