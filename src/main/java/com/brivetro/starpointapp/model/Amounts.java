/*
 * Holds one amount record as mutable fields with getters and setters, and is Serializable so
 * instances can pass through Java serialization. Each setter stores its argument as given, with no
 * checks; the string fields start empty and the numbers start at zero, except id.
 */
package com.brivetro.starpointapp.model;

import java.io.Serializable;

public class Amounts implements Serializable {
	/**
	 * Starts at -1 until setId is called, so -1 marks a record whose id was never set.
	 */
	private int id = -1;
	private String currency = "";
	private String title = "";
	private String merchantAlias = "";
	private float rate = 0f;
	private String status = "";
	private int version = 0;
	/**
	 * These have no initializer, so this and balance start at 0.0.
	 */
	private double totalAmount;
	private double balance;
	/**
	 * Defaults to true, so a record reads as enabled until setEnabled(false) is called.
	 */
	private boolean enabled = true;

	// The two setters below discard their values.
	public void setNote(String note) {
    }
    public void setCategory(String category) {
    }


	public void setId(int id) {
	    this.id = id;
    }

	public void setCurrency(String currency) {
        this.currency = currency;
    }

	public void setTitle(String title) {
        this.title = title;
    }

	public void setMerchantAlias(String merchantAlias) {
        this.merchantAlias = merchantAlias;
    }

	public void setRate(float rate) {
        this.rate = rate;
    }

	public void setStatus(String status) {
        this.status = status;
    }

	public void setVersion(int version) {
	    this.version = version;
    }

	public void setTotalAmount(double total) {
        this.totalAmount = total;
	}
	public void setBalance(double balance) {
		this.balance = balance;
	}

	public int getId() {
        return this.id;
    }
	public String getCurrency() {
        return this.currency;
    }
	public String getTitle() {
        return this.title;
    }
	public String getMerchantAlias() {
        return this.merchantAlias;
    }
	public float getRate() {
        return this.rate;
    }
	public String getStatus() {
	    return status;
    }
	public int getVersion() {
        return this.version;
    }
	public double getTotalAmount() {
		return this.totalAmount;
	}
	public double getBalance() {
		return this.balance;
	}

	public boolean isEnabled() {
	    return this.enabled;
    }

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

}
