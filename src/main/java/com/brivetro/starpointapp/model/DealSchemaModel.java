/*
 * A deal schema with its provider, type and contact number, fixed at construction. The getters
 * expose the schema id, the provider id and name, and the schema name.
 */
package com.brivetro.starpointapp.model;

public class DealSchemaModel {

	private String schemaId;
	private String dealProviderId;
	private String dealProviderName;
	private String schemaName;
	private String schemaType;
	private String contactNumber;

	/**
	 * Argument order matters: all six parameters are strings, so swapping two still compiles.
	 */
	public DealSchemaModel(String schemaId, String dealProviderId, String dealProviderName, String schemaName,
			String schemaType, String contactNumber) {
		this.schemaId = schemaId;
		this.dealProviderId = dealProviderId;
		this.dealProviderName = dealProviderName;
		this.schemaName = schemaName;
		this.schemaType = schemaType;
		this.contactNumber = contactNumber;
	}

	public String getSchemaId() {
		return schemaId;
	}

	public String getDealProviderId() {
		return dealProviderId;
	}

	public String getDealProviderName() {
		return dealProviderName;
	}

	public String getSchemaName() {
		return schemaName;
	}
}
