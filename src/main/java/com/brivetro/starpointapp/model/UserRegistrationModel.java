/*
 * A mutable pair of a unique user id and an IMSI. The no-argument constructor leaves both null for
 * the setters to fill.
 */
package com.brivetro.starpointapp.model;

public class UserRegistrationModel {

	private String uniqueUserId;
	private String imsi;

	public UserRegistrationModel() {
	}

	public UserRegistrationModel(String uniqueUserId, String imsi) {
		this.uniqueUserId = uniqueUserId;
		this.imsi = imsi;
	}

	public String getUniqueUserId() {
		return uniqueUserId;
	}

	public void setUniqueUserId(String uniqueUserId) {
		this.uniqueUserId = uniqueUserId;
	}

	public String getImsi() {
		return imsi;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}
}
