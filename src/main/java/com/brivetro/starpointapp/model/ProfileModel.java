/*
 * A schema and its provider, fixed at construction, plus a selection flag that starts false and is
 * the only field that can change.
 */
package com.brivetro.starpointapp.model;

public class ProfileModel {

	private String schemaName;
	private String providerName;
	private String schemaId;
	private String providerId;
	private boolean selected;

	public ProfileModel(String schemaName, String providerName, String schemaId, String providerId) {
		this.schemaName = schemaName;
		this.providerName = providerName;
		this.schemaId = schemaId;
		this.providerId = providerId;
	}

	public String getSchemaName() {
		return schemaName;
	}

	public String getProviderName() {
		return providerName;
	}

	public String getSchemaId() {
		return schemaId;
	}

	public String getProviderId() {
		return providerId;
	}

	public boolean getSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	@Override
	public String toString() {
		// For example, Gold, 7, Bank, 3 with nothing selected gives "Gold (7) of Bank (3),
		// selected false".
		return schemaName + " (" + schemaId + ") of " + providerName + " (" + providerId + "), selected " + selected;
	}
}
