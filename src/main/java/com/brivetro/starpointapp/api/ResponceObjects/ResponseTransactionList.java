/*
 * Wraps the common Result fields with a list of TransactionListItem entries that starts empty and
 * is returned by reference from getItems.
 */
package com.brivetro.starpointapp.api.ResponceObjects;

import com.brivetro.starpointapp.api.v2.Responses.Result;

import java.util.ArrayList;

public class ResponseTransactionList extends Result {


    private ArrayList<TransactionListItem> items = new ArrayList<>();

    public ArrayList<TransactionListItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<TransactionListItem> items) {
        this.items = items;
    }

}
