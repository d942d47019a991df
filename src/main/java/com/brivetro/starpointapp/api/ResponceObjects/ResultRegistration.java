/*
 * Registration result on top of the common Result fields, carrying a transaction number, a PIN
 * question, a pre_token value and whether a PIN is available.
 */
package com.brivetro.starpointapp.api.ResponceObjects;

import com.brivetro.starpointapp.api.v2.Responses.Result;

public class ResultRegistration extends Result {

    private String transactionNumber = "", pinQuestion="", pre_token="";
    /**
     * pinAvailable starts false and the three strings start empty, so an unfilled result reads as
     * no PIN and no question.
     */
    private boolean pinAvailable = false;


    public String getPinQuestion() {
        return pinQuestion;
    }

    public String getPre_token() {
        return pre_token;
    }

    public String getTransactionNumber() {
        return transactionNumber;
    }

    public boolean isPinAvailable() {
        return pinAvailable;
    }

    public void setPinAvailable(boolean pinAvailable) {
        this.pinAvailable = pinAvailable;
    }

    public void setPinQuestion(String pinQuestion) {
        this.pinQuestion = pinQuestion;
    }

    public void setPre_token(String pre_token) {
        this.pre_token = pre_token;
    }

    public void setTransactionNumber(String transactionNumber) {
        this.transactionNumber = transactionNumber;
    }

}
