package com.brivetro.starpointapp;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    public static final class permission {
        /**
		 * Permission to receive remote notifications from the Google Maps
		 * Android API. This must be defined to be your application's package
		 * name followed by .permission.MAPS_RECEIVE.
		 */
    	public static final String MAPS_RECEIVE="com.brivetro.starpointapp.permission.MAPS_RECEIVE";
		/** Allows an application to receive GCM messages. */
    	public static final String C2D_MESSAGE="com.brivetro.starpointapp.permission.C2D_MESSAGE";
	}
}
