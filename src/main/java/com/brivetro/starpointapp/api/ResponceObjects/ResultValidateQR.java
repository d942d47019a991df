/*
 * Result of validating a QR code: counter, branch and merchant aliases plus a validation flag, on
 * top of the common Result fields.
 */
package com.brivetro.starpointapp.api.ResponceObjects;

import com.brivetro.starpointapp.api.v2.Responses.Result;

public class ResultValidateQR extends Result {


    private String counterAlias="", branchAlias="", merchantAlias="";
    /**
     * Starts false, and the three aliases start empty, so an object never filled in reads as not
     * validated.
     */
    private boolean validation=false;


    public String getBranchAlias() {
        return branchAlias;
    }

    public String getCounterAlias() {
        return counterAlias;
    }

    public String getMerchantAlias() {
        return merchantAlias;
    }

    public boolean isValidation() {
        return validation;
    }

    public void setBranchAlias(String branchAlias) {
        this.branchAlias = branchAlias;
    }

    public void setCounterAlias(String counterAlias) {
        this.counterAlias = counterAlias;
    }

    public void setMerchantAlias(String merchantAlias) {
        this.merchantAlias = merchantAlias;
    }

    public void setValidation(boolean validation) {
        this.validation = validation;
    }


}
