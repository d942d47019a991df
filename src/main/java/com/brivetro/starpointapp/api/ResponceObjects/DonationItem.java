/*
 * Holds one donation entry: a display name, a counter alias, an id, a status and a flag telling
 * whether the entry is an item. The constructors set only the name, the flag and optionally the
 * alias. Everything else keeps its default until a setter runs.
 */
package com.brivetro.starpointapp.api.ResponceObjects;

public class DonationItem {

    /**
     * donationId and donationStatus start at -1 and stay there until their setters run.
     */
    private int donationId = -1;
    private String donationDisplayName = "", donationCounterAlias = "";
    private int donationStatus = -1, id = -1;
    /**
     * Defaults to true, so the no-argument constructor yields an item unless setAnItem(false) is
     * called.
     */
    private boolean isAnItem = true;

    public DonationItem() {
    }

    public DonationItem(String donationDisplayName, boolean item) {
        isAnItem = item;
        this.donationDisplayName = donationDisplayName;
    }

    public DonationItem(String donationDisplayName, String alias, boolean item) {
        isAnItem = item;
        this.donationDisplayName = donationDisplayName;
        this.donationCounterAlias = alias;
    }

    public String getDonationCounterAlias() {
        return donationCounterAlias;
    }

    public String getDonationDisplayName() {
        return donationDisplayName;
    }

    public int getDonationId() {
        return donationId;
    }

    public int getDonationStatus() {
        return donationStatus;
    }

    public boolean isAnItem() {
        return isAnItem;
    }

    public void setAnItem(boolean anItem) {
        isAnItem = anItem;
    }

    public void setDonationCounterAlias(String donationCounterAlias) {
        this.donationCounterAlias = donationCounterAlias;
    }

    public void setDonationDisplayName(String donationDisplayName) {
        this.donationDisplayName = donationDisplayName;
    }

    public void setDonationId(int donationId) {
        this.donationId = donationId;
    }

    public void setDonationStatus(int donationStatus) {
        this.donationStatus = donationStatus;
    }


}
