/*
 * Result of a merchant category child lookup: a success flag starting false, a message, and a list
 * of ListItem entries. The list starts empty rather than null, and its getter hands back the same
 * list object.
 */
package com.brivetro.starpointapp.api.ResponceObjects;

import com.brivetro.starpointapp.model.ListItem;

import java.util.ArrayList;

public class ResponseMerchantCategoryChildList {
    private boolean success = false;
    private String message = "";
    private ArrayList<ListItem> arrayList = new ArrayList<>();

    public ArrayList<ListItem> getArrayList() {
        return arrayList;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setArrayList(ArrayList<ListItem> arrayList) {
        this.arrayList = arrayList;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
