/*
 * One entry of the list that ResponseRedeem holds: a mobile value, a description, an alias, a
 * point count and three flags. Each property has a plain getter and setter.
 */
package com.brivetro.starpointapp.api.ResponceObjects;

public class RedeemArrayItem {

    private String mobile = "", description = "", alias = "";
    /**
     * The point count is a double, so fractional points are kept; it starts at 0.
     */
    private double noOfPoints = 0;
    /**
     * isAnRequestItem starts true while success and show_message start false; their setters are
     * setAnRequestItem, setSuccess and setShow_message.
     */
    private boolean isAnRequestItem = true, success = false, show_message = false;

    public String getAlias() {
        return alias;
    }

    public String getDescription() {
        return description;
    }

    public String getMobile() {
        return mobile;
    }

    public double getNoOfPoints() {
        return noOfPoints;
    }

    public boolean isAnRequestItem() {
        return isAnRequestItem;
    }

    public boolean isShow_message() {
        return show_message;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setAnRequestItem(boolean anRequestItem) {
        isAnRequestItem = anRequestItem;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNoOfPoints(double noOfPoints) {
        this.noOfPoints = noOfPoints;
    }

    public void setShow_message(boolean show_message) {
        this.show_message = show_message;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
