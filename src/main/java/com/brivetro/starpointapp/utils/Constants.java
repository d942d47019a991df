package com.brivetro.starpointapp.utils;

/**
 * Constants of the older screens and their web service.
 */
public class Constants {

    /** Mobile country code of Sri Lanka; SIMs of other countries are turned away. */
    public static final String MCC_SRILANKA = "413";

    /**
     * Where game assets go: true for the fixed internal data folder, false for the app's storage
     * ({@link FileUtil#getFullFilePath(String)}).
     */
    public static final boolean INTERNAL_MEMORY = false;

    /** How a SOAP call went. */
    public enum SoapResponseStatus {
        SUCCESS, FAIL, CONNECTION_FAIL, FATAL_ERROR
    }

    /** The type of an offer (the service's {@code stringEventType}). */
    public enum OfferTypes {
        COUPON, DEAL;

        /** The type of that name (case and separators aside); anything else is shown as a deal. */
        public static OfferTypes parseEnum(String name) {
            if (name != null) {
                String key = name.trim().replace(' ', '_').replace('-', '_');
                for (OfferTypes type : values()) {
                    if (type.name().equalsIgnoreCase(key)) {
                        return type;
                    }
                }
            }
            return DEAL;
        }
    }

    /** Kinds of contact details of a location. */
    public enum ContactTypes {
        ADDRESS, TELEPHONE
    }

    /** The list screen an offer detail was opened from. */
    public enum BaseActivity {
        CV_OFFER, VOUCHER;

        /** The screen of that name (case aside), or null. */
        public static BaseActivity parseEnum(String name) {
            if (name != null) {
                for (BaseActivity activity : values()) {
                    if (activity.name().equalsIgnoreCase(name.trim())) {
                        return activity;
                    }
                }
            }
            return null;
        }
    }

    /** Offer categories to filter by. */
    public enum OfferCategories {
        DIALOG_PRODUCTS, PHONES, ELECTRONIC_MUSIC, FOOD_BEVERAGE, FLOWER_GIFT, HEALTHCARE_FITNESS, HOUSEHOLD_NEED,
        LIFE_STYLE, OTHER
    }
}
