/*
 * Holds one user preference as three strings: a title, a text and a value. All three are set
 * together through the only constructor and can be changed later through setters.
 */
package com.brivetro.starpointapp.model;

public class UserPreferenceModel
{
    private String userPreferenceTitel;
   
    private String userPreferenceText;
    private String userPreferenceValue;

	/**
	 * The only constructor, so instances cannot be created empty; arguments are stored as given,
	 * nulls included.
	 */
	public UserPreferenceModel(String userPreferenceTitel,
			 String userPreferenceText, String userPreferenceValue) {
		super();
		this.userPreferenceTitel = userPreferenceTitel;
		this.userPreferenceText = userPreferenceText;
		this.userPreferenceValue = userPreferenceValue;
	}
	public String getUserPreferenceTitel() {
		return userPreferenceTitel;
	}
	public void setUserPreferenceTitel(String userPreferenceTitel) {
		this.userPreferenceTitel = userPreferenceTitel;
	}

	public String getUserPreferenceText() {
		return userPreferenceText;
	}
	public void setUserPreferenceText(String userPreferenceText) {
		this.userPreferenceText = userPreferenceText;
	}
	public String getUserPreferenceValue() {
		return userPreferenceValue;
	}
	public void setUserPreferenceValue(String userPreferenceValue) {
		this.userPreferenceValue = userPreferenceValue;
	}
    
}
