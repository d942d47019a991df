/*
 * Extends Result with a point total and a transaction reference from a QR send. The total is kept
 * as a String, so any arithmetic needs the caller to parse it first.
 */
package com.brivetro.starpointapp.api.ResponceObjects;

import com.brivetro.starpointapp.api.v2.Responses.Result;

public class ResultSendQR extends Result {
    private String totalPoints = "";
    private String transactionReferance = "";

    public String getTotalPoints() {
        return totalPoints;
    }

    public String getTransactionReferance() {
        return transactionReferance;
    }

    public void setTotalPoints(String totalPoints) {
        this.totalPoints = totalPoints;
    }

    public void setTransactionReferance(String transactionReferance) {
        this.transactionReferance = transactionReferance;
    }
}
