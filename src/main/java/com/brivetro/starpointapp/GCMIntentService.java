package com.brivetro.starpointapp;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.brivetro.starpointapp.activity.SplashScreenActivity;
import com.brivetro.starpointapp.utils.ServerUtilities;
import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;

/**
 * {@linkplain IntentService} responsible for handling GCM messages.
 */
public class GCMIntentService extends GCMBaseIntentService {

	public static final int NOTIFICATION_ID = 1;
	
	/**
	 * Using the Sender ID
	 */
	@SuppressWarnings("hiding")
	private static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

	/**
	 * Sender ID
	 */
	public GCMIntentService() {
		super(SENDER_ID);
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		Log.i("GCMIntentService", "Device registered");

		TelephonyManager telephonyManagerGC = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = telephonyManagerGC.getDeviceId();
		ServerUtilities.register(context, registrationId, imei);
	}
	

	@Override
	protected void onMessage(Context context, Intent intent) {
		String message = intent.getStringExtra("message");
		Log.i("GCMIntentService", "Notification :" + message);
		showNotification(message);
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.i("GCMIntentService", "Device unregistered");
		if (GCMRegistrar.isRegisteredOnServer(context)) {
			ServerUtilities
					.unregister(context, registrationId);
		} else {
			// This callback results from the call to unregister made on
			// ServerUtilities when the registration to the server failed.
			Log.i("GCMIntentService", "Ignoring unregister callback");
		}

	}

	@Override
	protected void onError(Context context, String errorId) {
	}

	private void showNotification(String notificationMsg)
	{
		//Get the notification manager object
		 String ns = Context.NOTIFICATION_SERVICE;
	     NotificationManager mNotificationManager = (NotificationManager) this.getSystemService(ns);
	        // Set the icon, scrolling text and timestamp
	        int icon = R.drawable.notification_icon;
	        CharSequence tickerText = getString(R.string.notification_bar_text);
	        long when = System.currentTimeMillis();
	        //Create new Notification
	        Notification notification = new Notification(icon, tickerText, when);
	        // The PendingIntent to launch our activity if the user selects this notification
	        Context context = getApplicationContext();
	        CharSequence contentTitle = getString(R.string.notification_content_title);
	        CharSequence contentText = notificationMsg;
	        Intent notificationIntent = new Intent(this, SplashScreenActivity.class);
	        //Use the pending intent to launch the notification intent
	        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, Intent.FLAG_ACTIVITY_NEW_TASK);
	        //set notification event details
	        notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
	        //Specify the sound alert to be used by notification
	        notification.defaults = Notification.DEFAULT_SOUND;
	        notification.flags = Notification.FLAG_AUTO_CANCEL;
	       //notify using notification manager service
	        mNotificationManager.notify(NOTIFICATION_ID,notification);
	        
	}
}
