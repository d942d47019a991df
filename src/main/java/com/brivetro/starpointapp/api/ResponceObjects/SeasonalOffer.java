/*
 * Describes one offer: ids for itself, its offer type and mercId, a status, and name, description,
 * image and date texts. It implements Serializable. Since every field is an int or a String,
 * default Java serialization can write and restore the whole object.
 */
package com.brivetro.starpointapp.api.ResponceObjects;

import java.io.Serializable;

public class SeasonalOffer implements Serializable {

    /**
     * The integer fields start at -1, so -1 means a value was never set.
     */
    private int id=-1;
    private int offerTypeId=-1, mercId=-1, status=-1;
    /**
     * The date values (stDate, endDate, crDate, upDate) are plain strings, stored and returned
     * without parsing, and every string starts empty rather than null.
     */
    private String name="", desc="", img="", stDate="", endDate="", crDate="", upDate="";

    public String getCrDate() {
        return crDate;
    }

    public String getDesc() {
        return desc;
    }

    public String getEndDate() {
        return endDate;
    }

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public int getMercId() {
        return mercId;
    }

    public String getName() {
        return name;
    }

    public int getOfferTypeId() {
        return offerTypeId;
    }

    public String getStDate() {
        return stDate;
    }

    public int getStatus() {
        return status;
    }

    public String getUpDate() {
        return upDate;
    }

    public void setCrDate(String crDate) {
        this.crDate = crDate;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setMercId(int mercId) {
        this.mercId = mercId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOfferTypeId(int offerTypeId) {
        this.offerTypeId = offerTypeId;
    }

    public void setStDate(String stDate) {
        this.stDate = stDate;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUpDate(String upDate) {
        this.upDate = upDate;
    }

}
