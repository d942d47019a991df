/*
 * Holds a user's contact details, points and balance as mutable fields with accessors, together
 * with a ListItem object for settings. String fields start empty and numbers at zero, so getters
 * return no null unless a setter was given null. Unlike Amounts and OfferBundle, it is not
 * Serializable.
 */
package com.brivetro.starpointapp.model;

public class UserProfile {
	private String title = "";
	private String phone = "";
	private String email = "";
	private String address = "";
	private String city = "";
	/**
	 * Points are whole numbers while balance is a float, so balance is kept only to float
	 * precision.
	 */
	private int points = 0;
	private float balance = 0;
	private String code = "";

	/**
	 * A new ListItem is created for every profile, so getSettings returns the same object each
	 * time, and changes made to it stay with this profile until setSettings replaces it.
	 */
	private ListItem settings = new ListItem();

    /**
     * setHost, setPath and setQuery accept a value and keep nothing.
     */
    public void setHost(String host) {
    }
    public void setPath(String path) {
    }
    public void setQuery(String query) {
    }
	public void setCode(String code) {
		this.code = code;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setPoints(int points) {
		this.points = points;
	}
	public void setBalance(float balance) {
		this.balance = balance;
	}



    public String getTitle() {
		return this.title;
	}
	public String getEmail() {
		return this.email;
	}

	public String getPhone() {
		return this.phone;
	}
	public String getAddress() {
		return this.address;
	}
	public String getCity() {
		return this.city;
	}
	public int getPoints() {
		return this.points;
	}
	public float getBalance() {
		return this.balance;
	}

	public ListItem getSettings() {
		return this.settings;
	}
	public void setSettings(ListItem settings) {
		this.settings = settings;
	}
	public String getCode() {
		return this.code;
	}

	// The setters below discard their values.
	public void setStatus(int status) {
    }
    public void setLevel(int level) {
    }
    public void setRank(int rank) {
    }
    public void setDescription(String description) {
    }
    public void setNote(String note) {
    }
    public void setSubtitle(String subtitle) {
    }
    public void setTitle2(String title2) {
    }
    public void setCurrency(String currency) {
    }
    public void setRegion(String region) {
    }
    public void setZone(String zone) {
    }
    public void setCountry(String country) {
    }
    public void setPostcode(String postcode) {
    }
    public void setFax(String fax) {
    }
    public void setWebsite(String website) {
    }
    public void setMobile(String mobile) {
    }
    public void setFlag(String flag) {
    }
    public void setLocale(String locale) {
    }
    public void setTag(String tag) {
    }
    public void setKey(String key) {
    }
    public void setOwner(String owner) {
    }
    public void setSource(String source) {
    }
    public void setMode(String mode) {
    }
    public void setSubCode(String subCode) {
    }
	
}
