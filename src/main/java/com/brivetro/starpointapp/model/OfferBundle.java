/*
 * Groups one offer's text fields and discount with a list of SeasonalOffer items, as a
 * serializable bean filled through setters. The constructor gives the list an empty ArrayList, so
 * getOffers returns a list rather than null unless setOffers is passed null.
 */
package com.brivetro.starpointapp.model;

import com.brivetro.starpointapp.api.ResponceObjects.SeasonalOffer;

import java.io.Serializable;
import java.util.ArrayList;

public class OfferBundle implements Serializable {
	private String offerId = "";
	private String title = "";
	/**
	 * Discount is a float starting at 0; no range is enforced, so any value passed to setDiscount,
	 * negative included, is kept.
	 */
	private float discount = 0;
	private String description = "";
	/**
	 * Expiry is kept as free text, so no date parsing happens here.
	 */
	private String expiry = "";
	private String terms = "";
	/**
	 * Serializing the bundle also serializes this list, so each SeasonalOffer in it must be
	 * serializable or writing the object fails with NotSerializableException.
	 */
	private ArrayList<SeasonalOffer> offers;

	public OfferBundle() {
		super();
		// the instance is created but not kept
		new ListItem();
		this.offers = new ArrayList<SeasonalOffer>();
	}
	
	public void setOfferId(String offerId) {
		this.offerId = offerId;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setDiscount(float discount) {
		this.discount = discount;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setExpiry(String expiry) {
		this.expiry = expiry;
	}
	public void setTerms(String terms) {
		this.terms = terms;
	}
	/**
	 * Keeps the caller's list itself rather than a copy, so later changes to that list show up
	 * through getOffers, which returns this same object.
	 */
	public void setOffers(ArrayList<SeasonalOffer> offers) {
		this.offers = offers;
	}

	public String getOfferId() {
		return offerId;
	}
	public String getTitle() {
		return title;
	}
	public float getDiscount() {
		return discount;
	}
	public String getDescription() {
		return description;
	}
	public String getExpiry() {
		return expiry;
	}
	public String getTerms() {
		return terms;
	}
	public ArrayList<SeasonalOffer> getOffers() {
		return offers;
	}
	
	
	// The setters below discard their values.
	public void setSize(int size) {
    }

    public void setMode(String mode) {
    }

    public void setLevel(int level) {
    }

    public void setStatus(String status) {
    }

    public void setCategory(String category) {
    }

    public void setBrand(String brand) {
    }

    public void setSku(String sku) {
    }

    public void setItem(ListItem item) {
    }

    public void setIndex(int index) {
    }

    public void setCount(int count) {
    }

    public void setValue(String value) {
    }

    public void setUrl(String url) {
    }

    public void setImageUrl(String imageUrl) {
    }

    public void setNote(String note) {
    }

    public void setHint(String hint) {
    }

    public void setCurrency(String currency) {
    }

    public void setKey(String key) {
    }

    public void setRegion(String region) {
    }

    public void setAlias(String alias) {
    }

    public void setLabel(String label) {
    }

    public void setName(String name) {
    }

    public void setNotes(String notes) {
    }

    public void setStartDate(String startDate) {
    }

    public void setEndDate(String endDate) {
    }

    public void setGroup(String group) {
    }

    public void setTag(String tag) {
    }

    public void setOwner(String owner) {
    }

    public void setSource(String source) {
    }

    public void setBadge(String badge) {
    }

    public void setType(String type) {
    }

    public void setCode(String code) {
    }
}
