/*
 * Carries the result of a balance request on top of the common Result fields: current, redeemable
 * and expired point amounts, an expiry date, a status code and an error description.
 */
package com.brivetro.starpointapp.api.ResponceObjects;

import com.brivetro.starpointapp.api.v2.Responses.Result;

public class MyBalance extends Result {
    private double currentBalance = 0, redeemableBalance = 0, expiredAmount = 0;
    /**
     * Starts at -1; BalanceChecker passes it to onFailed as the code.
     */
    private int status = -1;
    /**
     * After a successful BalanceChecker run, expiredDate holds day/month/year text, or is empty
     * when the received value did not parse as month/day/year.
     */
    private String errorDesc = "", expiredDate = "";


    public double getCurrentBalance() {
        return currentBalance;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    public double getExpiredAmount() {
        return expiredAmount;
    }

    public String getExpiredDate() {
        return expiredDate;
    }

    public double getRedeemableBalance() {
        return redeemableBalance;
    }

    public int getStatus() {
        return status;
    }

    public void setCurrentBalance(double currentBalance) {
        this.currentBalance = currentBalance;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    public void setExpiredAmount(double expiredAmount) {
        this.expiredAmount = expiredAmount;
    }

    public void setExpiredDate(String expiredDate) {
        this.expiredDate = expiredDate;
    }

    public void setRedeemableBalance(double redeemableBalance) {
        this.redeemableBalance = redeemableBalance;
    }

    public void setStatus(int status) {
        this.status = status;
    }


}
