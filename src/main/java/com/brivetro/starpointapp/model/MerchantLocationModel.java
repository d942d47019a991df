/*
 * Describes one merchant outlet: its ids, branch code, name, description, address, phone number,
 * coordinates, active and main-outlet flags, and a distance value. It has no explicit constructor,
 * so instances start from field defaults and are filled through setters. Latitude and altitude
 * start at -505 while longitude starts at 0.0, so an unset latitude reads -505 but an unset
 * longitude reads 0.0. MerchantModel holds a list of these objects.
 */
package com.brivetro.starpointapp.model;

public class MerchantLocationModel
{
    private String merchantLocationId;
    private String merchantId;

    /**
     * Integer key kept alongside the string merchantLocationId; it is 0 when never set.
     */
    private int idKey;
    private String branchCode;
    private String merchantLocationName;
    private String merchantLocationDescription;
    private String merchantLocationAddress;
    /**
     * Defaults to 0.0, unlike latitude and altitude below.
     */
    private double merchantLocationLongitude;
    /**
     * Starts at -505 rather than 0.0, so a location whose latitude was never set reads -505.
     */
    private double merchantLocationLatitude = -505;
    /**
     * Uses the same -505 starting value as latitude.
     */
    private double merchantLocationAltitude = -505;
    private String merchantLocationPhoneNumber;

    /**
     * False until setActive(true) is called.
     */
    private boolean active;

    /**
     * Only stored here; no method computes it, so it stays 0.0 until setDistanceToMerchantLocation
     * is called.
     */
    private double distanceToMerchantLocation;

    /**
     * Explicitly false by default; setMainOutlet is the only way to change it.
     */
    private boolean mainOutlet = false;

    public String getMerchantLocationId()
    {
        return merchantLocationId;
    }

    public void setMerchantLocationId(String merchantLocationId)
    {
        this.merchantLocationId = merchantLocationId;
    }

    public String getMerchantId()
    {
        return merchantId;
    }

    public void setMerchantId(String merchantId)
    {
        this.merchantId = merchantId;
    }

    public String getMerchantLocationName()
    {
        return merchantLocationName;
    }

    public void setMerchantLocationName(String merchantLocationName)
    {
        this.merchantLocationName = merchantLocationName;
    }

    public String getMerchantLocationDescription()
    {
        return merchantLocationDescription;
    }

    public void setMerchantLocationDescription(String merchantLocationDescription)
    {
        this.merchantLocationDescription = merchantLocationDescription;
    }

    public String getMerchantLocationAddress()
    {
        return merchantLocationAddress;
    }

    public void setMerchantLocationAddress(String merchantLocationAddress)
    {
        this.merchantLocationAddress = merchantLocationAddress;
    }

    public double getMerchantLocationLongitude()
    {
        return merchantLocationLongitude;
    }

    public void setMerchantLocationLongitude(double merchantLocationLongitude)
    {
        this.merchantLocationLongitude = merchantLocationLongitude;
    }

    public double getMerchantLocationLatitude()
    {
        return merchantLocationLatitude;
    }

    /**
     * Stores the value as given with no range check, replacing the -505 starting value.
     */
    public void setMerchantLocationLatitude(double merchantLocationLatitude)
    {
        this.merchantLocationLatitude = merchantLocationLatitude;
    }

    public double getMerchantLocationAltitude()
    {
        return merchantLocationAltitude;
    }

    public void setMerchantLocationAltitude(double merchantLocationAltitude)
    {
        this.merchantLocationAltitude = merchantLocationAltitude;
    }

    public String getMerchantLocationPhoneNumber()
    {
        return merchantLocationPhoneNumber;
    }

    public void setMerchantLocationPhoneNumber(String merchantLocationPhoneNumber)
    {
        this.merchantLocationPhoneNumber = merchantLocationPhoneNumber;
    }

    public int getIdKey()
    {
        return idKey;
    }

    public void setIdKey(int idKey)
    {
        this.idKey = idKey;
    }

    public String getBranchCode()
    {
        return branchCode;
    }

    public void setBranchCode(String branchCode)
    {
        this.branchCode = branchCode;
    }

    public boolean isActive()
    {
        return active;
    }

    public void setActive(boolean active)
    {
        this.active = active;
    }

    /**
     * Returns 0.0 for a location whose distance was never stored.
     */
    public double getDistanceToMerchantLocation()
    {
        return distanceToMerchantLocation;
    }

    public void setDistanceToMerchantLocation(double distanceToMerchantLocation)
    {
        this.distanceToMerchantLocation = distanceToMerchantLocation;
    }

    public boolean isMainOutlet()
    {
        return mainOutlet;
    }
    public void setMainOutlet(boolean mainOutlet)
    {
        this.mainOutlet = mainOutlet;
    }

    /**
     * Prints every field, including the -505 starting values for latitude and altitude when they
     * were never set.
     */
    @Override
    public String toString()
    {
        return "MerchantLocationModel [merchantLocationId=" + merchantLocationId + ", merchantId=" + merchantId
                + ", idKey=" + idKey + ", branchCode=" + branchCode + ", merchantLocationName=" + merchantLocationName
                + ", merchantLocationDescription=" + merchantLocationDescription + ", merchantLocationAddress="
                + merchantLocationAddress + ", merchantLocationLongitude=" + merchantLocationLongitude
                + ", merchantLocationLatitude=" + merchantLocationLatitude + ", merchantLocationAltitude="
                + merchantLocationAltitude + ", merchantLocationPhoneNumber=" + merchantLocationPhoneNumber + ", active="
                + active + ", distanceToMerchantLocation=" + distanceToMerchantLocation + ", mainOutlet=" + mainOutlet
                + "]";
    }
}
