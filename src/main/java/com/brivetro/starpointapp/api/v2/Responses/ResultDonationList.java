/*
 * A Result that carries donation items: the list starts empty, and the getter hands back that same
 * list, so callers fill it directly.
 */
package com.brivetro.starpointapp.api.v2.Responses;

import com.brivetro.starpointapp.api.ResponceObjects.DonationItem;

import java.util.ArrayList;
import java.util.List;

public class ResultDonationList extends Result {

    private final List<DonationItem> items = new ArrayList<>();

    public List<DonationItem> getItems() {
        return items;
    }
}
