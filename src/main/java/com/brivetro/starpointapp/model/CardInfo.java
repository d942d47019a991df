/*
 * Holds a card number, holder name and expiry as plain strings set and read through accessors;
 * they stay null until set, and no format is checked.
 */
package com.brivetro.starpointapp.model;

public class CardInfo {
	private String cardNo;
	private String holderName;
	private String expiry;

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}
	public void setHolderName(String holderName) {
		this.holderName = holderName;
	}
	/**
	 * The expiry string is stored as given, with no parsing or validation.
	 */
	public void setExpiry(String expiry) {
		this.expiry = expiry;
	}

	public String getCardNo() {
		return this.cardNo;
	}
	public String getHolderName() {
		return this.holderName;
	}
	public String getExpiry() {
		return this.expiry;
	}
	
	
	// The setters below discard their values.
	public void setType(int type) {
    }
    public void setLabel(String label) {
    }
    public void setLength(int length) {
    }
    public void setCvvLength(int cvvLength) {
    }
    public void setIssuer(String issuer) {
    }

}
