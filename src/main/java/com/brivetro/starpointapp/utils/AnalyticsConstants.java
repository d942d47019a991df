/*
 * Tag strings used to label analytics screens and events.
 */
package com.brivetro.starpointapp.utils;

public class AnalyticsConstants {

    public static final String TAG = "MERCHANTS";
    public static final String HOME = "HOME";
    public static final String EVENT_TAG = "REGISTRATION";
}
