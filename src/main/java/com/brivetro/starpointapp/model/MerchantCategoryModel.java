/*
 * Holds a merchant category's id, tenant id and name as plain strings, built either empty for
 * setters or all at once through the three-argument constructor.
 */
package com.brivetro.starpointapp.model;

public class MerchantCategoryModel{
	
	private String merchantCategoryId;
    private String merchantTenantId;
    private String merchantCategoryName;

    /**
     * Leaves all three fields null until their setters run.
     */
    public MerchantCategoryModel() {}

    /**
     * Argument order is category id, tenant id, then name; all three are String, so swapped
     * arguments compile without error.
     */
    public MerchantCategoryModel(String merchantCategoryId, String merchantTenantId, String merchantCategoryName) {
        this.merchantCategoryId = merchantCategoryId;
        this.merchantTenantId = merchantTenantId;
        this.merchantCategoryName = merchantCategoryName;
    }
    
	public String getMerchantCategoryId() {
		return merchantCategoryId;
	}
	public void setMerchantCategoryId(String merchantCategoryId) {
		this.merchantCategoryId = merchantCategoryId;
	}
	public String getMerchantTenantId() {
		return merchantTenantId;
	}
	public void setMerchantTenantId(String merchantTenantId) {
		this.merchantTenantId = merchantTenantId;
	}
	public String getMerchantCategoryName() {
		return merchantCategoryName;
	}
	public void setMerchantCategoryName(String merchantCategoryName) {
		this.merchantCategoryName = merchantCategoryName;
	}
	
	
}
