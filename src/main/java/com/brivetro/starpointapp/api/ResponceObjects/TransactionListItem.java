/*
 * Holds one transaction row as plain mutable fields and sorts newest first by its Date. Every
 * field starts non-null (empty strings, 0.0, and a Date taken when the object is built), so
 * getters return null only after a setter is given null. Dates exist twice: txDate and displayDate
 * as text, and date as a Date. Only date drives ordering, and nothing here keeps the text and the
 * Date in step, so callers that set one must set the others themselves.
 */
package com.brivetro.starpointapp.api.ResponceObjects;

import java.util.Date;

public class TransactionListItem implements Comparable<TransactionListItem>{

    private double amount = 0.0;
    private String correspondSerial = "";
    private String mobile = "";
    private String merchant = "";
    private double billValue = 0.0;
    private String counter = "";
    private double commision = 0.0;
    private String transactionType = "";
    private String correspondDate = "";
    private String correspondCounter = "";
    private String transactionSerial = "";
    private String billNumber = "";
    private String cardNumber = "";
    private String txDate = "";
    private String displayDate = "";
    /**
     * Defaults to the moment of construction, so an item whose date is never set sorts ahead of
     * any transaction dated earlier than its creation.
     */
    private Date date = new Date();
    private String displayTransactionType = "";


    public double getAmount() {
        return amount;
    }

    public String getCorrespondSerial() {
        return correspondSerial;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMerchant() {
        return merchant;
    }

    public double getBillValue() {
        return billValue;
    }

    public String getCounter() {
        return counter;
    }

    public double getCommision() {
        return commision;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public String getCorrespondDate() {
        return correspondDate;
    }

    public String getCorrespondCounter() {
        return correspondCounter;
    }

    public String getTransactionSerial() {
        return transactionSerial;
    }

    public String getBillNumber() {
        return billNumber;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getTxDate() {
        return txDate;
    }

    public String getDisplayDate() {
        return displayDate;
    }

    public Date getDate() {
        return date;
    }

    public String getDisplayTransactionType() {
        return displayTransactionType;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setCorrespondSerial(String correspondSerial) {
        this.correspondSerial = correspondSerial;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMerchant(String merchant) {
        this.merchant = merchant;
    }

    public void setBillValue(double billValue) {
        this.billValue = billValue;
    }

    public void setCounter(String counter) {
        this.counter = counter;
    }

    public void setCommision(double commision) {
        this.commision = commision;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public void setCorrespondDate(String correspondDate) {
        this.correspondDate = correspondDate;
    }

    public void setCorrespondCounter(String correspondCounter) {
        this.correspondCounter =  correspondCounter;
    }

    public void setTransactionSerial(String transactionSerial) {
        this.transactionSerial = transactionSerial;
    }

    public void setBillNumber(String billNumber) {
        this.billNumber = billNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setTxDate(String txDate) {
        this.txDate = txDate;
    }

    public void setDisplayDate(String displayDate) {
        this.displayDate = displayDate;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setDisplayTransactionType(String displayTransactionType) {
        this.displayTransactionType = displayTransactionType;
    }

    /**
     * Compares the other item's date to this one's, reversing natural Date order so a sort gives
     * newest first. Example: this at time 100, other at time 500; other.compareTo(this) is
     * positive, so this item goes after the other. A null date on either side throws
     * NullPointerException.
     */
    @Override
    public int compareTo(TransactionListItem transactionListItem) {
        return transactionListItem.getDate().compareTo(this.getDate());
    }
}
