/*
 * Carries one offer as shown at a single place: the offer's text, type and images, its
 * coordinates, terms, card schema entries, categories and contact entries. It also holds ids and a
 * distance value, which neither constructor takes and only setters fill. The class is
 * Serializable, so the objects it holds are written out with it. getContactByContactType is the
 * only method that searches, scanning the contact list for an entry of a requested type. Lists are
 * stored and returned by reference, so a caller that changes a list it passed in or got back
 * changes this object.
 */
package com.brivetro.starpointapp.model;

import com.brivetro.starpointapp.utils.Constants;

import java.io.Serializable;
import java.util.ArrayList;

public class LocationModel implements Serializable{
	
	/**
	 * Fixed stream identifier; altering it makes earlier serialized LocationModel instances fail
	 * to read back.
	 */
	private static final long serialVersionUID = -6056167810079615531L;
	
	private String offerName;
	private Constants.OfferTypes offerType;
	private String offerer;
	
	private String offererShortDescription;
	private String offerDetailImage;
	
	private String offerDescription;
	private double locationLongitude;
	private double locationLatitude;
	private ArrayList<String> termsAndConditions;  
	
	private int offerReviews;
	private String locationIcon; //Location Icon image
	
	private String listImage; //List image URL
	private ArrayList<SchemaModel> validCreditCardTypes;
	private ArrayList<Constants.OfferCategories> category; //Category of the offer

	private ArrayList<ContactModel> contactInformation; //Contact info	
	private String offerURL; //offer URL
	
	/**
	 * Starts false explicitly; neither constructor sets it, so only setGameAvailable changes it.
	 */
	private boolean gameAvailable=false;

    /**
     * merchantLocationId, offerId and distanceToMerchantLocation are outside the full constructor
     * and stay null, null and 0.0 until their setters are called.
     */
    private String merchantLocationId;
    private String offerId;

    private double distanceToMerchantLocation;
	
	/**
	 * Leaves every field at its default (null, 0, 0.0, false) so it can be filled through setters.
	 */
	public LocationModel() {
	}
	
	/**
	 * Takes longitude before latitude, so argument order matters at call sites. Each argument is
	 * assigned directly, keeping the caller's lists rather than copies. offererShortDescription,
	 * offerDetailImage, gameAvailable, merchantLocationId, offerId and distanceToMerchantLocation
	 * keep their defaults.
	 */
	public LocationModel(String offerName, Constants.OfferTypes offerType, String offerer, String offerDescription, double locationLongitude,
			double locationLatitude, ArrayList<String> termsAndConditions,int offerReviews, String locationIcon,
			String listImage, ArrayList<SchemaModel> validCreditCardTypes, ArrayList<Constants.OfferCategories> category,
			ArrayList<ContactModel> contactInformation, String offerURL ) {
		super();
		this.offerName = offerName;
		this.offerType = offerType;
		this.offerer = offerer;
		this.offerDescription = offerDescription;
		this.locationLongitude = locationLongitude;
		this.locationLatitude = locationLatitude;
		this.termsAndConditions = termsAndConditions;
		this.offerReviews = offerReviews;
		this.locationIcon = locationIcon;
		this.listImage = listImage;
		this.validCreditCardTypes = validCreditCardTypes;
		this.category = category;
		this.contactInformation = contactInformation;
		this.offerURL = offerURL;
	}

    public String getOfferDetailImage()
    {
        return offerDetailImage;
    }

    public void setOfferDetailImage(String offerDetailImage)
    {
        this.offerDetailImage = offerDetailImage;
    }

    public String getOffererShortDescription()
    {
        return offererShortDescription;
    }

    public void setOffererShortDescription(String offererShortDescription)
    {
        this.offererShortDescription = offererShortDescription;
    }

    public String getOfferName() {
		return offerName;
	}

	public void setOfferName(String offerName) {
		this.offerName = offerName;
	}

	public String getOfferer() {
		return offerer;
	}

	public void setOfferer(String offerer) {
		this.offerer = offerer;
	}

	public String getOfferDescription() {
		return offerDescription;
	}

	public void setOfferDescription(String offerDescription) {
		this.offerDescription = offerDescription;
	}

	public double getLocationLongitude() {
		return locationLongitude;
	}

	public void setLocationLongitude(double locationLongitude) {
		this.locationLongitude = locationLongitude;
	}

