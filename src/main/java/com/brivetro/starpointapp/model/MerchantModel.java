/*
 * Describes a merchant: string ids and codes, name, description, logo, category id, an active
 * flag, and lists of its locations and categories. Every object field starts as null, active as
 * false and idKey as 0, so the location and category lists are null, not empty, until set. The
 * four-argument constructor routes its values through the public setters. toString prints the
 * location list through each MerchantLocationModel's own toString.
 */
package com.brivetro.starpointapp.model;

import java.util.ArrayList;

public class MerchantModel
{
    private String merchantId = null;
    /**
     * Integer key kept alongside the string merchantId; 0 when never set.
     */
    private int idKey;
    private String merchantCode = null;

    private String tenantId = null;
    private String merchantName = null;
    private String merchantDescription = null;
    private String merchantCategoryId = null;
    private String merchantLogo = null;
    private boolean active = false;

    private String shortCode = null;

    /**
     * Null rather than an empty list until setMerchantLocations runs; getMerchantLocations then
     * returns that same list object, so changes through it change this merchant.
     */
    private ArrayList<MerchantLocationModel> merchantLocations = null;
    /**
     * Same null start and shared-reference behaviour as merchantLocations.
     */
    private ArrayList<MerchantCategoryModel> merchantCategories = null;

    /**
     * Default constructor.
     */
    public MerchantModel()
    {
    }

    /**
     * Sets id, name, description and logo through their setters; tenantId, merchantCode,
     * merchantCategoryId, shortCode, idKey, active and both lists stay at their defaults. The
     * setters only assign, so null arguments are stored as null.
     */
    public MerchantModel(String merchantId, String merchantName, String merchantDescription,
            String merchantLogo) throws IllegalArgumentException
    {
        super();
        this.setMerchantId(merchantId);
        this.setMerchantName(merchantName);
        this.setMerchantDescription(merchantDescription);
        this.setMerchantLogo(merchantLogo);
    }

    public String getMerchantId()
    {
        return merchantId;
    }

    public void setMerchantId(String merchantId)
    {
        this.merchantId = merchantId;
    }

    public String getTenantId()
    {
        return tenantId;
    }

    public void setTenantId(String tenantId)
    {
        this.tenantId = tenantId;
    }

    public String getMerchantName()
    {
        return merchantName;
    }

    public void setMerchantName(String merchantName)
    {
        this.merchantName = merchantName;
    }

    public String getMerchantDescription()
    {
        return merchantDescription;
    }

    public void setMerchantDescription(String merchantDescription)
    {
        this.merchantDescription = merchantDescription;
    }

    public String getMerchantLogo()
    {
        return merchantLogo;
    }

    public void setMerchantLogo(String merchantLogo)
    {
        this.merchantLogo = merchantLogo;
    }

    public boolean isActive()
    {
        return active;
    }

    public void setActive(boolean active)
    {
        this.active = active;
    }

    public ArrayList<MerchantLocationModel> getMerchantLocations()
    {
        return merchantLocations;
    }

    public void setMerchantLocations(ArrayList<MerchantLocationModel> merchantLocations)
    {
        this.merchantLocations = merchantLocations;
    }

    public int getIdKey()
    {
        return idKey;
    }

    public void setIdKey(int idKey)
    {
        this.idKey = idKey;
    }

    public String getMerchantCode()
    {
        return merchantCode;
    }

    public void setMerchantCode(String merchantCode)
    {
        this.merchantCode = merchantCode;
    }

    /**
     * Holds a single category id, while merchantCategories holds a list of MerchantCategoryModel
     * objects; the two are set independently.
     */
    public String getMerchantCategoryId()
    {
        return merchantCategoryId;
    }

    public void setMerchantCategoryId(String merchantCategoryId)
    {
        this.merchantCategoryId = merchantCategoryId;
    }

    public String getShortCode()
    {
        return shortCode;
    }

    public void setShortCode(String shortCode)
    {
        this.shortCode = shortCode;
    }

    public ArrayList<MerchantCategoryModel> getMerchantCategories()
    {
        return merchantCategories;
    }

    public void setMerchantCategories(ArrayList<MerchantCategoryModel> merchantCategories)
    {
        this.merchantCategories = merchantCategories;
    }
    /**
     * Includes merchantLocations, whose elements print in full, but leaves out shortCode and
     * merchantCategories.
     */
    @Override
    public String toString()
    {
        return "MerchantModel [merchantId=" + merchantId + ", idKey=" + idKey + ", merchantCode=" + merchantCode
                + ", tenantId=" + tenantId + ", merchantName=" + merchantName + ", merchantDescription="
                + merchantDescription + ", merchantCategoryId=" + merchantCategoryId + ", merchantLogo="
                + merchantLogo + ", active=" + active + ", merchantLocations=" + merchantLocations + "]";
    }
}
