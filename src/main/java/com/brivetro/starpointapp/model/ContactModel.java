/*
 * Holds one contact entry as a pair of a Constants.ContactTypes value and its string value, and
 * can be serialized along with the objects that contain it.
 */
package com.brivetro.starpointapp.model;

import com.brivetro.starpointapp.utils.Constants;

import java.io.Serializable;

public class ContactModel implements Serializable{

	/**
	 * Fixed stream identifier; changing it stops previously serialized ContactModel instances from
	 * deserializing.
	 */
	private static final long serialVersionUID = -5790029218359503672L;
	private Constants.ContactTypes contactType;
	private String contactValue;
	
	public ContactModel() {
		super();
	}

	public ContactModel(Constants.ContactTypes contactType, String contactValue) {
		super();
		this.contactType = contactType;
		this.contactValue = contactValue;
	}

	public Constants.ContactTypes getContactType() {
		return contactType;
	}

	public void setContactType(Constants.ContactTypes contactType) {
		this.contactType = contactType;
	}

	public String getContactValue() {
		return contactValue;
	}

	public void setContactValue(String contactValue) {
		this.contactValue = contactValue;
	}
	
}
