/*
 * Carries one offer: ids, title, descriptions, images, contact details, three dates, a time-based
 * flag with start and end times, a buy URL, gifts, an attached SceneModel, categories, terms text
 * and a coupon price kept as a string. It also holds a LocationModel as its nearest location,
 * which is serialized with the offer. There is no explicit constructor, so every field starts at
 * its default and is filled through setters. Getters return the stored objects without copying
 * them, including the mutable Date instances.
 */
package com.brivetro.starpointapp.model;

import com.brivetro.starpointapp.utils.Constants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class OfferModel implements Serializable {

	/**
	 * Fixed at 1; changing it stops previously serialized OfferModel instances from reading back.
	 */
	private static final long serialVersionUID = 1L;

	private String offerId;
	/**
	 * Set through setNearestLocation; since OfferModel is Serializable, the LocationModel held
	 * here is serialized with the offer.
	 */
	private LocationModel nearestLocation;
	private String delaProviderName;
	private String campaignId;

	private String merchantId;
	private String offerTitle;
	private String offerShortDescription;
	private String description;
	private String offerThumbImage;
	private String detailImage;

	private String merchantContactNo;
	private String offerContactNo;
	private String offerEmail;
	/* *From/To date */
	private Date startDate = null;
	private Date endDate = null;
    /**
     * A third date separate from startDate and endDate; nothing here relates it to them, and
     * toString omits it.
     */
    private Date expiaryDate=null;

	/* Time based fields */
	private boolean timeBased = false;
	/**
	 * startTime and endTime are stored independently of timeBased and default to 0; the class
	 * itself keeps no relation between the three.
	 */
	private int startTime = 0;
	private int endTime = 0;

	/* *Buy url */
	private String buyUrl = null;

	/* Bonus gifts */
	private String gifts = null;
	/**
	 * Default null; SceneModel is Serializable, so an attached scene is written out with the
	 * offer.
	 */
	private SceneModel eventScene = null;

    /**
     * An enum from Constants, so serializing this offer writes the constant by name.
     */
    private Constants.OfferTypes offerType;
    private String offerUrl;

    /**
     * Starts non-null, unlike the other string fields, so the getter never returns null unless
     * null is set.
     */
    private String termsAndConditions = "";
    /**
     * Price stored as a string, so no numeric parsing or validation happens here.
     */
    private String couponPrice;

	/**
	 * Null until setEventCategoryList runs; toString prints it.
	 */
	private ArrayList<CategoryModel> eventCategoryList;

	public String getOfferContactNo() {
		return offerContactNo;
	}

	public void setOfferContactNo(String offerContactNo) {
		this.offerContactNo = offerContactNo;
	}

	public String getOfferEmail() {
		return offerEmail;
	}

	public void setOfferEmail(String offerEmail) {
		this.offerEmail = offerEmail;
	}

	public String getOfferUrl() {
		return offerUrl;
	}

	public void setOfferUrl(String offerUrl) {
		this.offerUrl = offerUrl;
	}

	public LocationModel getNearestLocation()
	{
		return nearestLocation;
	}

	public void setNearestLocation(LocationModel nearestLocation)
	{
		this.nearestLocation = nearestLocation;
	}

	public String getDetailImage() {
		return detailImage;
	}

	public void setDetailImage(String detailImage) {
		this.detailImage = detailImage;
	}

	public Constants.OfferTypes getOfferType() {
		return offerType;
	}

	public void setOfferType(Constants.OfferTypes offerType) {
		this.offerType = offerType;
	}

	public String getOfferId() {
		return offerId;
	}

	public void setOfferId(String offerId) {
		this.offerId = offerId;
	}

	public String getDelaProviderName() {
		return delaProviderName;
	}

	public void setDelaProviderName(String delaProviderName) {
		this.delaProviderName = delaProviderName;
	}

	public String getCampaignId() {
		return campaignId;
	}

	public void setCampaignId(String campaignId) {
		this.campaignId = campaignId;
	}

	public String getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public String getOfferTitle() {
		return offerTitle;
	}

	public void setOfferTitle(String offerTitle) {
		this.offerTitle = offerTitle;
	}

	public String getOfferShortDescription() {
		return offerShortDescription;
	}

	public void setOfferShortDescription(String offerShortDescription) {
		this.offerShortDescription = offerShortDescription;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getOfferThumbImage() {
		return offerThumbImage;
	}

	public void setOfferThumbImage(String offerThumbImage) {
		this.offerThumbImage = offerThumbImage;
	}

	/**
	 * Returns the stored Date itself; since Date is mutable, changing it alters this offer.
	 */
	public Date getStartDate() {
		return startDate;
	}

	/**
	 * Keeps the caller's Date object rather than a copy.
	 */
	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public String getMerchantContactNo() {
		return merchantContactNo;
	}

	public void setMerchantContactNo(String merchantContactNo) {
		this.merchantContactNo = merchantContactNo;
	}

	public boolean isTimeBased() {
		return timeBased;
	}

	public void setTimeBased(boolean timeBased) {
		this.timeBased = timeBased;
	}

	public int getStartTime() {
		return startTime;
	}

	public void setStartTime(int startTime) {
		this.startTime = startTime;
	}

	public int getEndTime() {
		return endTime;
	}

	public void setEndTime(int endTime) {
		this.endTime = endTime;
	}

	public String getBuyUrl() {
		return buyUrl;
	}

	public void setBuyUrl(String buyUrl) {
		this.buyUrl = buyUrl;
	}

	public String getGifts() {
		return gifts;
	}

	public void setGifts(String gifts) {
		this.gifts = gifts;
	}

	public SceneModel getEventScene() {
		return eventScene;
	}

	public void setEventScene(SceneModel eventScene) {
		this.eventScene = eventScene;
	}

	public ArrayList<CategoryModel> getEventCategoryList() {
		return eventCategoryList;
	}

	public void setEventCategoryList(ArrayList<CategoryModel> eventCategoryList) {
		this.eventCategoryList = eventCategoryList;
	}

	public String getTermsAndConditions() {
		return termsAndConditions;
	}

	public void setTermsAndConditions(String termsAndConditions) {
		this.termsAndConditions = termsAndConditions;
	}

    public Date getExpiaryDate()
    {
        return expiaryDate;
    }

    public void setExpiaryDate(Date expiaryDate)
    {
        this.expiaryDate = expiaryDate;
    }

    public String getCouponPrice()
    {
        return couponPrice;
    }

    public void setCouponPrice(String couponPrice)
    {
        this.couponPrice = couponPrice;
    }

    /**
     * Covers ids, title, descriptions, thumbnail, start and end dates and categories only;
     * location, contact, time, URL, scene, price and expiaryDate fields are left out.
     */
    @Override
	public String toString() {
		return "OfferModel [offerId=" + offerId + ", delaProviderName=" + delaProviderName + ", campaignId="
				+ campaignId + ", merchantId=" + merchantId + ", offerTitle=" + offerTitle
				+ ", offerShortDescription=" + offerShortDescription + ", description=" + description
				+ ", offerThumbImage=" + offerThumbImage + ", startDate=" + startDate + ", endDate="
				+ endDate + ", eventCategoryList=" + eventCategoryList + "]";
	}

}