	public double getLocationLatitude() {
		return locationLatitude;
	}

	public void setLocationLatitude(double locationLatitude) {
		this.locationLatitude = locationLatitude;
	}

	/**
	 * Returns the stored list itself, so changes the caller makes to it show up in this object.
	 */
	public ArrayList<String> getTermsAndConditions() {
		return termsAndConditions;
	}

	public void setTermsAndConditions(ArrayList<String> termsAndConditions) {
		this.termsAndConditions = termsAndConditions;
	}

	public int getOfferReviews() {
		return offerReviews;
	}

	public void setOfferReviews(int offerReviews) {
		this.offerReviews = offerReviews;
	}

	public String getLocationIcon() {
		return locationIcon;
	}

	public void setLocationIcon(String locationIcon) {
		this.locationIcon = locationIcon;
	}

	public String getListImage() {
		return listImage;
	}

	public void setListImage(String listImage) {
		this.listImage = listImage;
	}

	public ArrayList<SchemaModel> getValidCreditCardTypes() {
		return validCreditCardTypes;
	}

	public void setValidCreditCardTypes(ArrayList<SchemaModel> validCreditCardTypes) {
		this.validCreditCardTypes = validCreditCardTypes;
	}

	public ArrayList<Constants.OfferCategories> getCategory() {
		return category;
	}

	public void setCategory(ArrayList<Constants.OfferCategories> category) {
		this.category = category;
	}

	public ArrayList<ContactModel> getContactInformation() {
		return contactInformation;
	}

	public void setContactInformation(ArrayList<ContactModel> contactInformation) {
		this.contactInformation = contactInformation;
	}

	public String getOfferURL() {
		return offerURL;
	}

	public void setOfferURL(String offerURL) {
		this.offerURL = offerURL;
	}

	public Constants.OfferTypes getOfferType() {
		return offerType;
	}

	public void setOfferType(Constants.OfferTypes offerType) {
		this.offerType = offerType;
	}

	public boolean isGameAvailable() {
		return gameAvailable;
	}

	public void setGameAvailable(boolean gameAvailable) {
		this.gameAvailable = gameAvailable;
	}

	/**
	 * Returns the value of a contact whose type equals the requested one, compared with == on the
	 * enum constant. The loop does not stop at a match, so when several entries share the type the
	 * last one wins: two entries of the requested type with values "x" then "z" give "z". Returns
	 * null when the list is null or empty or when nothing matches.
	 */
	public String getContactByContactType(Constants.ContactTypes contactType ){
		String contactvalue=null;
		// The size check only skips the loop; an empty list would give null either way.
		if(contactInformation!=null&&contactInformation.size()>0)
			for(ContactModel contact : contactInformation){
				if(contact.getContactType()==contactType)
					contactvalue= contact.getContactValue();
			}
        return contactvalue;
	}

    public String getMerchantLocationId()
    {
        return merchantLocationId;
    }

    public void setMerchantLocationId(String merchantLocationId)
    {
        this.merchantLocationId = merchantLocationId;
    }

    public String getOfferId()
    {
        return offerId;
    }

    public void setOfferId(String offerId)
    {
        this.offerId = offerId;
    }

    public double getDistanceToMerchantLocation()
    {
        return distanceToMerchantLocation;
    }

    public void setDistanceToMerchantLocation(double distanceToMerchantLocation)
    {
        this.distanceToMerchantLocation = distanceToMerchantLocation;
    }

    /**
     * Lists most fields but not offerDetailImage, merchantLocationId, offerId or
     * distanceToMerchantLocation; lists and contacts print through their own toString.
     */
    @Override
	public String toString() {
		return "LocationModel [offerName=" + offerName + ", offerType=" + offerType + ", offerer=" + offerer
				+ ", offererShortDescription=" + offererShortDescription + ", offerDescription=" + offerDescription
				+ ", locationLongitude=" + locationLongitude + ", locationLatitude=" + locationLatitude
				+ ", termsAndConditions=" + termsAndConditions + ", offerReviews=" + offerReviews + ", locationIcon="
				+ locationIcon + ", listImage=" + listImage + ", validCreditCardTypes=" + validCreditCardTypes
				+ ", category=" + category + ", contactInformation=" + contactInformation + ", offerURL=" + offerURL
				+ ", gameAvailable=" + gameAvailable + "]";
	}
}
